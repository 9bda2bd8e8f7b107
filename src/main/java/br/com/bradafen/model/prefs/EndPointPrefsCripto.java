/*
 * Per-institution key-value store whose file is resolved again on every read and write from the
 * current user and company. Calls made before and after a change of user, menu company or
 * setCompanyId therefore land in different files. Typed getters return "" for an absent key, while
 * find returns null. Setters write one key each with apply, and setValueToSaves writes many keys
 * in one edit. The only state cached here is the optional company override.
 */
package br.com.bradafen.model.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.model.ws.contents.ValueToSave;

import org.androidannotations.annotations.EBean;

/**
 * The session of the user with one institution, kept in the shared preferences file named by the
 * user id followed by the company id, the file that the screens also read directly (keys
 * "usuario", "senha", "pin", "CompanyToken", "refresh_token"). The credentials come in already
 * encrypted with CryptoUtils. The company is the one open in the menu, unless setCompanyId names
 * another one; reloadPrefs goes back to the open one.
 */
@EBean
public class EndPointPrefsCripto {

    private final Context context;
    private String companyId;

    public EndPointPrefsCripto(Context context) {
        this.context = context;
    }

    private SharedPreferences prefs() {
        String company = companyId;
        // The override set through setCompanyId wins. Only when it is null is the company open in
        // the menu used.
        if (company == null && NewMenuPrincipalActivity.companyInfo != null) {
            company = NewMenuPrincipalActivity.companyInfo.getId();
        }
        String userId = FrameworkApp.userData != null ? FrameworkApp.userData.getUserId() : null;
        // The file name is the two ids joined with no separator: user "u1" and company "c9" give
        // "u1c9". A missing id adds nothing to the name.
        return context.getSharedPreferences((userId != null ? userId : "") + (company != null ? company : ""),
                Context.MODE_PRIVATE);
    }

    private String getString(String key) {
        return prefs().getString(key, "");
    }

    private void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void reloadPrefs() {
        companyId = null;
    }

    public void setCompanyId(String companyId) {
        // Null and empty both clear the override, so prefs falls back to the menu company, just as
        // after reloadPrefs.
        this.companyId = companyId == null || companyId.isEmpty() ? null : companyId;
    }

    public String getAccess_token() {
        return getString("CompanyToken");
    }

    public void setAccess_token(String accessToken) {
        putString("CompanyToken", accessToken);
    }

    public String getRefresh_token() {
        return getString("refresh_token");
    }

    public void setRefresh_token(String refreshToken) {
        putString("refresh_token", refreshToken);
    }

    public String getUsuario() {
        return getString("usuario");
    }

    public void setUsuario(String usuario) {
        putString("usuario", usuario);
    }

    public String getSenha() {
        return getString("senha");
    }

    public void setSenha(String senha) {
        putString("senha", senha);
    }

    public String getPin() {
        return getString("pin");
    }

    public void setPin(String pin) {
        putString("pin", pin);
    }

    public String getDataHoraUltimaSincFormsOffline() {
        return getString("dataHoraUltimaSincFormsOffline");
    }

    public void setDataHoraUltimaSincFormsOffline(String dataHora) {
        putString("dataHoraUltimaSincFormsOffline", dataHora);
    }

    /**
     * Keeps each key and value that an action hands over.
     */
    public void setValueToSaves(ValueToSave[] valueToSaves) {
        if (valueToSaves == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs().edit();
        for (ValueToSave valueToSave : valueToSaves) {
            // Skips null entries and entries with a null or empty key instead of failing the whole
            // batch.
            if (valueToSave != null && valueToSave.getKey() != null && !valueToSave.getKey().isEmpty()) {
                // A null value removes the key, as SharedPreferences.Editor does with a null
                // putString.
                editor.putString(valueToSave.getKey(), valueToSave.getValue());
            }
        }
        // One apply covers the whole array, so all accepted keys become visible together.
        editor.apply();
    }

    public void save(String key, String value) {
        putString(key, value);
    }

    /**
     * The value saved under key, or null.
     */
    public String find(String key) {
        // Unlike the typed getters, an absent key yields null here. Callers can thus tell a key
        // that was never saved from one saved as an empty value.
        return prefs().getString(key, null);
    }

    public void deleteAll() {
        // Clears only the file of the current user and company; the files of other institutions
        // are untouched.
        prefs().edit().clear().apply();
    }
}
