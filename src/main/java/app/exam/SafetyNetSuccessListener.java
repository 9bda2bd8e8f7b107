/*
 * Handles a successful SafetyNet attestation by decoding the payload of the returned JWS. Based on
 * its basicIntegrity flag, it either shows the activity's root message or records in preferences
 * that the root check passed.
 */
package app.exam;

import android.util.Base64;

import br.com.bradafen.gui.BradaFenBaseActivity;

import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.OnSuccessListener;

public final class SafetyNetSuccessListener implements OnSuccessListener {

    /**
     * Always holds a RootCheckCallback, since the only constructor takes one; this is what lets
     * onSuccess cast it back.
     */
    public final AppConstants.Callback target;

    public SafetyNetSuccessListener(BradaFenBaseActivity.RootCheckCallback target) {
        this.target = target;
    }

    @Override
    public void onSuccess(Object paramObject) {
        // The SafetyNet Attestation response from the device.
        final String jwsResult = ((SafetyNetApi.AttestationResponse) paramObject).getJwsResult();

        if (jwsResult != null) {
            // The SafetyNet Attestation response has three parts: Header, payload, and signature.
            String[] jwtParts = jwsResult.split("[.]");
            String decodedPayload = null;
            try {
                // Part 1 of the dot-split is decoded with android.util.Base64 DEFAULT and read in
                // the platform default charset.
                decodedPayload = new String(Base64.decode(jwtParts[1], Base64.DEFAULT));

                // getString yields the flag as text, and parseBoolean accepts only "true"
                // (ignoring case), so any other value counts as a failed integrity check.
                if (!Boolean.parseBoolean(new org.json.JSONObject(decodedPayload).getString("basicIntegrity"))) {
                    // the device failed the basic integrity check
                    int defaultValue = AppConstants.DEFAULT_VALUE;
                    ((BradaFenBaseActivity.RootCheckCallback) target).activity.showRootMessage();
                } else {
                    int defaultValue = AppConstants.DEFAULT_VALUE;
                    ((BradaFenBaseActivity) ((BradaFenBaseActivity.RootCheckCallback) target).activity).prefs.setRootedVerified(true);
                }
            } catch (org.json.JSONException e) {
                // A malformed payload or a missing basicIntegrity key is only logged, and neither
                // the message nor the preference is set.
                e.printStackTrace();
            }

        } else {

            // Unable to get an SafetyNet Attestation response.
            int defaultValue = AppConstants.DEFAULT_VALUE;
        }
    }
}
