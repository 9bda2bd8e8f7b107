package app.ui;

/**
 * The view that holds a group list (GroupView); the list adapters keep it to resize it when a
 * group expands or collapses.
 */
public interface GroupContainer {
}
