/*
 * Does the view binding for PageHeaderView. The constructor registers this view with its own
 * OnViewChangedNotifier. onFinishInflate inflates the title layout once and fires that notifier,
 * and onViewChanged then copies the child views into the inherited fields. bindHeader reads those
 * fields, so it can run only after inflation.
 */
package app.ui3;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PageHeaderViewImpl extends PageHeaderView implements HasViews, OnViewChangedListener {

    /**
     * Keeps the layout from being inflated a second time if onFinishInflate runs again.
     */
    public boolean alreadyInflated = false;

    public final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public PageHeaderViewImpl(Context context) {
        super(context);
        init();
    }

    @Override
    public final void onFinishInflate() {
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), R.layout.title2, this);
            onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init() {
        // This view's notifier becomes the current one only while this view registers. The
        // previous notifier is then restored, so registrations by other views go where they did
        // before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(
                onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        backgroundImage = (ImageView) hasViews.internalFindViewById(R.id.background_image);
        logoImage = (ImageView) hasViews.internalFindViewById(R.id.logo);
        htmlDetail = (HtmlDetailView) hasViews.internalFindViewById(R.id.view_html_detail);

        actionIcon = (TextViewPlus) hasViews.internalFindViewById(R.id.ico_action);

        alphaLayer = (FrameLayout) hasViews.internalFindViewById(R.id.fl_alpha);
    }
}
