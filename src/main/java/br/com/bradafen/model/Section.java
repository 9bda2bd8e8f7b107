/*
 * Section holding an array of items and an array of actions. removeItem replaces the items array
 * with a copy one element shorter, built from the parts before and after the index.
 */
package br.com.bradafen.model;

import br.com.bradafen.model.ws.Item;
import br.com.bradafen.model.ws.contents.ActionDTO;

import java.io.Serializable;

/**
 * Section of a content page: its items (sections) and the actions that open its related pages as
 * tabs.
 */
public class Section implements Serializable {

    private Item[] sections;
    private ActionDTO[] actions;

    public Item[] getSections() {
        return sections;
    }

    public void setSections(Item[] sections) {
        this.sections = sections;
    }

    public ActionDTO[] getActions() {
        return actions;
    }

    public void setActions(ActionDTO[] actions) {
        this.actions = actions;
    }

    /**
     * Drops the item at index, keeping the order of the others.
     */
    public void removeItem(int index) {
        // Requires sections to be non-null and 0 <= index < length. An empty array fails here with
        // a negative size, and an index out of range makes arraycopy throw. For example, length 4
        // and index 1 give a new array of 3.
        Item[] items = new Item[sections.length - 1];
        System.arraycopy(sections, 0, items, 0, index);
        // Shifts the tail left by one: with length 4 and index 1, elements 2 and 3 move to slots 1
        // and 2.
        System.arraycopy(sections, index + 1, items, index, sections.length - index - 1);
        sections = items;
    }
}
