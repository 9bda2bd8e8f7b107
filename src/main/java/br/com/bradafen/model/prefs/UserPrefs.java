/*
 * Declares the keys of the old login store. UserPrefs_ exposes them over the "UserPrefs" file.
 */
package br.com.bradafen.model.prefs;

import org.androidannotations.annotations.sharedpreferences.SharedPref;

/**
 * Login data of the old app versions; LoginActivity moves them into AppPrefsCripto.
 */
@SharedPref(value = SharedPref.Scope.UNIQUE)
public interface UserPrefs {

    String username();

    String usuario();

    String senha();

    boolean isLogado();
}
