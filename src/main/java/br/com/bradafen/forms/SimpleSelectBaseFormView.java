/*
 * Holds the state shared by the single-choice select fields, and runs the round trip that fills
 * their options. bind takes a SubFormDTO and shares its options list. It marks the option matching
 * the stored value or label, then asks the subclass to draw. sendRequest calls the remote task
 * with this view as handler, and onConnectionSuccess or onConnectionError feed the result back
 * through onOptionsLoaded or onLoadError. The chosen option lives both as the checked flag on an
 * Option and as the value and label arrays on the SubFormDTO, and selectOption keeps the two in
 * step. The static FormDinamicoActivity.isComboLoading flag is raised for each request and lowered
 * by every callback.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.async.tasks.RemoteService;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.fragments.SubFormFragment;
import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.model.GenericResponseDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;
import br.com.bradafen.model.ws.ListagemResponseGenericDTO;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.mtmtecnologia.mobilex.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * What the single-choice select fields share: the options (given, or loaded from the field's
 * external connection with the values of the fields it depends on), the chosen option as value and
 * label, and the chain of dependent selects. Each kind draws its options in drawOptions.
 */
public abstract class SimpleSelectBaseFormView extends FormView implements ConnectionHandler {

    public TextView tvDescricaoForm;
    public TextView tvError;
    public View viewLinha;

    /**
     * Remote task that performs the loads. bind and sendRequest point its handler back at this
     * view, so results reach onConnectionSuccess and onConnectionError.
     */
    public RemoteService task;
    public AppPrefsCripto prefs;
    public Utils utils;

    public CompanyInfo companyInfo;
    public String appCompanyId;
    public boolean isAgendamento;
    public SubFormDTO formPai;
    /**
     * After bind this is the same list the SubFormDTO holds, so adding or clearing here changes
     * the form's own option list.
     */
    public ArrayList<Option> options = new ArrayList<>();
    public Map<String, String[]> dependenteParams;
    /**
     * Page asked for next. Page 1 replaces the options in onOptionsLoaded instead of adding to
     * them.
     */
    public int pagina = 1;
    public String querySearch;
    /**
     * Set from the last page's total pages: true when totalPages is greater than pagina. For
     * example, 3 pages give true on page 2 and false on page 3.
     */
    public boolean hasMore;
    /**
     * Counter handed to FrameworkApp.retryLogin on a 401 and replaced by what that call returns.
     */
    private int retorno498Times;

    /**
     * Set through setComboCallback. After each successful load the fragment is told to go on to
     * the combo at indexCombo + 1.
     */
    private SubFormFragment comboCallback;
    private int indexCombo;
    private String ruleControlId;
    private String[] comboAcimaValue;

    public SimpleSelectBaseFormView(Context context, CompanyInfo companyInfo, String appCompanyId, boolean isAgendamento) {
        super(context);
        this.companyInfo = companyInfo;
        this.appCompanyId = appCompanyId;
        this.isAgendamento = isAgendamento;
    }

    @Override
    public void bind(SubFormDTO subForm, SubFormDTO parent) {
        this.subForm = subForm;
        this.formPai = parent;
        // Ensures options is never null, so the loops here and in the subclasses need no null
        // check.
        if (subForm.getOptions() == null) {
            subForm.setOptions(new ArrayList<Option>());
        }
        this.options = subForm.getOptions();
        if (task != null) {
            task.setHandler(this);
        }
        // The checked flags are set before drawOptions so that the drawing shows the stored
        // answer.
        markChecked();
        analizeRules(parent);
        if (tvDescricaoForm != null) {
            tvDescricaoForm.setText(android.text.Html.fromHtml(subForm.getTitle() != null ? subForm.getTitle() : ""));
        }
        if (viewLinha != null && companyInfo != null && companyInfo.getColor() != null) {
            viewLinha.setBackgroundColor(Utils.parseColor(companyInfo.getColor()));
        }
        drawOptions();
        // options of an external connection without parameters are loaded at once; those with
        // parameters wait for the fields they depend on (SubFormFragment.registerComponenteReceiver)
        if (options.isEmpty() && subForm.getExternalConnection() != null && !hasUrlParams()) {
            sendRequest(null);
        }
    }

    /** Draws the options and the current choice. */
    public abstract void drawOptions();

    public String getCompanyColor() {
        return companyInfo != null && companyInfo.getColor() != null ? companyInfo.getColor() : "#000000";
    }

    /** Marks the options whose value (or, without one, text) is the field's answer. */
    public void markChecked() {
        // Only the first element of the value and label arrays counts, since a single option is
        // the answer.
        String value = subForm.getValue() != null && subForm.getValue().length > 0 ? subForm.getValue()[0] : null;
        String label = subForm.getLabel() != null && subForm.getLabel().length > 0 ? subForm.getLabel()[0] : null;
        for (Option option : options) {
            // The value wins; the label is matched against the option text only when the value is
            // null or empty. For example, value ["7"] checks the option whose value is "7", while
            // value [""] with label ["Azul"] checks the option whose text is "Azul". Every
            // matching option is checked, and getSelectedOption returns the first one.
            boolean checked = (value != null && !value.isEmpty() && value.equals(option.getValue()))
                    || ((value == null || value.isEmpty()) && label != null && !label.isEmpty() && label.equals(option.getText()));
            option.setChecked(checked);
        }
    }

