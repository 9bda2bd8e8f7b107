/*
 * After each edit of the EsqueciSenhaActivity email field, switches the send button and background
 * view between a disabled gray look for empty text and an enabled look with a rounded
 * accent-colored drawable and white text.
 */
package br.com.bradafen.gui;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import br.com.bradafen.framework.utils.Utils;
import br.com.mtmtecnologia.mobilex.R;

public final class ForgotPasswordTextWatcher implements TextWatcher {
    public final EsqueciSenhaActivity activity;

    /**
     * Takes the generated subclass but stores it as the base type; only the sendButton and
     * backgroundView fields are used.
     */
    public ForgotPasswordTextWatcher(EsqueciSenhaActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Checked after every change, so clearing the field disables the button again and typing
        // one character enables it.
        if(s.length() == 0){
            activity.sendButton.setTextColor(activity.getResources().getColor(R.color.gray_9));
            activity.sendButton.setBackgroundResource(R.drawable.bg_button_recuperar_disabled);
            activity.sendButton.setEnabled(false);
            activity.backgroundView.setBackgroundColor(activity.getResources().getColor(R.color.gray_9));
        } else {
            GradientDrawable gDrawable = new GradientDrawable();
            gDrawable.setColor(Utils.parseColor("#6811CA"));
            // A radius of 60 pixels rounds the corners of the enabled button; the disabled state
            // uses a drawable resource instead.
            gDrawable.setCornerRadius(60);
            activity.sendButton.setBackground(gDrawable);
            activity.backgroundView.setBackgroundColor(Utils.parseColor("#6811CA"));
            activity.sendButton.setTextColor(Utils.parseColor("#FFFFFF"));
            activity.sendButton.setEnabled(true);
        }
    }
}
