/*
 * Shows a read-only HTML block: title and body are rendered with Html.fromHtml, and links in the
 * body respond to taps. The two-argument bind takes the body from the first value of the
 * SubFormDTO and hands everything to the four-argument bind.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * "Html" field, shown on the revision page: its title and its HTML text, links active.
 */
@EViewGroup(R.layout.html_form_view)
public class HtmlFormView extends FormView {

    @ViewById
    public TextView tvDescricaoForm;
    @ViewById
    public TextView tvHtml;

    public HtmlFormView(Context context) {
        super(context);
    }

    /**
     * Stores the subForm before analizeRules runs on the parent. A null title or html renders as
     * empty text.
     */
    public void bind(String title, String html, SubFormDTO subForm, SubFormDTO parent) {
        this.subForm = subForm;
        analizeRules(parent);
        tvDescricaoForm.setText(Html.fromHtml(title != null ? title : ""));
        tvHtml.setText(Html.fromHtml(html != null ? html : ""));
        tvHtml.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void bind(SubFormDTO subForm, SubFormDTO parent) {
        // A null or empty value array gives an empty body.
        bind(subForm.getTitle(), subForm.getValue() != null && subForm.getValue().length > 0 ? subForm.getValue()[0] : "", subForm, parent);
    }

    @Override
    public void showError(String message) {
    }

    @Override
    public void hideError() {
    }
}
