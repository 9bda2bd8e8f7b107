/*
 * Carries the title, text and navigation bar title of an institution's log-in screen, plus an
 * optional extra button with its label and visibility.
 */
package br.com.bradafen.model.ws;

import java.io.Serializable;

/**
 * The texts of an institution's log-in screen: title, text, title of the navigation bar and the
 * extra button.
 */
public class AuthConfigurationDTO implements Serializable {

    private String title;
    private String text;
    private String titleNavigationBar;
    private AuthButton button;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getTitleNavigationBar() {
        return titleNavigationBar;
    }

    public AuthButton getButton() {
        return button;
    }

    /**
     * The extra button of the log-in screen; it is Serializable so it travels with its parent.
     */
    public static class AuthButton implements Serializable {

        private String text;
        private boolean visible;

        public String getText() {
            return text;
        }

        /**
         * A primitive, so it reads false unless the field is filled.
         */
        public boolean isVisible() {
            return visible;
        }
    }
}
