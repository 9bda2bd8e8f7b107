// Stand-in for SafetyNet (com.google.android.gms:play-services-safetynet, not served): the shape
// of an attestation answer; the stand-in client never produces one.
package com.google.android.gms.safetynet;

public interface SafetyNetApi {

    class AttestationResponse {
        private final String jwsResult;

        public AttestationResponse(String jwsResult) {
            this.jwsResult = jwsResult;
        }

        public String getJwsResult() {
            return jwsResult;
        }
    }
}
