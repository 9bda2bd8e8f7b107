/*
 * Shows the recommendation screen with a title and a message taken from string resources. The logo
 * and title text turn white when the green background color counts as dark, and the left button
 * gets an outlined border in the same green.
 */
package br.com.bradafen.gui;

import android.graphics.drawable.GradientDrawable;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.actv_recomendar)
public class RecomendarActivity extends BradaFenBaseActivity{

    @ViewById(R.id.img_logo)
    public TextViewPlus logoText;

    @ViewById(R.id.pg_title)
    public TextViewPlus titleText;

    @ViewById(R.id.pg_conteudo)
    public TextViewPlus contentText;

    @ViewById(R.id.bt_direito)
    public ButtonPlus rightButton;

    @ViewById(R.id.bt_esquerdo)
    public ButtonPlus leftButton;

    @AfterViews
    public final void init() {
        int backgroundColor =  this.getResources().getColor(R.color.verde_04);

        // The logo and title switch to white only when Utils.isColorDark reports the background as
        // dark; otherwise they keep their layout colors.
        if(Utils.isColorDark(backgroundColor)) {
            logoText.setTextColor(this.getResources().getColor(R.color.white));
            titleText.setTextColor(this.getResources().getColor(R.color.white));
        }

        try {
            // If the left button's background is not a GradientDrawable, the cast throws. The
            // empty catch then skips the rest of the block, so the title and content texts are not
            // set.
            GradientDrawable drawable = (GradientDrawable) leftButton.getBackground();
            // The stroke is 3 pixels wide.
            drawable.setStroke(3, this.getResources().getColor(R.color.verde_04)); // set stroke width and stroke color

            String title = this.getResources().getString(R.string.title_recomendar_mobilex);

            contentText.setText(this.getString(R.string.msg_recomendar_mobileX));
            titleText.setText(title);
        }catch (Exception e) {}
    }

    @Override
    public final void showLoading(boolean show) {

    }

}
