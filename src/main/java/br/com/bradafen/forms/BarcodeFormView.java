/*
 * Adds nothing to QrCodeFormView: it passes the context and company colour up and keeps all of the
 * reader field's behaviour.
 */
package br.com.bradafen.forms;

import android.content.Context;

/**
 * "BarCode" field (and "QrCode" as SubFormFragment builds it): the code reader reads both kinds,
 * so it works as the QR code field.
 */
public class BarcodeFormView extends QrCodeFormView {

    public BarcodeFormView(Context context, String companyColor) {
        super(context, companyColor);
    }
}
