/*
 * Lists the current user's favourite Items stored in Realm, lets the user open or unstar them, and
 * handles starring an item. Items are filtered by the object type last recorded by
 * ContentListFragment and by the current company. onStart opens Realm, runs the query into live
 * results and draws. The Realm change listener redraws after writes, so starring or unstarring
 * through favoriteListener refreshes the list. The adapter is built only when pageContent has been
 * set through setPageContent. Three click listeners go to ItemListAdapter: one for the default
 * action, one for the action popup and one for the favourite toggle.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.menu.HeaderAdapter;
import app.menu.ItemViewHolder;
import app.menu.ItemListAdapter;
import app.ui.ActionPopupAdapter;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.gui.MensagemActivity_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.ws.Group;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.model.ws.ListagemResponseGenericDTO;
import br.com.bradafen.model.ws.PageContentDTO;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_pacientes_favoritos)
public class FavoritesFragment2 extends Fragment {

    @ViewById
    public RecyclerView list;

    @ViewById
    public TextViewPlus emptyText;

    public CompanyInfo companyInfo;
    /**
     * Set by setPageContent. Its template chooses the row layout. While it is null, updateList
     * builds no adapter.
     */
    public PageContentDTO pageContent;
    /**
     * Copied from ContentListFragment.lastFavoriteValue on each onStart. It serves as the query
     * filter and as the type stamped on newly starred items.
     */
    public String objectType;

    /**
     * Static, so only the most recently shown action popup is held, shared by all instances.
     */
    public static PopupWindow popup;

    @App
    public FrameworkApp app;

    @Bean
    public Utils_ utils;

    @Bean
    public AppPrefsCripto_ prefs;

    public Realm realm;

    /**
     * Live results of the favourites query. updateList reads them again each time the listener
     * fires.
     */
    public RealmResults<Item> items;

    public RealmChangeListener realmListener = new RealmChangeListener() {
        @Override
        public void onChange(Object o) {
            updateList();
        }
    };

    @Override
    public void onStart() {
        super.onStart();

        realm = FrameworkApp.getRealmInstance(getContext());
        realm.addChangeListener(realmListener);

        objectType = ContentListFragment.lastFavoriteValue;

        try {
            //Recuperar a lista de itens da página
            final RealmQuery<Item> query = realm.where(Item.class)
                    .equalTo("tipoObjeto", objectType)
                    .equalTo("isFavorite", true)
                    .equalTo("userId", FrameworkApp.getAppUserId());

            // Falls back to an empty company id when the company info cannot be read. The query
            // then matches only items stored with an empty company id.
            String companyId = "";
            try {
                companyId = br.com.bradafen.gui.NewMenuPrincipalActivity.companyInfo.getId();
            } catch (Exception ignored) {
            }
            query.equalTo("companyId", companyId);

            items = query.findAll();

            updateList();

        } catch (Exception ex) {
            // Any failure while building the query only shows the user-identification toast.
            utils.showToast(getString(R.string.msg_erro_identificar_user), false);
        }
    }

    /**
     * Ignores a null response. If reading the page content throws, it shows the generic error
     * screen and finishes the host activity. It does not redraw, so the adapter appears on the
     * next updateList call.
     */
    public void setPageContent(ListagemResponseGenericDTO response) {
        if (response != null) {
            try {
                pageContent = response.getPageContent();
            } catch (Exception e) {
                Intent intent = new Intent(this.getActivity(), MensagemActivity_.class);
                intent.putExtra("titulo", this.getString(R.string.msg_erro));
                intent.putExtra("textoEsquerdo", "");
                intent.putExtra("textoDireito", this.getString(R.string.bt_ok));
                intent.putExtra("typeMessage", "error");
                intent.putExtra("icon", "e954");
                intent.putExtra("action_direito", 456);
                intent.putExtra("action_esquerdo", 321);
                intent.putExtra("mensagem", this.getString(R.string.msg_erro_generico));
                this.startActivity(intent);
                e.getMessage();
                this.getActivity().finish();
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        realm.close();
    }

    /**
     * Rebuilds the view from the current results. All favourites go into one Group, so the list
     * shows a single section. Empty results hide the list and show the empty text.
     */
    public void updateList() {
        if (getActivity() == null) return;

        Group group = new Group();
        // A zero-length array lets toArray below allocate one sized to the list, e.g. three
        // favourites give a three-element array.
        group.setItemsList(new Item[0]);

        List<Item> list = items.subList(0, items.size());

        if (list.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            this.list.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            this.list.setVisibility(View.VISIBLE);
            group.setItemsList(list.toArray(group.getItemsList()));
            List<Group> groupList = new ArrayList(Collections.singletonList(group));
            // Without pageContent the list is made visible but keeps whatever adapter it already
            // had.
            if (pageContent != null) {
                ItemListAdapter adapter = new ItemListAdapter(pageContent.getTemplate(), groupList, getActivity(), -1, defaultActionListener, multiActionListener, favoriteListener, "favorite", companyInfo, null);
                this.list.setAdapter(adapter);
            }
        }
    }

    public HeaderAdapter.ItemClickListener defaultActionListener = new HeaderAdapter.ItemClickListener() {
        // Runs the default action only for an unlocked item that has actions and a default index.
        // An index at or past the action count shows a toast instead: with two actions, default 1
        // runs the second action and default 2 fails. Exceptions are printed only.
        @Override
        public void onClick2(Item item, ItemViewHolder holder) {
            try {
                //Se o item tem pelo menos uma action, uma action default e não está bloqueado...
                if (item.getActions() != null && item.getActions().size() > 0 && item.getActionDefault() != null
                        && !item.isLocked()) {
                    //Se o index informado pra action default não existir na lista...
                    if (item.getActions().size() <= item.getActionDefault()) {
                        //Exibir mensagem
                        utils.showToast(getString(R.string.action_default_notfound), true);
                    } else {
                        //Carregar a action default no botão
                        item.getActions().get(item.getActionDefault()).getDTO().getListener(getContext(), item).onClick(holder.itemView);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    //Listener utilizado para manipular o evento de clique nos itens do RecyclerView
    public HeaderAdapter.ItemClickListener multiActionListener = new HeaderAdapter.ItemClickListener() {
        @Override
        public void onClick2(Item item, ItemViewHolder holder) {
            try {
                //Se o item tem mais que uma action, exibir o Popup de actions
                if (item.getActions() != null && item.getActions().size() > 1) {
                    showActionPopup(FavoritesFragment2.this, item, holder);
                    //Se o item só tiver uma action, carregar ela de forma direta
                } else if (item.getActions() != null && item.getActions().size() > 0) {
                    item.getActions().get(0).getDTO().getListener(getContext(), item).onClick(holder.itemView);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    //Listener utilizado para manipular o evento de clique nos ícones de favoritos
    public HeaderAdapter.ItemClickListener favoriteListener = new HeaderAdapter.ItemClickListener() {
        @Override
        public void onClick2(Item item, ItemViewHolder holder) {
            try {

                //Verificar se o item já está registrado como favorito
                if (item.getIsFavorite()) {
                    //Modificar o ícone de favorito
                    holder.favoriteView.setText(getString(R.string.icon_star_empty));
                    holder.favoriteView.setTextColor(getResources().getColor(R.color.cinza_inativo));
                    //Remover o item do repositório de favoritos
                    realm.beginTransaction();
                    item.setIsFavorite(false);
                    //Recuperar a lista de itens
                    RealmQuery<Item> query = realm.where(Item.class);
                    query.equalTo("id", item.getId());
                    query.equalTo("userId", item.getUserId());
                    query.equalTo("companyId", item.getCompanyId());
                    RealmResults<Item> items = query.findAll();

                    // Deletes all matches, so duplicate copies of the same favourite are removed
                    // together.
                    items.deleteAllFromRealm();

                    //Atualizar a lista
                    realm.commitTransaction();
                    //Caso o item não esteja registrado como favorito...
                } else {
                    //Modificar o ícone de favorito
                    holder.favoriteView.setText(getString(R.string.icon_star_full));
                    holder.favoriteView.setTextColor(getResources().getColor(R.color.favorite_yellow));
                    //Adicionar o item no repositório de favoritos
                    item.setIsFavorite(true);
                    // These stamps, together with isFavorite, are exactly what onStart's query
                    // filters on. The copy appears in the list when prefs' company id equals the
                    // id that query uses.
                    item.setUserId(FrameworkApp.getAppUserId());
                    item.setTipoObjeto(objectType);
                    item.setCompanyId(prefs.getCompanyId());
                    realm.beginTransaction();
                    realm.copyToRealm(item);
                    realm.commitTransaction();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    //Método responsável por modelar e exibir o Popup de actions
    public static void showActionPopup(FavoritesFragment2 fragment, Item item, ItemViewHolder holder) {
        //Infla o layout do Popup
        LayoutInflater layoutInflater = (LayoutInflater) fragment.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = layoutInflater.inflate(R.layout.popup_layout, null);
        popup = new PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ArrayList<ActionDTO> actionsArray = new ArrayList<ActionDTO>();

        try {
            //Verificar qual é a action default...
            if (item.getActions().size() <= (item.getActionDefault() != null ? item.getActionDefault() : 0)) {
                //Exibir mensagem
                fragment.utils.showToast(fragment.getString(R.string.action_default_notfound), true);
                //Se a action default for válida...
            } else {
                //Adicionar todas as actions à lista
                for (int i = 0; i < item.getActions().size(); i++) {
                    actionsArray.add(item.getActions().get(i).getDTO());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //Vincula a lista de actions ao RecyclerView
        ActionPopupAdapter adapter = new ActionPopupAdapter(fragment.getContext(), actionsArray);
        RecyclerView recyclerView = customView.findViewById(R.id.rv_popup_list);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(fragment.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        //Configura a animação de exibição do Popup
        popup.setAnimationStyle(R.style.AnimationResize);
        // A background is set because on older platform versions outside touches dismiss the popup
        // only when it has one.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        if (Build.VERSION.SDK_INT >= 23) {
            //Ajuste do Popup disponível a partir da API 23
            popup.setOverlapAnchor(false);
        }
        // Elevation of 16 dp converted to pixels, e.g. 48 px at a display density of 3.
        popup.setElevation(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, fragment.getResources().getDisplayMetrics()));

        //Exibe o Popup de actions
        popup.showAsDropDown(holder.actionsView);
    }
}
