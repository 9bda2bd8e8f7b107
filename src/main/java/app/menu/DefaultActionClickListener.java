/*
 * Runs an item's default action when tapped. The default is an index into the item's action list,
 * and the tap is ignored when the list is null or empty, no default is set, or the item is locked.
 */
package app.menu;

import android.view.View;
import android.widget.Toast;

import br.com.bradafen.model.realmobjects.ActionRealm;
import br.com.bradafen.model.ws.Item;
import br.com.mtmtecnologia.mobilex.R;

public final class DefaultActionClickListener implements View.OnClickListener {
    public final Item item;
    public final CarouselAdapter owner;

    public DefaultActionClickListener(CarouselAdapter carouselAdapter, Item item) {
        this.owner = carouselAdapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (this.item.getActions() != null && this.item.getActions().size() > 0 && this.item.getActionDefault() != null && !this.item.isLocked()) {
            // An index at or past the end, such as default 3 with three actions (valid indexes 0
            // to 2), shows a short "not found" toast instead of throwing. Any failure while
            // showing the toast is swallowed.
            if (this.item.getActions().size() <= this.item.getActionDefault().intValue()) {
                try {
                    Toast.makeText(this.owner.context, this.owner.context.getString(R.string.action_default_notfound), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            } else {
                ((ActionRealm) this.item.getActions().get(this.item.getActionDefault().intValue())).getDTO().getListener(this.owner.context, this.item).onClick(view);
            }
        }
    }
}
