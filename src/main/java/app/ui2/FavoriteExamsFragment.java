/*
 * Lists the current user's items stored in Realm as one group, or shows an empty label when there
 * are none. onStart opens a Realm, adds a change listener and queries items whose userId equals
 * the userId field. refreshItems builds a new adapter from those results, and the listener calls
 * it again on each Realm change. onStop closes the Realm opened in onStart.
 */
package app.ui2;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.menu.ItemListAdapter;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.ws.Group;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@Deprecated
@EFragment(R.layout.fragment_exames_favoritos)
public class FavoriteExamsFragment extends Fragment {

    @ViewById
    public RecyclerView recyclerView;

    @ViewById
    public TextViewPlus emptyView;

    public Realm realm;

    public RealmResults<Item> items;

    public String userId;

    public CompanyInfo company;

    /**
     * Registered on the whole Realm, so any change, not only one to the queried items, rebuilds
     * the list.
     */
    public RealmChangeListener itemListener = new RealmChangeListener() {
        @Override
        public final void onChange(Object object) {
            refreshItems();
        }
    };

    public final void refreshItems() {
        // Returns early when the fragment is detached, because the adapter needs the activity.
        if (getActivity() == null) return;

        Group group = new Group();
        group.setItemsList(new Item[0]);
        List<Item> items = this.items.subList(0, this.items.size());
        if (items.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // toArray is given the zero-length array, so it returns a new array sized to the
            // results, and the group then holds it.
            Item[] itemsList = items.toArray(group.getItemsList());
            group.setItemsList(itemsList);
            ArrayList<Group> groups = new ArrayList<>(Collections.singletonList(group));
            ItemListAdapter adapter = new ItemListAdapter(
                    R.layout.item_lista_exame_favorito,
                    getActivity(),
                    new ExameItemClickListener(this),
                    null,
                    new FavoriteToggleListener(this),
                    company,
                    groups
            );
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        realm = FrameworkApp.getRealmInstance(getContext());
        realm.addChangeListener(itemListener);

        // Obtem os exames favoritos
        RealmQuery<Item> query = realm.where(Item.class);
        // userId decides which stored items count as this user's favourites.
        query.equalTo("userId", userId);
        items = query.findAll();

        refreshItems();
    }

    @Override
    public final void onStop() {
        super.onStop();

        realm.close();
    }

}
