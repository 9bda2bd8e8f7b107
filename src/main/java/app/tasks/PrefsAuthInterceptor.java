/*
 * AuthInterceptor built by hand: the constructor stores the credentials, takes app from
 * FrameworkApp_.instance_ and initializes AppPrefsCripto_ with the context and credentials.
 */
package app.tasks;

import android.content.Context;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.model.prefs.AppPrefsCripto_;

public final class PrefsAuthInterceptor extends AuthInterceptor {

    public Object credentials;

    public PrefsAuthInterceptor(Context context, Object credentials) {
        super();

        this.credentials = credentials;
        app = FrameworkApp_.instance_;
        AppPrefsCripto_.getInstance_(context, credentials);
    }

}
