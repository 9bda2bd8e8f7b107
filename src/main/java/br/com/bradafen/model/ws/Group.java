/*
 * Describes a group of items: its title, template and colours, its column count, whether it starts
 * collapsed, its carousel scroll time and the actions of its header. The items live in a plain
 * array that removeItem replaces with a shorter copy, so anyone holding the old array or the list
 * from getChildItemList keeps seeing the old contents.
 */
package br.com.bradafen.model.ws;

import br.com.bradafen.model.ws.contents.ActionDTO;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * A group of items on a content page or menu: its title, template and colours, how it lays its
 * items out (columns, collapsed at start, carousel scroll time) and the actions of its header.
 */
public class Group implements Serializable, groups.ItemData {

    private String title;
    private String subtitle;
    private String template;
    private String color;
    private String background;
    private String selectedColor;
    private int columns;
    private boolean startsCollapsed;
    /**
     * Public, as is itemsList, so both can be read or written without the accessors.
     */
    public int scrollTime;
    public Item[] itemsList;
    private List<ActionDTO> actions;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getColor() {
        return color;
    }

    public String getBackground() {
        return background;
    }

    public String getSelectedColor() {
        return selectedColor;
    }

    public int getColumns() {
        return columns;
    }

    public boolean getStartsCollapsed() {
        return startsCollapsed;
    }

    public Item[] getItemsList() {
        return itemsList;
    }

    public void setItemsList(Item[] itemsList) {
        this.itemsList = itemsList;
    }

    public List<ActionDTO> getActions() {
        return actions;
    }

    /**
     * The items as the list adapters take them.
     */
    public List<Item> getChildItemList() {
        // Needs itemsList to be set. The list has a fixed size and is backed by the current array,
        // so it does not follow a later removeItem.
        return Arrays.asList(itemsList);
    }

    /**
     * Drops the item at index, keeping the order of the others.
     */
    public void removeItem(int index) {
        // Needs 0 <= index < length; otherwise arraycopy throws. For example, with items [A,B,C]
        // and index 1, the first copy takes A, the second copies C into slot 1, and the result is
        // [A,C].
        Item[] items = new Item[itemsList.length - 1];
        System.arraycopy(itemsList, 0, items, 0, index);
        System.arraycopy(itemsList, index + 1, items, index, itemsList.length - index - 1);
        itemsList = items;
    }
}
