/*
 * Keeps the submit button of AdicionarMediaActivity in step with the text field: empty text
 * disables it with a gray disabled look, any text enables it with white text on the company base
 * color. Both beforeTextChanged and afterTextChanged apply this rule, but they look at different
 * text.
 */
package app.ui.handlers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.AdicionarMediaActivity;
import br.com.bradafen.gui.AdicionarMediaActivity_;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.mtmtecnologia.mobilex.R;

/**
 * Watcher que habilita o botão de envio conforme o texto digitado
 */
public final class ButtonStateTextWatcher implements TextWatcher {

    private final AdicionarMediaActivity activity;

    public ButtonStateTextWatcher(AdicionarMediaActivity_ activity) { this.activity = activity; }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Here s holds the text before the edit: typing the first character into an empty field
        // disables the button at this point (length 0), and afterTextChanged then sees length 1
        // and enables it again.
        if (s.length() == 0) {
            this.activity.submitButton.setEnabled(false);
            this.activity.submitButton.setBackground(this.activity.getResources().getDrawable(R.drawable.bg_button_recuperar_disabled));
            this.activity.submitButton.setTextColor(this.activity.getResources().getColor(R.color.gray_9));
        } else {
            this.activity.submitButton.setEnabled(true);
            // NewMenuPrincipalActivity.companyInfo is static and must be set before typing starts.
            this.activity.submitButton.setBackgroundColor(Utils.parseColor(NewMenuPrincipalActivity.companyInfo.getColorBase()));
            this.activity.submitButton.setTextColor(this.activity.getResources().getColor(R.color.white));
        }
    }

    /**
     * No work is needed mid-edit; the other two callbacks set the state.
     */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public final void afterTextChanged(Editable s) {
        // Here s is the text after the edit, so this branch decides the state the user ends up
        // seeing.
        if (s.length() == 0) {
            this.activity.submitButton.setEnabled(false);
            this.activity.submitButton.setBackground(this.activity.getResources().getDrawable(R.drawable.bg_button_recuperar_disabled));
            this.activity.submitButton.setTextColor(this.activity.getResources().getColor(R.color.gray_9));
        } else {
            // A new rounded drawable filled with the company base color is built on every edit
            // that leaves text; the corner radius of 60 is in pixels.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Utils.parseColor(NewMenuPrincipalActivity.companyInfo.getColorBase()));
            drawable.setCornerRadius(60.0f);
            Paint paint = new Paint();
            paint.setColor(Utils.parseColor("#F40000"));
            Canvas canvas = new Canvas();
            canvas.drawCircle(1.0f, 1.0f, 1.0f, paint);
            canvas.drawCircle(1.0f, 1.0f, 1.0f, paint);
            drawable.draw(canvas);
            this.activity.submitButton.setBackgroundDrawable(drawable);
            this.activity.submitButton.setTextColor(this.activity.getResources().getColor(R.color.white));
            this.activity.submitButton.setEnabled(true);
        }
    }
}
