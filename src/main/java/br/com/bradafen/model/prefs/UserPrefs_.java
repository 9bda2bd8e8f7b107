/*
 * Accessor for the "UserPrefs" file. Each method returns a field wrapper for one key together with
 * its default, "" for strings and false for the flag, and callers read or write the value through
 * that wrapper.
 */
package br.com.bradafen.model.prefs;

import android.content.Context;

import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefField;

/**
 * Generated helper of the UserPrefs shared preferences.
 */
public final class UserPrefs_ extends SharedPreferencesHelper {

    public UserPrefs_(Context context) {
        super(context.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE));
    }

    public StringPrefField username() {
        return stringField("username", "");
    }

    public StringPrefField usuario() {
        return stringField("usuario", "");
    }

    public StringPrefField senha() {
        return stringField("senha", "");
    }

    public BooleanPrefField isLogado() {
        // The key is "isLogado", which is distinct from the "logado" key that AppPrefsCripto
        // reads.
        return booleanField("isLogado", false);
    }
}
