/*
 * Supplies the child rows of one group; GroupItemsHolder treats a null list as no children.
 */
package groups;

import java.util.List;

/**
 * A group of an expandable group list (GroupItemsHolder) and the rows it holds.
 */
public interface ItemData {

    List<?> getChildItemList();
}
