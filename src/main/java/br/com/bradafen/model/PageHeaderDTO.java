/*
 * Plain holder of a page header's look and of its Item. Every field starts null, and the setters
 * store values unchecked. Template, colours and image references are kept as received; nothing
 * here parses a colour or restricts the template to a known value.
 */
package br.com.bradafen.model;

import br.com.bradafen.model.ws.Item;

import java.io.Serializable;

/**
 * Header of a content page: template ("A" or "B"), background colour or image, logo, text colour and
 * the item whose details and actions it shows.
 */
public class PageHeaderDTO implements Serializable {

    private String template;
    private String background;
    private String logo;
    private String color;
    /**
     * Held by reference and not copied, so changes to the Item are seen through getItem.
     */
    private Item item;

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }
}
