/*
 * Holds one home menu cell's state: the Item and colour that callers set, and the background, icon
 * and name views. Nothing in this class assigns the ViewById fields; only ItemViewInflated's
 * onViewChanged fills them, after inflating item_menu_view.
 */
package app.ui3;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import br.com.bradafen.model.ws.Item;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * One cell of the home menu grid (GroupItemAdapter): the item's icon glyph and name over a
 * background that the item's "background" detail may paint, in the company colour.
 */
@EViewGroup(R.layout.item_menu_view)
public class ItemView extends RelativeLayout {
    public Item item;
    public String color;

    @ViewById(R.id.item_background)
    public View background;
    @ViewById(R.id.tvp_icon)
    public TextViewPlus icon;
    @ViewById(R.id.tvp_name)
    public TextViewPlus name;

    public ItemView(Context context) {
        super(context);
    }

    /**
     * Returns whatever was last put in the public item field, or null before that.
     */
    public Item getItem() {
        return item;
    }
}
