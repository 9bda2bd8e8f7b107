/*
 * Answers nest: each entry of subformValues is itself a list of FormAnswers, so a sub-form row can
 * hold sub-form fields again. All fields are read-only here. The fixed serialVersionUID keeps
 * serialized answers readable across builds as long as the fields stay compatible.
 */
package br.com.bradafen.model.ws.contents;

import java.io.Serializable;
import java.util.List;

/**
 * A prefilled answer that an action hands to a form: the field's identifier and value, and for a
 * sub-form field one list of answers per row.
 */
public class FormAnswers implements Serializable {

    private static final long serialVersionUID = 1L;

    private String identifier;
    private String value;
    private List<List<FormAnswers>> subformValues;

    public String getIdentifier() {
        return identifier;
    }

    public String getValue() {
        return value;
    }

    public List<List<FormAnswers>> getSubformValues() {
        return subformValues;
    }
}
