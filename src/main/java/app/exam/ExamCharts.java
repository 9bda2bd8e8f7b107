/*
 * Configures bar, line and pie charts from one exam's history, with one point per result that has
 * a parseable numeric value. Each method copies the results into a LinkedList, drops the
 * non-numeric ones and styles the chart. If no results remain, it returns without data, so the
 * chart shows its no-data text. Otherwise it builds entries in result order with x equal to the
 * list index, attaches the HistoryItem to each entry, then sets the data and invalidates the
 * chart.
 */
package app.exam;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import br.com.bradafen.model.prefs.AppPrefsCripto;
import br.com.bradafen.model.ws.contents.HistoryItem;
import br.com.bradafen.model.ws.contents.HistoryResult;
import br.com.mtmtecnologia.mobilex.R;

import charts.MobileCareMarkerView;

import charts.LabelAxisValueFormatter;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class ExamCharts {

    /**
     * Draws one bar per numeric result, labelled with its exam date. The reference maximum and
     * minimum appear as solid horizontal lines on the left axis.
     */
    public static void setupBarChart(BarChart chart, HistoryItem exame) {
        // Arrays.asList returns a fixed-size list whose iterator cannot remove, so the results are
        // copied into a LinkedList before filtering.
        List<HistoryResult> arrayListDests = new LinkedList<>(Arrays.asList(exame.getResultList()));

        for (Iterator<HistoryResult> iterator = arrayListDests.iterator(); iterator.hasNext(); ) {
            HistoryResult result = iterator.next();
            boolean isRemove;
            // A result is dropped when its numeric text is empty or Float.parseFloat rejects it;
            // "12,5" is dropped while "12.5" stays. This guarantees the later parseFloat calls
            // never throw.
            if(result.getValueNumeric().isEmpty()) {
                isRemove = true;
            } else {
                try {
                    Float.parseFloat(result.getValueNumeric());
                    isRemove = false;
                } catch (Exception e) {
                    isRemove = true;
                }
            }
            if(isRemove) {
                iterator.remove();
            }
        }

        chart.setDrawGridBackground(false);

        // enable touch gestures
        chart.setDragEnabled(true);

        // se o grafico esta sem valores por padrao esta em branco
        chart.setPinchZoom(false);
        chart.setNoDataText(chart.getResources().getString(R.string.msg_chart_no_data));
        chart.setNoDataTextColor(chart.getResources().getColor(android.R.color.primary_text_light));

        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        float fontSize = chart.getResources().getDimension(R.dimen.data_grafico_text_size);
        // The dimension is in pixels and is clamped to 6–24, so a resource value of 30 is drawn at
        // 24.
        if (fontSize > 24) fontSize = 24;
        if (fontSize < 6) fontSize = 6;
        xAxis.setTextSize(fontSize);
        xAxis.setGranularity(1f);
        // The typeface is loaded from the asset fonts/<font_name>.ttf, with the name taken from a
        // string resource.
        xAxis.setTypeface(Typeface.createFromAsset(chart.getContext().getAssets(), "fonts/" + chart.getContext().getString(R.string.font_name) + ".ttf"));

        // Legendas normais do eixo y
        chart.getAxisLeft().setDrawGridLines(true);
        chart.getAxisRight().setDrawLabels(false);
        chart.getAxisLeft().setDrawAxisLine(false);

        chart.setDescription("");
        chart.getAxisRight().setDrawAxisLine(false);

        MobileCareMarkerView aiv = new MobileCareMarkerView(chart.getContext());
        aiv.setPrefs(new AppPrefsCripto(chart.getContext()));
        chart.setMarkerView(aiv);


        // Returning before setData leaves the chart without data, so it shows the no-data text set
        // above. The axis styling and marker are already in place by then.
        if(arrayListDests.size() == 0) {
            return;
        }

        // Labels are appended in the same order as the entries, so label i belongs to the bar at x
        // = i.
        LabelAxisValueFormatter jaxis = new LabelAxisValueFormatter(3);
        chart.getXAxis().setValueFormatter(jaxis);

        XAxis xAxis2 = chart.getXAxis();
        // Starting the axis at -1 leaves an empty slot to the left of the first bar, which sits at
        // x = 0.
        xAxis2.setAxisMinimum(-1.f);


        if(arrayListDests.size() == 1) {
            chart.getXAxis().setLabelCount(1);
        } else if(arrayListDests.size() > 1) {
            // For example, four results request five labels, covering the positions from -1 to 3.
            chart.getXAxis().setLabelCount(arrayListDests.size() + 1); // proparar um espaco voltada do ultimo
        }


        ArrayList<BarEntry> yVals1 = new ArrayList<>();

        for (int i = 0; i < arrayListDests.size(); i++) {
            // If the date lookup fails, an empty label is still appended so the labels stay
            // aligned with the entry indexes.
            try {
                String label = arrayListDests.get(i).getDtExam();
                jaxis.labels.add(label);
            } catch (Exception e) {
                e.printStackTrace();
                jaxis.labels.add("");
            }

            float value = Float.parseFloat(arrayListDests.get(i).getValueNumeric());
            // The whole HistoryItem is attached as each entry's data object.
            yVals1.add(new BarEntry(i, value, exame));
        }


// create a dataset and give it a type

        BarDataSet set1 = new BarDataSet(yVals1, "");

        ArrayList<Integer> colorList = new ArrayList<Integer>();
        // Bars take their colors from the Material template in order.
        for (int c : ColorTemplate.MATERIAL_COLORS) {
            colorList.add(c);
        }

        set1.setColors(colorList);


        // A reference value of exactly 0 counts as absent and draws no line. The maximum and
        // minimum lines share one solid color.
        if (exame.getMaxrefvalue() != 0) {
        	LimitLine v = new LimitLine(exame.getMaxrefvalue());
            int color = chart.getResources().getColor(R.color.amarelo_fleury);
            v.setLineColor(color);
            v.disableDashedLine();

            chart.getAxisLeft().addLimitLine(v);
        }

        if (exame.getMinrefvalue() != 0) {
        	LimitLine v = new LimitLine(exame.getMinrefvalue());
            int color = chart.getResources().getColor(R.color.amarelo_fleury);
            v.setLineColor(color);
            v.disableDashedLine();

            chart.getAxisLeft().addLimitLine(v);
        }

        // create a data object with the datasets
        BarData data = new BarData(set1);
        // Bars are half a unit wide.
        data.setBarWidth(0.5f);

        chart.setData(data);

        chart.setFitBars(true);
        // At most three x units are visible at once; the rest is reached by dragging, which is
        // enabled above.
        chart.setVisibleXRangeMaximum(3f);
        chart.invalidate();

    }

    /**
     * Uses the same filtering, styling, labels and reference lines as the bar chart, but draws a
     * filled line without circles or value text.
     */
    public static void setupLineChart(LineChart chart, HistoryItem exame) {
        List<HistoryResult> arrayListDests = new LinkedList<>(Arrays.asList(exame.getResultList()));

        for (Iterator<HistoryResult> iterator = arrayListDests.iterator(); iterator.hasNext(); ) {
            HistoryResult result = iterator.next();
            boolean isRemove;
            if(result.getValueNumeric().isEmpty()) {
                isRemove = true;
            } else {
                try {
                    Float.parseFloat(result.getValueNumeric());
                    isRemove = false;
                } catch (Exception e) {
                    isRemove = true;
                }
            }
            if(isRemove) {
                iterator.remove();
            }
        }

        chart.setDrawGridBackground(false);

        // enable touch gestures
        chart.setDragEnabled(true);

        // se o grafico esta sem valores por padrao esta em branco
        chart.setPinchZoom(false);
        chart.setNoDataText(chart.getResources().getString(R.string.msg_chart_no_data));
        chart.setNoDataTextColor(chart.getResources().getColor(android.R.color.primary_text_light));

        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        float fontSize = chart.getResources().getDimension(R.dimen.data_grafico_text_size);
        if (fontSize > 24) fontSize = 24;
        if (fontSize < 6) fontSize = 6;
        xAxis.setTextSize(fontSize);
        xAxis.setGranularity(1f);
        xAxis.setTypeface(Typeface.createFromAsset(chart.getContext().getAssets(), "fonts/" + chart.getContext().getString(R.string.font_name) + ".ttf"));

        // Legendas normais do eixo y
        chart.getAxisLeft().setDrawGridLines(true);
        chart.getAxisRight().setDrawLabels(false);
        chart.getAxisLeft().setDrawAxisLine(false);

        chart.setDescription("");
        chart.getAxisRight().setDrawAxisLine(false);

        MobileCareMarkerView aiv = new MobileCareMarkerView(chart.getContext());
        aiv.setPrefs(new AppPrefsCripto(chart.getContext()));
        chart.setMarkerView(aiv);


        if (arrayListDests.size() == 0) {
            return;
        }

        LabelAxisValueFormatter jaxis = new LabelAxisValueFormatter(3);
        chart.getXAxis().setValueFormatter(jaxis);


        XAxis xAxis2 = chart.getXAxis();
        xAxis2.setAxisMinimum(-1.f);


        if (arrayListDests.size() == 1) {
            chart.getXAxis().setLabelCount(1);
        } else if (arrayListDests.size() > 1) {
            chart.getXAxis().setLabelCount(arrayListDests.size() + 1); // proparar um espaco voltada do ultimo
        }


        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        ArrayList<BarEntry> leik = new ArrayList<>();

        for (int i = 0; i < arrayListDests.size(); i++) {
            try {
                String label = arrayListDests.get(i).getDtExam();
                jaxis.labels.add(label);
            } catch (Exception e) {
                e.printStackTrace();
                jaxis.labels.add("");
            }

            float value = Float.parseFloat(arrayListDests.get(i).getValueNumeric());
            yVals1.add(new Entry(i, value, exame));
        }

// create a dataset and give it a type

        LineDataSet set1 = new LineDataSet(yVals1, "");
        set1.setDrawFilled(true);
        int circlecolor = chart.getResources().getColor(R.color.chart_gray);
        set1.setCircleColor(circlecolor);

        int linecolor = chart.getResources().getColor(R.color.chart_gray);
        set1.setColor(linecolor);

        // The line width comes from an integer resource clamped to 0.2–10, so a value of 12
        // becomes 10.
        float widthline = chart.getResources().getInteger(R.integer.chart_data_line_width);
        if (widthline < 0.2f) widthline = 0.2f;
        if (widthline > 10f) widthline = 10f;
        set1.setLineWidth(widthline);
        set1.setCircleRadius(chart.getResources().getInteger(R.integer.chart_circle_radius));
        set1.setDrawCircles(false);
        set1.setDrawValues(false);
        set1.setDrawVerticalHighlightIndicator(false);
        set1.setDrawHorizontalHighlightIndicator(false);

       // The area under the line is filled with the chart_gradient drawable, which works together
       // with setDrawFilled(true) above.
       set1.setFillDrawable(androidx.core.content.ContextCompat.getDrawable(chart.getContext(), R.drawable.chart_gradient));

        if (exame.getMaxrefvalue() != 0) {
            LimitLine v = new LimitLine(exame.getMaxrefvalue());
            int color = chart.getResources().getColor(R.color.amarelo_fleury);
            v.setLineColor(color);
            v.disableDashedLine();

            chart.getAxisLeft().addLimitLine(v);
        }

        if (exame.getMinrefvalue() != 0) {
            LimitLine v = new LimitLine(exame.getMinrefvalue());
            int color = chart.getResources().getColor(R.color.amarelo_fleury);
            v.setLineColor(color);
            v.disableDashedLine();

            chart.getAxisLeft().addLimitLine(v);
        }

        LineData data = new LineData(set1);
        chart.setData(data);

        // As with the bar chart, three x units are visible at once and dragging reveals the rest.
        chart.setVisibleXRangeMaximum(3f);
        chart.invalidate();

    }

    /**
     * Draws one slice per numeric result, sized by its value and labelled with its exam date. A
     * pie has no axes or reference lines.
     */
    public static void setupPieChart(PieChart chart, HistoryItem exame) {
        List<HistoryResult> arrayListDests = new LinkedList<>(Arrays.asList(exame.getResultList()));

        for (Iterator<HistoryResult> iterator = arrayListDests.iterator(); iterator.hasNext(); ) {
            HistoryResult result = iterator.next();
            boolean isRemove;
            if(result.getValueNumeric().isEmpty()) {
                isRemove = true;
            } else {
                try {
                    Float.parseFloat(result.getValueNumeric());
                    isRemove = false;
                } catch (Exception e) {
                    isRemove = true;
                }
            }
            if(isRemove) {
                iterator.remove();
            }
        }

        // se o grafico esta sem valores por padrao esta em branco
        chart.setNoDataText(chart.getResources().getString(R.string.msg_chart_no_data));
        chart.setNoDataTextColor(chart.getResources().getColor(android.R.color.primary_text_light));

        // Hole and rotation are both off, so the pie is a solid disc starting at angle 0 that
        // touch cannot spin.
        chart.setDrawHoleEnabled(false);
        chart.setHoleRadius(50f);
        chart.setRotationAngle(0f);
        chart.setCenterTextSize(0);

        chart.setRotationEnabled(false);

        chart.setDescription("");

        // entry label styling
        chart.setEntryLabelColor(Color.BLACK);
        chart.setEntryLabelTextSize(11f);

        MobileCareMarkerView aiv = new MobileCareMarkerView(chart.getContext());
        aiv.setPrefs(new AppPrefsCripto(chart.getContext()));
        chart.setMarkerView(aiv);

        // Empty results return before setData, which leaves the no-data text visible.
        if (arrayListDests.size() == 0) {
            return;
        }

        ArrayList<PieEntry> yVals1 = new ArrayList<>();

        for (int i = 0; i < arrayListDests.size(); i++) {
            float value = Float.parseFloat(arrayListDests.get(i).getValueNumeric());
            String label = arrayListDests.get(i).getDtExam();
            yVals1.add(new PieEntry(value, label, exame));
        }


        PieDataSet dataSet = new PieDataSet(yVals1, "");

        // reference values are evaluated but not drawn on the pie chart
        if (exame.getMaxrefvalue() != 0) {
            exame.getMaxrefvalue();
            Color.rgb(237, 91, 91);
            Paint.Style style = Paint.Style.FILL_AND_STROKE;
            LimitLine.LimitLabelPosition labelPosition = LimitLine.LimitLabelPosition.LEFT_TOP;
            chart.getResources().getColor(R.color.amarelo_fleury);
            int w = 2;
            Utils.convertDpToPixel(w);
        }

        if (exame.getMinrefvalue() != 0) {
            exame.getMinrefvalue();
            Color.rgb(237, 91, 91);
            Paint.Style style = Paint.Style.FILL_AND_STROKE;
            LimitLine.LimitLabelPosition labelPosition = LimitLine.LimitLabelPosition.LEFT_TOP;
            chart.getResources().getColor(R.color.amarelo_fleury);
            int w = 2;
            Utils.convertDpToPixel(w);
        }

        ArrayList<Integer> colorList = new ArrayList<Integer>();
        for (int c : ColorTemplate.MATERIAL_COLORS) {
            colorList.add(c);
        }

        dataSet.setColors(colorList);

        PieData data = new PieData(dataSet);

        // Each dataset's minimum and maximum are recalculated before the data is set on the chart.
        for (int i = 0; i < data.getDataSets().size(); i++) {
            IDataSet iDataSet = (IDataSet) data.getDataSets().get(i);
            iDataSet.calcMinMax();
        }

        for (int i = 0; i < data.getDataSets().size(); i++) {
            IDataSet iDataSet = (IDataSet) data.getDataSets().get(i);
            iDataSet.isDrawValuesEnabled();
        }

        chart.setData(data);

        chart.invalidate();

    }
}
