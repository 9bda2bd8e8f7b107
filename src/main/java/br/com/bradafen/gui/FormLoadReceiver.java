/*
 * Reacts to a broadcast by calling loadLocales(0, appCompanyId) on the held menu activity. It then
 * starts LoadFormActivity for result 576 with the broadcast's formId, checkin and formParameters,
 * plus the menu's static companyInfo. Any exception is only logged.
 */
package br.com.bradafen.gui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class FormLoadReceiver extends BroadcastReceiver {

    public final NewMenuPrincipalActivity activity;

    public FormLoadReceiver(NewMenuPrincipalActivity_ activity) {
        this.activity = activity;
    }

    @SuppressLint("NewApi")
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String appCompanyId = intent.getStringExtra("appCompanyId");
            this.activity.loadLocales(0, appCompanyId);
            String messageId = intent.getStringExtra("checkin");
            String dynamicFormId = intent.getStringExtra("formId");
            String parameters = intent.getStringExtra("formParameters");
            LoadFormActivity_.IntentBuilder_ builder = new LoadFormActivity_.IntentBuilder_(this.activity);
            // Because the form is started from the menu activity, the 576 result arrives in that
            // activity's onActivityResult.
            builder.formId(dynamicFormId).companyInfo(NewMenuPrincipalActivity.companyInfo).checkin(messageId).formParameters(parameters).startForResult(576);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
