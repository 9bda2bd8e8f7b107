/*
 * Completes ItemView. The constructor registers this object as a view-change listener on its own
 * notifier. The first onFinishInflate inflates item_menu_view into the cell and fires that
 * notifier, which runs onViewChanged to fill background, icon and name.
 */
package app.ui3;

import android.content.Context;
import android.view.View;

import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated half of ItemView: inflates item_menu_view once and binds its views.
 */
public final class ItemViewInflated extends ItemView implements HasViews, OnViewChangedListener {

    public boolean alreadyInflated_ = false;
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemViewInflated(Context context) {
        super(context);
        // registerOnViewChangedListener acts on the current notifier, so this instance's notifier
        // is made current for the call and the previous one is put back, leaving other views under
        // construction unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void onFinishInflate() {
        // The flag keeps a second call from inflating the layout again and duplicating the
        // children.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            View.inflate(getContext(), R.layout.item_menu_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected type decides T, so a wrong type fails where the
        // result is used.
        return (T) findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        this.background = hasViews.internalFindViewById(R.id.item_background);
        this.icon = (TextViewPlus) hasViews.internalFindViewById(R.id.tvp_icon);
        this.name = (TextViewPlus) hasViews.internalFindViewById(R.id.tvp_name);
    }
}
