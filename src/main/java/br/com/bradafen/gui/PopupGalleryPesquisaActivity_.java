/*
 * Prepares PopupGalleryPesquisaActivity. onCreate sets the injected fields, including a
 * LoginService as requestManager, and copies the "title" and "companyColor" extras into valueText
 * and colorHex before super.onCreate; it then inflates actv_popup_gallery_pesquisa. That inflation
 * notifies onViewChanged, which binds the search, results and text views, makes the action button
 * close the picker, and runs baseInit and then init. setIntent re-reads the extras, and the saved
 * state carries the orientation flag across recreation.
 */
package br.com.bradafen.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import app.async.tasks.LoginService;
import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.mtmtecnologia.mobilex.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated half of PopupGalleryPesquisaActivity: the gallery picker is started with a plain intent
 * carrying "title" and "companyColor".
 */
public final class PopupGalleryPesquisaActivity_ extends PopupGalleryPesquisaActivity implements HasViews, OnViewChangedListener {

    /**
     * Fired only by this class's setContentView overrides, so binding follows every inflation.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        BradaFenBaseActivity.prefsdeprecated = new UserPrefs_(this);
        app = FrameworkApp_.instance;
        util = Utils_.getInstance_(this, null);
        prefs = AppPrefsCripto_.getInstance_(this, null);
        // Set before super.onCreate, so requestManager already holds its LoginService when
        // super.onCreate and init run.
        requestManager = LoginService.getInstance_(this, null);
        injectExtras_();
        // Absent on a fresh start, in which case the flag keeps its default.
        if (savedInstanceState != null) {
            fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.actv_popup_gallery_pesquisa);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        searchField = hasViews.internalFindViewById(R.id.searchField);
        resultsList = hasViews.internalFindViewById(R.id.resultsList);
        titleText = hasViews.internalFindViewById(R.id.titleText);
        descriptionText = hasViews.internalFindViewById(R.id.descriptionText);
        labelText = hasViews.internalFindViewById(R.id.labelText);
        emptyText = hasViews.internalFindViewById(R.id.emptyText);
        actionButton = hasViews.internalFindViewById(R.id.actionButton);
        if (actionButton != null) {
            // Closes the picker without choosing an image.
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // No result is set, so the caller receives the default canceled result.
                    finish();
                }
            });
        }
        // Runs after every field above is bound, with baseInit before init; a missing id leaves
        // its field null.
        baseInit();
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Without extras, valueText and colorHex keep their defaults.
        if (extras_ == null) {
            return;
        }
        if (extras_.containsKey("title")) valueText = extras_.getString("title");
        if (extras_.containsKey("companyColor")) colorHex = extras_.getString("companyColor");
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras from the new intent; keys the new intent lacks keep their earlier
        // values.
        super.setIntent(newIntent);
        injectExtras_();
    }
}
