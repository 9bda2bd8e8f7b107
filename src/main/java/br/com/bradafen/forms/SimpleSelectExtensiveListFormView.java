/*
 * Shows the chosen option of a select as one line of text and lets the user pick it in the
 * PopupComboPesquisaActivity popup. A click hands the popup this view through static fields, along
 * with either a copy of the options or, for an external connection, none. In the remote case the
 * popup calls paginar for each page and search. Loaded pages reach the popup through popActivity,
 * and the pick comes back in actvResult, which makes it the answer. popActivity is set only
 * between a paginar call and the popup's result.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import br.com.bradafen.forms.ws.ActivityResultTarget;
import br.com.bradafen.gui.PopupComboPesquisaActivity;
import br.com.bradafen.gui.PopupComboPesquisaActivity_;
import br.com.bradafen.model.CompanyInfo;
import br.com.mtmtecnologia.mobilex.R;

import java.util.ArrayList;

import org.androidannotations.annotations.EViewGroup;

/**
 * "SimpleSelect" field of the kind ExtensiveList: like the List kind, but the popup searches and
 * pages the options of the external connection itself, through paginar.
 */
@EViewGroup(R.layout.simple_select_list_form)
public class SimpleSelectExtensiveListFormView extends SimpleSelectBaseFormView implements ActivityResultTarget {

    public TextView tvValue;
    public PopupComboPesquisaActivity popActivity;

    public SimpleSelectExtensiveListFormView(Context context, CompanyInfo companyInfo, String appCompanyId, boolean isAgendamento) {
        super(context, companyInfo, appCompanyId, isAgendamento);
    }

    public void init() {
        tvValue.setOnClickListener(new ClickDispatcher(this, 0));
    }

    @Override
    public void drawOptions() {
        Option selected = getSelectedOption();
        String label = subForm.getLabel() != null && subForm.getLabel().length > 0 ? subForm.getLabel()[0] : null;
        // The stored label shows when no loaded option is checked, such as a remote answer whose
        // options were not fetched yet. Without either, the placeholder shows.
        tvValue.setText(selected != null ? selected.getText() : (label != null && !label.isEmpty() ? label : SimpleSelectFormView.PLACEHOLDER));
        tvValue.setEnabled(isEnabled());
    }

    /** Opens the search popup; with an external connection the popup pages through paginar. */
    public static void onFieldClick(SimpleSelectExtensiveListFormView view, View clicked) {
        if (!view.isEnabled()) {
            return;
        }
        boolean remote = view.subForm.getExternalConnection() != null;
        // A remote field passes no cached options and leaves the loading to paginar. A local one
        // passes a copy of its list, not the list itself.
        if (remote) {
            PopupComboPesquisaActivity.cachedOptions = null;
        } else {
            PopupComboPesquisaActivity.cachedOptions = new ArrayList<>(view.options);
        }
        // Static reference through which the popup reaches this view.
        PopupComboPesquisaActivity.simpleSelectForm = view;
        ArrayList<Option> selected = new ArrayList<>();
        if (view.getSelectedOption() != null) {
            selected.add(view.getSelectedOption());
        }
        Intent it = new Intent(view.getContext(), PopupComboPesquisaActivity_.class);
        it.putExtra("title", view.subForm.getTitle());
        it.putExtra("companyColor", view.getCompanyColor());
        it.putExtra("selectedOptions", selected);
        it.putExtra("hasMore", view.hasMore);
        if (remote) {
            it.putExtra("searchType", view.subForm.getExternalConnection().searchType != null ? view.subForm.getExternalConnection().searchType : "");
            // Search settings are sent only with an external connection; a missing minimum
            // defaults to "0".
            it.putExtra("searchMinQtd", view.subForm.getExternalConnection().searchMinQtd != null ? view.subForm.getExternalConnection().searchMinQtd : "0");
            it.putExtra("searchParameterName", view.subForm.getExternalConnection().searchParameterName);
        }
        it.putExtra("subType", "lista_extensa");
        it.putExtra("identifier", view.subForm.getIdentifier() != null ? view.subForm.getIdentifier() : "empty");
        ((FormDinamicoActivity) view.getContext()).startActvForResult(it, view);
    }

    /** Asked by the popup: loads page page of the options for the search text. */
    public void paginar(int page, PopupComboPesquisaActivity c, String querySearch) {
        // Keeping the popup makes onOptionsLoaded and onLoadError report to it as well.
        this.popActivity = c;
        this.pagina = page;
        this.querySearch = querySearch;
        // When dependenteParams is null, sendRequest falls back to the connection's URL
        // parameters.
        sendRequest(dependenteParams);
    }

    @Override
    public void onOptionsLoaded(ArrayList<Option> loaded) {
        super.onOptionsLoaded(loaded);
        if (popActivity != null) {
            // The popup gets just the new page, while options holds every page loaded so far.
            popActivity.onItemsLoaded(loaded, hasMore);
        }
    }

    @Override
    public void onLoadError(String message) {
        // While the popup is open the error goes there, and this field keeps its options and
        // answer.
        if (popActivity != null) {
            popActivity.showEmptyMessage(message);
        } else {
            super.onLoadError(message);
        }
    }

    @Override
    public void actvResult(Intent data) {
        // Cleared first, so loads made after the popup closes no longer report to it.
        popActivity = null;
        if (data == null) {
            return;
        }
        ArrayList<Option> selected = (ArrayList<Option>) data.getSerializableExtra("selectedOptions");
        // The selectedOptions list wins; the single "option" extra is read only when that list is
        // missing or empty.
        Option chosen = selected != null && !selected.isEmpty() ? selected.get(0) : (Option) data.getSerializableExtra("option");
        if (chosen == null) {
            return;
        }
        Option match = null;
        for (Option option : options) {
            // Matched by value against the loaded options, keeping the last match, so that
            // selectOption, which compares by identity, gets an instance from the list. A pick not
            // loaded yet is added to the list.
            if (option.getValue() != null && option.getValue().equals(chosen.getValue())) {
                match = option;
            }
        }
        if (match == null) {
            options.add(chosen);
            match = chosen;
        }
        selectOption(match);
        drawOptions();
    }
}
