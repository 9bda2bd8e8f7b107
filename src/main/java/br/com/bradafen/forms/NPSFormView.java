/*
 * Net-promoter score field drawn as a row with one equal-width tile per option. bind loads the
 * options or builds 0 to 10, checks the one whose value equals the first stored value, and
 * drawScores paints them. A tap runs select, which moves the check, writes the value and label,
 * redraws and notifies the listener. isRevision disables every tile.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.mtmtecnologia.mobilex.R;

import java.util.ArrayList;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * "NpsSelect" field: a row of scores (the field's options, or 0 to 10), red up to 6, yellow for 7
 * and 8, green for 9 and 10; the tapped score is the answer and is drawn filled.
 */
@EViewGroup(R.layout.nps_form_view)
public class NPSFormView extends FormView {

    @ViewById
    public TextView tvDescricaoForm;
    @ViewById
    public TextView tvError;
    @ViewById
    public LinearLayout llScores;

    public String companyColor;
    public boolean isRevision;
    public ArrayList<Option> scores;

    public NPSFormView(Context context, String companyColor) {
        super(context);
        this.companyColor = companyColor;
    }

    @Override
    public void bind(SubFormDTO subForm, SubFormDTO parent) {
        this.subForm = subForm;
        analizeRules(parent);
        tvDescricaoForm.setText(Html.fromHtml(subForm.getTitle() != null ? subForm.getTitle() : ""));
        scores = subForm.getOptions();
        // Falls back to eleven options, 0 to 10, each with its id, text and value set to its
        // number.
        if (scores == null || scores.isEmpty()) {
            scores = new ArrayList<>();
            for (int i = 0; i <= 10; i++) {
                Option option = new Option();
                option.setId(String.valueOf(i));
                option.setText(String.valueOf(i));
                option.setValue(String.valueOf(i));
                scores.add(option);
            }
        }
        // Only the first stored value counts. With no value, no option is checked.
        String value = subForm.getValue() != null && subForm.getValue().length > 0 ? subForm.getValue()[0] : null;
        for (Option option : scores) {
            option.setChecked(value != null && value.equals(option.getValue()));
        }
        drawScores();
    }

    public void bindRevision(SubFormDTO subForm, SubFormDTO parent) {
        // Set before bind, so drawScores already draws the tiles disabled.
        isRevision = true;
        bind(subForm, parent);
    }

    public static int scoreColor(int index, int count) {
        // the scale is read in elevenths: 0-6 detractors, 7-8 neutral, 9-10 promoters
        int score = count > 1 ? Math.round(index * 10f / (count - 1)) : 10;
        // With 11 options, index 7 gives 7, which is yellow. With 5 options, index 2 gives
        // round(20/4)=5, red; index 3 gives round(7.5)=8, yellow; index 4 gives 10, green. A
        // single option counts as 10.
        return Utils.parseColor(score <= 6 ? "#E53935" : score <= 8 ? "#FDD835" : "#43A047");
    }

    public void drawScores() {
        llScores.removeAllViews();
        for (int i = 0; i < scores.size(); i++) {
            final Option option = scores.get(i);
            TextView score = new TextView(getContext());
            score.setText(option.getText());
            score.setGravity(Gravity.CENTER);
            int color = scoreColor(i, scores.size());
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(8);
            background.setStroke(2, color);
            // A checked tile is filled with its score colour and gets white text. The others are
            // white with black text and a coloured border.
            background.setColor(option.isChecked() ? color : Utils.parseColor("#FFFFFF"));
            score.setBackground(background);
            score.setTextColor(Utils.parseColor(option.isChecked() ? "#FFFFFF" : "#000000"));
            score.setEnabled(isEnabled() && !isRevision);
            score.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(option);
                }
            });
            // Zero width with weight 1 gives every tile an equal share of the row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            params.setMargins(2, 2, 2, 2);
            llScores.addView(score, params);
        }
    }

    public void select(Option chosen) {
        for (Option option : scores) {
            // Compared by identity, so exactly one option ends up checked even if two share a
            // value.
            option.setChecked(option == chosen);
        }
        // Value and label become one-element arrays holding the chosen value and text, replacing
        // any earlier answer.
        subForm.setValue(new String[]{chosen.getValue()});
        subForm.setLabel(new String[]{chosen.getText()});
        hideError();
        drawScores();
        if (listener != null) {
            listener.onValueChanged(subForm.getValue(), subForm.getRuleConfig(), subForm.getRuleControlId());
        }
    }

    @Override
    public void showError(String message) {
        tvError.setVisibility(VISIBLE);
        tvError.setText(message);
    }

    @Override
    public void hideError() {
        tvError.setVisibility(GONE);
    }
}
