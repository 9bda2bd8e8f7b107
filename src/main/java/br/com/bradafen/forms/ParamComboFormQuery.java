/*
 * Mutable holder for a dependent select's request settings and loaded options. It has no logic of
 * its own, and every field stays null until set.
 */
package br.com.bradafen.forms;

import java.util.ArrayList;

/**
 * The request settings of a dependent select: its form id, title and rule control id, the query
 * it was last loaded with, and the options that came back.
 */
public class ParamComboFormQuery {

    private String formId;
    private String title;
    private String ruleControlId;
    private String queryString;
    /**
     * Options from the last load. Null until a list is stored.
     */
    private ArrayList<Option> lista;

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRuleControlId() {
        return ruleControlId;
    }

    public void setRuleControlId(String ruleControlId) {
        this.ruleControlId = ruleControlId;
    }

    public String getQueryString() {
        return queryString;
    }

    public void setQueryString(String queryString) {
        this.queryString = queryString;
    }

    public ArrayList<Option> getLista() {
        return lista;
    }

    public void setLista(ArrayList<Option> lista) {
        this.lista = lista;
    }
}
