/*
 * Shows an account-activation notice. Once the views are bound it logs the screen, sets a fixed
 * header title and puts one icon-font glyph in the icon view. It then fills the message view with
 * an HTML string resource into which the intent's "email" extra is formatted.
 */
package br.com.bradafen.gui;

import android.os.BaseBundle;
import android.text.Html;

import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import app.ui3.HeaderView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.actv_ativar_minha_conta)
public class AtivarMinhaContaActivity extends BradaFenBaseActivity {
    @ViewById
    public TextViewPlus iconView;

    @ViewById
    public TextViewPlus messageView;

    @ViewById
    public HeaderView toolbar;

    @AfterViews
    public void init() {
        app.logScreenById(R.string.ListaDinamica);
        toolbar.titleText.setText( "ATIVAR MINHA CONTA" );

        BaseBundle b = getIntent().getExtras();
        iconView.setText("" + '\ue903');
        // The intent must carry extras, or b is null and this call throws. A missing "email" key
        // formats as the text "null" in the message.
        String data = b.getString("email");
        String text = getResources().getString( R.string.txt_ativar_conta );

        messageView.setText(Html.fromHtml(String.format(text, data)));
    }

    @Override
    public void showLoading(boolean loading) {
    }
}
