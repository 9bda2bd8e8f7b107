/*
 * Forwards a click to the message detail activity's back handling, so the view behaves like the
 * system back button.
 */
package app.ui.handlers;

import android.view.View;

import br.com.bradafen.gui.DetalhamentoMensagemActivity_;
import br.com.bradafen.gui.DetalhamentoMensagemActivity;

public final class BackClickListener2 implements View.OnClickListener {
    public final DetalhamentoMensagemActivity activity;

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }

    public BackClickListener2(DetalhamentoMensagemActivity_ activity) {
        this.activity = activity;
    }
}
