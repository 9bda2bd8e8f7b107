/*
 * Callers fill labels in entry order after construction; the chart then asks for a label at each
 * axis position.
 */
package charts;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * X-axis labels of the exam charts: entry i is labelled with labels[i] (the exam date); other
 * values get no label.
 */
public final class LabelAxisValueFormatter implements IAxisValueFormatter {
    public final List<String> labels;

    public LabelAxisValueFormatter(int capacity) {
        this.labels = new ArrayList<>(capacity);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Rounds to the nearest index: 1.4 gives labels[1], 1.6 gives labels[2], and -0.6 rounds
        // to -1 and gets an empty label.
        int index = Math.round(value);
        return index >= 0 && index < labels.size() ? labels.get(index) : "";
    }
}
