/*
 * Plain serializable holder for one choice of a select field, with a getter and setter for every
 * field.
 */
package br.com.bradafen.forms;

import java.io.Serializable;

/**
 * One choice of a select field: its id, the text shown, the value sent, and whether it is chosen.
 * Serializable, since the option lists travel in Intents with their SubFormDTO.
 */
public class Option implements Serializable {

    /**
     * Fixed, so the serialization id does not change when the class is recompiled.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String text;
    private String value;
    /**
     * The NPS field keeps at most one option checked.
     */
    private boolean checked;
    private int indexOnList;

    public Option() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getIndexOnList() {
        return indexOnList;
    }

    public void setIndexOnList(int indexOnList) {
        this.indexOnList = indexOnList;
    }

    /** The text, so that adapters of plain lists show it. */
    @Override
    public String toString() {
        // A null text gives an empty string rather than null.
        return text != null ? text : "";
    }
}
