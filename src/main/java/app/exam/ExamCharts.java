package app.exam;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import br.com.bradafen.model.prefs.AppPrefsCripto;
import br.com.bradafen.model.ws.contents.HistoryItem;
import br.com.bradafen.model.ws.contents.HistoryResult;
import br.com.mtmtecnologia.mobilex.R;

import charts.MobileCareMarkerView;

import g.q_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import m4.p_2;

public final class ExamCharts {

    public static void setupBarChart(k4.a_2 chart, HistoryItem exame) {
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

        l4.f xAxis = chart.getXAxis();
        xAxis.k = false;
        xAxis.v = l4.f.a_2.BOTTOM;
        float fontSize = chart.getResources().getDimension(R.dimen.data_grafico_text_size);
        if (fontSize > 24) fontSize = 24;
        if (fontSize < 6) fontSize = 6;
        xAxis.d = t4.f.b(fontSize);
        xAxis.i = 1f;
        xAxis.j = true;
        xAxis.c = Typeface.createFromAsset(chart.getContext().getAssets(), "fonts/" + chart.getContext().getString(R.string.font_name) + ".ttf");

        // Legendas normais do eixo y
        chart.getAxisLeft().k = true;
        chart.getAxisRight().m = false;
        chart.getAxisLeft().l = false;

        chart.setDescription("");
        chart.getAxisRight().l = false;

        MobileCareMarkerView aiv = new MobileCareMarkerView(chart.getContext());
        aiv.setPrefs(new AppPrefsCripto(chart.getContext()));
        chart.setMarkerView(aiv);


        if(arrayListDests.size() == 0) {
            return;
        }

        q_2 jaxis = new q_2(3);
        chart.getXAxis().e = jaxis;

        l4.a_2 xAxis2 = chart.getXAxis();
        xAxis2.o = true;
        xAxis2.r = -1.f;
        xAxis2.s = Math.abs(xAxis2.q - xAxis2.r);


        if(arrayListDests.size() == 1) {
            chart.getXAxis().f(1);
        } else if(arrayListDests.size() > 1) {
            chart.getXAxis().f(arrayListDests.size() + 1); // proparar um espaco voltada do ultimo
        }


        ArrayList<m4.c_2> yVals1 = new ArrayList<>();

        for (int i = 0; i < arrayListDests.size(); i++) {
            try {
                String label = arrayListDests.get(i).getDtExam();
                ((List) jaxis.b).add(label);
            } catch (Exception e) {
                e.printStackTrace();
                ((List) jaxis.b).add("");
            }

            float value = Float.parseFloat(arrayListDests.get(i).getValueNumeric());
            yVals1.add(new m4.c_2(i, value, exame));
        }


// create a dataset and give it a type

        m4.b_2 set1 = new m4.b_2(yVals1);

        ArrayList<Integer> colorList = new ArrayList<Integer>();
        for (int c : t4.a_2.a) {
            colorList.add(c);
        }

        set1.a = colorList;


        if (exame.getMaxrefvalue() != 0) {
        	l4.d_2 v = new l4.d_2(exame.getMaxrefvalue());
            int color = chart.getResources().getColor(R.color.amarelo_fleury);
            v.g = color;
            v.a();

            chart.getAxisLeft().a(v);
        }

        if (exame.getMinrefvalue() != 0) {
        	l4.d_2 v = new l4.d_2(exame.getMinrefvalue());
            int color = chart.getResources().getColor(R.color.amarelo_fleury);
            v.g = color;
            v.a();

            chart.getAxisLeft().a(v);
        }

        // create a data object with the datasets
        m4.a_2 data = new m4.a_2(set1);
        data.j = 0.5f;

        chart.setData(data);

        chart.setFitBars(true);
        chart.setVisibleXRangeMaximum(3f);
        chart.invalidate();

    }