    public Option getSelectedOption() {
        for (Option option : options) {
            if (option.isChecked()) {
                return option;
            }
        }
        return null;
    }

    /** Makes option (null for none) the answer and tells the listener. */
    public void selectOption(Option option) {
        for (Option o : options) {
            // Options are compared by identity, so option must be an instance held in options to
            // end up checked.
            o.setChecked(o == option);
        }
        // No option, or one without a value, stores a single empty string as value and label. In
        // that case the error stays shown.
        if (option == null || option.getValue() == null) {
            subForm.setValue(new String[]{""});
            subForm.setLabel(new String[]{""});
        } else {
            subForm.setValue(new String[]{option.getValue()});
            subForm.setLabel(new String[]{option.getText()});
            hideError();
        }
        if (listener != null) {
            // The listener hears of both a choice and a clearing, together with the field's rule
            // config and rule control id.
            listener.onValueChanged(subForm.getValue(), subForm.getRuleConfig(), subForm.getRuleControlId());
        }
    }

    public void setComboCallback(SubFormFragment comboCallback, int indexCombo, String ruleControlId, String[] comboAcimaValue) {
        this.comboCallback = comboCallback;
        this.indexCombo = indexCombo;
        this.ruleControlId = ruleControlId;
        this.comboAcimaValue = comboAcimaValue;
    }

    /** Keeps the values of the fields this one depends on, and loads the options with them. */
    public void bindDependenteParam(Map<String, String[]> params) {
        // Only stored here. sendRequest uses it when the popup pages, when an empty drop-down is
        // touched, and after a renewed authentication.
        this.dependenteParams = params;
    }

    /** Drops the answer, and the options when they come from the external connection. */
    public void clearComponente() {
        if (subForm == null) {
            return;
        }
        // Empty arrays, unlike the [""] that selectOption stores; markChecked treats both as no
        // answer.
        subForm.setValue(new String[0]);
        subForm.setLabel(new String[0]);
        for (Option option : options) {
            option.setChecked(false);
        }
        if (subForm.getExternalConnection() != null) {
            // Fixed options stay and are only unchecked. Remote ones are dropped so that a later
            // sendRequest fills them afresh.
            options.clear();
        }
        drawOptions();
    }

    private boolean hasUrlParams() {
        ActionDTO connection = subForm.getExternalConnection();
        // True only when the first parameter set has a non-empty urlParams map; later parameter
        // sets are not looked at.
        return connection != null && connection.getParameters() != null && connection.getParameters().length > 0
                && connection.getParameters()[0].getUrlParams() != null && !connection.getParameters()[0].getUrlParams().isEmpty();
    }

