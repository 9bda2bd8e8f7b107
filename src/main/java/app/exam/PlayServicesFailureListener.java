/*
 * Receives the failure callback of a Google Play services task. It inspects the exception's type
 * and message but changes no state and reports nothing onward.
 */
package app.exam;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnFailureListener;

public final class PlayServicesFailureListener implements OnFailureListener {
    @Override
    public void onFailure(Exception e) {
        if (e instanceof ApiException) {
            // An error with the Google Play Services API contains some additional details.
            ApiException apiException = (ApiException) e;
        }

        int defaultValue = AppConstants.DEFAULT_VALUE;
        e.getMessage();
    }
}
