/*
 * Factory subclass whose getInstance_ creates a new instance on every call. The new instance
 * passes the context to the AppPrefsCripto constructor, keeps the context and root fragment, and
 * runs init_, which sets nothing. Every instance opens the same named file, so all of them share
 * stored values.
 */
package br.com.bradafen.model.prefs;

import android.content.Context;

/**
 * Generated half of the AppPrefsCripto bean.
 */
public final class AppPrefsCripto_ extends AppPrefsCripto {

    private Context context_;
    private Object rootFragment_;

    private AppPrefsCripto_(Context context, Object rootFragment) {
        super(context);
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static AppPrefsCripto_ getInstance_(Context context, Object rootFragment) {
        return new AppPrefsCripto_(context, rootFragment);
    }

    private void init_() {
    }
}
