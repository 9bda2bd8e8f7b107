/*
 * Inflates the header layout into itself and fills PageHeaderView2's view fields by id, so
 * bindHeader can be called afterwards. The constructor registers the instance for view-change
 * notification. onFinishInflate then inflates the layout once and triggers the field lookup.
 */
package app.ui3;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PageHeaderViewBinder
        extends app.ui3.PageHeaderView2
        implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice if onFinishInflate runs again.
     */
    public boolean alreadyInflated_ = false;

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PageHeaderViewBinder(Context context) {
        super(context);
        // Swaps in this instance's notifier so the registration lands there, then restores the
        // previous notifier so other views are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null.
        this.backgroundImage = (ImageView) hasViews.internalFindViewById(R.id.background_image);
        this.logo = (ImageView) hasViews.internalFindViewById(R.id.logo);
        this.htmlDetailView =(HtmlDetailView) hasViews.internalFindViewById(R.id.view_html_detail);
        this.actionIcon = (TextViewPlus) hasViews.internalFindViewById(R.id.ico_action);
        this.actionsContainer = (LinearLayout) hasViews.internalFindViewById(R.id.actions_container);
        this.flContainer = (FrameLayout) hasViews.internalFindViewById(R.id.fl_container);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public final void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            HasViews hasViews = this;
            // Attaches the layout's children to this view before the lookup, which needs them
            // present.
            inflate(getContext(), R.layout.pageheader_template_b, this);
            onViewChangedNotifier_.notifyViewChanged(hasViews);
        }
        super.onFinishInflate();
    }
}
