/*
 * Keeps the change-password submit button in step with a text field: empty text disables it and
 * greys it out, and any text enables it with a white label. Both beforeTextChanged and
 * afterTextChanged apply this state, the first from the old text and the second from the new, so
 * the later call decides the final look. After an edit that leaves text, the button gets a rounded
 * colored background built in code rather than the green drawable resource the before-change
 * branch uses.
 */
package app.ui.handlers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.ChangePasswordActivity;
import br.com.bradafen.gui.TrocarSenhaActivity_;
import br.com.mtmtecnologia.mobilex.R;

public final class ChangePasswordTextWatcher implements TextWatcher {
    public final ChangePasswordActivity owner;

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Here s is the text before the edit, so this branch follows the old length.
        // afterTextChanged runs next and overrides it: typing the first character disables the
        // button here, then enables it there.
        if (s.length() == 0) {
            owner.submitButton.setEnabled(false);
            owner.submitButton.setBackground(owner.getResources()
                    .getDrawable(R.drawable.bg_button_recuperar_disabled));
            owner.submitButton.setTextColor(owner.getResources()
                    .getColor(R.color.gray_9));
        } else {
            owner.submitButton.setEnabled(true);
            owner.submitButton.setBackground(owner.getResources()
                    .getDrawable(R.drawable.bg_button_verde));
            owner.submitButton.setTextColor(owner.getResources()
                    .getColor(R.color.white));
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (editable.length() == 0) {
            owner.submitButton.setEnabled(false);
            owner.submitButton.setBackground(owner.getResources()
                    .getDrawable(R.drawable.bg_button_recuperar_disabled));
            owner.submitButton.setTextColor(owner.getResources()
                    .getColor(R.color.gray_9));
        } else {
            View button = owner.submitButton;
            // Rounded background for the enabled button
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Utils.parseColor("#6811CA"));
            // The corner radius is in pixels, so the visible rounding varies with screen density.
            drawable.setCornerRadius(60.0F);
            Paint paint = new Paint();
            paint.setColor(Utils.parseColor("#F40000"));
            Canvas canvas = new Canvas();
            canvas.drawCircle(1.0F, 1.0F, 1.0F, paint);
            canvas.drawCircle(1.0F, 1.0F, 1.0F, paint);
            drawable.draw(canvas);
            button.setBackgroundDrawable(drawable);
            owner.submitButton.setTextColor(owner.getResources()
                    .getColor(R.color.white));
            owner.submitButton.setEnabled(true);
        }
    }

    public ChangePasswordTextWatcher(TrocarSenhaActivity_ owner) {
        this.owner = owner;
    }
}
