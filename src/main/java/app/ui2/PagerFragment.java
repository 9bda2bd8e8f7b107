/*
 * Wires view binding for a carousel page fragment using AndroidAnnotations notifiers. During
 * onCreate it swaps in its own notifier and registers itself as a listener. Later, onViewCreated
 * fires that notifier, which calls onViewChanged to find the page ImageView and show the drawable
 * given by drawableRes. The inflated root is kept in contentView so internalFindViewById can
 * search it, and both it and imageView are cleared when the view is destroyed. A map keyed by
 * class stores beans for getBean and putBean.
 */
package app.ui2;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import br.com.mtmtecnologia.mobilex.R;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Fragmento de paginação que exibe a imagem de uma página.
 */
public final class PagerFragment extends PagerCarouselFragment
        implements BeanHolder, HasViews, OnViewChangedListener
{

    public View contentView;
    public final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    public final HashMap<Class<?>, Object> beans = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so this listener registers only
        // with this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        View localView = super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
        // Falls back to the frag_pager layout when the superclass returns no view.
        if (localView == null)
            localView = paramLayoutInflater.inflate(R.layout.frag_pager, paramViewGroup, false);
        this.contentView = localView;
        return localView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.contentView = null;
        this.imageView = null;
    }

    @Override
    public <T extends View> T internalFindViewById(int paramInt) {
        // Returns null before onCreateView or after onDestroyView.
        return (this.contentView == null) ? null : ((T) this.contentView.findViewById(paramInt));
    }

    @Override
    public <T> T getBean(Class<T> paramClass) {
        // Unchecked cast; a class with no entry yields null.
        return (T) (this.beans.get(paramClass));
    }

    @Override
    public <T> void putBean(Class<T> paramClass, T paramT) {
        this.beans.put(paramClass, paramT);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.imageView = ((ImageView) hasViews.internalFindViewById(R.id.iv_page));
        Resources resources = getResources();
        int mDrawableRes = drawableRes;
        // drawableRes must name a valid drawable by this point, or getDrawable throws.
        this.imageView.setImageDrawable(resources.getDrawable(mDrawableRes));
    }

    @Override
    public void onViewCreated(View paramView, Bundle paramBundle) {
        super.onViewCreated(paramView, paramBundle);
        // Runs after super.onViewCreated and after onCreateView has stored contentView, so iv_page
        // can be found.
        this.viewChangedNotifier_.notifyViewChanged(this);
    }

}
