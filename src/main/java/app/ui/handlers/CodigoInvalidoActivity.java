/*
 * Activity marked deprecated that only binds the actv_codigo_invalido layout and ignores
 * showLoading.
 */
package app.ui.handlers;

import br.com.bradafen.gui.BradaFenBaseActivity;
import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.annotations.EActivity;

@Deprecated
@EActivity(R.layout.actv_codigo_invalido)
public class    CodigoInvalidoActivity extends BradaFenBaseActivity {

    /**
     * Does nothing for either value of showProgressBar.
     */
    @Override
    public final void showLoading(boolean showProgressBar) {
        
    }
}
