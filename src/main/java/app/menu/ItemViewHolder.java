/*
 * Abstract base for the item rows of the HeaderAdapter subclasses. It declares the view slots that
 * concrete holders fill from their own layouts, plus a bindItem that takes the item and three
 * click listeners. A slot stays null unless a subclass assigns it, which is why the adapters check
 * most slots before use.
 */
package app.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui3.HtmlDetailView;
import app.ui3.ViewPagerAutoScroller;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.widgets.TextViewPlus;
import holders.ViewHolderBase;

public abstract class ItemViewHolder extends ViewHolderBase {
    public CardView cardView;
    public ConstraintLayout container;
    public TextView dateView;
    public TextView favoriteView;
    public TextViewPlus groupTitle;
    public HtmlDetailView htmlDetail;
    public HtmlDetailView htmlSecondary;
    public RelativeLayout layout;
    public TextView priceView;
    public View rootView;
    public ImageView statusImage;
    public TextView statusView;
    public ImageView thumbnail;
    public ImageView icon;
    public TextView titleView;
    public ViewPagerAutoScroller colorBanner;
    public TextView actionsView;

    /**
     * In the gallery holder the three listeners handle, in order, the row tap, the actions control
     * and the favourite star. The menu holder uses only the second.
     */
    public abstract void bindItem(Item item, HeaderAdapter.ItemClickListener itemClickListener, HeaderAdapter.ItemClickListener itemClickListener2, HeaderAdapter.ItemClickListener itemClickListener3);

    public ItemViewHolder(View view) {
        super(view);
    }
}
