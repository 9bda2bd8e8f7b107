/*
 * TextWatcher that rebuilds the whole text in afterTextChanged from the digits it contains,
 * whatever the edit was. Its own replace fires afterTextChanged again, and the updating flag makes
 * that nested call return at once, so each edit is rewritten exactly once.
 */
package br.com.bradafen.framework.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Rewrites a field's text to a mask as the user types: each '#' takes the next digit typed, any
 * other character of the mask is written in between. A literal is written only when a digit
 * follows it, so deleting works backwards through the separators.
 */
public class MaskedWatcher implements TextWatcher {

    private final String mask;
    /**
     * True only while this watcher is writing the masked text back.
     */
    private boolean updating;

    public MaskedWatcher(String mask) {
        this.mask = mask;
    }

    public static MaskedWatcher getNewInstance(String mask) {
        return new MaskedWatcher(mask);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (updating) {
            return;
        }
        StringBuilder digits = new StringBuilder();
        // Every non-digit, the mask's old separators included, is dropped, so formatted and
        // unformatted text give the same result.
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isDigit(c)) {
                digits.append(c);
            }
        }
        StringBuilder masked = new StringBuilder();
        int next = 0;
        // The loop stops when the digits run out, so no trailing literal is added: with
        // "###.###-##", "123" stays "123" and "1234" becomes "123.4". Digits beyond the mask's '#'
        // count are dropped.
        for (int i = 0; i < mask.length() && next < digits.length(); i++) {
            char m = mask.charAt(i);
            if (m == '#') {
                masked.append(digits.charAt(next++));
            } else {
                masked.append(m);
            }
        }
        // Text that already fits the mask is left alone, so no replace happens when nothing
        // changes.
        if (!masked.toString().equals(s.toString())) {
            updating = true;
            // the mask's separators pass the field's filters (a number field's key listener drops them)
            android.text.InputFilter[] filters = s.getFilters();
            s.setFilters(new android.text.InputFilter[0]);
            s.replace(0, s.length(), masked);
            s.setFilters(filters);
            // Cleared only after the filters are back, so the next user edit is handled again.
            updating = false;
        }
    }
}
