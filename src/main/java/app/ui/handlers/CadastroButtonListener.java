/*
 * Click handler that cancels the registration flow on the screen it was built with. It holds only
 * that activity and keeps no other state.
 */
package app.ui.handlers;

import android.view.View;

import br.com.bradafen.gui.CadastroActivity;
import br.com.bradafen.gui.CadastroActivity_;

public final class CadastroButtonListener implements View.OnClickListener {
    public final CadastroActivity target;
    public CadastroButtonListener(CadastroActivity_ target) {
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        this.target.cancelRegistration();
    }
}
