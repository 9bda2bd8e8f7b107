/*
 * Models both a form page and a single field, and it also holds the answer given while filling.
 * The server supplies the description: type, display settings, rules, options, repetition limits
 * and an external connection for loading options. The screen writes value, label, the media lists
 * and, for a repeated "SubForm", one row per entry of subformValues. Rows are built from
 * getChildrencloneList so the template stays empty. Because objects are passed as Serializable
 * extras, Option and ActionDTO must also be Serializable; otherwise serialization fails at run
 * time.
 */
package br.com.bradafen.forms.ws;

import br.com.bradafen.forms.Option;
import br.com.bradafen.model.ws.contents.ActionDTO;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A page of a dynamic form, or one of its fields: the server's description (type, title, rules,
 * options, repetition limits, the external connection that loads its options) and the answer given
 * while the form is filled (value and label, repeated values, media lists, and for a "SubForm"
 * field one list of fields per row in subformValues).
 */
public class SubFormDTO implements Serializable {

    /**
     * Kept fixed so that objects serialized before a field change can still be read.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * identifier and ruleControlId are both keys that Rule.componentOrderLeft matches against,
     * ignoring case.
     */
    private String identifier;
    private String ruleControlId;
    private String title;
    private String type;
    /**
     * Rule matching can also use this, through its decimal text.
     */
    private int order;
    private String textType;
    private String numberType;
    /**
     * decimalPlaces and maxLength are 0 when the server omits them.
     */
    private int decimalPlaces;
    private int maxLength;
    private String placeholder;
    private String initialAnswer;
    private boolean allowMultipleLine;
    private String dateTimeType;
    /**
     * The date chosen on screen, stored beside value so that the picker can reopen on it.
     */
    private Date selectedDate;
    private String selectType;
    private String multipleSelectType;
    private String visibilityOn;
    /**
     * Limits on repeated rows. Setters exist so that the screen can adjust them, and 0 is the
     * default when absent.
     */
    private int minRepetition;
    private int maxRepetition;
    private boolean useMaps;
    private boolean convertToAddress;
    private boolean allowManualChange;
    private boolean screenRevision;
    /**
     * Null when the server gives no rules for this field.
     */
    private RuleConfig ruleConfig;
    /**
     * Describes where the options are loaded from, as read through its getter.
     */
    private ActionDTO externalConnection;
    private ArrayList<Option> options;
    /**
     * RuleConfig.validate tests only the first entry. Rule.test checks every entry, so a multiple
     * choice keeps one entry per selection.
     */
    private String[] value;
    /**
     * Shown text that goes alongside value.
     */
    private String[] label;
    private List<String> childrenValues;
    private ArrayList<String> listaImages;
    private ArrayList<String> listaAudios;
    private ArrayList<String> listaAssinaturas;
    private ArrayList<String> listaDesenhos;
    private ArrayList<String> listaFiles;
    private ArrayList<SubFormDTO> children;
    /**
     * One list of fields per repeated row. Each row comes from a fresh clone of children, so rows
     * never share field objects.
     */
    private ArrayList<ArrayList<SubFormDTO>> subformValues;

    public SubFormDTO() {
    }

    public SubFormDTO(ArrayList<SubFormDTO> children) {
        this.children = children;
    }

    /**
     * A deep copy of the children, so that a new sub-form row is filled without touching the
     * template fields.
     */
    public ArrayList<SubFormDTO> getChildrencloneList() {
        // A missing template gives an empty row instead of null.
        if (children == null) {
            return new ArrayList<>();
        }
        Gson gson = new Gson();
        // The Gson round trip copies the whole tree, including nested children, options and rules,
        // so edits to the copy never reach the template. Only fields that Gson serializes are
        // carried over.
        return gson.fromJson(gson.toJson(children), new TypeToken<ArrayList<SubFormDTO>>() {}.getType());
    }

    public String getId() {
        return id;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getRuleControlId() {
        return ruleControlId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public int getOrder() {
        return order;
    }

    public String getTextType() {
        return textType;
    }

    public String getNumberType() {
        return numberType;
    }

    public int getDecimalPlaces() {
        return decimalPlaces;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public String getInitialAnswer() {
        return initialAnswer;
    }

    public boolean isAllowMultipleLine() {
        return allowMultipleLine;
    }

    public String getDateTimeType() {
        return dateTimeType;
    }

    public Date getSelectedDate() {
        return selectedDate;
    }

    public void setSelectedDate(Date selectedDate) {
        this.selectedDate = selectedDate;
    }

    public String getSelectType() {
        return selectType;
    }

    public String getMultipleSelectType() {
        return multipleSelectType;
    }

    public String getVisibilityOn() {
        return visibilityOn;
    }

    public int getMinRepetition() {
        return minRepetition;
    }

    public void setMinRepetition(int minRepetition) {
        this.minRepetition = minRepetition;
    }

    public int getMaxRepetition() {
        return maxRepetition;
    }

    public void setMaxRepetition(int maxRepetition) {
        this.maxRepetition = maxRepetition;
    }

    public boolean isUseMaps() {
        return useMaps;
    }

    public boolean isConvertToAddress() {
        return convertToAddress;
    }

    public boolean isAllowManualChange() {
        return allowManualChange;
    }

    public boolean isScreenRevision() {
        return screenRevision;
    }

    public void setScreenRevision(boolean screenRevision) {
        this.screenRevision = screenRevision;
    }

    public RuleConfig getRuleConfig() {
        return ruleConfig;
    }

    public ActionDTO getExternalConnection() {
        return externalConnection;
    }

    public ArrayList<Option> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<Option> options) {
        this.options = options;
    }

    public String[] getValue() {
        return value;
    }

    public void setValue(String[] value) {
        this.value = value;
    }

    public String[] getLabel() {
        return label;
    }

    public void setLabel(String[] label) {
        this.label = label;
    }

    public List<String> getChildrenValues() {
        return childrenValues;
    }

    public void setChildrenValues(List<String> childrenValues) {
        this.childrenValues = childrenValues;
    }

    public ArrayList<String> getListaImages() {
        return listaImages;
    }

    public ArrayList<String> getListaAudios() {
        return listaAudios;
    }

    public ArrayList<String> getListaAssinaturas() {
        return listaAssinaturas;
    }

    public ArrayList<String> getListaDesenhos() {
        return listaDesenhos;
    }

    public ArrayList<String> getListaFiles() {
        return listaFiles;
    }

    public void setListaImages(ArrayList<String> listaImages) {
        this.listaImages = listaImages;
    }

    public void setListaAudios(ArrayList<String> listaAudios) {
        this.listaAudios = listaAudios;
    }

    public void setListaAssinaturas(ArrayList<String> listaAssinaturas) {
        this.listaAssinaturas = listaAssinaturas;
    }

    public void setListaDesenhos(ArrayList<String> listaDesenhos) {
        this.listaDesenhos = listaDesenhos;
    }

    public void setListaFiles(ArrayList<String> listaFiles) {
        this.listaFiles = listaFiles;
    }

    public ArrayList<SubFormDTO> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<SubFormDTO> children) {
        this.children = children;
    }

    public ArrayList<ArrayList<SubFormDTO>> getSubformValues() {
        return subformValues;
    }

    public void setSubformValues(ArrayList<ArrayList<SubFormDTO>> subformValues) {
        this.subformValues = subformValues;
    }
}
