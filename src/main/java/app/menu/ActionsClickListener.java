/*
 * Handles a tap on an item's actions control. With more than one action it shows a popup of the
 * actions below the tapped view; with exactly one it runs that action's own listener at once; with
 * a null or empty list it does nothing.
 */
package app.menu;

import android.view.View;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.realmobjects.ActionRealm;
import br.com.bradafen.model.ws.Item;

import java.util.ArrayList;

public final class ActionsClickListener implements View.OnClickListener {
    public final Item item;
    public final CarouselAdapter owner;

    public ActionsClickListener(CarouselAdapter carouselAdapter, Item item) {
        this.owner = carouselAdapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        int i;
        if (this.item.getActions() != null && this.item.getActions().size() > 1) {
            CarouselAdapter carouselAdapter = this.owner;
            Item item = this.item;
            carouselAdapter.getClass();
            ArrayList arrayList = new ArrayList();
            i = 0;
            // The popup receives the DTOs in the same order as the item's action list.
            while (i < item.getActions().size()) {
                arrayList.add(((ActionRealm) item.getActions().get(i)).getDTO());
                i++;
            }
            Utils.getActionPopup(carouselAdapter.context, arrayList).showAsDropDown(view);
        } else if (this.item.getActions() != null && this.item.getActions().size() == 1) {
            ((ActionRealm) this.item.getActions().get(0)).getDTO().getListener(this.owner.context, this.item).onClick(view);
        }
    }
}
