/*
 * Recommendation screen with two buttons bound from the layout by id; showLoading does nothing, so
 * no loading indicator appears.
 */
package app.ui.handlers;

import br.com.bradafen.gui.BradaFenBaseActivity;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.actv_recomendar)
public class RecommendActivity extends BradaFenBaseActivity {
    @ViewById(R.id.bt_direito)
    public ButtonPlus positiveButton;
    @ViewById(R.id.bt_esquerdo)
    public ButtonPlus negativeButton;
    @Override
    public final void showLoading(boolean show) {
    }
}
