/*
 * Sets up a FavoritesFragment subclass in the AndroidAnnotations style. onCreate injects app,
 * utils and prefs. onCreateView inflates the favourites layout when the parent returns no view.
 * onViewCreated triggers onViewChanged, which finds the list and empty views, reads the
 * companyInfo and tipoObjeto arguments and configures the list. onDestroyView drops the view
 * references.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FavoritesFragmentHolder extends FavoritesFragment implements BeanHolder, HasViews, OnViewChangedListener
{
    public final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
    public View rootView;
    public final HashMap beans = new HashMap();

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // Registering on a swapped-in notifier and restoring the previous one afterwards keeps
        // this listener tied to this fragment's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }


    @Override
    public final <T extends View> T internalFindViewById(int id)
    {
        if (rootView == null) {
            return null;
        } else {
            return rootView.findViewById(id);
        }
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Falls back to inflating the favourites layout when the parent supplies no view.
        if (this.rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_pacientes_favoritos, container, false);
        }

        return rootView;
    }


    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();
        rootView = null;
        recyclerView = null;
        emptyView = null;
    }


    @Override
    public final <T> T getBean(Class<T> beanClass)
    {
        return (T) beans.get(beanClass);
    }

    @Override
    public final <T> void putBean(Class<T> beanClass, T bean)
    {
        beans.put(beanClass, bean);
    }

    private void init_(Bundle savedInstanceState)
    {
        app = FrameworkApp_.instance_;
        utils = Utils_.getInstance_(getActivity(), this);
        prefs = AppPrefsCripto_.getInstance_(getActivity(), this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews)
    {
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.rv_lista_pacientes);
        emptyView = (TextViewPlus) hasViews.internalFindViewById(R.id.tvp_no_result);
        app.logScreenById(R.string.PacientesFavoritos);
        // getArguments must be non-null here, so the fragment has to be created with arguments
        // holding companyInfo and tipoObjeto.
        companyInfo = (CompanyInfo) getArguments().getSerializable("companyInfo");
        objectType = getArguments().getString("tipoObjeto");
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        notifier.notifyViewChanged(this);
    }
}
