/*
 * Closes the LocalSettingsActivity with RESULT_OK and an intent carrying the company id, plus a
 * push flag when push is enabled.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import br.com.bradafen.gui.LocaisConfiguracaoActivity_;
import br.com.bradafen.gui.LocalSettingsActivity;

public final class LocaisResultClickListener implements View.OnClickListener {

    private final LocalSettingsActivity activity;

    public LocaisResultClickListener(LocaisConfiguracaoActivity_ activity) { this.activity = activity; }

    @Override
    public final void onClick(View v) {

        Intent resultados = new Intent();
        // "push" is only added when true, so a missing extra means push off and the caller must
        // read it with a false default.
        if (this.activity.pushEnabled) {
            resultados.putExtra("push", this.activity.pushEnabled);
        }
        resultados.putExtra("id", this.activity.company.getId());
        this.activity.setResult(Activity.RESULT_OK, resultados);
        this.activity.finish();
    }

}
