// Stand-in for the Datami sponsored-data SDK (com.datami.smi, not served): one state change, its
// state and the reason given for it.
package com.datami.smi;

public final class SmiResult {
    private final SdState sdState;
    private final String sdReason;

    public SmiResult(SdState sdState, String sdReason) {
        this.sdState = sdState;
        this.sdReason = sdReason;
    }

    public SdState getSdState() {
        return sdState;
    }

    public String getSdReason() {
        return sdReason;
    }
}
