/*
 * Click handler for deleting the checked messages. When online it counts the checked messages and
 * shows a yes/no confirmation dialog whose wording depends on that count; the yes button hands the
 * deletion to DeleteConfirmListener. When offline it shows the fragment's offline state instead.
 */
package app.ui2;

import android.app.AlertDialog;
import android.view.View;

import br.com.bradafen.model.ws.MensagemDTO;
import br.com.mtmtecnologia.mobilex.R;

public final class DeleteClickListener implements View.OnClickListener {

    public final MessageListFragment fragment;

    public DeleteClickListener(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        if (fragment.utils.hasInternetConnection()) {
            AlertDialog.Builder adb = new AlertDialog.Builder(fragment.getContext(), 4);
            adb.setTitle(fragment.getResources().getString(R.string.atencao));
            int selected = 0;

            for (MensagemDTO message : fragment.messages) {
                if (message.isChecked()) {
                    selected++;
                }
            }

            String emitText;

            // Zero or one checked message gives the singular prompt, and two or more give the
            // plural one.
            if (selected < 2) {
                emitText = "Excluir mensagem selecionada?";
            } else {
                emitText = "Excluir mensagens selecionadas?";
            }
            adb.setMessage(emitText);

            adb.setNegativeButton("Não", new DismissDialogListener());
            adb.setPositiveButton("Sim", new DeleteConfirmListener(fragment));
            AlertDialog dialog = adb.create();
            dialog.show();
        } else {
            fragment.showOfflineState();
        }
    }
}
