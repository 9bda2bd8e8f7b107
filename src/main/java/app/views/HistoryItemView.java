/*
 * Lays out an exam as plain text rows in this vertical view: a reference line from the min and max
 * values, then one line per result in list order.
 */
package app.views;

import android.content.Context;
import android.widget.TextView;

import br.com.bradafen.model.ws.contents.HistoryItem;
import br.com.bradafen.model.ws.contents.HistoryResult;
import br.com.mtmtecnologia.mobilex.R;

/**
 * One exam of the evolution table: a row per result ("date: value") under the reference range.
 */
public class HistoryItemView extends ItemBaseView {

    public HistoryItemView(Context context) {
        super(context);
    }

    @Override
    public void bind(HistoryItem item) {
        this.item = item;
        removeAllViews();
        // A null item leaves the view empty; a null result list leaves only the reference line,
        // and null results are skipped.
        if (item == null) return;
        // String concatenation prints a null min or max as the text null.
        addRow(getContext().getString(R.string.lb_referencia) + " " + item.getMinrefvalue() + " - " + item.getMaxrefvalue());
        if (item.getResultList() != null) {
            for (HistoryResult result : item.getResultList()) {
                if (result != null) addRow(result.getDtExam() + ": " + result.getValueNumeric());
            }
        }
    }

    public void addRow(String text) {
        TextView row = new TextView(getContext());
        row.setText(text);
        // Padding is in raw pixels, not dp.
        row.setPadding(16, 8, 16, 8);
        addView(row);
    }
}
