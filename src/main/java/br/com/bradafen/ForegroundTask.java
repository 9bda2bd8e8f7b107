/*
 * When run, calls onAppForegrounded on the application's static instance; if that instance is not
 * set yet, it does nothing.
 */
package br.com.bradafen;

/**
 * Runs the application's return-to-foreground work (a call message kept while the app was away
 * opens its screen) once AppLifecycleObserver's delay has passed.
 */
public final class ForegroundTask implements Runnable {
    @Override
    public void run() {
        if (FrameworkApp.instance != null) {
            FrameworkApp.instance.onAppForegrounded();
        }
    }
}
