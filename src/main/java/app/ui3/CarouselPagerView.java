/*
 * Adds view binding to ViewPagerAutoScroller. The constructor registers this view with a private
 * notifier. The first onFinishInflate inflates view_carousel_pager into the view and notifies,
 * which sets the carousel field. The alreadyInflated_ flag keeps inflation and binding to a single
 * time, even if onFinishInflate runs again.
 */
package app.ui3;

import android.content.Context;
import android.view.View;

import br.com.bradafen.adapters.genericadapters.indicators.WCViewPagerIndicator;
import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated half of ViewPagerAutoScroller: inflates view_carousel_pager once and binds the carousel.
 */
public final class CarouselPagerView extends ViewPagerAutoScroller implements HasViews, OnViewChangedListener {

    /**
     * Guards onFinishInflate. Once the flag is true, the layout is never inflated into this view
     * again.
     */
    public boolean alreadyInflated_ = false;
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CarouselPagerView(Context context) {
        super(context);
        // The private notifier is current only long enough to register this view with it, and then
        // the earlier notifier is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            setOrientation(VERTICAL);
            // Inflating with this as the root attaches the layout's children directly to this
            // view, so findViewById on it finds the carousel.
            View.inflate(getContext(), R.layout.view_carousel_pager, this);
            // Notifying right after inflating sets carousel before super.onFinishInflate runs.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // If the layout has no carousel id, the lookup returns null and carousel stays null.
        this.carousel = (WCViewPagerIndicator) hasViews.internalFindViewById(R.id.carousel);
    }
}
