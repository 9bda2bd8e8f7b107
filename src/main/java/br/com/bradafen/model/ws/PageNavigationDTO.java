/*
 * Holds the navigation bar's text, its colours and its two sides, where each side is a Side
 * wrapping an array of actions. Both this class and Side are Serializable so the whole bar can
 * travel in a Bundle or Intent, which also needs each ActionDTO to be serializable. All fields are
 * read-only and null when absent.
 */
package br.com.bradafen.model.ws;

import br.com.bradafen.model.ws.contents.ActionDTO;

import java.io.Serializable;

/**
 * The navigation bar of a page: title, subtitle, colours and the actions of its left and right
 * sides.
 */
public class PageNavigationDTO implements Serializable {

    private String title;
    private String subtitle;
    private String color;
    private String background;
    /**
     * Either side may be null, so check it before calling getActions.
     */
    private Side left;
    private Side right;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getColor() {
        return color;
    }

    public String getBackground() {
        return background;
    }

    public Side getLeft() {
        return left;
    }

    public Side getRight() {
        return right;
    }

    /**
     * One side of the bar and its actions.
     */
    public static class Side implements Serializable {

        /**
         * Null when the side lists no actions.
         */
        private ActionDTO[] actions;

        public ActionDTO[] getActions() {
            return actions;
        }
    }
}
