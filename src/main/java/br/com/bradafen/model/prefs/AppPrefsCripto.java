/*
 * Typed getters and setters over one private SharedPreferences file. Each accessor names a fixed
 * key and goes through small helpers that supply defaults and write with apply. Absent keys read
 * as "" for strings, false for flags and 0 for the version code, so callers cannot tell a missing
 * value from a stored default. Every setter commits its own edit, so setting several keys issues
 * several separate writes. The file handle is opened once in the constructor and shared by all
 * methods.
 */
package br.com.bradafen.model.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.annotations.EBean;

/**
 * The app's session and settings, kept in the shared preferences file "AppPrefsCripto". The
 * credentials in it (usuario, senha) are stored as the callers hand them over, already encrypted
 * with CryptoUtils, and callers decrypt them after reading.
 */
@EBean
public class AppPrefsCripto {

    /**
     * Opened once. Android returns the same instance for a given name within a process, so other
     * readers of "AppPrefsCripto" see these writes.
     */
    private final SharedPreferences sharedPreferences;

    public AppPrefsCripto(Context context) {
        sharedPreferences = context.getSharedPreferences("AppPrefsCripto", Context.MODE_PRIVATE);
    }

    private String getString(String key) {
        // Never returns null. The editor removes a key when it is given a null string, so a value
        // set to null also reads back as "".
        return sharedPreferences.getString(key, "");
    }

    private void putString(String key, String value) {
        // apply updates the in-memory map at once and writes to disk asynchronously. A read right
        // after the call sees the new value, but a process death before the disk write can lose
        // it.
        sharedPreferences.edit().putString(key, value).apply();
    }

    private boolean getBoolean(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    private void putBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public String getUserId() {
        return getString("userId");
    }

    public void setUserId(String userId) {
        putString("userId", userId);
    }

    public String getToken() {
        return getString("token");
    }

    public void setToken(String token) {
        putString("token", token);
    }

    public String getRefresh_token() {
        return getString("refresh_token");
    }

    public void setRefresh_token(String refreshToken) {
        putString("refresh_token", refreshToken);
    }

    /**
     * Write-only here. getRefresh_token reads the separate key "refresh_token", not this one.
     */
    public void setCompanyRefreshToken(String companyRefreshToken) {
        putString("companyRefreshToken", companyRefreshToken);
    }

    public String getAppId() {
        return getString("appId");
    }

    public void setAppId(String appId) {
        putString("appId", appId);
    }

    public String getBaseUrl() {
        return getString("baseUrl");
    }

    public void setBaseUrl(String baseUrl) {
        putString("baseUrl", baseUrl);
    }

    public int getVersionCodeLastVersion() {
        // Uses getInt directly, because the helpers cover only strings and booleans; the value is
        // 0 when never set.
        return sharedPreferences.getInt("versionCodeLastVersion", 0);
    }

    public void setVersionCodeLastVersion(int versionCode) {
        sharedPreferences.edit().putInt("versionCodeLastVersion", versionCode).apply();
    }

    public String getUsername() {
        return getString("username");
    }

    public void setUsername(String username) {
        putString("username", username);
    }

    /**
     * No method of this class writes "name", so the value is whatever another writer of this file
     * stored there, else "".
     */
    public String getName() {
        return getString("name");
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

    public String getMnemonico() {
        return getString("mnemonico");
    }

    public void setMnemonico(String mnemonico) {
        putString("mnemonico", mnemonico);
    }

    /**
     * No setter in this class writes this key, so it reads false until something else stores it.
     */
    public boolean getSaveUseEndPassword() {
        return getBoolean("saveUseEndPassword");
    }

    /**
     * Reads only the key "logado". setLoggedIn writes the separate key "loggedIn", which no getter
     * here reads.
     */
    public boolean isLogado() {
        return getBoolean("logado");
    }

    public void setLogado(boolean logado) {
        putBoolean("logado", logado);
    }

    public void setLoggedIn(boolean loggedIn) {
        putBoolean("loggedIn", loggedIn);
    }

    public void setFirstAccess(boolean firstAccess) {
        putBoolean("firstAccess", firstAccess);
    }

    public void setAceitouTermoDeUso(boolean aceitouTermoDeUso) {
        putBoolean("aceitouTermoDeUso", aceitouTermoDeUso);
    }

    public String getIdLastLocale() {
        return getString("idLastLocale");
    }

    public void setIdLastLocale(String idLastLocale) {
        putString("idLastLocale", idLastLocale);
    }

    /**
     * No setter in this class writes "companyId", so it reads "" unless another writer of the file
     * stored it.
     */
    public String getCompanyId() {
        return getString("companyId");
    }

    public String getHashProfile() {
        return getString("hashProfile");
    }

    public void setHashProfile(String hashProfile) {
        putString("hashProfile", hashProfile);
    }

    public String getUltimoProntuario() {
        return getString("ultimoProntuario");
    }

    public void setUltimoProntuario(String ultimoProntuario) {
        putString("ultimoProntuario", ultimoProntuario);
    }

    public String getFirebaseMessageToken() {
        return getString("firebaseMessageToken");
    }

    public void setFirebaseMessageToken(String token) {
        putString("firebaseMessageToken", token);
    }

    public String getRegistrationId() {
        return getString("registrationId");
    }

    public void setRegistrationId(String registrationId) {
        putString("registrationId", registrationId);
    }

    public boolean isAceitouReceberNotificacoes() {
        return getBoolean("aceitouReceberNotificacoes");
    }

    public void setAceitouReceberNotificacoes(boolean aceitou) {
        putBoolean("aceitouReceberNotificacoes", aceitou);
    }

    public boolean isRespondeuNotificacoes() {
        return getBoolean("respondeuNotificacoes");
    }

    public void setRespondeuNotificacoes(boolean respondeu) {
        putBoolean("respondeuNotificacoes", respondeu);
    }

    public String getUserIdRegPush() {
        return getString("userIdRegPush");
    }

    public void setUserIdRegPush(String userIdRegPush) {
        putString("userIdRegPush", userIdRegPush);
    }

    /**
     * Stored under its own key, apart from "userIdRegPush"; this class does not keep the two in
     * step.
     */
    public void setUserRegisteredForPushNotification(String user) {
        putString("userRegisteredForPushNotification", user);
    }

    public boolean isRootedVerified() {
        return getBoolean("rootedVerified");
    }

    public void setRootedVerified(boolean rootedVerified) {
        putBoolean("rootedVerified", rootedVerified);
    }

    public boolean isAuthGovbrActive() {
        return getBoolean("authGovbrActive");
    }

    public void setAuthGovbrActive(boolean active) {
        putBoolean("authGovbrActive", active);
    }

    public void setHideMenuBarActive(boolean active) {
        putBoolean("hideMenuBarActive", active);
    }
}
