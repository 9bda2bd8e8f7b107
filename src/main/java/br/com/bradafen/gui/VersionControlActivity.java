/*
 * Asks whether to open a link: onCreate reads the finalUrl extra and at once shows a yes/no
 * dialog.
 */
package br.com.bradafen.gui;

import android.app.AlertDialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.handlers.DialogResultClickListener;
import app.ui.handlers.OpenUrlDialogListener;

import br.com.mtmtecnologia.mobilex.R;

public class VersionControlActivity
        extends AppCompatActivity
{
    public static final int DEFAULT_CODE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Null when the extra is absent, and handed on unchanged to OpenUrlDialogListener.
        final String url = getIntent().getStringExtra("finalUrl");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.atencao_sem_exclamacao));
        // The positive button opens the url through OpenUrlDialogListener; the negative one goes
        // to DialogResultClickListener with 1.
        builder.setMessage(getString(R.string.app_name) + " " + getString(R.string.deseja_abrir_link))
                .setPositiveButton(getString(R.string.bt_sim), new OpenUrlDialogListener(this, url)).setNegativeButton(getString(R.string.bt_nao), new DialogResultClickListener(this, 1)).show();
    }

}
