/*
 * The chart calls refreshContent each time an entry is highlighted. The text is set before super,
 * so the marker is laid out with the new content.
 */
package charts;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import br.com.bradafen.model.prefs.AppPrefsCripto;
import br.com.mtmtecnologia.mobilex.R;

/**
 * Marker of the exam charts: shows the selected result's value (and, on a pie, its date).
 */
public class MobileCareMarkerView extends MarkerView {
    public AppPrefsCripto prefs;
    public final TextView content;

    public MobileCareMarkerView(Context context) {
        super(context, R.layout.chart_marker_view);
        content = findViewById(R.id.tvContent);
    }

    public void setPrefs(AppPrefsCripto prefs) {
        this.prefs = prefs;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // A float printed as a string: 5.2f gives "5.2" and 5f gives "5.0".
        String value = String.valueOf(e.getY());
        // A pie entry gets its label in front, e.g. label "A" with value 5.0 shows "A: 5.0". Any
        // other entry shows only the value.
        content.setText(e instanceof PieEntry ? ((PieEntry) e).getLabel() + ": " + value : value);
        super.refreshContent(e, highlight);
    }
}
