/*
 * A multi-choice form field that draws its options in one of three ways, picked by the subform's
 * multiple-select type: a searchable list of chips that opens a popup activity, a set of toggle
 * chips, or a column of checkboxes. bind() restores the earlier selection from the subform's value
 * and label arrays. When it has no options of its own it fills them from a Realm cache, or else
 * fetches them through RemoteService, and then calls the matching renderer. The list mode keeps
 * the choice in selectedOptions; the chip and checkbox modes keep it in the parallel values and
 * labels lists. Each change is copied back into the subform by bindValue, fillValue or
 * onCheckedChanged, and then the form listener is told. Network results come back through the
 * ConnectionHandler callbacks, which refill the options and draw the field again. After an
 * authentication reply, those callbacks resend the last request from the stored lastActionPath,
 * lastQueryValues and lastMap.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.async.tasks.RemoteService;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.fragments.SubFormFragment;
import br.com.bradafen.forms.ws.ActivityResultTarget;
import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.model.GenericItem;
import br.com.bradafen.framework.model.GenericResponseDTO;
import br.com.bradafen.framework.model.ResponseDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.PopupComboPesquisaActivity;
import br.com.bradafen.gui.PopupComboPesquisaActivity_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto;
import br.com.bradafen.model.realmobjects.ComboRealm;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;
import br.com.bradafen.model.ws.ListaResponseDTO;
import br.com.bradafen.model.ws.ListagemResponseGenericDTO;
import br.com.bradafen.model.ws.RegistrarLoginLocalResponseDTO;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.widgets.ChipCustom;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * One instance handles its own UI, its remote fetch (as the task's handler) and the popup round
 * trip (as the result target). The host context must be a FormDinamicoActivity, because the fetch,
 * error and popup paths cast getContext() to it.
 */
@EViewGroup(R.layout.multi_select_form)
public class MultiSelectFormView extends FormView implements CompoundButton.OnCheckedChangeListener, ConnectionHandler, ActivityResultTarget {

    @ViewById
    public TextView tvError;

    @ViewById
    public TextView tvDescricaoForm;

    /**
     * Options drawn by the chip and checkbox modes. bind sets this list from the subform or from
     * the Realm cache. onConnectionSuccess clears it and refills it in place, and clearComponente
     * unchecks every entry.
     */
    public List<Option> options;

    /**
     * Key/value pairs that sendRequest collects and send turns into the query text. It is rebuilt
     * at the start of each sendRequest and cleared right after each send.
     */
    public List<GenericItem> querystringFinal;

    @ViewById
    public ConstraintLayout cslListaExtensa;

    @ViewById
    public FlexboxLayout llCheckboxContainer;

    @ViewById
    public ShimmerFrameLayout mShimmerViewContainer;

    @ViewById
    public TextView tvSearch;

    @ViewById(R.id.chipGroup)
    public ChipGroup chipGroup;

    private TextViewPlus iconView;

    /**
     * Options from the latest list response, passed to the popup through onItemsLoaded. In the
     * chip and checkbox modes, onConnectionError adds a single option to it that carries the error
     * message as its text.
     */
    public ArrayList<Option> optionArrayAdapter = new ArrayList<>();

    @ViewById
    public View viewLinha;

    /**
     * values and labels are kept side by side for the chip and checkbox modes. A toggle removes
     * the entry and then adds it again, so each one appears once, at the end. fillValue copies
     * both lists into the subform.
     */
    public ArrayList<String> values;
    public ArrayList<String> labels;
    /**
     * Set by paginar. While it is non-null, a list-mode response goes to the popup through
     * onItemsLoaded and the field is not drawn again.
     */
    public PopupComboPesquisaActivity popActivity;
    /**
     * The chosen options in list mode; the chips are built from this list. actvResult replaces the
     * whole list with the one the popup sends back, and a new list response clears it and fills it
     * again.
     */
    public ArrayList<Option> selectedOptions;
    /**
     * Company colour parsed by bindButton or bindCheckBox. onCheckedChanged reads it, so one of
     * those two must have run first.
     */
    public int color;

    @Bean
    public Utils utils;

    @Bean
    public AppPrefsCripto prefs;

    @Bean
    public RemoteService task;

    private CompanyInfo companyInfo;
    public String appCompanyId;
    public boolean isAgendamento;

    public SubFormDTO formPai;
    /**
     * Set to REQUEST_COMBO whenever a fetch goes out. An authentication reply resends the last
     * fetch only when this holds that code.
     */
    private int requestCodeLocal = 0;
    /**
     * Together with lastMap and lastActionPath, these hold the last fetch so sendRequestAfterAuth
     * can repeat it. A non-null lastQueryValues makes the repeat use fetchExternalConnection;
     * otherwise the paged integration call with lastMap is used.
     */
    private String lastQueryValues;
    private Map<String, String> lastMap;
    private String lastActionPath;

    /**
     * Sent to the popup as an extra and set from each list-mode response.
     */
    public boolean hasMore = false;

    public static final int REQUEST_SEARCH = 741;
    public static final int REQUEST_COMBO = 9716;
    /**
     * Page number sent as a string with every fetch. It starts at 1, and only paginar changes it.
     */
    private int pagina = 1;
    /**
     * Counter given to FrameworkApp.retryLogin on each 401 and replaced by the value that call
     * returns.
     */
    private int retorno498Times;
    /**
     * Set in bind only when the Realm cache has nothing for the connection path, so the first
     * fetch is sent only in that case.
     */
    private boolean executeConnection = false;
    /**
     * Search term the popup passes in through paginar. When the connection names a search
     * parameter, the term is added under that name.
     */
    private String querySearch;

    public static final String SELECT_TYPE_BUTTON = "Button";

    /**
     * indexCombo, ruleControlId and comboAcimaValue come from setComboCallback. They are passed
     * back through comboCallback.nextCombo after each 200 reply, with the index raised by one.
     */
    private int indexCombo;
    private String ruleControlId;
    private String[] comboAcimaValue;

    private SubFormFragment comboCallback;

    /**
     * companyInfo is read without null checks in bind and in every renderer, so it must not be
     * null.
     */
    public MultiSelectFormView(Context context, CompanyInfo companyInfo, String appCompanyId, boolean isAgendamento) {
        super(context);
        this.companyInfo = companyInfo;
        this.appCompanyId = appCompanyId;
        this.isAgendamento = isAgendamento;
    }

    /**
     * Runs after the layout views are injected. selectedOptions is created here, so bind must be
     * called after this.
     */
    @AfterViews
    public void init() {
        selectedOptions = new ArrayList<>();
        // Lays the container's children out in a column, so each checkbox or chip gets its own
        // row.
        llCheckboxContainer.setFlexDirection(FlexDirection.COLUMN);
    }

