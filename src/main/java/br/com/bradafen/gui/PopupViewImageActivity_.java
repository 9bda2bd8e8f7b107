/*
 * Wires ImageViewerActivity into AndroidAnnotations. The "url" extra is read into url before
 * super.onCreate, and inflating actv_popup_view_image then notifies onViewChanged. onViewChanged
 * binds the title, subtitle, zoom and loading views, makes the header's left icon act as back, and
 * runs init. Unlike the other screens, it sets no app, prefs or util fields, runs no baseInit and
 * keeps no orientation flag. Callers build the launch through intent(context).imageUrl(...), which
 * stores the address under the same key that injectExtras_ reads.
 */
package br.com.bradafen.gui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.ui.handlers.ImageViewerActivity;
import app.ui3.LoaderView;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.bradafen.widgets.ZoomageView;

import androidx.core.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import br.com.mtmtecnologia.mobilex.R;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Adds extras and view binding to ImageViewerActivity; the builder's imageUrl is the "url" extra.
 */
public final class PopupViewImageActivity_ extends ImageViewerActivity implements BeanHolder, HasViews, OnViewChangedListener {

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds beans by class for getBean and putBean; nothing in this class puts into it.
     */
    public final HashMap<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Listeners registered during super.onCreate join this activity's notifier; the previous
        // notifier comes back right after.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Called before super.onCreate, so url is already set when super.onCreate and init run.
        injectExtras_();
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previous);
        setContentView(R.layout.actv_popup_view_image);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // Relies on findViewById's own generic return type, so a view of the wrong type fails at
        // the caller's cast.
        return findViewById(id);
    }

    @Override
    public final <T> T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    @Override
    public final <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        titleText = (TextViewPlus) hasViews.internalFindViewById(R.id.titleText);
        subtitleText = (TextViewPlus) hasViews.internalFindViewById(R.id.subtitleText);
        zoomView = (ZoomageView) hasViews.internalFindViewById(R.id.zoomView);
        loadingView = (LoaderView) hasViews.internalFindViewById(R.id.loadingView);
        View close = hasViews.internalFindViewById(R.id.header_left_icon);
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Goes through onBackPressed rather than finish, so any back handling in the
                    // activity also applies to the close icon.
                    PopupViewImageActivity_.this.onBackPressed();
                }
            });
        }
        // Only init runs here; this screen has no baseInit step.
        init();
    }

    @Override
    public final void setIntent(Intent intent) {
        super.setIntent(intent);
        injectExtras_();
    }

    public final void injectExtras_() {
        Bundle extras = getIntent().getExtras();
        // Only a "url" key changes the field; without it, url keeps its current value.
        if (extras != null && extras.containsKey("url")) {
            url = extras.getString("url");
        }
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, PopupViewImageActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Uses ActivityCompat when started from an Activity. Any other context can't receive a
            // result, so the screen starts plainly and the request code is dropped.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ imageUrl(String url) {
            // Stores the address under "url", the key injectExtras_ reads back into url.
            return super.extra("url", url);
        }
    }
}
