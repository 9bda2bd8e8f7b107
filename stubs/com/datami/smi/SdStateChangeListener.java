// Stand-in for the Datami sponsored-data SDK (com.datami.smi, not served): the callback that
// receives state changes.
package com.datami.smi;

public interface SdStateChangeListener {
    void onChange(SmiResult result);
}
