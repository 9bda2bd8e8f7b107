/*
 * Builds a vertical list of label and value rows from a map: bind clears any earlier rows, then
 * inflates one row per entry, in the map's iteration order, and fills its two text views.
 */
package br.com.bradafen.tabelas.gui.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.mtmtecnologia.mobilex.R;

import java.util.Map;

/**
 * Detail of a table row: one line per field, label and value (ToolsData.toGenericResponseDTO).
 */
public class GenericDetailView extends LinearLayout {

    public Activity activity;

    public GenericDetailView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public GenericDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void bind(Map<String, String> campos) {
        // Clearing first lets the same view be bound again without stacking old rows above the new
        // ones.
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (Map.Entry<String, String> campo : campos.entrySet()) {
            // Inflated with attachToRoot false so the row takes this layout's params but is added
            // only by addView below; a null value is shown as a dash.
            View linha = inflater.inflate(R.layout.item_generic_detail, this, false);
            ((TextView) linha.findViewById(R.id.tv_label)).setText(campo.getKey());
            ((TextView) linha.findViewById(R.id.tv_valor)).setText(campo.getValue() == null ? "-" : campo.getValue());
            addView(linha);
        }
    }
}
