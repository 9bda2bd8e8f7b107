/*
 * Wraps the dialog and toast calls of Utils so that each runs on the main thread: every override
 * hands a Runnable to UiThreadExecutor with an empty id and no delay, and the Runnable calls the
 * Utils version. getInstance_ builds a new object on every call. The constructor stores the
 * context and root fragment, then init_ copies the context into the inherited context field that
 * the Utils methods use.
 */
package br.com.bradafen.framework.utils;

import android.content.Context;

import org.androidannotations.api.UiThreadExecutor;

/**
 * Generated half of the Utils bean: the root context and the UI-thread wrappers.
 */
public final class Utils_ extends Utils {

    private Context context_;
    private Object rootFragment_;

    private Utils_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static Utils_ getInstance_(Context context, Object rootFragment) {
        return new Utils_(context, rootFragment);
    }

    private void init_() {
        this.context = context_;
    }

    @Override
    public void showToast(final String message, final boolean longDuration) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // Utils_.super reaches the Utils method directly; calling showToast here would
                // re-enter this override and queue itself again without end.
                Utils_.super.showToast(message, longDuration);
            }
        }, 0L);
    }

    @Override
    public void showDialog(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                Utils_.super.showDialog(message);
            }
        }, 0L);
    }

    @Override
    public void showDialog(final String message, final OnDialogCanceledListener listener) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                Utils_.super.showDialog(message, listener);
            }
        }, 0L);
    }

    @Override
    public void removeDialog() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                Utils_.super.removeDialog();
            }
        }, 0L);
    }
}