    public static void setupLineChart(k4.d_2 chart, HistoryItem exame) {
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

        l4.f xAxis = chart.getXAxis();
        xAxis.k = false;
        xAxis.v = l4.f.a_2.BOTTOM;
        float fontSize = chart.getResources().getDimension(R.dimen.data_grafico_text_size);
        if (fontSize > 24) fontSize = 24;
        if (fontSize < 6) fontSize = 6;
        xAxis.d = t4.f.b(fontSize);
        xAxis.i = 1f;
        xAxis.j = true;
        xAxis.c = Typeface.createFromAsset(chart.getContext().getAssets(), "fonts/" + chart.getContext().getString(R.string.font_name) + ".ttf");

        // Legendas normais do eixo y
        chart.getAxisLeft().k = true;
        chart.getAxisRight().m = false;
        chart.getAxisLeft().l = false;

        chart.setDescription("");
        chart.getAxisRight().l = false;

        MobileCareMarkerView aiv = new MobileCareMarkerView(chart.getContext());
        aiv.setPrefs(new AppPrefsCripto(chart.getContext()));
        chart.setMarkerView(aiv);


        if (arrayListDests.size() == 0) {
            return;
        }

        q_2 jaxis = new q_2(3);
        chart.getXAxis().e = jaxis;


        l4.a_2 xAxis2 = chart.getXAxis();
        xAxis2.o = true;
        xAxis2.r = -1.f;
        xAxis2.s = Math.abs(xAxis2.q - xAxis2.r);


        if (arrayListDests.size() == 1) {
            chart.getXAxis().f(1);
        } else if (arrayListDests.size() > 1) {
            chart.getXAxis().f(arrayListDests.size() + 1); // proparar um espaco voltada do ultimo
        }


        ArrayList<m4.j> yVals1 = new ArrayList<m4.j>();
        ArrayList<m4.c_2> leik = new ArrayList<>();

        for (int i = 0; i < arrayListDests.size(); i++) {
            try {
                String label = arrayListDests.get(i).getDtExam();
                ((List) jaxis.b).add(label);
            } catch (Exception e) {
                e.printStackTrace();
                ((List) jaxis.b).add("");
            }

            float value = Float.parseFloat(arrayListDests.get(i).getValueNumeric());
            yVals1.add(new m4.j(i, value, exame));
        }

// create a dataset and give it a type

        m4.l_2 set1 = new m4.l_2(yVals1);
        set1.w = true;
        int circlecolor = chart.getResources().getColor(R.color.chart_gray);
        if (set1.y == null) set1.y = new ArrayList<Integer>(); set1.y.clear(); set1.y.add(circlecolor);

        int linecolor = chart.getResources().getColor(R.color.chart_gray);
        if (set1.a == null) set1.a = new ArrayList<Integer>(); set1.a.clear(); set1.a.add(linecolor);

        float widthline = chart.getResources().getInteger(R.integer.chart_data_line_width);
        if (widthline < 0.2f) widthline = 0.2f;
        if (widthline > 10f) widthline = 10f;
        set1.v = t4.f.b(widthline);
        set1.A = t4.f.b(chart.getResources().getInteger(R.integer.chart_circle_radius));
        set1.F = false;
        set1.g = false;
        set1.p = false;
        set1.q = false;

       set1.t = e0.a_2.c_2.b(chart.getContext(), R.drawable.chart_gradient);

        if (exame.getMaxrefvalue() != 0) {
            l4.d_2 v = new l4.d_2(exame.getMaxrefvalue());
            int color = chart.getResources().getColor(R.color.amarelo_fleury);
            v.g = color;
            v.a();

            chart.getAxisLeft().a(v);
        }

        if (exame.getMinrefvalue() != 0) {
            l4.d_2 v = new l4.d_2(exame.getMinrefvalue());
            int color = chart.getResources().getColor(R.color.amarelo_fleury);
            v.g = color;
            v.a();

            chart.getAxisLeft().a(v);
        }

        m4.k_2 data = new m4.k_2(set1);
        chart.setData(data);

        chart.setVisibleXRangeMaximum(3f);
        chart.invalidate();

    }

    public static void setupPieChart(k4.e_2 chart, HistoryItem exame) {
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

        if (arrayListDests.size() == 0) {
            return;
        }

        ArrayList<p_2> yVals1 = new ArrayList<>();

        for (int i = 0; i < arrayListDests.size(); i++) {
            float value = Float.parseFloat(arrayListDests.get(i).getValueNumeric());
            String label = arrayListDests.get(i).getDtExam();
            yVals1.add(new p_2(value, label, exame));
        }


        m4.o_2 dataSet = new m4.o_2(yVals1);

        // reference values are evaluated but not drawn on the pie chart
        if (exame.getMaxrefvalue() != 0) {
            exame.getMaxrefvalue();
            Color.rgb(237, 91, 91);
            Paint.Style style = Paint.Style.FILL_AND_STROKE;
            l4.d_2.a_2 labelPosition = l4.d_2.a_2.LEFT_TOP;
            chart.getResources().getColor(R.color.amarelo_fleury);
            int w = 2;
            t4.f.b(w);
        }

        if (exame.getMinrefvalue() != 0) {
            exame.getMinrefvalue();
            Color.rgb(237, 91, 91);
            Paint.Style style = Paint.Style.FILL_AND_STROKE;
            l4.d_2.a_2 labelPosition = l4.d_2.a_2.LEFT_TOP;
            chart.getResources().getColor(R.color.amarelo_fleury);
            int w = 2;
            t4.f.b(w);
        }

        ArrayList<Integer> colorList = new ArrayList<Integer>();
        for (int c : t4.a_2.a) {
            colorList.add(c);
        }

        dataSet.a = colorList;

        m4.n_2 data = new m4.n_2(dataSet);

        for (int i = 0; i < data.i.size(); i++) {
            q4.d_2 iDataSet = (q4.d_2) data.i.get(i);
            iDataSet.b();
        }

        for (int i = 0; i < data.i.size(); i++) {
            q4.d_2 iDataSet = (q4.d_2) data.i.get(i);
            iDataSet.Y();
        }

        chart.setData(data);

        chart.invalidate();

    }
}
