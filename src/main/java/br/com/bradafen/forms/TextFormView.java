/*
 * Renders one dynamic-form text or number field and keeps it in sync with a SubFormDTO. bind
 * copies the DTO's title, length limit, placeholder, initial answer (literal or read from the user
 * profile), input type and mask onto the EditText, and the text watcher writes each edit back into
 * the DTO. That write goes to its value, or, for a repeated child view, into the childrenValues
 * slot picked by the view's tag. Repeatable fields keep child TextFormViews in llRepeatContainer,
 * created on bind and added or removed by the repeat and remove buttons. When the DTO has an
 * external connection, sendRequest builds a query string and calls RemoteService, and the
 * ConnectionHandler callbacks put the first returned option into the field or show the error
 * message.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import app.async.tasks.RemoteService;
import app.exam.CurrencyTextWatcher;
import app.tasks.TaskRunnable;
import views.CustomEditText;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.fragments.SubFormFragment;
import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.model.GenericItem;
import br.com.bradafen.framework.model.GenericResponseDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.ws.ListagemResponseGenericDTO;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textfield.TextInputLayout;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.simple_text_form)
public class TextFormView extends FormView implements ConnectionHandler {

    /**
     * These are compared case-sensitively against subForm.getTextType() in bind's switch and in
     * the focus listener, so the server must send exactly these spellings, including the
     * lower-case "rg".
     */
    public static final String TEXT_TYPE_FREETEXT = "FreeText";
    public static final String TEXT_TYPE_CAPTALIZE = "Captalize";
    public static final String TEXT_TYPE_CPF = "Cpf";
    public static final String TEXT_TYPE_PHONE = "Phone";
    public static final String TEXT_TYPE_EMAIL = "Email";
    public static final String TEXT_TYPE_RG = "rg";
    public static final String TEXT_TYPE_PASSWORD = "Password";
    public static final String TEXT_TYPE_CEP = "Cep";
    public static final String TEXT_TYPE_CNPJ = "Cnpj";

    /**
     * Used only for "Number" fields; bind reads the text type first and falls back to
     * getNumberType when it is null.
     */
    public static final String NUMBER_TYPE_DECIMAL = "Decimal";
    public static final String NUMBER_TYPE_INTEGER = "Integer";

    private String current = "";
    public String companyColor;
    public boolean isRevision;
    public boolean isChildren;
    /**
     * Combo chaining state set together by setComboCallback and handed back unchanged to
     * comboCallback.nextCombo when a fetch succeeds, with indexCombo advanced by one.
     */
    private String[] comboAcimaValue;
    private String ruleControlId;
    private int indexCombo;
    /**
     * Sent as the page argument of each fetch, as its decimal string ("1" at start).
     */
    private int pagina = 1;

    /**
     * bind registers this view as the task's handler, so the results of fetchExternalConnection
     * and fetchIntegrationWithPage arrive in onConnectionSuccess and onConnectionError below.
     */
    @Bean
    public RemoteService task;

    @ViewById
    public EditText etText;

    @ViewById
    public TextInputLayout tilSenha;

    @ViewById
    public TextViewPlus tvIcon, tvIconClear;

    @ViewById
    public AppCompatTextView tvError;

    @ViewById
    public AppCompatTextView tvDescricaoForm;

    @ViewById
    public ShimmerFrameLayout mShimmerViewContainer;

    @ViewById
    public View viewLinha;

    @ViewById
    public TextViewPlus btnRemoveChildren;

    @ViewById
    public RepeatButtonView btnRepeat;

    @ViewById
    public FrameLayout flRepeat;

    @ViewById
    public LinearLayout llRepeatContainer;

    /**
     * Default write-back watcher, attached in init; for Decimal number fields bind removes it in
     * favour of CurrencyTextWatcher.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // A top-level view stores the whole text as a one-element value. A child view uses its
            // numeric tag as an index into the shared childrenValues: it overwrites an existing
            // slot and appends otherwise. With size 2, tag 1 replaces index 1, while tag 2 or even
            // tag 5 is appended at index 2. A null or non-numeric tag makes Integer.valueOf throw,
            // and that is only logged.
            if (subForm != null) {
                if (!isChildren) {
                    subForm.setValue(new String[]{s.toString()});
                } else {
                    try {
                        int indexFilho = Integer.valueOf(getTag() + "");
                        if (indexFilho < subForm.getChildrenValues().size()) {
                            subForm.getChildrenValues().set(indexFilho, s.toString());
                        } else {
                            subForm.getChildrenValues().add(s.toString());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            // Text present: revision or read-only rules lock the field through desableEdition,
            // otherwise the clear icon appears; any shown error is removed either way.
            if (s.length() > 0) {
                if (isRevision || isReadOnly(subForm, formPai) == true) {
                    desableEdition();
                } else {
                    tvIconClear.setVisibility(VISIBLE);
                }
                hideError();
            } else {
                // By operator precedence this reads CPF OR (CNPJ AND ruleConfig set AND required
                // behaviour not "Always"), so an emptied CPF always loses its error but an emptied
                // CNPJ only when it is not always required. subForm must already be bound when
                // text changes reach this point.
                if ((subForm.getTextType() != null && subForm.getTextType().equals(TEXT_TYPE_CPF)) || (subForm.getTextType() != null && subForm.getTextType().equals(TEXT_TYPE_CNPJ)
                        && subForm.getRuleConfig() != null && !subForm.getRuleConfig().getRequiredBehavior().equals("Always"))) {
                    hideError();
                }
                tvIconClear.setVisibility(GONE);
            }

            // Debounce: the pending runUpdate is cancelled before reposting, so bursts of typing
            // produce one run 1000 ms after the last change; edits at 0, 400 and 900 ms give a
            // single run at about 1900 ms.
            handlerUpdate.removeCallbacks(runUpdate);
            handlerUpdate.postDelayed(runUpdate, 1000);

        }
    };
    /**
     * Key/value pairs rebuilt at the start of every sendRequest, read by send to build the query
     * string, and cleared after send returns.
     */
    public List<GenericItem> querystringFinal;

    private boolean isAgendamento;

    /**
     * Static, so it is one counter shared by every TextFormView in the process: addRepeatView and
     * addRepeatOnBind increment it per child created, removeRepeatedView decrements it.
     */
    private static int childrenTotal = 0;
    /**
     * Returned by getChildrenValue. addRepeatOnBind gives each rebuilt child a one-element array
     * holding its stored value, new empty children an empty array, and the parent itself an empty
     * array.
     */
    public String[] childrenValueList;
    public SubFormDTO formPai;
    private String appCompanyId;
    private SubFormFragment comboCallback;

    /**
     * Only stores flags; the injected views and task do not exist yet, so nothing here may touch
     * them.
     */
    public TextFormView(Context context, String companyColor, boolean isRevision, boolean isChildren, String appCompanyId, boolean isAgendamento) {
        super(context);
        this.companyColor = companyColor;
        this.isRevision = isRevision;
        this.isChildren = isChildren;
        this.appCompanyId = appCompanyId;
        this.isAgendamento = isAgendamento;
    }

    /**
     * Static entry point that forwards to the private runAfterTextChanged, letting code holding
     * only a view reference trigger the listener notification.
     */
    public static void notifyTextChanged(TextFormView view) {
        view.runAfterTextChanged();
    }

    @UiThread
    public void updateAfterTextChanged() {
        if (listener != null) {
            listener.onValueChanged(subForm.getValue(), subForm.getRuleConfig(), subForm.getRuleControlId());
        }
    }

    private void runAfterTextChanged() {
        updateAfterTextChanged();
    }

    /**
     * Same checks as the non-empty branch of the text watcher, but an empty value only hides the
     * clear icon and leaves any error visible.
     */
    public void validateBtnClear(String value) {
        if (value.length() > 0) {
            if (isRevision || isReadOnly(subForm, formPai) == true) {
                desableEdition();
            } else {
                tvIconClear.setVisibility(VISIBLE);
            }
            hideError();
        } else {
            tvIconClear.setVisibility(GONE);
        }
    }

    /**
     * Bound to the main looper, so runUpdate, the TaskRunnable posted by the text watcher, always
     * runs on the UI thread.
     */
    public Handler handlerUpdate = new Handler(Looper.getMainLooper());
    public Runnable runUpdate = new TaskRunnable(this, 2);

    /**
     * Installed by a parent view on each child's remove button, so llRepeatContainer and subForm
     * here are the parent's; parent and children share one SubFormDTO.
     */
    public View.OnClickListener removeRepeatedView = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                // Climbs five parents from the clicked button to reach the child TextFormView;
                // this depends on the nesting inside simple_text_form, and any other depth makes
                // the cast fail into the catch below.
                TextFormView textFormView = (TextFormView) view.getParent().getParent().getParent().getParent().getParent();
                int index = llRepeatContainer.indexOfChild(textFormView);
                llRepeatContainer.removeViewAt(index);
                // Children after the removed one are retagged to their new positions, because the
                // text watcher and clearField use the tag as the childrenValues index; removing
                // tag 1 of 0,1,2 leaves tags 0,1.
                for (int i = index; i < llRepeatContainer.getChildCount(); i++) {
                    llRepeatContainer.getChildAt(i).setTag(i);
                }

                // Three parents up from the container is the owning TextFormView, whose
                // childrenValues entry at the same index is removed to keep the list aligned with
                // the views.
                TextFormView parentTextForm = (TextFormView) llRepeatContainer.getParent().getParent().getParent();

                if (parentTextForm.getSubForm().getChildrenValues() != null && parentTextForm.getSubForm().getChildrenValues().size() > 0) {

                    if (index < parentTextForm.getSubForm().getChildrenValues().size()) {
                        parentTextForm.getSubForm().getChildrenValues().remove(index);
                    }
                }
                childrenTotal--;
                // The repeat button returns while the maximum exceeds the child count minus one;
                // with max 3 and one child left, 3 > 0 shows it.
                if (subForm.getMaxRepetition() > llRepeatContainer.getChildCount() - 1) {
                    parentTextForm.flRepeat.setVisibility(VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Must be called after build, once per view, with the shared SubFormDTO. The steps run in a
     * fixed order: the repeat setup and the initial answer run before the stored value is copied
     * into the text, the input type and mask are set from the type, and then the listener is
     * notified and any external fetch starts.
     */
    @Override
    public void bind(SubFormDTO subForm, SubFormDTO formPai) {
        this.subForm = subForm;
        this.formPai = formPai;
        analizeRules(formPai);

        // Without this the RemoteService results would not reach onConnectionSuccess or
        // onConnectionError.
        task.setHandler(this);

        int maxRepetition = subForm.getMaxRepetition();
        int minRepetition = subForm.getMinRepetition();

        // Only the top-level view builds children; a child never creates its own, so nesting stays
        // one level deep. Non-repeatable fields hide the repeat frame.
        if (maxRepetition > 1 || minRepetition > 1) {
            if (isChildren == false) {
                addRepeatOnBind();
            }
        } else {
            flRepeat.setVisibility(GONE);
        }

        // A colour that Utils.parseColor rejects is only logged, and the underline keeps its
        // layout colour.
        if (companyColor != null) {
            try {
                viewLinha.setBackgroundColor(Utils.parseColor(companyColor));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Hiding here calls onVisibilityChanged, which may clear the field when it has no initial
        // answer.
        if (!subForm.getRuleConfig().checkVisible(subForm, formPai)) {
            setVisibility(View.GONE);
        }

        // The title may contain HTML markup, rendered as styled text.
        tvDescricaoForm.setText(Html.fromHtml(subForm.getTitle()));

        // setFilters replaces the whole filter array, so the mask types below that install their
        // own length filter discard this maxLength limit.
        if (subForm.getMaxLength() > 0) {
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(subForm.getMaxLength());
            etText.setFilters(filterArray);
        }

        if (subForm.getPlaceholder() != null) {
            etText.setHint(subForm.getPlaceholder());
        }

        // The initial answer is applied only when no answer is stored yet: the value is null, an
        // empty array, or its first element is empty.
        if (subForm.getInitialAnswer() != null && (subForm.getValue() == null || (subForm.getValue() != null && subForm.getValue().length == 0) || (subForm.getValue().length > 0 && subForm.getValue()[0].isEmpty()))) {
            // Keys starting with "profile." are matched case-insensitively and read from
            // FrameworkApp.userData; a profile key not listed below leaves the text as it is. A
            // literal answer goes into the text unchanged.
            if (subForm.getInitialAnswer().toLowerCase().contains("profile.") && FrameworkApp.userData != null) {
                switch (subForm.getInitialAnswer().toLowerCase()) {
                    case "profile.companyname":
                        etText.setText(FrameworkApp.userData.getrazaoSocial());
                        break;
                    case "profile.namemother":
                        etText.setText(FrameworkApp.userData.getNameMother());
                        break;
                    case "profile.address.zipcode":
                    case "profile.zipcode":
                        etText.setText(FrameworkApp.userData.getAddress() != null && FrameworkApp.userData.getAddress().getZipCode() != null ? FrameworkApp.userData.getAddress().getZipCode() : "");
                        break;
                    case "profile.address.city":
                    case "profile.city":
                        etText.setText(FrameworkApp.userData.getAddress() != null && FrameworkApp.userData.getAddress().getCity() != null ? FrameworkApp.userData.getAddress().getCity() : "");
                        break;
                    case "profile.address.addressline2":
                        etText.setText(FrameworkApp.userData.getAddress() != null && FrameworkApp.userData.getAddress().getAddressLine2() != null ? FrameworkApp.userData.getAddress().getAddressLine2() : "");
                        break;
                    case "profile.number":
                    case "profile.address.number":
                        etText.setText(FrameworkApp.userData.getAddress() != null && FrameworkApp.userData.getAddress().getNumber() != null ? FrameworkApp.userData.getAddress().getNumber() : "");
                        break;
                    case "profile.address.addressline1":
                        etText.setText(FrameworkApp.userData.getAddress() != null && FrameworkApp.userData.getAddress().getAddressLine1() != null ? FrameworkApp.userData.getAddress().getAddressLine1() : "");
                        break;
                    case "profile.sex":
                        etText.setText(FrameworkApp.userData.getSex());
                        break;
                    case "profile.birthdate":
                        etText.setText(FrameworkApp.userData.getBirthDate());
                        etText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                        break;
                    case "profile.address.state":
                        etText.setText(FrameworkApp.userData.getAddress() != null && FrameworkApp.userData.getAddress().getState() != null ? FrameworkApp.userData.getAddress().getState() : "");
                        break;
                    case "profile.cnpj":
                        etText.setText(FrameworkApp.userData.getCnpj());
                        break;
                    case "profile.phone":
                        if (FrameworkApp.userData.getPhone() != null) {
                            // The area code goes in parentheses, then the number digits unchanged:
                            // area 11 with "12345678" gives "(11)12345678", and with "912345678"
                            // it gives "(11) 912345678", a space added only for nine digits or any
                            // other length.
                            String telefone = "(" + FrameworkApp.userData.getPhone().getAreaCode() + ")";
                            if (FrameworkApp.userData.getPhone().getPhoneNumber().length() == 8) {
                                telefone += FrameworkApp.userData.getPhone().getPhoneNumber().substring(0, 4) +
                                        FrameworkApp.userData.getPhone().getPhoneNumber().substring(4, 8);
                            } else if (FrameworkApp.userData.getPhone().getPhoneNumber().length() == 9) {
                                telefone += " " + FrameworkApp.userData.getPhone().getPhoneNumber().substring(0, 5) +
                                        FrameworkApp.userData.getPhone().getPhoneNumber().substring(5, 9);
                            } else {
                                telefone += " " + FrameworkApp.userData.getPhone().getPhoneNumber();
                            }
                            etText.setText(!telefone.equals("()") ? telefone : "");
                        }
                        break;
                    case "profile.name":
                        etText.setText(FrameworkApp.userData.getName());
                        etText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                        break;
                    case "profile.surname":
                        etText.setText(FrameworkApp.userData.getSurname());
                        etText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                        break;
                    case "profile.email":
                        etText.setText(FrameworkApp.userData.getEmail());
                        break;
                    case "profile.fullname":
                        String nomeCompleto = "";
                        nomeCompleto += FrameworkApp.userData.getName();
                        // The surname is appended after one space only when non-empty.
                        if (!FrameworkApp.userData.getSurname().isEmpty()) {
                            nomeCompleto += " " + FrameworkApp.userData.getSurname();
                        }

                        etText.setText(nomeCompleto);
                        etText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                        break;
                    case "profile.documentnumber":
                        etText.setText(FrameworkApp.userData.getDocumentNumber());
                        break;
                    case "profile.documenttype":
                        etText.setText(FrameworkApp.userData.getDocumentType());
                        break;
                    case "profile.phone.areacode":
                        if (FrameworkApp.userData.getPhone() != null && FrameworkApp.userData.getPhone().getAreaCode() != null) {
                            etText.setText(!FrameworkApp.userData.getPhone().getAreaCode().isEmpty()
                                    ? FrameworkApp.userData.getPhone().getAreaCode() : "");
                        }
                        break;
                    case "profile.district":
                    case "profile.address.district":
                        etText.setText(FrameworkApp.userData.getAddress() != null && FrameworkApp.userData.getAddress().getDistrict() != null ? FrameworkApp.userData.getAddress().getDistrict() : "");
                        break;
                    case "profile.phone.phonenumber":
                        if (FrameworkApp.userData.getPhone() != null) {
                            // Only the first 9 characters of the phone number are kept.
                            String numero = FrameworkApp.userData.getPhone().getPhoneNumber();
                            if (numero.length() > 9) {
                                numero = numero.substring(0, 9);
                            }
                            etText.setText(!numero.isEmpty() ? numero : "");
                        }
                        break;
                }
                // The profile text is stored as the value and the rules re-run, because the step
                // below copies the stored value back into the text.
                subForm.setValue(new String[]{etText.getText().toString()});
                analizeRules(formPai);
            } else {
                etText.setText(subForm.getInitialAnswer());
            }
        }

        // The stored value overrides whatever was written above: its first element becomes the
        // text, or the field is emptied when there is none.
        if (subForm.getValue() != null && subForm.getValue().length > 0) {
            etText.setText(subForm.getValue()[0]);
        } else {
            etText.setText("");
        }

        // Off by default so that only the Password case re-enables the visibility toggle.
        tilSenha.setPasswordVisibilityToggleEnabled(false);

        // Text types apply only to fields typed exactly "FreeText". The null check is needed
        // because a switch on a null String throws a NullPointerException.
        if (subForm.getType().equals("FreeText")) {
            if (subForm.getTextType() != null) {
                switch (subForm.getTextType()) {
                    // Each masked type (phone, CPF, CEP, CNPJ) adds a Maskfactory watcher and caps
                    // the length at the mask's length, so the mask characters count toward the
                    // limit.
                    case TEXT_TYPE_PHONE:
                        etText.setInputType(InputType.TYPE_CLASS_PHONE);
                        etText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                        etText.addTextChangedListener(Maskfactory.insert(Maskfactory.MaskType.TEL, etText));
                        InputFilter[] inputPhone = new InputFilter[1];
                        inputPhone[0] = new InputFilter.LengthFilter(Maskfactory.MaskType.TEL.getMask().length());
                        etText.setFilters(inputPhone);
                        break;
                    case TEXT_TYPE_CAPTALIZE:
                        etText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                        etText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                        break;
                    case TEXT_TYPE_CPF:
                        etText.addTextChangedListener(Maskfactory.insert(Maskfactory.MaskType.CPF, etText));
                        InputFilter[] inputFilters = new InputFilter[1];
                        inputFilters[0] = new InputFilter.LengthFilter(Maskfactory.MaskType.CPF.getMask().length());
                        etText.setFilters(inputFilters);
                        etText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        etText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                        break;
                    case TEXT_TYPE_EMAIL:
                        etText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                        etText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                        break;
                    case TEXT_TYPE_RG:
                        etText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        etText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                        break;
                    case TEXT_TYPE_PASSWORD:
                        etText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                        etText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                        tilSenha.setPasswordVisibilityToggleEnabled(true);
                        break;
                    case TEXT_TYPE_CEP: {
                        etText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        etText.addTextChangedListener(Maskfactory.insert(Maskfactory.MaskType.CEP, etText));
                        etText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                        InputFilter[] inputFiltersCEP = new InputFilter[1];
                        inputFiltersCEP[0] = new InputFilter.LengthFilter(Maskfactory.MaskType.CEP.getMask().length());
                        etText.setFilters(inputFiltersCEP);
                        break;
                    }
                    case TEXT_TYPE_CNPJ: {
                        etText.addTextChangedListener(Maskfactory.insert(Maskfactory.MaskType.CNPJ, etText));
                        InputFilter[] inputFiltersCNPJ = new InputFilter[1];
                        inputFiltersCNPJ[0] = new InputFilter.LengthFilter(Maskfactory.MaskType.CNPJ.getMask().length());
                        etText.setFilters(inputFiltersCNPJ);
                        etText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        etText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                        break;
                    }
                    // A FreeText field that is always read-only is locked and greyed out, like
                    // desableEdition. Multi-line mode is applied after this and overrides the
                    // input type set here.
                    case TEXT_TYPE_FREETEXT: {
                        if (subForm.getRuleConfig().getReadOnlyBehavior().equals("Always")) {
                            etText.setFocusableInTouchMode(false);
                            tvIconClear.setVisibility(GONE);
                            etText.setTextColor(Utils.parseColor("#676767"));
                        } else {
                            etText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                            etText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                        }
                        if (subForm.isAllowMultipleLine()) {
                            etText.setSingleLine(false);
                            etText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        } else if (subForm.getType().equals("Number")) {
            // For "Number" fields a text type, when present, takes precedence over the number
            // type.
            String numberType = null;

            if (subForm.getTextType() != null) {
                numberType = subForm.getTextType();
            } else {
                numberType = subForm.getNumberType();
            }

            if (numberType != null) {
                // Swapping the watchers means CurrencyTextWatcher, which receives subForm and this
                // view, becomes responsible for this field's write-back; failures are logged and
                // leave the input as configured so far.
                if (numberType.equals(NUMBER_TYPE_DECIMAL)) {
                    try {
                        etText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        etText.removeTextChangedListener(textWatcher);
                        etText.addTextChangedListener(new CurrencyTextWatcher(etText, subForm.getDecimalPlaces(), subForm, this));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (numberType.equals(NUMBER_TYPE_INTEGER)) {
                    etText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                }
            }
        }

        // Revision mode disables editing regardless of the rules, overriding the clear icon and
        // password toggle set above.
        if (isRevision) {
            tvIconClear.setVisibility(GONE);
            etText.setEnabled(false);
            viewLinha.setVisibility(GONE);
            tilSenha.setPasswordVisibilityToggleEnabled(false);
        }



        // The parent counts as one entry, so children with index + 1 below the minimum cannot be
        // removed. With minRepetition 3, tags 0 and 1 give 1 and 2, so no remove button; tag 2
        // gives 3 and shows it.
        if (isChildren) {
            int indexAtual = Integer.valueOf(getTag() + "");
            if (indexAtual + 1 >= subForm.getMinRepetition()) {
                btnRemoveChildren.setVisibility(VISIBLE);
            }
            // INVISIBLE keeps the title's space, so child inputs stay aligned under the parent's
            // input.
            tvDescricaoForm.setVisibility(View.INVISIBLE);
            btnRepeat.setVisibility(GONE);
        }


        // Re-setting the same text fires every attached watcher again, so write-back, masks, clear
        // icon and the debounced update all run with the final input type and value.
        etText.setText(etText.getText().toString());

        accessibility();

        // Immediate notification with the bound value, separate from the debounced one posted by
        // the watcher.
        if (listener != null) {
            listener.onValueChanged(subForm.getValue(), subForm.getRuleConfig(), subForm.getRuleControlId());
        }

        // Fields with an external connection fetch as soon as they are bound, taking the no-params
        // path of sendRequest.
        if (subForm.getExternalConnection() != null) {
            sendRequest(null);
        }
    }

    /**
     * Empty hook called at the end of bind.
     */
    public void accessibility() {
    }

    /**
     * Clearing the text makes the watcher store a value of {""} first; a top-level view then
     * replaces it with an empty array, while a child blanks its slot only if that index exists.
     */
    @Click(2131297443)
    public void clearField() {
        etText.setText("");
        if (!isChildren) {
            subForm.setValue(new String[]{});
        } else {
            try {
                int indexFilho = Integer.valueOf(getTag() + "");
                if (indexFilho < subForm.getChildrenValues().size()) {
                    subForm.getChildrenValues().set(indexFilho, "");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Stops touch focus and greys the text, but does not disable the EditText, so it stays in the
     * layout as a normal field.
     */
    public void desableEdition() {
        etText.setFocusableInTouchMode(false);
        tvIconClear.setVisibility(GONE);
        etText.setTextColor(Color.parseColor("#676767"));
    }

    /**
     * Runs inside TextFormView_.build once the views are injected, which is before bind, so the
     * write-back watcher is in place when bind sets text.
     */
    @AfterViews
    public void init() {
        etText.addTextChangedListener(textWatcher);

        if (etText.isFocused()) {
            subForm.setValue(new String[]{});
        }

        // Runs on both focus gain and loss. The view must be a CustomEditText, which the layout's
        // etText has to be for the cast to hold.
        etText.setOnFocusChangeListener((view, focused) -> {
            String value = ((CustomEditText) view).getText().toString();
            if (value.length() > 0) {
                if (isRevision || isReadOnly(subForm, formPai)) {
                    desableEdition();
                } else {
                    tvIconClear.setVisibility(VISIBLE);
                }

                // An invalid CPF, CNPJ or phone shows the error and returns before hideError, so
                // the message stays until the text becomes valid or changes.
                if (subForm.getTextType() != null && subForm.getTextType().equals(TEXT_TYPE_CPF)) {
                    if (!validateCPF(value)) {

                        showError("Documento inv\u00e1lido");
                        return;
                    }
                } else if (subForm.getTextType() != null && subForm.getTextType().equals(TEXT_TYPE_CNPJ)) {
                    if (!validateCNPJ(value)) {
                        showError("Documento inv\u00e1lido");
                        return;
                    }
                } else if (subForm.getTextType() != null && subForm.getTextType().equals(TEXT_TYPE_PHONE)) {
                    if (!validatePhone(value)) {
                        showError("Telefone inv\u00e1lido");
                        return;
                    }
                }
                hideError();
            } else {
                // By precedence this is CPF OR CNPJ OR (PHONE AND ruleConfig set AND not always
                // required), so only an empty phone that is always required keeps its error.
                if ((subForm.getTextType() != null && subForm.getTextType().equals(TEXT_TYPE_CPF)) || (subForm.getTextType() != null && subForm.getTextType().equals(TEXT_TYPE_CNPJ)) || (subForm.getTextType() != null && subForm.getTextType().equals(TEXT_TYPE_PHONE)
                        && subForm.getRuleConfig() != null && !subForm.getRuleConfig().getRequiredBehavior().equals("Always"))) {
                    hideError();
                }
                tvIconClear.setVisibility(GONE);
            }
        });
    }

    /**
     * Clears both the EditText's inline error and the separate tvError label.
     */
    @Override
    public void hideError() {
        etText.setError(null);
        tvError.setVisibility(GONE);
    }

    /**
     * Uses the tvError label only, not the EditText's own error.
     */
    @Override
    public void showError(String message) {
        tvError.setVisibility(VISIBLE);
        tvError.setText(message);
    }

    /**
     * This view's own childrenValueList, as filled by addRepeatOnBind or by the parent when this
     * view was created.
     */
    @Override
    public String[] getChildrenValue() {
        return childrenValueList;
    }

    /**
     * Adds one empty child. The child count is read before adding, since both the new tag and the
     * hide check depend on it.
     */
    @Click(R.id.btnRepeat)
    public void addRepeatView() {

        int quantidadeExibida = llRepeatContainer.getChildCount();
        int maximoDeRepetico = subForm.getMaxRepetition();

        TextFormView textFormView = TextFormView_.build(getContext(), companyColor, false, true, appCompanyId, isAgendamento);
        textFormView.btnRepeat.setAsRemoveView();
        // The tag equals the child's position, which is the childrenValues index its watcher will
        // write to.
        textFormView.setTag(llRepeatContainer.getChildCount());

        // The shared value is emptied so the child binds with no text, then restored once the
        // child is attached.
        String[] tempFatherValue = subForm.getValue();
        subForm.setValue(new String[]{});
        textFormView.bind(subForm, formPai);
        textFormView.btnRemoveChildren.setOnClickListener(removeRepeatedView);

        llRepeatContainer.addView(textFormView, llRepeatContainer.getChildCount());
        childrenTotal++;

        subForm.setValue(tempFatherValue);

        // With maxRepetition 4, adding at counts 0 and 1 gives 1 and 2, both below 3; adding at
        // count 2 gives 3 ≥ 3 and hides the button, leaving the parent plus three children.
        if (quantidadeExibida + 1 >= maximoDeRepetico - 1) {
            flRepeat.setVisibility(GONE);
        }
    }

    @Override
    public LinearLayout getChildrenRepeat() {
        return llRepeatContainer;
    }

    /**
     * Called only from a top-level view's bind. It builds children from stored child values, or
     * otherwise creates the minimum number of empty children; failures are logged and the view
     * keeps whatever children were added.
     */
    public void addRepeatOnBind() {

        try {

            // A single stored value containing "|" packs parent and children together: "a|b|c"
            // becomes parent "a" with children ["b","c"]. String.split drops trailing empty parts,
            // so "a|b|" gives only ["b"] for the children.
            if (subForm.getValue() != null && subForm.getValue().length > 0 && subForm.getValue().length < 2 && subForm.getValue()[0].contains("|")) {
                try{
                    String[] splitFilhos = subForm.getValue()[0].split("\\|");
                    if (splitFilhos != null && splitFilhos.length > 0) {
                        String valorPAI = splitFilhos[0];
                        // Nulling the first slot is how the parent's part is skipped by the copy
                        // loop below.
                        splitFilhos[0] = null;

                        ArrayList<String> listFilhosSplit = new ArrayList<>();
                        for(String splitElement: splitFilhos){
                            if(splitElement != null){
                                listFilhosSplit.add(splitElement);
                            }
                        }

                        subForm.setChildrenValues(listFilhosSplit);
                        subForm.setValue(new String[]{valorPAI});
                        etText.setText(valorPAI);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // Stored child values exist, so the container is emptied and one child is built per
            // value.
            if (subForm.getChildrenValues() != null && subForm.getChildrenValues().size() > 0) {

                List<String> tempRepeatList = subForm.getChildrenValues();
                llRepeatContainer.removeAllViews();
                childrenValueList = new String[]{};

                String[] tempFatherValue = subForm.getValue();
                List<String> tempaChildrenList = subForm.getChildrenValues();
                // During the loop childrenValues is a fresh list, so writes from each child's
                // watcher land there. Afterwards the original list (the same object as
                // tempRepeatList) is restored.
                subForm.setChildrenValues(new ArrayList<>());

                for (int i = 0; i < tempRepeatList.size(); i++) {
                    TextFormView textFormView = TextFormView_.build(getContext(), companyColor, false, true, appCompanyId, isAgendamento);
                    textFormView.btnRepeat.setAsRemoveView();
                    textFormView.childrenValueList = new String[]{tempRepeatList.get(i)};
                    // The shared value is set to the child's own entry so that child's bind shows
                    // it as its text.
                    subForm.setValue(new String[]{tempRepeatList.get(i)});
                    textFormView.setTag(i);

                    textFormView.bind(subForm, formPai);
                    textFormView.btnRemoveChildren.setOnClickListener(removeRepeatedView);
                    llRepeatContainer.addView(textFormView, llRepeatContainer.getChildCount());
                    childrenTotal++;
                }

                subForm.setValue(tempFatherValue);
                subForm.setChildrenValues(tempaChildrenList);

                int quantidadeExibida = llRepeatContainer.getChildCount();
                int maximoDeRepetico = subForm.getMaxRepetition();
                int minimoDeRepetico = subForm.getMinRepetition();

                // Here the parent counts toward the maximum: max 3 with two rebuilt children gives
                // 2 + 1 ≥ 3, so the repeat button is hidden.
                if (maximoDeRepetico > 0 && quantidadeExibida + 1 >= maximoDeRepetico) {
                    flRepeat.setVisibility(GONE);
                }

            } else {
                // No stored children: minRepetition − 1 empty children are created, because the
                // parent is the first entry.
                try{
                    childrenValueList = new String[]{};
                    String[] tempFatherValue = subForm.getValue();
                    ArrayList<String> listTempValue = new ArrayList<>();

                    // With minRepetition 3 this makes tags 0 and 1, and childrenValues ends as
                    // [null, null], one slot per child.
                    for (int i = 0; i < subForm.getMinRepetition() - 1; i++) {
                        TextFormView textFormView = TextFormView_.build(getContext(), companyColor, false, true, appCompanyId, isAgendamento);

                        textFormView.setTag(i);
                        textFormView.btnRepeat.setAsRemoveView();
                        textFormView.childrenValueList = new String[]{};
                        subForm.setValue(new String[]{});
                        listTempValue.add(null);
                        textFormView.bind(subForm, formPai);
                        textFormView.btnRemoveChildren.setOnClickListener(removeRepeatedView);
                        llRepeatContainer.addView(textFormView, llRepeatContainer.getChildCount());
                        childrenTotal++;
                        // In this branch the button hides once the child count alone reaches the
                        // maximum.
                        if (llRepeatContainer.getChildCount() >= subForm.getMaxRepetition()) {
                            flRepeat.setVisibility(GONE);
                        }
                    }

                    subForm.setValue(tempFatherValue);
                    subForm.setChildrenValues(listTempValue);

                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A missing read-only behaviour means editable; otherwise the decision is delegated to the
     * rule config with the parent form.
     */
    public boolean isReadOnly(SubFormDTO subForm, SubFormDTO formPai) {
        return subForm.getRuleConfig().getReadOnlyBehavior() != null && subForm.getRuleConfig().checkReadOnly(subForm, formPai);
    }

    /**
     * Also called when an ancestor's visibility changes. On GONE, errors are hidden, and the field
     * is cleared only if its rules make it invisible and it has no initial answer, so a hidden
     * field with a preset answer keeps it.
     */
    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.GONE) {
            hideError();
            // The answer counts as missing when it is null or empty.
            if (!subForm.getRuleConfig().checkVisible(subForm, formPai) && (subForm.getInitialAnswer() == null || (subForm.getInitialAnswer() != null && subForm.getInitialAnswer().isEmpty()))) {
                clearField();
            }
        }
    }

    private boolean validateCPF(String cpf) {
        return Utils.isValidCPF(cpf);
    }

    private boolean validateCNPJ(String cnpj) {
        return Utils.isValidCNPJ(cnpj);
    }

    private boolean validatePhone(String phone) {
        return Utils.isValidPhone(phone);
    }

    public LinearLayout getLlRepeatContainer() {
        return llRepeatContainer;
    }

    /**
     * Must be called before a fetch completes for the combo chain to advance from
     * onConnectionSuccess.
     */
    public void setComboCallback(SubFormFragment comboCallback, int indexCombo, String ruleControlId, String[] comboAcimaValue) {
        this.comboCallback = comboCallback;
        this.indexCombo = indexCombo;
        this.ruleControlId = ruleControlId;
        this.comboAcimaValue = comboAcimaValue;
    }

    /**
     * The listener is called without a null check, so it must be set before this runs.
     */
    public void bindValue(Option itemSelected) {

        String[] value = new String[]{itemSelected.getValue()};
        String[] label = new String[]{itemSelected.getText()};

        // A null or empty option value changes nothing, though the listener is still notified. The
        // "Selecione..." placeholder, matched case-insensitively on value or label, is stored as
        // empty strings and leaves any error shown.
        if (value[0] != null && !value[0].isEmpty()) {
            if (value[0].equalsIgnoreCase("Selecione...") || label[0].equalsIgnoreCase("Selecione...")) {
                value = new String[]{""};
                label = new String[]{""};

                subForm.setValue(value);
                subForm.setLabel(label);
            } else {
                subForm.setValue(value);
                subForm.setLabel(label);

                hideError();
            }
        }

        // Reports the stored value, which is unchanged when the option was empty.
        listener.onValueChanged(subForm.getValue(), subForm.getRuleConfig(), subForm.getRuleControlId());
    }

    /**
     * Looks two levels deep into the activity's form. It returns true when a field with the given
     * rule control id has no label, meaning null, an empty array or an empty first entry. The
     * context must be a FormDinamicoActivity.
     */
    private boolean validateComboAnterior(String ruleControlId) {
        List<SubFormDTO> listSubForms = ((FormDinamicoActivity)getContext()).formulario.getChildren();
        for (SubFormDTO subForm: listSubForms) {
            for(SubFormDTO comboCompare: subForm.getChildren()){
                if(comboCompare.getRuleControlId().equals(ruleControlId) && (comboCompare.getLabel() == null || (comboCompare.getLabel() != null && comboCompare.getLabel().length == 0) || (comboCompare.getLabel() != null && comboCompare.getLabel().length > 0 && comboCompare.getLabel()[0].isEmpty()))){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each non-empty item overwrites the result, so only the last such item decides. For items
     * whose checks give true and then false the result is false, and an empty list gives false.
     */
    public boolean checkIfIsGuid(List<GenericItem> genericItemList) {

        boolean hasInvalidCombo = false;

        for (GenericItem item : genericItemList) {
            try {
                if (!item.V.isEmpty()) {
                    hasInvalidCombo = validateComboAnterior(item.V);
                }
            } catch (IllegalArgumentException ex) {
                if (!item.V.isEmpty()) {
                    hasInvalidCombo = false;
                }
            }
        }

        return hasInvalidCombo;
    }

    /**
     * True exactly when UUID.fromString accepts the string; any exception, including one for null,
     * gives false.
     */
    private boolean validIfStringIGuid(String val) {
        try {
            UUID.fromString(val);
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    /**
     * Sends only when the first parameter set has non-empty URL params and querystringFinal has
     * items. While the request runs it shows the shimmer and sets
     * FormDinamicoActivity.isComboLoading, which the connection callbacks clear.
     */
    private void send() {
        StringBuilder customQuerystring = new StringBuilder();

        ActionDTO externalConnectionDTO = subForm.getExternalConnection();

        if(externalConnectionDTO != null) {

            String path = externalConnectionDTO.getPath();

            if (externalConnectionDTO.getParameters() != null && externalConnectionDTO.getParameters()[0] != null) {
                if (externalConnectionDTO.getParameters()[0].getUrlParams() != null && externalConnectionDTO.getParameters()[0].getUrlParams().isEmpty() == false) {
                    if (querystringFinal.size() > 0) {
                        customQuerystring = new StringBuilder();
                        for (int x = 0; x < querystringFinal.size(); x++) {
                            // Values equal to "Selecione", ignoring case, go out empty. Values are
                            // Uri-encoded but keys are not: ("uf","SP") and ("city","São Paulo")
                            // give "uf=SP&city=S%C3%A3o%20Paulo".
                            String valueTemp = querystringFinal.get(x).V.equalsIgnoreCase("Selecione") == true ? "" : querystringFinal.get(x).V;
                            if (x > 0) {
                                customQuerystring.append("&");
                            }
                            customQuerystring.append(querystringFinal.get(x).K).append("=").append(android.net.Uri.encode(valueTemp));
                        }
                    }
                    // The company token is read from shared preferences, with an empty default,
                    // and the page number is sent as a string.
                    if (querystringFinal.size() > 0) {
                        FormDinamicoActivity.isComboLoading = true;
                        mShimmerViewContainer.setVisibility(VISIBLE);
                        mShimmerViewContainer.startShimmer();
                        task.fetchExternalConnection(path, appCompanyId, customQuerystring.toString(), isAgendamento, FormDinamicoActivity.sharedPref.getString("CompanyToken", ""), pagina + "");
                    }
                }
            }


        }
    }

    /**
     * Three paths: no params with no URL params does a paged fetch; no params with URL params
     * builds the query from the connection's parameters; given params are flattened and sent
     * unless checkIfIsGuid reports a dependency.
     */
    public void sendRequest(Map<String, String[]> params) {


        querystringFinal = new ArrayList<>();
        if (params == null) {
            // With no URL params, this fetches the paged integration with an empty map. A connection
            // with no parameter sets counts as having no URL params.
            if (subForm.getExternalConnection() != null && (subForm.getExternalConnection().getParameters() == null || subForm.getExternalConnection().getParameters().length == 0 || subForm.getExternalConnection().getParameters()[0].getUrlParams().isEmpty())) {

                String path = "";
                ActionDTO externalConnectionDTO = subForm.getExternalConnection();
                path = externalConnectionDTO.getPath();
                if (path != null && !path.isEmpty()) {
                    Map<String, String[]> hmParams = new HashMap<>();
                    mShimmerViewContainer.setVisibility(VISIBLE);
                    mShimmerViewContainer.startShimmer();
                    task.fetchIntegrationWithPage(externalConnectionDTO.getPath(), appCompanyId, FormDinamicoActivity.sharedPref.getString("CompanyToken", ""), pagina + "", hmParams);
                }
            }
            else {
                try {

                    // The URL params pass through a HashMap, whose iteration order is unspecified,
                    // so the query parameter order need not follow the server's order.
                    Map<String, String[]> hmParameters = new HashMap<>();

                    if (subForm.getExternalConnection() != null && subForm.getExternalConnection().getParameters() != null && subForm.getExternalConnection().getParameters().length > 0) {

                        for (Map.Entry x : subForm.getExternalConnection().getParameters()[0].getUrlParams().entrySet()) {
                            String key = (String) x.getKey();
                            String value = (String) x.getValue();
                            hmParameters.put(key, new String[]{value});
                        }

                        // Each key contributes one pair per array element.
                        for (Map.Entry x : hmParameters.entrySet()) {
                            String key = (String) x.getKey();
                            String[] value = (String[]) x.getValue();

                            for (String val : value) {
                                GenericItem item = new GenericItem(key, val);
                                querystringFinal.add(item);
                            }
                        }
                    }

                    // When the last referenced field has no label, every parameter value naming
                    // another field's rule control id is replaced by that field's first value.
                    if (checkIfIsGuid(querystringFinal)) {
                        for (GenericItem item : querystringFinal) {
                            for (SubFormDTO allField : ((FormDinamicoActivity) getContext()).allFields) {
                                if (item.V.equalsIgnoreCase(allField.getRuleControlId())) {
                                    String value = allField.getValue()[0];
                                    if (!validIfStringIGuid(value) && value != null && !value.isEmpty()) {
                                        item.V = allField.getValue()[0];
                                        break;
                                    }else{
                                        // A referenced field whose value is empty or a UUID
                                        // abandons the whole request before send.
                                        return;
                                    }
                                }
                            }
                        }
                    }

                    // Sent only after every reference resolved; exceptions from missing values are
                    // logged instead of sending.
                    send();

                    querystringFinal.clear();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        } else {
            // Caller-supplied params are sent as given, but any field dependency found by
            // checkIfIsGuid stops the request.
            for (Map.Entry x : params.entrySet()) {
                String key = (String) x.getKey();
                String[] value = (String[]) x.getValue();

                for (String val : value) {
                    GenericItem item = new GenericItem(key, val);
                    querystringFinal.add(item);
                }
            }

            // Returning here skips send and the clear, so querystringFinal keeps these pairs until
            // the next sendRequest rebuilds it.
            if (checkIfIsGuid(querystringFinal)) {
                return;
            }

            send();
            querystringFinal.clear();
        }
    }

    /**
     * Only a non-null response advances the combo chain or fills the field; the loading flag is
     * cleared in every case.
     */
    @Override
    public void onConnectionSuccess(int connectionID, int statusCode, Object response) {
        if (response != null) {
            // The next combo is advanced before this response is parsed, so it proceeds even if
            // parsing fails.
            if (comboCallback != null) {
                comboCallback.nextCombo(indexCombo + 1, ruleControlId, comboAcimaValue);
            }
            if (response instanceof ListagemResponseGenericDTO) {
                try{
                    ListagemResponseGenericDTO result = (ListagemResponseGenericDTO) response;
                    if(result.getPageContent() != null){
                        // The first option of the simple list becomes both the text and the bound
                        // value. An empty list throws, which is only logged, and the shimmer still
                        // stops below.
                        Option itemSelected = ((ListagemResponseGenericDTO) response).getPageContent().getSimpleList()[0];
                        etText.setText(itemSelected.getValue());
                        bindValue(itemSelected);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                mShimmerViewContainer.setVisibility(GONE);
                mShimmerViewContainer.stopShimmer();
            }
        }

        // Cleared even when the response is null or of another type, though the shimmer then keeps
        // running.
        FormDinamicoActivity.isComboLoading = false;
    }

    /**
     * Only a 400 shows a message, the server's or a fallback string when it has none, and clears
     * the field. Every error stops the shimmer and clears the loading flag.
     */
    @Override
    public void onConnectionError(int connectionID, int statusCode, Object response) {
        if (statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
            if (response instanceof GenericResponseDTO) {
                String message;
                GenericResponseDTO result = (GenericResponseDTO) response;

                if (result == null || result.message == null) {
                    message = getContext().getString(R.string.msg_nenhuma_informacao_retornada);
                } else {
                    message = result.message;
                }

                showError(message);
            }

            // The field is cleared on any 400, even one without a GenericResponseDTO body.
            clearField();
        }

        FormDinamicoActivity.isComboLoading = false;

        mShimmerViewContainer.setVisibility(GONE);
        mShimmerViewContainer.stopShimmer();
    }

    /**
     * Does nothing, so the shimmer and loading flag keep their current state.
     */
    @Override
    public void onDialogCanceled() {

    }

    /**
     * Does nothing, so the shimmer and loading flag keep their current state.
     */
    @Override
    public void onNoConnection() {

    }
}
