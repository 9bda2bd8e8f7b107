/*
 * On a dialog button click, opens the stored url with a VIEW intent, or shows an error toast when
 * the url is null or empty. In both cases the version-control activity then finishes.
 */
package app.ui.handlers;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import br.com.bradafen.gui.VersionControlActivity;
import br.com.mtmtecnologia.mobilex.R;

public final class OpenUrlDialogListener implements DialogInterface.OnClickListener {
    public final VersionControlActivity activity;
    public final String url;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        VersionControlActivity owner = activity;
        if (url != null && !url.isEmpty()) {
            Intent intent = new Intent("android.intent.action.VIEW");
            // trim runs only here, after the empty check, so a url made only of spaces passes the
            // check and is parsed as an empty URI.
            intent.setData(Uri.parse(url.trim()));
            owner.startActivity(intent);
        } else {
            Toast.makeText(owner, owner.getString(R.string.msg_erro_enviar_form), Toast.LENGTH_SHORT)
                    .show();
        }
        owner.finish();
    }

    public OpenUrlDialogListener(VersionControlActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }
}
