/*
 * Subclass that assigns its static instance, both preference beans and the login service before
 * calling FrameworkApp.onCreate, which reads appPrefs and so needs them already set.
 */
package br.com.bradafen;

import app.async.tasks.LoginService;

import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;

public final class FrameworkApp_ extends FrameworkApp {

    public static FrameworkApp_ instance_;

    @Override
    public void onCreate() {
        instance_ = this;
        appPrefs = AppPrefsCripto_.getInstance_(this, null);
        networkService = new LoginService(this, null);
        endPointPrefs = EndPointPrefsCripto_.getInstance_(this, null);
        super.onCreate();
    }

}
