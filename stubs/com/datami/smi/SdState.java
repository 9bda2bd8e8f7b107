// Stand-in for the Datami sponsored-data SDK (com.datami.smi, not served): the states that it
// reports to an SdStateChangeListener.
package com.datami.smi;

public enum SdState {
    SD_AVAILABLE,
    SD_NOT_AVAILABLE,
    WIFI
}
