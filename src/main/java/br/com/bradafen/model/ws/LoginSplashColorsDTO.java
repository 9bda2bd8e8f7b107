/*
 * Mirrors the nested login object of the colours file. Each field holds a colour string exactly as
 * the file gives it, and a key missing from the file leaves its field null.
 */
package br.com.bradafen.model.ws;

/**
 * The colours of the log-in screen, read by FrameworkApp from assets/login_splash_colors.json.
 */
public class LoginSplashColorsDTO {

    /**
     * Null when the file has no login object, so every colour read through it needs this checked
     * first.
     */
    public Login login;

    public static class Login {
        public String signInButtonTextColor;
        public String signInButtonBackgroundColor;
        public String registerButtonTextColor;
        public String registerButtonBorderColor;
        public String forgotPasswordButtonTextColor;
        public String textFieldLineColorWithFocus;
        public String textFieldLineColorWithoutFocus;
        public String textFieldTextColor;
    }
}
