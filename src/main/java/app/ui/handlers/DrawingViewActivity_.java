/*
 * Wires the drawing screen around its base activity. onCreate reads the intent extras, lets the
 * base class create, then sets the layout. That setContentView call fires onViewChanged, which
 * looks up the views and attaches the drawing, colour, brush and close listeners. A private
 * notifier is swapped in only while the base onCreate runs, so this screen registers with it and
 * not with whichever notifier was active before. Callers build the intent through IntentBuilder_
 * with extraPath and extraTitle.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import br.com.bradafen.framework.utils.Utils;
import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated half of DrawingViewActivity: extras, actv_desenho_view's views, and the listeners of
 * the drawing, the colour line, the brush bar and the close/save controls (both save through
 * onBackPressed).
 */
public final class DrawingViewActivity_ extends DrawingViewActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the notifier that was active, so it can be restored once the base onCreate
        // returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registers this screen with the notifier just installed, so that notifier's
        // notifyViewChanged reaches onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before super.onCreate, so extraPath and extraTitle are already set while
        // the base class initialises.
        injectExtras_();
        // A new sketch starts empty; a recreated screen keeps the static bitmap it restores.
        if (savedInstanceState == null) {
            bitmap = null;
        }
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier before any view exists. The views are bound only by the
        // setContentView that follows.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.actv_desenho_view);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant ends by notifying, so replacing the layout binds the views
        // and listeners again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the assignment target chooses the type, and a view of another class
        // fails there with ClassCastException.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up on each layout change. An id missing from the layout leaves its
        // field null.
        toolsPanel = hasViews.internalFindViewById(R.id.toolsPanel);
        brushSizeBar = hasViews.internalFindViewById(R.id.brushSizeBar);
        actionButton = hasViews.internalFindViewById(R.id.actionButton);
        titleView = hasViews.internalFindViewById(R.id.titleView);
        imageView = hasViews.internalFindViewById(R.id.imageView);
        toolbarLayout = hasViews.internalFindViewById(R.id.toolbarLayout);
        mFreeDrawView = hasViews.internalFindViewById(R.id.drawView);
        colorPicker = hasViews.internalFindViewById(R.id.colorPicker);
        if (titleView != null && extraTitle != null) {
            titleView.setText(extraTitle);
        }
        // mFreeDrawView, colorPicker and brushSizeBar are used without a null check, so the layout
        // must contain drawView, colorPicker and brushSizeBar. The starting colour and width come
        // from the base class's paintColor and brushWidth.
        mFreeDrawView.setPaintColor(Utils.parseColor(paintColor));
        mFreeDrawView.setPaintWidthDp(brushWidth);
        mFreeDrawView.setOnPathDrawnListener(new DrawPathListener(this));
        colorPicker.setOnColorChangedListener(new ColorPickedListener(this));
        // Progress is set before the listener is attached, so applying the starting width does not
        // call DrawBrushSeekListener.
        brushSizeBar.setProgress(brushWidth);
        brushSizeBar.setOnSeekBarChangeListener(new DrawBrushSeekListener(this));
        if (imageView != null) {
            // The image and the action button both go through the same back-press handling.
            imageView.setOnClickListener(new BackPressListener(this));
        }
        if (actionButton != null) {
            actionButton.setOnClickListener(new BackPressListener(this));
        }
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ == null) {
            return;
        }
        // Only keys that are present replace a field, so a later intent without one of them keeps
        // the earlier value.
        if (extras_.containsKey("extraPath")) extraPath = extras_.getString("extraPath");
        if (extras_.containsKey("extraTitle")) extraTitle = extras_.getString("extraTitle");
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras, so a new intent handed to a running screen updates extraPath and
        // extraTitle.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, DrawingViewActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // startActivityForResult needs an Activity. From any other context the screen is
            // started plainly, the request code is ignored and no result comes back.
            if (context instanceof android.app.Activity) {
                ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each extra setter returns the builder, so calls chain, for example
         * intent(ctx).extraPath(p).extraTitle(t).startForResult(1).
         */
        public IntentBuilder_ extraPath(String extraPath) {
            return super.extra("extraPath", extraPath);
        }

        public IntentBuilder_ extraTitle(String extraTitle) {
            return super.extra("extraTitle", extraTitle);
        }
    }
}