    /**
     * Loads the options from the external connection, with extraParams (or the connection's own URL
     * parameters) and the search text. A parameter still holding another field's rule control id
     * (a GUID) means that field has no answer yet, so nothing is asked.
     */
    public void sendRequest(Map<String, String[]> extraParams) {
        ActionDTO connection = subForm != null ? subForm.getExternalConnection() : null;
        // Without a path or a task nothing is sent, and isComboLoading is left as it was.
        if (connection == null || connection.getPath() == null || connection.getPath().isEmpty() || task == null) {
            return;
        }
        Map<String, String[]> params = new HashMap<>();
        // When extraParams is given, it replaces the connection's URL parameters entirely instead
        // of merging with them.
        if (extraParams != null) {
            params.putAll(extraParams);
        } else if (hasUrlParams()) {
            for (Map.Entry<String, String> e : connection.getParameters()[0].getUrlParams().entrySet()) {
                params.put(e.getKey(), new String[]{e.getValue()});
            }
        }
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String[]> e : params.entrySet()) {
            for (String value : e.getValue()) {
                // A single value that parses as a UUID stops the whole request, before
                // isComboLoading is raised.
                if (isGuid(value)) {
                    return;
                }
                if (query.length() > 0) {
                    query.append("&");
                }
                // Keys go in as they are and values are URL-encoded. For example, {cidade: ["São
                // Paulo"]} gives cidade=S%C3%A3o+Paulo, and a key with two values appears twice.
                query.append(e.getKey()).append("=").append(encodeParam(value));
            }
        }
        // Company token read from the activity's shared preferences; empty when those are not set
        // yet.
        String token = FormDinamicoActivity.sharedPref != null ? FormDinamicoActivity.sharedPref.getString("CompanyToken", "") : "";
        task.setHandler(this);
        FormDinamicoActivity.isComboLoading = true;
        // Without parameters, the search text travels as a map to the paged integration call. With
        // parameters, it is appended to the query string of the external-connection call.
        if (params.isEmpty()) {
            Map<String, String> map = new HashMap<>();
            if (querySearch != null && !querySearch.isEmpty() && connection.searchParameterName != null) {
                map.put(connection.searchParameterName, querySearch);
            }
            task.fetchIntegrationWithPage(connection.getPath(), appCompanyId, token, String.valueOf(pagina), map);
        } else {
            if (querySearch != null && !querySearch.isEmpty() && connection.searchParameterName != null) {
                query.append("&").append(connection.searchParameterName).append("=").append(encodeParam(querySearch));
            }
            task.fetchExternalConnection(connection.getPath(), appCompanyId, query.toString(), isAgendamento, token, String.valueOf(pagina));
        }
    }

    private static String encodeParam(String value) {
        try {
            // UTF-8 is a charset every Java runtime must support, so the fallback to the raw value
            // is not expected to run.
            return value == null ? null : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private static boolean isGuid(String value) {
        try {
            // Any exception, including the one UUID.fromString throws for a malformed string,
            // means the value is not a UUID.
            UUID.fromString(value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The options of a page arrived; page 1 replaces them, later pages are added. */
    public void onOptionsLoaded(ArrayList<Option> loaded) {
        // Page 1 or less replaces the list; for example, page 2 adds its items to those of page 1.
        // Re-marking afterwards checks a stored answer whichever page it arrives on.
        if (pagina <= 1) {
            options.clear();
        }
        options.addAll(loaded);
        markChecked();
        drawOptions();
    }

    @Override
    public void onConnectionSuccess(int requestCode, int statusCode, Object result) {
        FormDinamicoActivity.isComboLoading = false;
        // Only a 200 with a listing fills the options. When the listing has no page content, the
        // options are still refreshed with an empty page and hasMore keeps its old value.
        if (statusCode == 200 && result instanceof ListagemResponseGenericDTO) {
            ListagemResponseGenericDTO listagem = (ListagemResponseGenericDTO) result;
            ArrayList<Option> loaded = new ArrayList<>();
            if (listagem.getPageContent() != null && listagem.getPageContent().getSimpleList() != null) {
                Collections.addAll(loaded, listagem.getPageContent().getSimpleList());
                hasMore = listagem.getPageContent().getTotalPages() > pagina;
            }
            onOptionsLoaded(loaded);
            // The chain of dependent combos moves on only after this one's options are in place.
            if (comboCallback != null) {
                comboCallback.nextCombo(indexCombo + 1, ruleControlId, comboAcimaValue);
            }
        } else if (statusCode == 200 && result instanceof AutenticacaoResponseGenericDTO) {
            // A 200 carrying authentication means the session was renewed. It is saved, and the
            // load is sent again with the stored dependent values; null there falls back to the
            // URL parameters.
            FrameworkApp.saveAuthentication((AutenticacaoResponseGenericDTO) result);
            sendRequest(dependenteParams);
        } else if (statusCode == 206) {
            // The cast requires the view to live in a FormDinamicoActivity; any other context
            // throws ClassCastException here and in the error handler.
            FrameworkApp.instance.handleListagemResponse((FormDinamicoActivity) getContext(), result);
        }
    }

    @Override
    public void onConnectionError(int requestCode, int statusCode, Object result) {
        FormDinamicoActivity.isComboLoading = false;
        // A 401 goes to the login retry, with the error description when the result carries one;
        // the field is not cleared.
        if (statusCode == 401) {
            String error = result instanceof AutenticacaoResponseGenericDTO ? ((AutenticacaoResponseGenericDTO) result).error_description : null;
            retorno498Times = FrameworkApp.instance.retryLogin((FormDinamicoActivity) getContext(), task, retorno498Times, error);
            return;
        }
        // A 411 is handed to Utils.tratamento411 with the task and likewise leaves the field as it
        // is.
        if (statusCode == 411) {
            Utils.tratamento411((FormDinamicoActivity) getContext(), result, task, false);
            return;
        }
        // Other failures show the server's message, or the generic processing error when the
        // result has none.
        String message = result instanceof GenericResponseDTO && ((GenericResponseDTO) result).message != null
                ? ((GenericResponseDTO) result).message : getContext().getString(R.string.msg_erro_processar);
        onLoadError(message);
    }

    /** A failed load: the options are dropped and the message is shown as the field's error. */
    public void onLoadError(String message) {
        clearComponente();
        showError(message);
    }

    @Override
    public void onNoConnection() {
        // Every way a request ends lowers the shared loading flag, including no connection and a
        // cancelled dialog.
        FormDinamicoActivity.isComboLoading = false;
    }

    @Override
    public void onDialogCanceled() {
        FormDinamicoActivity.isComboLoading = false;
    }

    @Override
    public void showError(String message) {
        if (tvError != null) {
            tvError.setVisibility(VISIBLE);
            tvError.setText(message);
        }
    }

    @Override
    public void hideError() {
        if (tvError != null) {
            tvError.setVisibility(GONE);
        }
    }
}
