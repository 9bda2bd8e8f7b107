// Stand-in for MPAndroidChart's IDataSet: the members of a data set that charts read.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {
    int getEntryCount();
    T getEntryForIndex(int index);
    int getColor(int index);
    void calcMinMax();
    float getYMin();
    float getYMax();
    boolean isDrawValuesEnabled();
}
