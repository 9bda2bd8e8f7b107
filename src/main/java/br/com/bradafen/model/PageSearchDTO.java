/*
 * Plain holder of a search bar's settings. Each field starts null, and every setter stores its
 * argument as given. Nothing here checks that searchType holds a known value, maps a null
 * searchType to a default, or checks that the colours parse. paramToSearch names the query
 * parameter that carries the text.
 */
package br.com.bradafen.model;

import java.io.Serializable;

/**
 * Search bar of a content page: its colours, hint, the query parameter that carries the text and
 * whether it searches while typing (searchType "auto") or on the button.
 */
public class PageSearchDTO implements Serializable {

    private String paramToSearch;
    private String searchType;
    private String hint;
    private String background;
    private String color;

    public String getParamToSearch() {
        return paramToSearch;
    }

    public void setParamToSearch(String paramToSearch) {
        this.paramToSearch = paramToSearch;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
