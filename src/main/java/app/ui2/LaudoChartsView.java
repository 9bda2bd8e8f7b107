/*
 * Fills a chart screen with one chart view per history item, on top of GraficosLayout. The
 * constructor swaps in this view's own view-change notifier while it registers itself and fetches
 * the app and helper singletons, then puts the caller's notifier back. Later, onFinishInflate
 * inflates the layout once and fires that notifier, which calls onViewChanged to bind the chart
 * container. showCharts logs the screen and, once per view, queues a new chart for each item onto
 * the UI thread.
 */
package app.ui2;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.views.ChartItemView;
import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.ws.contents.HistoryItem;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LaudoChartsView extends GraficosLayout implements HasViews, OnViewChangedListener {
    public boolean inflated_ = false;
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LaudoChartsView(final Context context) {
        super(context);
        // Registration below goes to whichever notifier is current, so this view's notifier is
        // made current first and the previous one is restored at the end.
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.app = FrameworkApp_.instance;
        AppPrefsCripto_.getInstance_(this.getContext(), null);
        Utils_.getInstance_(this.getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * value must not be null, because the emptiness check runs outside the try block. With a
     * screen title X and value "7", the logged name is X::7; an empty value logs just X.
     */
    public static void showCharts(final LaudoChartsView view, final String value) {
        String screen = "";

        screen = view.getContext().getString(R.string.LaboratorialGrafico);
        if (!value.isEmpty()) {
            screen += "::" + value;
        }
        view.app.logScreen(screen);

        try {
            // The loaded flag turns repeat calls into no-ops. A null items array leaves loaded
            // false, so a later call can still build the charts.
            if (!view.loaded && view.items != null) {
                final HistoryItem[] items = view.items;
                for (int length = items.length, i = 0; i < length; ++i) {
                    final HistoryItem item = items[i];
                    final Context context = view.getContext();
                    final ChartItemView chartView = new ChartItemView(context);
                    // The chart is created in code rather than from XML, so onFinishInflate is
                    // called by hand before it is queued.
                    chartView.onFinishInflate();
                    UiThreadExecutor.runTask("", new AddHistoryItemRunnable(view, chartView, item), 0L);
                }
                view.loaded = true;
            }
        }
        catch (Exception e) {
            // If a failure occurs before loaded is set, the flag stays false and a later call
            // starts the whole array again.
            e.printStackTrace();
        }
    }

    @Override
    public final <T extends View> T internalFindViewById(final int id) {
        return this.findViewById(id);
    }

    @Override
    public final void onFinishInflate() {
        // The inflated_ guard stops a second call from inflating the layout into this view twice.
        if (!this.inflated_) {
            this.inflated_ = true;
            View.inflate(this.getContext(), R.layout.fragment_laudo_graficos, this);
            this.onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public final void onViewChanged(final HasViews hasViews) {
        // Only the chart container is kept in a field; the other two lookups are local.
        this.container = (LinearLayout)hasViews.internalFindViewById(R.id.ll_graficos);
        final TextViewPlus noResultView = (TextViewPlus)hasViews.internalFindViewById(R.id.tvp_no_result);
        final ScrollView scrlView = (ScrollView)hasViews.internalFindViewById(R.id.scrlView);
    }
}
