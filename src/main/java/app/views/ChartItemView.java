/*
 * Rebuilds its content on every bind. It clears the children, then adds one chart chosen by the
 * template and configured by ExamCharts, or for LISTA falls back to the text rows of
 * HistoryItemView.
 */
package app.views;

import android.content.Context;
import android.view.View;

import app.exam.ExamCharts;
import br.com.bradafen.model.ws.contents.HistoryItem;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;

/**
 * One exam of the charts page: a line chart of its results, or the bar or pie chart that the page
 * template (BARRA, PIZZA) asks for; LISTA shows the results as rows.
 */
public class ChartItemView extends HistoryItemView {

    public ChartItemView(Context context) {
        super(context);
    }

    @Override
    public void bind(HistoryItem item) {
        // Binding without a template uses LINHA, which ends in the line-chart branch like any
        // unknown name.
        bind(item, "LINHA");
    }

    @Override
    public void bind(HistoryItem item, String template) {
        this.item = item;
        removeAllViews();
        // Nothing is shown for a null item or one without results, even for LISTA, which would
        // otherwise have shown the reference row.
        if (item == null || item.getResultList() == null) return;
        // 250 dp in pixels: on a density-2 screen, 250 * 2 = 500 px tall, at full width.
        int height = (int) (250 * getResources().getDisplayMetrics().density);
        View chartView;
        // Names match regardless of case; null or any other name gives the line chart.
        if ("BARRA".equalsIgnoreCase(template)) {
            BarChart chart = new BarChart(getContext());
            ExamCharts.setupBarChart(chart, item);
            chartView = chart;
        } else if ("PIZZA".equalsIgnoreCase(template)) {
            PieChart chart = new PieChart(getContext());
            ExamCharts.setupPieChart(chart, item);
            chartView = chart;
        } else if ("LISTA".equalsIgnoreCase(template)) {
            // super.bind clears the children again and resets item; returning skips adding a
            // chart.
            super.bind(item);
            return;
        } else {
            LineChart chart = new LineChart(getContext());
            ExamCharts.setupLineChart(chart, item);
            chartView = chart;
        }
        addView(chartView, new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }
}
