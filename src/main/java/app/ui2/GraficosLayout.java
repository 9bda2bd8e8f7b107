/*
 * Layout that stores history items and a query, then draws charts by calling
 * LaudoChartsView.showCharts on a background executor. It works only through its LaudoChartsView
 * subclass, because loadHistory casts itself to that type.
 */
package app.ui2;

import android.content.Context;
import android.widget.LinearLayout;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.model.ws.contents.HistoryItem;
import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EViewGroup(R.layout.fragment_laudo_graficos)
public class GraficosLayout extends LinearLayout {

  @App
  public FrameworkApp app;

  @ViewById
  public LinearLayout container;

  public HistoryItem[] items;
  public String query;
  public boolean loaded = false;

  public GraficosLayout(Context context) {
    super(context);
  }

  public void loadHistory(HistoryItem[] items, String query, final String query1) {
    this.items = items;
    this.query = query;

    // This cast throws a ClassCastException if the instance is not a LaudoChartsView.
    final LaudoChartsView charts = (LaudoChartsView) this;

    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      public void execute() {
        try {
          // showCharts receives query1, not the stored query. Errors go to the default
          // uncaught-exception handler.
          LaudoChartsView.showCharts(charts, query1);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }

      }
    });
  }
}
