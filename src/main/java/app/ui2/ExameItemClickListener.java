/*
 * Opens a tapped favorite exam after wrapping the item in an ExameDTO. A locked exam only shows a
 * short toast. An unlocked one starts the image gallery when its type is exactly "Imagem", and the
 * report screen otherwise. The exam and the fragment's company go with the intent as extras.
 */
package app.ui2;

import android.content.Intent;
import android.widget.Toast;

import app.menu.HeaderAdapter;
import app.menu.ItemViewHolder;
import br.com.bradafen.gui.GaleriaImagensActivity_;
import br.com.bradafen.gui.LaudoExamesActivity_;
import br.com.bradafen.model.ExameDTO;
import br.com.bradafen.model.ws.Item;
import br.com.mtmtecnologia.mobilex.R;

public final class ExameItemClickListener implements HeaderAdapter.ItemClickListener {
    public final FavoriteExamsFragment fragment;

    public ExameItemClickListener(FavoriteExamsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick2(Item examItem, ItemViewHolder holder) {
        ExameDTO exame = new ExameDTO(examItem);
        if (exame.isLocked) {
            // Any exception while building the toast is swallowed, for example when the fragment
            // is detached and getString has no context, so a late tap just does nothing.
            try {
                Toast.makeText(fragment.getContext(), fragment.getString(R.string.exame_nao_liberado), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
            }
        } else {
            String tipo = exame.Tipo;
            Intent intent;
            // A null type, or any type other than "Imagem", falls through to the report screen.
            if (tipo != null && tipo.equals("Imagem")) {
                intent = new Intent(fragment.getContext(), GaleriaImagensActivity_.class);
            } else {
                intent = new Intent(fragment.getContext(), LaudoExamesActivity_.class);
            }
            intent.putExtra("exame", exame);
            // the report reads its colours and company id from the company
            intent.putExtra("company", fragment.company);
            fragment.startActivity(intent);
        }
    }
}
