/*
 * Adds AndroidAnnotations view binding and bean storage to FavoriteExamsFragment. onCreate swaps
 * in this fragment's notifier so it registers itself as listener. onCreateView keeps the base view
 * or inflates the favorites layout. onViewCreated then fires the notifier, which calls
 * onViewChanged to bind the list and empty views, read the arguments, set up the RecyclerView and
 * open Realm. onDestroyView drops the view references again.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@Deprecated
public final class FavoritosFragment extends FavoriteExamsFragment implements BeanHolder, HasViews, OnViewChangedListener {
   public View rootView;
   public final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();
   public final HashMap beans = new HashMap<>();

   @Override
   public final void onCreate(Bundle bundle) {
      // The previous notifier is restored after super.onCreate, so only this fragment's notifier
      // holds the registration.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      FrameworkApp_ app = FrameworkApp_.instance_;
      super.onCreate(bundle);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
   }

   @Override
   public final <T> T getBean(Class<T> key) {
      // Beans are stored by class and returned through an unchecked cast; an unknown class gives
      // null.
      return (T) this.beans.get(key);
   }

   @Override
   public final <T extends View> T internalFindViewById(int id) {
      View view = this.rootView;
      // Returns null before onCreateView and after onDestroyView, when rootView is null.
      return view == null ? null : view.findViewById(id);
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
      // A view returned by the base class wins; the favorites layout is inflated only when it
      // returns null.
      this.rootView = super.onCreateView(inflater, container, bundle);
      if (this.rootView == null) {
         this.rootView = inflater.inflate(R.layout.fragment_exames_favoritos, container, false);
      }

      return this.rootView;
   }

   @Override
   public final void onDestroyView() {
      super.onDestroyView();
      // Views are cleared so the fragment does not hold a destroyed hierarchy; onViewChanged binds
      // them again on the next view creation.
      this.rootView = null;
      this.recyclerView = null;
      this.emptyView = null;
   }

   @Override
   public final void onViewChanged(HasViews views) {
      this.recyclerView = (RecyclerView)views.internalFindViewById(R.id.rv_lista_favoritos);
      this.emptyView = (TextViewPlus)views.internalFindViewById(R.id.tvp_no_result);
      // getArguments must be non-null and hold "companyInfo" and "extra_id_paciente", and the
      // layout must contain the list view, since both are used without checks.
      this.company = (CompanyInfo)this.getArguments().getSerializable("companyInfo");
      this.recyclerView.setHasFixedSize(true);
      this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
      this.userId = this.getArguments().getString("extra_id_paciente");
      // realm and userId are what FavoriteToggleListener uses to store and remove favorites for
      // this patient.
      this.realm = FrameworkApp.getRealmInstance(this.getContext());
   }

   @Override
   public final void onViewCreated(View view, Bundle bundle) {
      super.onViewCreated(view, bundle);
      this.viewChangedNotifier.notifyViewChanged(this);
   }

   @Override
   public final <T> void putBean(Class<T> key, T value) {
      this.beans.put(key, value);
   }
}
