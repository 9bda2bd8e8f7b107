/*
 * Lists favorite items stored in Realm, filtered by object type, the current user id and the
 * current company id, in a RecyclerView with an empty-state view. onStart opens a Realm instance,
 * registers a change listener and runs the query. onStop unregisters the listener and closes the
 * instance, so the two must stay paired. refreshList rebuilds the adapter from the live results
 * and wires in three click listeners: the default action, the action popup and the star toggle.
 * Toggling a star writes or deletes Item records in a transaction, and the commit fires the change
 * listener, which calls refreshList again.
 */
package app.ui2;

import android.content.Context;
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


import app.menu.HeaderAdapter.ItemClickListener;
import app.menu.ItemListAdapter;
import app.menu.ItemViewHolder;
import app.ui.ActionPopupAdapter;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.ws.Group;
import br.com.bradafen.model.ws.Item;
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
public class FavoritesFragment extends Fragment {
	@ViewById public RecyclerView recyclerView;
	@ViewById public TextViewPlus emptyView;

	@App public FrameworkApp app;
	@Bean public Utils_ utils;
	@Bean public AppPrefsCripto_ prefs;

	/**
	 * Filters the query in onStart and is stamped onto newly favorited items, so it needs its
	 * value before the fragment starts.
	 */
	public String objectType;
	public static final int defaultIndex = 0;
	/**
	 * Live results assigned in onStart; refreshList reads them, so it must not run before a
	 * successful query has set this field.
	 */
	public RealmResults<Item> items;
	public Realm realm;
	public CompanyInfo companyInfo;

	@Override
	public final void onStart() {
		super.onStart();
		realm = FrameworkApp.getRealmInstance(getContext());
		realm.addChangeListener(realmChangeListener);

		try {
			RealmQuery<Item> query = realm.where(Item.class);
			query.equalTo("tipoObjeto", objectType);
			query.equalTo("userId", FrameworkApp.getAppUserId());
			String companyId = "";
			try {
				// The company comes from a static field of the main menu activity, and a null
				// company there throws and is swallowed. New favorites are stamped with
				// prefs.getCompanyId() instead, so both sources must agree for a newly starred
				// item to appear.
				companyId = br.com.bradafen.gui.NewMenuPrincipalActivity.companyInfo.getId();
			} catch (Exception e) {
				// without a current company the empty id is used
			}
			query.equalTo("companyId", companyId);
			items = query.findAll();
			refreshList();
		} catch (Exception e) {
			utils.showToast(getString(R.string.msg_erro_identificar_user), false);
		}
	}

	@Override
	public final void onStop() {
		super.onStop();
		realm.removeChangeListener(realmChangeListener);
		realm.close();
	}

	public RealmChangeListener realmChangeListener = new RealmChangeListener() {
		@Override
		public void onChange(Object element) {
			refreshList();
		}
	};

	public ItemClickListener defaultActionListener = new ItemClickListener() {
		@Override
		public void onClick2(Item selectedItem, ItemViewHolder holder) {
			// An actionDefault index past the end of the action list shows a toast instead of
			// running an action.
			// An item without a default action does nothing (checked first: it can't be unboxed).
			if (selectedItem.getActions() != null && selectedItem.getActionDefault() != null && selectedItem.getActions().size() <= selectedItem.getActionDefault()) {
				utils.showToast(getString(R.string.action_default_notfound), true);

			} else if (selectedItem.getActions() != null && selectedItem.getActionDefault() != null && !selectedItem.isLocked()) {
				// The default index picks the action directly: with three actions and
				// actionDefault 1, the second action's DTO builds a listener that is fired with
				// the row view as if it had been clicked.
				ActionDTO selectedAction = selectedItem.getActions().get(selectedItem.getActionDefault()).getDTO();

				selectedAction.getListener(getContext(), selectedItem).onClick(holder.itemView);
			}
		}
	};