    /**
     * Restores the selection, loads options from the cache or marks them for fetching, applies the
     * visibility rule, picks a renderer, and then sets the title, the divider colour and the
     * search settings. Calling it again does not restore the saved selection a second time while
     * selectedOptions still has entries.
     */
    @Override
    public void bind(final SubFormDTO sub, SubFormDTO form) {
        this.subForm = sub;
        this.options = sub.getOptions();
        this.formPai = form;

        // Sends this task's callbacks to this view's onConnectionSuccess and onConnectionError.
        task.setHandler(this);

        values = new ArrayList<>();
        labels = new ArrayList<>();

        // The saved value is used only when its first entry is non-empty and nothing has been
        // selected yet. Otherwise the else branch takes the options already flagged as checked.
        if (subForm.getValue() != null && subForm.getValue().length > 0 && subForm.getValue()[0] != null && !subForm.getValue()[0].isEmpty()) {
            if (selectedOptions.size() == 0 && subForm.getValue().length > 0) {
                // A single entry joined with pipes holds several values. For example, value
                // ["10|20"] with label ["Alpha"] gives two options: "10" with text "Alpha", and
                // "20" whose text is looked up among the options.
                if (subForm.getValue()[0].contains("|")) {
                    String[] split = subForm.getValue()[0].split("\\|");
                    try {
                        for (int i = 0; i < split.length; i++) {
                            Option o = new Option();
                            // The label is taken by position; a missing or shorter label array
                            // leaves the text empty. An empty text starts the lookup below, which
                            // takes the text of the last option whose value matches.
                            o.setText(subForm.getLabel() != null && i < subForm.getLabel().length ? subForm.getLabel()[i] : "");
                            if(o.getText()!= null && o.getText().isEmpty()){
                                for (int j = 0; j< subForm.getOptions().size(); j++){
                                    String lastValue = subForm.getOptions() != null ? subForm.getOptions().get(j).getValue(): "";
                                    if(lastValue.equals(split[i])){
                                        o.setText(subForm.getOptions().get(j).getText());
                                    }
                                }
                            }
                            o.setValue(split[i]);
                            o.setChecked(true);
                            o.setId("-1");
                            selectedOptions.add(o);

                        }
                    } catch (Exception ex) {
                        // do nothing
                    }
                } else {
                    // Without pipes, each element of the value array is its own value and is
                    // paired with the label at the same index.
                    for (int i = 0; i < subForm.getValue().length; i++) {
                        try {
                            Option o = new Option();
                            o.setText(subForm.getLabel() != null && i < subForm.getLabel().length ? subForm.getLabel()[i] : "");
                            if(o.getText()!= null && o.getText().isEmpty()){
                                for (int j = 0; j< subForm.getOptions().size(); j++){
                                    String lastValue = subForm.getOptions() != null ? subForm.getOptions().get(j).getValue() : "";
                                    if((subForm.getValue() != null ? subForm.getValue()[i] : "").equals(lastValue)){
                                        o.setText(subForm.getOptions().get(j).getText());
                                    }
                                }
                            }
                            o.setValue(subForm.getValue() != null ? subForm.getValue()[i] : "");
                            o.setChecked(true);
                            o.setId("-1");
                            selectedOptions.add(o);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        } else {
            // With no saved value, the selection is the options the subform already flags as
            // checked, kept as the same objects.
            if (subForm.getOptions() != null) {
                for (int i = 0; i < subForm.getOptions().size(); i++) {
                    if (subForm.getOptions().get(i).isChecked()) {
                        selectedOptions.add(subForm.getOptions().get(i));
                    }
                }
            }
        }
        analizeRules(form);

        // An empty option list with a connection means the options come from outside. The Realm
        // cache is checked first, keyed by user id, company id and connection path.
        if (subForm.getOptions() != null && subForm.getOptions().size() == 0 && subForm.getExternalConnection() != null) {
            ComboRealm comboRealm = new ComboRealm();
            List<ListaResponseDTO> lista = comboRealm.getLista(FrameworkApp.getRealmInstance(getContext()), prefs.getUserId(), companyInfo.getId(),
                    subForm.getExternalConnection().getPath());

            if (lista != null && lista.size() > 0) {
                ListaResponseDTO listaRealm = lista.get(0);


                // The first cached list replaces the options in both the subform and this.options,
                // so both refer to the same new list.
                Option[] simpleList = listaRealm.getContent().getPageContent().getSimpleList();
                ArrayList<Option> objetos = new ArrayList<Option>(Arrays.asList(simpleList));
                subForm.setOptions(objetos);
                this.options = objetos;

                // The selection restored above is thrown away and built again from the cached
                // objects, so the checked flags and selectedOptions refer to the same instances.
                if(this.selectedOptions != null &&  this.selectedOptions.size() > 0) {
                    this.selectedOptions.clear();
                }

                String[] valor = new String[0];
                // Only a pipe-joined value fills valor. With an empty valor the loop below runs once
                // per option and matches the first saved label or value.
                if(subForm.getValue() != null && subForm.getValue().length > 0 && subForm.getValue()[0] != null && subForm.getValue()[0].contains("|")){
                    valor = subForm.getValue()[0].split("\\|");
                }


                for (int i = 0; i < subForm.getOptions().size(); i++) {
                    for (int j = 0; j < Math.max(valor.length, 1); j++) {
                        if (valor.length > 0){
                            // With a pipe-joined value, an option is checked when the first label
                            // equals its text or when any value piece equals its value. For
                            // example, "1|3" against options 1, 2 and 3 checks 1 and 3.
                            if ((subForm.getLabel() != null && subForm.getLabel().length > 0 && subForm.getLabel()[0].equals(subForm.getOptions().get(i).getText())) || valor[j].equals(subForm.getOptions().get(i).getValue())) {
                                subForm.getOptions().get(i).setChecked(true);
                                selectedOptions.add(subForm.getOptions().get(i));
                            }
                        }else{
                            if ((subForm.getLabel() != null && subForm.getLabel().length > 0 && subForm.getLabel()[0] != null && subForm.getLabel()[0].equals(subForm.getOptions().get(i).getText())) || (subForm.getValue() != null && subForm.getValue().length > 0 && subForm.getValue()[0] != null && subForm.getValue()[0].equals(subForm.getOptions().get(i).getValue()))) {
                                subForm.getOptions().get(i).setChecked(true);
                                selectedOptions.add(subForm.getOptions().get(i));
                            }
                        }
                    }
                }
            } else {
                // Cache miss: this flag lets the fetch further down go out.
                executeConnection = true;
            }

        }

        // The visibility rule only hides the view; binding goes on so the field stays filled while
        // hidden.
        if (!subForm.getRuleConfig().checkVisible(subForm, form)) {
            this.setVisibility(GONE);
        }

        // The type strings are compared exactly, and any other type, or null, draws no options.
        // With no options yet, only the list mode shows its empty chip group with the search icon.
        if (subForm.getOptions() != null && subForm.getOptions().size() > 0) {
            if (subForm.getMultipleSelectType() != null && subForm.getMultipleSelectType().equals("ExtensiveList")) {
                bindListaExtensa();
            } else if (subForm.getMultipleSelectType() != null && subForm.getMultipleSelectType().equals("Button") ){
                bindButton();
            } else if (subForm.getMultipleSelectType() != null && subForm.getMultipleSelectType().equals("CheckBox") ) {
                bindCheckBox();
            }
        } else {
            if (subForm.getMultipleSelectType() != null && subForm.getMultipleSelectType().equals("ExtensiveList")) {
                bindChipGroup();
            }
            // Sent only after a cache miss; a null argument makes sendRequest use the connection's
            // own parameters.
            if (subForm.getOptions() != null && subForm.getOptions().size() == 0 && subForm.getExternalConnection() != null && executeConnection) {
                sendRequest(null);
            }
        }

        // Reset after the possible fetch above, which builds and clears its own copy inside
        // sendRequest.
        querystringFinal = new ArrayList<>();

        llCheckboxContainer.invalidate();
        // The title is read as HTML, so markup in it is rendered rather than shown as text.
        tvDescricaoForm.setText(Html.fromHtml(subForm.getTitle()));

        if (companyInfo.getColor() != null) {
            viewLinha.setBackgroundColor(Utils.parseColor(companyInfo.getColor()));
        }

        // Copies the search settings that send() and the popup extras read. This runs after the
        // fetch above, so that fetch sees whatever values an earlier bind left in place.
        if (subForm.getExternalConnection() != null) {
            bindConnectionParam();
        }
        accessibility();
    }

    public void accessibility(){
    }

    /**
     * List mode: hides the checkbox container and shows one chip per selected option with a close
     * icon, plus a search icon that opens the popup. It ends by writing the selection into the
     * subform.
     */
    private void bindListaExtensa() {

        llCheckboxContainer.setVisibility(View.GONE);
        cslListaExtensa.setVisibility(View.VISIBLE);
        chipGroup.removeAllViews();

        tvSearch.setVisibility(View.VISIBLE);
        String color = companyInfo.getColor();

        int colorLista = Utils.parseColor(color);
        tvSearch.setTextColor(colorLista);
        tvSearch.setText(getResources().getString(R.string.icon_search));

        // Adds the "Selecione..." placeholder only when nothing is selected; removeAllViews above
        // keeps it from being added twice.
        this.showSelecioneLable();

        if (selectedOptions.size() > 0) {
            for (int x = 0; x < selectedOptions.size(); x++) {
                Chip chip = (Chip) View.inflate(getContext(),
                        R.layout.chip_layout_select, null);
                chip.setText(selectedOptions.get(x).getText());
                chip.setSelected(false);
                chip.setCheckable(false);

                // Closing a chip uses its text as the key. It removes the chip, removes the first
                // selected option with that text, unchecks the first subform option with that
                // text, and then writes the selection back to the subform.
                chip.setOnCloseIconClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String texto = ((Chip) v).getText().toString();

                        //Removendo da lista de chips
                        for (int pos = 0; pos < chipGroup.getChildCount(); pos++) {
                            Chip temp = (Chip) chipGroup.getChildAt(pos);
                            if (temp.getText().equals(texto)) {
                                // The loop always finds at least the clicked chip itself, so the
                                // view removed is v.
                                chipGroup.removeView(v);
                                break;
                            }
                        }

                        //Removendo da lista de selecionados
                        for (int pos = 0; pos < selectedOptions.size(); pos++) {

                            if (selectedOptions.get(pos).getText().equals(texto)) {
                                selectedOptions.remove(pos);
                                break;
                            }
                        }

                        for (Option option : subForm.getOptions()) {
                            if (option.getText().equals(texto)) {
                                option.setChecked(false);
                                break;
                            }
                        }

                        bindValue(selectedOptions);

                        // When the last chip is gone, the placeholder is put back.
                        if (chipGroup.getChildCount() == 0) {
                            showSelecioneLable();
                        }
                    }
                });

                chipGroup.addView(chip);
            }
        }

        tvSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent it = new Intent(getContext(), PopupComboPesquisaActivity_.class);

                // The static cache is filled only when the options are held locally: there is no
                // connection, or a connection whose options are already loaded. Otherwise the
                // popup has to page its items in through paginar.
                if (subForm.getExternalConnection() == null || (subForm.getExternalConnection() != null &&
                        subForm.getOptions() != null && subForm.getOptions().size() > 0)) {
                    // The static list is shared by every instance and is cleared before it is
                    // filled, so the popup sees only this field's options.
                    if (PopupComboPesquisaActivity.cachedOptions == null) {
                        PopupComboPesquisaActivity.cachedOptions = new ArrayList<>();
                    }
                    PopupComboPesquisaActivity.cachedOptions.clear();
                    PopupComboPesquisaActivity.cachedOptions.addAll(subForm.getOptions());
                }

                // Static back-reference that lets the popup call paginar and receive onItemsLoaded
                // on this view.
                PopupComboPesquisaActivity.multiSelectForm = MultiSelectFormView.this;

                it.putExtra("title", subForm.getTitle());
                it.putExtra("companyColor", companyInfo.getColor());
                // The selection goes to the popup as a serializable extra, and actvResult reads it
                // back from the result the same way.
                it.putExtra("selectedOptions", selectedOptions);
                it.putExtra("hasMore", hasMore);
                it.putExtra("searchType", searchType != null ? searchType : "");
                // Missing search settings go out as "" for the type and "0" for the minimum, and
                // the identifier defaults to "empty".
                it.putExtra("searchMinQtd", searchMinQtd != null ? searchMinQtd : "0");
                it.putExtra("searchParameterName", searchParameterName);
                it.putExtra("subType", "lista_multselect");
                it.putExtra("identifier", subForm.getIdentifier() != null ? subForm.getIdentifier() : "empty");

                ((FormDinamicoActivity) getContext()).startActvForResult(it, MultiSelectFormView.this);
            }
        });

        // Writes the current selection to the subform even when no chip was built, which leaves
        // value and label as [""] when the selection is empty.
        bindValue(selectedOptions);

    }

    /**
     * Button mode: one pill-shaped ChipCustom per option. Checked chips have a company-colour fill
     * and white text; unchecked ones have a white fill and a company-colour outline and text.
     */
    private void bindButton() {

        llCheckboxContainer.removeAllViews();

        this.color = Utils.parseColor(companyInfo.getColor());

        // A single LayoutParams instance is shared by every chip, giving each one 10px of right
        // margin and 20px of bottom margin.
        ViewGroup.MarginLayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 10, 20);

        llCheckboxContainer.removeAllViews();

        //Para cada item

        if(subForm.getValue() != null ) {
            //Iterando os values, pois cada um pode ter mais de um
            for (String v : subForm.getValue()) {

                // Empty or null saved entries are skipped, so they never match an option.
                if (v == null || v.length() == 0)
                    continue;

                // Each entry is split on pipes, and every option whose value matches a piece is
                // marked checked. Options are only ever checked here, never unchecked.
                String[] valores = v.split("\\|");

                //Iterando cada um dos valores
                for (String idSelecionado : valores) {
                    for (Option comboItem : options) {
                        if (comboItem.getValue().equals(idSelecionado)) {
                            comboItem.setChecked(true);
                        }
                    }
                }
            }
        }

        // The chip's tag holds its Option so the click handler can find it again.
        for (final Option comboItem : options) {

            ChipCustom chip = (ChipCustom) View.inflate(getContext(), R.layout.chipcustom_layout_select, null);
            chip.setText(comboItem.getText());
            chip.setSelected(false);
            chip.setTag(comboItem);

            chip.setTextColor(Utils.parseColor(companyInfo.getColor()));
            //Determinando o layout
            chip.setLayoutParams(layoutParams);

            GradientDrawable backgroundGradient = new GradientDrawable();
            // A radius of 150 is larger than half the chip's height, so the ends come out fully
            // round.
            backgroundGradient.setCornerRadius(150);
            backgroundGradient.setStroke(2, Utils.parseColor(companyInfo.getColor()));
            backgroundGradient.setColor(getResources().getColor(R.color.white));
            chip.setBackground(backgroundGradient);

            chip.setTextColor(ColorStateList.valueOf(Utils.parseColor(companyInfo.getColor())));

            //Se ele está selecionado
            if (comboItem.isChecked()) {
                chip.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                backgroundGradient.setColor(Utils.parseColor(companyInfo.getColor()));
                chip.setBackground(backgroundGradient);
                chip.setChecked(true);

                // Removing before adding keeps each value once. fillValue runs after each checked
                // option, so the subform ends up holding all checked options in option order.
                values.remove(comboItem.getValue());
                labels.remove(comboItem.getText());

                values.add(comboItem.getValue());
                labels.add(comboItem.getText());
                fillValue();
            }

            else {
                values.remove(comboItem.getValue());
                labels.remove(comboItem.getText());
            }

            chip.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // A read-only behaviour of "Always", compared ignoring case, makes taps do
                    // nothing.
                    if ((subForm.getRuleConfig() != null && "Always".equalsIgnoreCase(subForm.getRuleConfig().getReadOnlyBehavior()))) {
                        return;
                    }

                    ChipCustom checkBox = ((ChipCustom) v);

                    Option i = (Option) checkBox.getTag();

                    // Options are matched to the chip by text. A checked option becomes unchecked;
                    // an unchecked one takes the chip's own checked state. For example, tapping an
                    // unchecked option whose chip now reads checked sets it to true.
                    for (Option comboItem : options) {

                        if (i.getText().equals(comboItem.getText())) {
                            boolean check = comboItem.isChecked() ? false : checkBox.isChecked();
                            comboItem.setChecked(check);
                        }
                    }

                    int color;

                    // Se o item clicado ficou marcado
                    if (checkBox.isChecked()) {
                        GradientDrawable backgroundGradient = new GradientDrawable();
                        backgroundGradient.setCornerRadius(150);

                        // Moves the value and label to the end of the lists, so the subform value
                        // follows the order of selection.
                        values.remove(i.getValue());
                        values.add(i.getValue());

                        labels.remove(i.getText());
                        labels.add(i.getText());

                        fillValue();
                        checkBox.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                        backgroundGradient.setColor(Utils.parseColor(companyInfo.getColor()));
                        color = getResources().getColor(R.color.white);
                        checkBox.setBackground(backgroundGradient);
                    } else {

                        labels.remove(i.getText());
                        values.remove(i.getValue());

                        checkBox.setTextColor(ColorStateList.valueOf(Utils.parseColor(companyInfo.getColor())));
                        GradientDrawable backgroundGradient = new GradientDrawable();
                        backgroundGradient.setCornerRadius(150);
                        backgroundGradient.setStroke(2, Utils.parseColor(companyInfo.getColor()));
                        backgroundGradient.setColor(getResources().getColor(R.color.white));
                        color = Utils.parseColor(companyInfo.getColor());
                        checkBox.setBackground(backgroundGradient);
                    }
                    // This final call applies the text colour picked in whichever branch ran,
                    // replacing the one set inside that branch.
                    checkBox.setTextColor(ColorStateList.valueOf(color));

                    fillValue();

                    //Avisando que o valor do campo foi alterado
                    listener.onValueChanged(subForm.getValue(),  subForm.getRuleConfig(), subForm.getRuleControlId());
                }
            });

            //Se o componente está desativado
            if (!isEnabled())
                chip.setEnabled(false);

            //Adicionando a view dentro da view
            llCheckboxContainer.addView(chip);
        }
    }

    /**
     * Checkbox mode: one plain CheckBox per option with black text and extra left padding. A tap
     * updates the option, the values and labels lists and the subform, and then notifies the form
     * listener.
     */
    private void bindCheckBox() {

        llCheckboxContainer.removeAllViews();

        final String color = companyInfo.getColor();
        this.color = Utils.parseColor(color);

        ViewGroup.MarginLayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 10, 10);

        llCheckboxContainer.removeAllViews();

        //Para cada item
        if(subForm.getValue() != null ) {
            //Iterando os values, pois cada um pode ter mais de um
            for (String v : subForm.getValue()) {

                // Each saved entry is split on pipes, and matching options are marked checked, the
                // same way as in button mode.
                String[] valores = v.split("\\|");

                //Iterando cada um dos valores
                for (String idSelecionado : valores) {
                    for (Option comboItem : options) {
                        if (comboItem.getValue().equals(idSelecionado)) {
                            comboItem.setChecked(true);
                        }
                    }
                }
            }
        }

        for (final Option comboItem : options) {
            CheckBox checkBox = new CheckBox(getContext());
            checkBox.setText(comboItem.getText());
            checkBox.setSelected(false);
            checkBox.setTag(comboItem);
            checkBox.setTextColor(Utils.parseColor("#000"));
            final float scale = getResources().getDisplayMetrics().density;
            // Converts 10dp to pixels with rounding; at density 2.0 this is (int)(20 + 0.5) =
            // 20px. The bottom padding of 15 is in raw pixels.
            int padding_10dp = (int) (10 * scale + 0.5f);
            checkBox.setPadding(checkBox.getPaddingLeft() + padding_10dp,
                    checkBox.getPaddingTop(), checkBox.getPaddingRight(),
                    15);

            //Determinando o layout
            checkBox.setLayoutParams(layoutParams);

            //Se ele está selecionado
            if (comboItem.isChecked()) {
                checkBox.setChecked(true);
                values.remove(comboItem.getValue());
                labels.remove(comboItem.getText());

                values.add(comboItem.getValue());
                labels.add(comboItem.getText());
                fillValue();
            }

            else {
                values.remove(comboItem.getValue());
                labels.remove(comboItem.getText());
            }

            checkBox.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if ((subForm.getRuleConfig() != null && "Always".equalsIgnoreCase(subForm.getRuleConfig().getReadOnlyBehavior()))) {
                        return;
                    }

                    CheckBox checkBox = ((CheckBox) v);

                    Option i = (Option) checkBox.getTag();

                    for (Option comboItem : options) {

                        // The same toggle rule as in button mode: an already checked option
                        // becomes false, otherwise it takes the box's new state.
                        if (i.getText().equals(comboItem.getText())) {
                            boolean check = comboItem.isChecked() ? false : checkBox.isChecked();
                            comboItem.setChecked(check);
                        }
                    }
                    // Se o item clicado ficou marcado
                    if (checkBox.isChecked()) {

                        values.remove(i.getValue());
                        values.add(i.getValue());

                        labels.remove(i.getText());
                        labels.add(i.getText());

                        fillValue();
                    } else {

                        labels.remove(i.getText());
                        values.remove(i.getValue());
                    }
                    // Runs in both branches, so an unchecked box is also dropped from the subform
                    // value.
                    fillValue();

                    //Avisando que o valor do campo foi alterado
                    listener.onValueChanged(subForm.getValue(), subForm.getRuleConfig(), subForm.getRuleControlId());
                }
            });

            //Se o componente está desativado
            if (!isEnabled())
                checkBox.setEnabled(false);

            //Adicionando a view dentro da view
            llCheckboxContainer.addView(checkBox);
        }
    }

    /**
     * List-mode layout used when there are no options yet. The selected chips are filled
     * ChipCustom views, removed by tapping the chip itself rather than a close icon. The search
     * icon opens the same popup as bindListaExtensa.
     */
    private void bindChipGroup() {

        llCheckboxContainer.setVisibility(View.GONE);
        cslListaExtensa.setVisibility(View.VISIBLE);
        chipGroup.removeAllViews();

        tvSearch.setVisibility(View.VISIBLE);
        tvSearch.setTextColor(Utils.parseColor(companyInfo.getColor()));
        tvSearch.setText(getResources().getString(R.string.icon_search));

        this.showSelecioneLable();

        if (selectedOptions.size() > 0) {
            for (int x = 0; x < selectedOptions.size(); x++) {
                ChipCustom chip = (ChipCustom) View.inflate(getContext(),
                        R.layout.chipcustom_layout_select, null);
                chip.setText(selectedOptions.get(x).getText());
                chip.setSelected(false);

                GradientDrawable backgroundGradient = new GradientDrawable();
                backgroundGradient.setCornerRadius(150);

                chip.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                backgroundGradient.setColor(Utils.parseColor(companyInfo.getColor()));
                chip.setBackground(backgroundGradient);
                chip.setChecked(true);

                chip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The tapped chip's text is the key used to remove it from the chip group,
                        // from selectedOptions and from the subform's checked options. Only the
                        // first match in each is affected.
                        String texto = ((ChipCustom) v).getText().toString();

                        //Removendo da lista de chips
                        for (int pos = 0; pos < chipGroup.getChildCount(); pos++) {
                            ChipCustom temp = (ChipCustom) chipGroup.getChildAt(pos);
                            if (temp.getText().equals(texto)) {
                                chipGroup.removeView(v);
                                break;
                            }
                        }

                        //Removendo da lista de selecionados
                        for (int pos = 0; pos < selectedOptions.size(); pos++) {

                            if (selectedOptions.get(pos).getText().equals(texto)) {
                                selectedOptions.remove(pos);
                                break;
                            }
                        }

                        for (Option option : subForm.getOptions()) {
                            if (option.getText().equals(texto)) {
                                option.setChecked(false);
                                break;
                            }
                        }

                        bindValue(selectedOptions);

                        if (chipGroup.getChildCount() == 0) {
                            showSelecioneLable();
                        }
                    }
                });
                chipGroup.addView(chip);
            }
        }

        tvSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getContext(), PopupComboPesquisaActivity_.class);

                // The same rule as in list mode: the shared static cache is filled only when the
                // options are already present locally.
                if (subForm.getExternalConnection() == null || (subForm.getExternalConnection() != null &&
                        subForm.getOptions() != null && subForm.getOptions().size() > 0)) {
                    if (PopupComboPesquisaActivity.cachedOptions == null) {
                        PopupComboPesquisaActivity.cachedOptions = new ArrayList<>();
                    }
                    PopupComboPesquisaActivity.cachedOptions.clear();
                    PopupComboPesquisaActivity.cachedOptions.addAll(subForm.getOptions());
                }

                PopupComboPesquisaActivity.multiSelectForm = MultiSelectFormView.this;
                it.putExtra("title", subForm.getTitle());
                it.putExtra("companyColor", companyInfo.getColor());
                it.putExtra("selectedOptions", selectedOptions);
                it.putExtra("hasMore", hasMore);
                it.putExtra("searchType", searchType != null ? searchType : "");
                it.putExtra("searchMinQtd", searchMinQtd != null ? searchMinQtd : "0");
                it.putExtra("searchParameterName", searchParameterName);
                it.putExtra("subType", "lista_multselect");
                it.putExtra("identifier", subForm.getIdentifier() != null ? subForm.getIdentifier() : "empty");

                ((FormDinamicoActivity) getContext()).startActvForResult(it, MultiSelectFormView.this);
            }
        });

        bindValue(selectedOptions);
    }

    /**
     * Tints a drawable with the company colour. SRC_ATOP keeps the drawable's alpha shape and
     * replaces its colours; a null drawable is ignored.
     */
    public void applyThemeToDrawable(Drawable d) {
        if (d != null) {
            String color = companyInfo.getColor();
            PorterDuffColorFilter filter = new PorterDuffColorFilter(Utils.parseColor(color),
                    PorterDuff.Mode.SRC_ATOP);
            d.setColorFilter(filter);
        }
    }

    /**
     * Result from the popup. A returned list replaces the selection, and bindListaExtensa draws
     * the chips again and writes the value. With no list, value and label become one-element
     * arrays holding null. The form listener is notified on every call, including when data is
     * null.
     */
    @Override
    public void actvResult(Intent data) {
        if (data != null) {
            //Recuperando os selecionados
            this.selectedOptions = (ArrayList<Option>) data.getSerializableExtra("selectedOptions");

            //Se os selecionados não são nulos
            if (selectedOptions != null) {
                hideError();
                bindListaExtensa();
            }
            //Se não teve nenhum selecionado
            else {
                subForm.setValue(new String[1]);
                subForm.setLabel(new String[1]);
            }
        }

        //Avisando que o valor do campo foi alterado
        listener.onValueChanged(subForm.getValue(), subForm.getRuleConfig(), subForm.getRuleControlId());
    }

    /**
     * Adds a single placeholder row with the text "Selecione...". bindValue treats that same text,
     * as a first value or label, as an empty selection.
     */
    private void showSelecioneLable() {
        if (selectedOptions.size() == 0) {
            View v = (View) View.inflate(getContext(), R.layout.listextense_simple_item, null);
            v = (RelativeLayout) v;
            TextViewPlus tvSimple = (TextViewPlus) v.findViewById(R.id.text1);
            TextViewPlus t = (TextViewPlus) tvSimple.findViewById(R.id.text1);
            t.setText("Selecione...");
            chipGroup.addView(v);
        }
    }

    /**
     * Integer.decode accepts decimal, "0x" or "#" hex, and a leading 0 for octal. For example,
     * "0x41" gives 65, which becomes the one-character string "A". The char cast keeps only the
     * low 16 bits, and non-numeric input throws NumberFormatException.
     */
    public String getIcon(String number) {
        if (number != null && !number.isEmpty()) {
            int code = Integer.decode(number.trim());
            char c = (char) code;
            return String.valueOf(c);
        } else {
            return "";
        }
    }


    /**
     * Copies the values and labels lists into the subform as new arrays, so later changes to the
     * lists do not reach the subform until this runs again.
     */
    private void fillValue() {
        String[] arrayValue = new String[values.size()];
        String[] arrayLabels = new String[labels.size()];

        arrayValue = values.toArray(arrayValue);
        arrayLabels = labels.toArray(arrayLabels);

        if (arrayValue != null) {
            subForm.setValue(arrayValue);
        }
        subForm.setLabel(arrayLabels);
    }

    /**
     * Builds parallel value and label arrays from the list. For example, options (1,"A") and
     * (2,"B") give value ["1","2"] and label ["A","B"] and hide the error. An empty list, an empty
     * first value, or a first entry of "Selecione..." stores [""] for both. Any exception is
     * printed and leaves the subform unchanged.
     */
    public void bindValue(List<Option> options) {
        try {
            String[] selectedValues = new String[options.size()];
            String[] selectedLabels = new String[options.size()];
            for (int i = 0; i < options.size(); i++) {
                selectedValues[i] = options.get(i).getValue();
                selectedLabels[i] = options.get(i).getText();
            }

            int size = selectedValues.length;
            if (size > 0 && selectedValues[0] != null && !selectedValues[0].isEmpty()) {
                if (selectedValues[0].equalsIgnoreCase("Selecione...") || selectedLabels[0].equalsIgnoreCase("Selecione...")) {
                    subForm.setValue(new String[]{""});
                    subForm.setLabel(new String[]{""});
                    return;
                }

                subForm.setValue(selectedValues);
                subForm.setLabel(selectedLabels);
                hideError();
            } else {
                subForm.setValue(new String[]{""});
                subForm.setLabel(new String[]{""});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNoConnection() {

    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * Stops the shimmer, handles the status, and then, whatever the status, clears the field and
     * hides the loading indicator. A 401 passes the server's error_description, when there is one,
     * to retryLogin. A 411 shows the processing error in an open popup in list mode, or goes to
     * Utils.tratamento411 in the other modes.
     */
    @Override
    public void onConnectionError(int requestCode, int statusCode, Object result) {
        Option op;

        mShimmerViewContainer.setVisibility(View.GONE);
        mShimmerViewContainer.stopShimmer();

        FormDinamicoActivity.isComboLoading = false;

        switch (statusCode) {
            case 401:
                String errorMessage = null;
                if (result instanceof AutenticacaoResponseGenericDTO) {
                    if(((AutenticacaoResponseGenericDTO)result).error_description != null) {
                        errorMessage = ((AutenticacaoResponseGenericDTO) result).error_description;
                    }
                }

                this.retorno498Times = FrameworkApp.instance.retryLogin((FormDinamicoActivity) getContext(), this.task, this.retorno498Times, errorMessage);
                break;
            case 411:
                if(subForm.getMultipleSelectType().equalsIgnoreCase("ExtensiveList")) {
                    if(popActivity != null) {
                        popActivity.showEmptyMessage(getContext().getString(R.string.msg_erro_processar));
                        break;
                    } else {
                        break;
                    }
                }

                Utils.tratamento411(((FormDinamicoActivity) getContext()), result, task, false);
                break;
            // A 500 with a null result has no break, so it falls into the 400/404 case, where the
            // null check then does nothing.
            case 500:
                if (result != null) {
                    if (subForm.getMultipleSelectType().equalsIgnoreCase("ExtensiveList")) {
                        if (popActivity != null) {
                            popActivity.showEmptyMessage(getContext().getString(R.string.msg_erro_processar));
                            break;
                        } else {
                            break;
                        }
                    } else {
                        op = new Option();
                        op.setText("A integração retornou um erro");
                        op.setValue("");
                        op.setId("0");
                        this.optionArrayAdapter.add(op);
                    }

                    break;
                }
            case 400:
            case 404:

                // For 400 and 404, the server message is shown in the popup in list mode, or added
                // as an option's text in the other modes.
                if (result != null && result instanceof GenericResponseDTO) {
                    ResponseDTO responseDTO;
                    responseDTO = (GenericResponseDTO) result;
                    if (subForm.getMultipleSelectType().equalsIgnoreCase("ExtensiveList")) {
                        if (popActivity != null) {
                            popActivity.showEmptyMessage(responseDTO.message);
                            break;
                        } else {
                            break;
                        }
                    } else {
                        op = new Option();
                        op.setText("" + responseDTO.message);
                        op.setValue("");
                        op.setId("0");
                        this.optionArrayAdapter.add(op);
                    }
                }

                break;
        }

        FormDinamicoActivity.isComboLoading = false;
        // Runs for every status, including ones the switch does not handle, so any failed fetch
        // empties the selection and the subform value.
        clearComponente();
        ((FormDinamicoActivity) getContext()).showLoading(false);
    }

    /**
     * On a 200 reply, the next chained combo is told first. A list result then replaces the
     * options and the selection and draws the field again. An authentication result stores the new
     * credentials and resends the last fetch. The checks after that handle the other response
     * kinds, whatever the status of the first branch.
     */
    @Override
    public void onConnectionSuccess(int requestCode, int statusCode, Object result) {

        mShimmerViewContainer.setVisibility(View.GONE);
        mShimmerViewContainer.stopShimmer();

        if (statusCode == 200) {

            if(comboCallback != null) comboCallback.nextCombo(indexCombo+1, ruleControlId, comboAcimaValue);

            if (result != null) {
                if (result instanceof ListagemResponseGenericDTO) {

                    ListagemResponseGenericDTO listagemResponse = (ListagemResponseGenericDTO) result;


                    // The options are cleared in place, so anything holding this same list sees
                    // the new contents.
                    options.clear();
                    optionArrayAdapter.clear();
                    if(listagemResponse.getPageContent() != null) {
                        Collections.addAll(options, listagemResponse.getPageContent().getSimpleList());
                    } else {
                        clearComponente();
                    }

                    if(selectedOptions != null && selectedOptions.size() > 0) {
                        selectedOptions.clear();
                    }

                    // In list mode, an option is marked checked when any saved value equals its
                    // value. Every option goes into optionArrayAdapter, and the checked ones also
                    // go into selectedOptions.
                    if (subForm.getMultipleSelectType().equalsIgnoreCase("ExtensiveList")) {


                        try {
                            for (Option option : listagemResponse.getPageContent().getSimpleList()) {
                                for (int k = 0; k < subForm.getValue().length; k++) {
                                    if (subForm.getValue() != null && subForm.getValue()[k] != null && subForm.getValue()[k].equals(option.getValue())) {
                                        option.setChecked(true);
                                        break;
                                    }
                                }
                                optionArrayAdapter.add(option);

                                if (option.isChecked()) {
                                    if (selectedOptions != null) {
                                        selectedOptions.add(option);
                                    }
                                }

                            }
                            // True when there are several pages or the total is reported as 0. For
                            // example, 3 pages gives true, 1 page gives false, and 0 gives true.
                            hasMore = listagemResponse.getPageContent().getTotalPages() > 1 || listagemResponse.getPageContent().getTotalPages() == 0;

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // With the popup open, the items go to it; without it, the field is drawn
                        // again inline.
                        if (popActivity != null) {
                            popActivity.onItemsLoaded(optionArrayAdapter, hasMore);
                        } else {

                            if (!subForm.getMultipleSelectType().equalsIgnoreCase("ExtensiveList")) {
                                subForm.setOptions(optionArrayAdapter);
                            }

                            if (subForm.getMultipleSelectType() != null && subForm.getMultipleSelectType().equals("ExtensiveList")) {
                                bindListaExtensa();
                            } else {
                                bindCheckBox();
                            }
                        }
                    } else if (subForm.getMultipleSelectType().equals("CheckBox")) {
                        bindCheckBox();
                    } else {
                        bindButton();
                    }

                    FormDinamicoActivity.isComboLoading = false;
                } else if (result instanceof AutenticacaoResponseGenericDTO) {
                    // Saves the authentication, then stores the returned user id and token before
                    // resending, so the repeated fetch uses the new credentials.
                    FrameworkApp.saveAuthentication((AutenticacaoResponseGenericDTO) result);

                    try {
                        prefs.setUserId(((AutenticacaoResponseGenericDTO) result).userId);
                        prefs.setToken(((AutenticacaoResponseGenericDTO) result).access_token);

                        if (requestCodeLocal == REQUEST_COMBO)
                            this.sendRequestAfterAuth();
                    } catch (Exception ex){
                        ex.printStackTrace();
                    }

                }
            }
        }

        // Each of these three checks is independent of the 200 handling above. A local-login
        // registration also resends the last fetch. A list result with 202 and any reply with 206
        // are passed to FrameworkApp; the 202 call also gets the loopProtection flag.
        if (result instanceof RegistrarLoginLocalResponseDTO && statusCode == 200) {
            FrameworkApp.instance.handleRegistrarLoginLocal(result);

            if (requestCodeLocal == REQUEST_COMBO)
                this.sendRequestAfterAuth();
        } else if (result instanceof ListagemResponseGenericDTO && statusCode == 202) {
            FrameworkApp.instance.handleLoginResponse(result, (FormDinamicoActivity) getContext(), loopProtection());
        } else if(statusCode == 206) {
            FrameworkApp.instance.handleListagemResponse((FormDinamicoActivity) getContext(), result);
        }

        FormDinamicoActivity.isComboLoading = false;
        ((FormDinamicoActivity) getContext()).showLoading(false);
    }

    @Override
    public void onDialogCanceled() {

    }

    /**
     * Links this field to the next combo in a chain; after each 200 reply, the stored index raised
     * by one is passed back.
     */
    public void setComboCallback(SubFormFragment comboCallback, int indexCombo, String ruleControlId, String[] comboAcimaValue) {
        this.comboCallback = comboCallback;
        this.indexCombo = indexCombo;
        this.ruleControlId = ruleControlId;
        this.comboAcimaValue = comboAcimaValue;
    }

    /**
     * Empties the field: removes the drawn views, unchecks the options and sets the value and
     * label to zero-length arrays. bindValue, by contrast, writes [""]. Options that came from a
     * connection are dropped so they can be fetched again, and list mode also clears its chips and
     * selection.
     */
    public void clearComponente() {
        try {
            llCheckboxContainer.removeAllViews();
            for (Option option : options) {
                option.setChecked(false);
            }
            subForm.setValue(new String[0]);
            subForm.setLabel(new String[0]);
            values.clear();
            labels.clear();

            if (subForm.getExternalConnection() != null) {
                subForm.setOptions(new ArrayList<Option>());
            }

            if (subForm.getMultipleSelectType() != null && subForm.getMultipleSelectType().equals("ExtensiveList")) {
                chipGroup.removeAllViews();
                selectedOptions.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point used by the popup for paging and search. It stores the popup, the page and the
     * search term, then fetches; because popActivity is now set, the result goes back to the
     * popup.
     */
    public void paginar(int page, PopupComboPesquisaActivity c, String querySearch) {
        this.popActivity = c;
        this.pagina = page;
        this.querySearch = querySearch;
        this.sendRequest(null);
    }

    /**
     * A non-null extraParams skips the connection's own parameters and sends the given key/value
     * lists, plus the search term, through send().
     */
    public void sendRequest(Map<String, String[]> extraParams) {
        this.querystringFinal = new ArrayList<>();
        if (extraParams == null) {
            // A connection with no parameter sets counts as having no URL parameters. Without URL
            // parameters the paged integration call is used, sending only the search term. With
            // URL parameters they become query items and go through send().
            if(subForm.getExternalConnection() != null && (subForm.getExternalConnection().getParameters() == null || subForm.getExternalConnection().getParameters().length == 0 || subForm.getExternalConnection().getParameters()[0].getUrlParams().isEmpty())) {
                final ActionDTO connection = subForm.getExternalConnection();
                String actionPath = connection.getPath();

                // An empty path returns before the loading indicator or the shimmer is shown.
                if (actionPath == null || actionPath.isEmpty())
                    return;


                ((FormDinamicoActivity)getContext()).showLoading(true);

                Map<String, String> map = new HashMap<String, String>();

                if (this.querySearch != null && !this.querySearch.isEmpty() && subForm.getExternalConnection().searchParameterName != null) {
                    map.put(subForm.getExternalConnection().searchParameterName, this.querySearch);
                }

                mShimmerViewContainer.setVisibility(View.VISIBLE);
                mShimmerViewContainer.startShimmer();

                // Records the request so an authentication reply can repeat it with the same path
                // and search map.
                this.requestCodeLocal = REQUEST_COMBO;
                this.lastMap = map;
                this.lastActionPath = connection.getPath();
                task.fetchIntegrationWithPage(connection.getPath(), this.appCompanyId, FormDinamicoActivity.sharedPref.getString("CompanyToken", ""), String.format("%s", this.pagina), this.lastMap);
            } else  {
                try {
                    // Only the first parameter set is read, and each URL parameter becomes one
                    // item with a single value.
                    Map<String, String[]> postParams = new HashMap<>();
                    if(subForm.getExternalConnection() != null) {
                        if(subForm.getExternalConnection().getParameters() != null && subForm.getExternalConnection().getParameters().length > 0) {
                            for (Map.Entry<String, String> e : subForm.getExternalConnection().getParameters()[0].getUrlParams().entrySet()) {
                                postParams.put(e.getKey(), new String[] {e.getValue() });
                            }

                            for (Map.Entry<String, String[]> entries : postParams.entrySet()) {
                                String key = entries.getKey();
                                for (String value : entries.getValue()) {
                                    GenericItem genericItem = new GenericItem( key, value );
                                    this.querystringFinal.add( genericItem );
                                }
                            }
                        }
                    }

                    if (this.querySearch != null && !this.querySearch.isEmpty() && subForm.getExternalConnection().searchParameterName != null) {
                        this.querystringFinal.add(new GenericItem(subForm.getExternalConnection().searchParameterName, this.querySearch));
                    }
                    // When any collected value reads as a UUID, nothing is sent and
                    // querystringFinal keeps its items.
                    boolean isGuid = checkIfIsGuid(this.querystringFinal);
                    if(isGuid) {
                        return;
                    }
                    send();
                    // send() reads querystringFinal while building the query text, so clearing it
                    // afterwards does not change the request.
                    this.querystringFinal.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        else {
            for (Map.Entry<String, String[]> entries : extraParams.entrySet()) {
                String key = entries.getKey();
                for (String value : entries.getValue()) {
                    GenericItem genericItem = new GenericItem( key, value );
                    this.querystringFinal.add( genericItem );
                }

            }

            if (this.querySearch != null && !this.querySearch.isEmpty() && subForm.getExternalConnection().searchParameterName != null) {
                this.querystringFinal.add(new GenericItem(subForm.getExternalConnection().searchParameterName, this.querySearch));
            }
            boolean isGuid = checkIfIsGuid(this.querystringFinal);
            if(isGuid) {
                return;
            }
            send();
            this.querystringFinal.clear();
        }

    }

    /**
     * Returns true when any item's value is accepted by UUID.fromString, such as
     * "123e4567-e89b-12d3-a456-426614174000". Values that throw IllegalArgumentException are
     * skipped.
     */
    public boolean checkIfIsGuid(List<GenericItem> queryStrings){
        boolean isGuid = false;
        for(GenericItem queryString: queryStrings){
            try{
                UUID.fromString(queryString.V);
                isGuid = true;
            } catch (IllegalArgumentException e) {
                continue;
            }
        }
        return isGuid;
    }

    /**
     * Joins querystringFinal into a query string and calls fetchExternalConnection with the
     * current page and company token. Nothing is sent when there is no connection.
     */
    private void send() {
        final ActionDTO connection = subForm.getExternalConnection();

        if (connection != null) {
            String actionPath = connection.getPath();
            String params = "";
            // Without URL parameters, a request goes out only when searchType is "2" and at least
            // one item was collected.
            if (connection.getParameters() == null || connection.getParameters()[0].getUrlParams() == null || connection.getParameters()[0].getUrlParams().isEmpty()) {

                if (searchType == null)
                    return;

                if (!searchType.equals("2")) {
                    return;
                }

                if (querystringFinal == null || querystringFinal.size() <= 0) {
                    return;
                }
            }
            if (querystringFinal.size() > 0) {
                for (int pos = 0; pos < querystringFinal.size(); pos++) {
                    StringBuilder builder = new StringBuilder();
                    if (pos > 0) {
                        builder.append(params);
                        params = "&";
                    }

                    // The builder carries the text built so far, so the separator goes in only
                    // from the second pair on. For example, three items build "k1=v1", then
                    // "k1=v1&k2=v2", then "k1=v1&k2=v2&k3=v3". Keys are appended as they are
                    // stored, values URL-encoded.
                    params = builder.append(params).append(((GenericItem) querystringFinal.get(pos)).K).append("=").append(android.net.Uri.encode(((GenericItem) querystringFinal.get(pos)).V)).toString();
                }
            }

            // Marks the shared loading flag; the success and error callbacks clear it.
            FormDinamicoActivity.isComboLoading = true;
            ((FormDinamicoActivity) getContext()).showLoading(true);

            mShimmerViewContainer.setVisibility(View.VISIBLE);
            mShimmerViewContainer.startShimmer();

            // Stores the query text so sendRequestAfterAuth can resend it. Being non-null, it
            // makes the replay use fetchExternalConnection.
            this.requestCodeLocal = REQUEST_COMBO;
            this.lastQueryValues = params;
            this.lastActionPath = actionPath;
            task.fetchExternalConnection(actionPath, this.appCompanyId, params, isAgendamento, FormDinamicoActivity.sharedPref.getString("CompanyToken", ""), String.format("%s", this.pagina));
        }
    }

    /**
     * Only the settings the connection actually defines overwrite the current ones; missing ones
     * keep their earlier values.
     */
    private void bindConnectionParam() {
        if (subForm != null) {
            if (subForm.getExternalConnection() != null) {
                if (subForm.getExternalConnection().searchMinQtd != null) {
                    searchMinQtd = subForm.getExternalConnection().searchMinQtd;
                }

                if (subForm.getExternalConnection().searchType != null) {
                    searchType = subForm.getExternalConnection().searchType;
                }

                if (subForm.getExternalConnection().searchParameterName != null) {
                    searchParameterName = subForm.getExternalConnection().searchParameterName;
                }
            }
        }
    }

    @Override
    public void showError(String msg) {
        tvError.setVisibility(View.VISIBLE);
        tvError.setText(msg);
    }

    @Override
    public void hideError() {
        tvError.setVisibility(View.GONE);
    }

    /**
     * Returns true when the connection path matches the path of FrameworkApp's pending action. The
     * result is passed to handleLoginResponse. The connection must not be null here.
     */
    private boolean loopProtection() {
        String deviceType = FrameworkApp.deviceType;

        if(subForm.getExternalConnection().getPath() != null && !subForm.getExternalConnection().getPath().isEmpty()) {
            if(FrameworkApp.pendingAction != null && FrameworkApp.pendingAction.getPath() != null
                    && subForm.getExternalConnection().getPath().equals(FrameworkApp.pendingAction.getPath())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Filled by bindConnectionParam and read by send() and by the popup extras; a null value is
     * replaced with a default only in those extras.
     */
    private String searchType, searchMinQtd, searchParameterName;

    /**
     * Repeats the last fetch with the current page and the company token read again from shared
     * preferences.
     */
    private void sendRequestAfterAuth() {
        if (this.lastQueryValues != null) {
            task.fetchExternalConnection(this.lastActionPath, this.appCompanyId, this.lastQueryValues, this.isAgendamento, FormDinamicoActivity.sharedPref.getString("CompanyToken", ""), String.format("%s", this.pagina));
        } else {
            this.task.fetchIntegrationWithPage(this.lastActionPath, this.appCompanyId, FormDinamicoActivity.sharedPref.getString("CompanyToken", ""), String.format("%s", this.pagina), this.lastMap);
        }
    }

    /**
     * Checkbox listener: it ignores the change when the field is read-only, and otherwise sets the
     * tagged option and every option with the same text. It moves the value to the end of the
     * lists or removes it, restyles the button in the company colour, and writes both arrays to
     * the subform directly.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if ((subForm.getRuleConfig() != null && "Always".equalsIgnoreCase(subForm.getRuleConfig().getReadOnlyBehavior()))) {
            return;
        }

        Option i = (Option) buttonView.getTag();
        i.setChecked(isChecked);

        for (Option comboItem : options) {
            if (i.getText().equals(comboItem.getText())) {
                comboItem.setChecked(isChecked);
            }
        }

        // Se o item ficou marcado
        if (isChecked) {
            values.remove(i.getValue());
            labels.remove(i.getText());
            values.add(i.getValue());
            labels.add(i.getText());

            GradientDrawable backgroundGradient = new GradientDrawable();
            backgroundGradient.setCornerRadius(150);
            backgroundGradient.setColor(color);

            buttonView.setTextColor(ColorStateList.valueOf(getResources().getColor
                    (R.color.white)));
            buttonView.setBackgroundDrawable(backgroundGradient);
        } else {
            GradientDrawable backgroundGradient = new GradientDrawable();
            backgroundGradient.setCornerRadius(150);
            backgroundGradient.setStroke(2, color);
            backgroundGradient.setColor(getResources().getColor(R.color.white));

            buttonView.setTextColor(ColorStateList.valueOf(color));
            buttonView.setBackgroundDrawable(backgroundGradient);
            values.remove(i.getValue());
            labels.remove(i.getText());

        }

        // Both arrays are sized from values. toArray returns a new array when the given one is too
        // small, so labels still yields every label.
        String[] arrayValue = new String[values.size()];
        String[] arrayLabels = new String[values.size()];

        arrayValue = values.toArray(arrayValue);
        arrayLabels = labels.toArray(arrayLabels);

        subForm.setValue(arrayValue);
        subForm.setLabel(arrayLabels);


    }
}
