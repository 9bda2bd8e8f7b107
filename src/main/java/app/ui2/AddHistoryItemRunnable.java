/*
 * Runnable that binds one history item into a chart item view and appends that view to the charts
 * container. The query goes to the bind only when it is non-null and non-empty; otherwise the
 * plain bind is used.
 */
package app.ui2;

import br.com.bradafen.model.ws.contents.HistoryItem;

import app.views.ChartItemView;
import app.views.ItemBaseView;

public final class AddHistoryItemRunnable implements Runnable {

  public final LaudoChartsView charts;
  public final ItemBaseView view;
  public final HistoryItem item;

  public AddHistoryItemRunnable(LaudoChartsView charts, ChartItemView view, HistoryItem item) {
    this.charts = charts;
    this.view = view;
    this.item = item;
  }

  public void run() {
    GraficosLayout layout = charts;
    String query = layout.query;
    if (query != null && !query.equals("")) {
      view.bind(item, layout.query);
    } else {
      view.bind(item);
    }

    layout.container.addView(view);
  }
}
