/*
 * Base of the exam history views. It holds the bound item and makes the layout vertical, so
 * subclasses stack rows or a chart with addView. Subclasses implement bind(item); bind(item,
 * template) ignores the template unless overridden, as ChartItemView does.
 */
package app.views;

import android.content.Context;
import android.widget.LinearLayout;

import br.com.bradafen.model.ws.contents.HistoryItem;

/**
 * A view that shows one exam history item (its dated results and reference range); the chart
 * views and the evolution table rows share it.
 */
public abstract class ItemBaseView extends LinearLayout {
    /**
     * Set by subclasses in bind; null before the first bind.
     */
    public HistoryItem item;

    public ItemBaseView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public abstract void bind(HistoryItem item);

    /** Binds with the page's template (LINHA, BARRA, PIZZA or LISTA); by default as bind(item). */
    public void bind(HistoryItem item, String template) {
        bind(item);
    }

    /** Makes the view public for onFinishInflate callers that build views in code. */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }
}
