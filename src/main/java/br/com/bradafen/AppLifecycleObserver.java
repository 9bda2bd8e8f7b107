/*
 * Observes the process lifecycle: it does nothing when the app stops, and on each start it posts a
 * ForegroundTask to run 500 ms later on the current thread's looper.
 */
package br.com.bradafen;

import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import org.androidannotations.annotations.EBean;

@EBean
public class AppLifecycleObserver implements LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onEnterBackground() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onEnterForeground() {
        Handler h = new Handler();
        h.postDelayed(new ForegroundTask(), 500);
    }

}
