/*
 * Holds an institution's theme colours as strings, with its log-in screen texts nested in
 * AuthConfigurationDTO.
 */
package br.com.bradafen.model.ws;

import java.io.Serializable;

/**
 * The colours and log-in texts of an institution.
 */
public class AppStyleDTO implements Serializable {

    private String colorBase;
    private String colorBaseFont;
    private String colorBaseTextDefault;
    private String useTermsButtonColor;
    /**
     * AuthConfigurationDTO is also Serializable, so the whole style serializes together.
     */
    private AuthConfigurationDTO authconfiguration;

    public String getColorBase() {
        return colorBase;
    }

    public String getColorBaseFont() {
        return colorBaseFont;
    }

    public String getColorBaseTextDefault() {
        return colorBaseTextDefault;
    }

    public String getUseTermsButtonColor() {
        return useTermsButtonColor;
    }

    public AuthConfigurationDTO getAuthconfiguration() {
        return authconfiguration;
    }
}
