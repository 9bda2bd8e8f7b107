/*
 * Fills a fragment with history item views. After a one-second delay on a background thread,
 * loadHistory logs a screen name and, once, hands each entry of the items array to addHistoryItem.
 * addHistoryItem runs on the UI thread, where it builds, binds and adds a view and hides the
 * placeholder. The activity and items fields must be set before loadHistory runs, and the loaded
 * flag keeps repeated calls from adding the items twice.
 */
package app.ui2;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.ui3.LoaderView;
import app.views.HistoryItemView;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.model.ws.contents.HistoryItem;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_laudo_evolutivo)
public class LaboratoryEvolutionFragment extends Fragment{
    @ViewById
    public LinearLayout itemContainer;
    @ViewById
    public TextViewPlus title;
    @ViewById
    public LinearLayout summaryContainer;
    @ViewById
    public LoaderView progressIndicator;
    @ViewById
    public FrameLayout placeholder;

    @App
    public FrameworkApp frameworkApp;

    public FragmentActivity activity;
    public HistoryItem[] items;
    public boolean loaded = false;

    @UiThread
    public void addHistoryItem(HistoryItem historyItem) {
        HistoryItemView item = new HistoryItemView(getActivity());
        // The view is built in code rather than inflated, so onFinishInflate is called by hand
        // before bind.
        item.onFinishInflate();
        item.bind(historyItem);
        itemContainer.addView(item);
        placeholder.setVisibility(View.GONE);
    }

    @Background(delay = 1000)
    public void loadHistory(String token) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // An empty token gives just the string resource; any other token gives resource + "::" +
        // token. A null token throws here, outside the try.
        String screen = context.getString(R.string.LaboratorialTabela) + (!token.isEmpty() ? "::" + token : "");
        frameworkApp.logScreen(screen);

        try {
            if (activity != null && isAdded() && !loaded && items != null) {
                // The flag is set before the loop, so a later call skips the block even if adding
                // an item throws.
                loaded = true;
                for (HistoryItem historyItem : items) {
                    addHistoryItem(historyItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
