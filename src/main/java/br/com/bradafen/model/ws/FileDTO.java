/*
 * Holds a content page file's title, value and type as read-only strings.
 */
package br.com.bradafen.model.ws;

/**
 * A file of a content page: its title, its link or data (value) and its type.
 */
public class FileDTO {

    private String title;
    private String value;
    private String type;

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public String getType() {
        return type;
    }
}
