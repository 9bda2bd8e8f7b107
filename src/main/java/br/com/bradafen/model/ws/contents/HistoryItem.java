/*
 * Holds one exam's chart data, read-only. The bounds are floats that default to 0 when absent,
 * which is why 0 means no bound. For example, maxrefvalue 0 with minrefvalue 3.5 gives a lower
 * bound only.
 */
package br.com.bradafen.model.ws.contents;

import java.io.Serializable;

/**
 * The history of one exam shown as a chart: its results over time and the reference range. A
 * bound of 0 means none.
 */
public class HistoryItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private HistoryResult[] resultList;
    private float maxrefvalue;
    private float minrefvalue;

    public HistoryResult[] getResultList() {
        return resultList;
    }

    public float getMaxrefvalue() {
        return maxrefvalue;
    }

    public float getMinrefvalue() {
        return minrefvalue;
    }
}