	public ItemClickListener actionsListener = new ItemClickListener() {
		@Override
		public void onClick2(Item selectedItem, ItemViewHolder holder) {
			if (selectedItem.getActions() == null || selectedItem.getActions().isEmpty()) {
				return;
			}
			// A single action runs at once, whether or not it is the default and even for locked
			// items.
			if (selectedItem.getActions().size() <= 1) {
				ActionDTO selectedAction = selectedItem.getActions().get(0).getDTO();

				selectedAction.getListener(getContext(), selectedItem).onClick(holder.itemView);
			} else {
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				View v = inflater.inflate(R.layout.popup_layout, null);
				final PopupWindow popup = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

				ArrayList<ActionDTO> actionsList = new ArrayList<>();

				// An out-of-range default shows the toast and leaves actionsList empty, while the
				// popup below is still built and shown.
				if (selectedItem.getActionDefault() != null && selectedItem.getActions().size() <= selectedItem.getActionDefault()) {
					utils.showToast(getString(R.string.action_default_notfound), true);
				} else {
					for (int i = 0; i < selectedItem.getActions().size(); i++) {
						// With four actions and actionDefault 2 the popup lists indices 0, 1 and
						// 3; with a null default it lists all four.
						if (selectedItem.getActionDefault() == null || i != selectedItem.getActionDefault()) {
							actionsList.add(selectedItem.getActions().get(i).getDTO());
						}
					}
				}

				ActionPopupAdapter adpt = new ActionPopupAdapter(getContext(), actionsList);

				RecyclerView rv = v.findViewById(R.id.rv_popup_list);
				rv.setHasFixedSize(true);
				rv.setLayoutManager(new LinearLayoutManager(getContext()));
				rv.setAdapter(adpt);

				popup.setAnimationStyle(R.style.AnimationResize);
				// The background drawable is set together with setOutsideTouchable so touches
				// outside the popup can dismiss it.
				popup.setBackgroundDrawable(new BitmapDrawable());
				popup.setOutsideTouchable(true);

				// setOverlapAnchor exists only from API 23; false opens the popup below the anchor
				// instead of covering it.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					popup.setOverlapAnchor(false);
				}

				// Converts 16 dp to pixels for the screen density, for example 32 px at a density
				// of 2.0.
				float elevation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
				popup.setElevation(elevation);

				popup.showAsDropDown(holder.actionsView);
			}
		}
	};

	public ItemClickListener favoriteListener = new ItemClickListener() {
		@Override
		public void onClick2(Item currentItem, ItemViewHolder holder) {
			if (currentItem.getIsFavorite()) {
				holder.favoriteView.setText(getString(R.string.icon_star_empty));
				holder.favoriteView.setTextColor(getResources().getColor(R.color.cinza_inativo));
				// Unfavoriting changes the flag after beginTransaction, then deletes every stored
				// record matching the item's id, user id and company id.
				realm.beginTransaction();
				currentItem.setIsFavorite(false);
				RealmQuery<Item> query = realm.where(Item.class);
				query.equalTo("id", currentItem.getId());
				query.equalTo("userId", currentItem.getUserId());
				query.equalTo("companyId", currentItem.getCompanyId());
				query.findAll().deleteAllFromRealm();
			} else {
				holder.favoriteView.setText(getString(R.string.icon_star_full));
				holder.favoriteView.setTextColor(getResources().getColor(R.color.favorite_yellow));
				// These setters run before beginTransaction, which Realm allows only for an
				// unmanaged object; copyToRealm then stores a managed copy.
				currentItem.setIsFavorite(true);
				currentItem.setUserId(FrameworkApp.getAppUserId());
				currentItem.setTipoObjeto(objectType);
				currentItem.setCompanyId(prefs.getCompanyId());
				realm.beginTransaction();
				realm.copyToRealm(currentItem);
			}
			// One commit ends whichever transaction was opened, and the resulting change
			// notification calls refreshList.
			realm.commitTransaction();
		}
	};

	public final void refreshList() {
		// A detached fragment has no activity to build the adapter with, so a late change
		// notification is ignored.
		if (getActivity() == null) {
			return;
		}
		Group group = new Group();
		group.setItemsList(new Item[]{});

		RealmResults<Item> results = items;
		List<Item> subList = results.subList(0, results.size());

		if (subList.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);

			// The empty array serves as the type template for toArray: three results give a new
			// three-element Item array.
			group.setItemsList(subList.toArray(group.getItemsList()));
			ArrayList<Group> groups = new ArrayList<>(Collections.singletonList(group));

			// A new adapter is built on every refresh, with the results as its single group.
			ItemListAdapter adapter = new ItemListAdapter(R.layout.item_lista_paciente, getActivity(),
					defaultActionListener, actionsListener, favoriteListener, companyInfo, groups);
			recyclerView.setAdapter(adapter);
		}
	}
}
