/*
 * Fragment that renders history items as chart views. loadItems builds a ChartItemView for each
 * item in the background and hands it to addItemView. addItemView binds the item on the UI thread,
 * passing the query when it is non-empty, and appends the view to the container.
 */
package app.ui2;

import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.model.ws.contents.HistoryItem;
import br.com.mtmtecnologia.mobilex.R;

import app.views.ChartItemView;
import app.views.ItemBaseView;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_laudo_graficos)
public class GraficosFragment extends Fragment {

  @App
  public FrameworkApp app;

  @ViewById
  public LinearLayout container;

  public HistoryItem[] items;
  public String query;
  public boolean loaded = false;

  public GraficosFragment() {}

  @UiThread
  public void addItemView(ItemBaseView view, HistoryItem item) {

    if (query != null && !query.equals(""))
      view.bind(item, query);
    else
      view.bind(item);

    container.addView(view);
  }

  @Background
  public void loadItems() {

    try {

      // The loaded flag turns later calls into no-ops once all items are added. A null items array
      // returns early and leaves loaded false, so a later call can still build the charts.
      if (isAdded() && !loaded) {

        if (items == null)
          return;

        for (final HistoryItem item : items) {

          final ChartItemView view = new ChartItemView(getActivity());
          view.onFinishInflate();

          addItemView(view, item);
        }

        loaded = true;
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
