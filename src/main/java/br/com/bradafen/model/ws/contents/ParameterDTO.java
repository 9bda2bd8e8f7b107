/*
 * Holds one action parameter. The constructor sets only title and value, so name, formAnswers and
 * urlParams are null for any parameter built in code and get values only from parsed data. Title
 * and value have setters so a parameter can be completed after it is built, while the other fields
 * are read-only.
 */
package br.com.bradafen.model.ws.contents;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * One parameter of an action: a title (the parameter's key) and its value. Untitled parameters may
 * carry form answers; an action that is a form's external connection carries the URL parameters of
 * its request in urlParams.
 */
public class ParameterDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String title;
    private String value;
    private List<FormAnswers> formAnswers;
    /**
     * Null unless the parsed parameter carried URL parameters. Both keys and values are plain
     * strings.
     */
    private Map<String, String> urlParams;

    public ParameterDTO(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<FormAnswers> getFormAnswers() {
        return formAnswers;
    }

    public Map<String, String> getUrlParams() {
        return urlParams;
    }
}
