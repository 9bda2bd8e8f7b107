/*
 * Maps each MaskType to its mask string and hands out a MaskedWatcher built from it.
 */
package br.com.bradafen.forms;

import android.text.TextWatcher;
import android.widget.EditText;

import br.com.bradafen.framework.utils.MaskedWatcher;

/**
 * Input masks of the text fields: each '#' of the mask takes a digit.
 */
public class Maskfactory {

    public enum MaskType {
        /**
         * Digit counts per mask: TEL 11, CPF 11, CEP 8, CNPJ 14.
         */
        TEL("(##) #####-####"),
        CPF("###.###.###-##"),
        CEP("#####-###"),
        CNPJ("##.###.###/####-##");

        private final String mask;

        MaskType(String mask) {
            this.mask = mask;
        }

        public String getMask() {
            return mask;
        }
    }

    /** The watcher that keeps the field's text in the mask's shape. */
    public static TextWatcher insert(MaskType type, EditText editText) {
        // Returns a new watcher on each call. Nothing here attaches it, so the caller must add it
        // to the field.
        return MaskedWatcher.getNewInstance(type.getMask());
    }
}
