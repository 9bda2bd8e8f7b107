/*
 * Factory subclass whose getInstance_ returns a new instance on every call, passing the context on
 * and running an empty init_. Instances do not share the companyId override, so an override set on
 * one instance affects only that instance.
 */
package br.com.bradafen.model.prefs;

import android.content.Context;

/**
 * Generated half of the EndPointPrefsCripto bean.
 */
public final class EndPointPrefsCripto_ extends EndPointPrefsCripto {

    private Context context_;
    private Object rootFragment_;

    private EndPointPrefsCripto_(Context context, Object rootFragment) {
        super(context);
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static EndPointPrefsCripto_ getInstance_(Context context, Object rootFragment) {
        return new EndPointPrefsCripto_(context, rootFragment);
    }

    private void init_() {
    }
}
