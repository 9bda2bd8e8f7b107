/*
 * Prepares PopupComboPesquisaActivity. onCreate sets the injected fields and copies the launching
 * intent's extras into the search fields before super.onCreate, then inflates
 * actv_popup_combo_pesquisa. That inflation notifies onViewChanged, which binds the list, chips,
 * search and loading views, hooks the confirm button, and runs baseInit and init. The confirm
 * button sends the current selectedOptions back to the caller and closes the popup. setIntent
 * re-reads the extras when the intent is replaced, and the orientation flag survives recreation
 * through the saved state.
 */
package br.com.bradafen.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated half of PopupComboPesquisaActivity. The select form views start it with a plain
 * intent; its keys are read here into the @Extra fields.
 */
public final class PopupComboPesquisaActivity_ extends PopupComboPesquisaActivity implements HasViews, OnViewChangedListener {

    /**
     * Private to this class; only its own setContentView overrides fire it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Made current around super.onCreate so listeners registered meanwhile join this
        // activity's notifier; the previous notifier is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        BradaFenBaseActivity.prefsdeprecated = new UserPrefs_(this);
        app = FrameworkApp_.instance;
        util = Utils_.getInstance_(this, null);
        prefs = AppPrefsCripto_.getInstance_(this, null);
        // Runs before super.onCreate, so the search fields are filled before the base class's
        // creation and init run.
        injectExtras_();
        if (savedInstanceState != null) {
            fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.actv_popup_combo_pesquisa);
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
        // Fields are assigned without explicit casts, each taking the type of the field it lands
        // in. A missing id leaves the field null, and a view of another type fails with a
        // ClassCastException here.
        loadingLayout = hasViews.internalFindViewById(R.id.loadingLayout);
        loadingText = hasViews.internalFindViewById(R.id.loadingText);
        optionsList = hasViews.internalFindViewById(R.id.optionsList);
        selectedChips = hasViews.internalFindViewById(R.id.selectedChips);
        searchInput = hasViews.internalFindViewById(R.id.searchInput);
        headerText = hasViews.internalFindViewById(R.id.headerText);
        emptyText = hasViews.internalFindViewById(R.id.emptyText);
        titleLabel = hasViews.internalFindViewById(R.id.titleLabel);
        actionButton = hasViews.internalFindViewById(R.id.actionButton);
        headerLayout = hasViews.internalFindViewById(R.id.headerLayout);
        swipeRefresh = hasViews.internalFindViewById(R.id.swipeRefresh);
        loadingView = hasViews.internalFindViewById(R.id.loadingView);
        if (actionButton != null) {
            // Confirms a multiple selection: the chosen options go back under the select request.
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // selectedOptions is sent as it stands at the moment of the tap; 741 reaches
                    // the caller as resultCode in onActivityResult, next to the options under
                    // "selectedOptions".
                    Intent intent = new Intent();
                    intent.putExtra("selectedOptions", selectedOptions);
                    setResult(741, intent);
                    finish();
                }
            });
        }
        baseInit();
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // An intent without extras leaves every field at its default.
        if (extras_ == null) {
            return;
        }
        if (extras_.containsKey("companyColor")) backgroundColor = extras_.getString("companyColor");
        if (extras_.containsKey("subType")) listType = extras_.getString("subType");
        if (extras_.containsKey("searchType")) searchType = extras_.getString("searchType");
        // searchMinQtd is read as a String, so a caller that put it as a number gets null here.
        if (extras_.containsKey("searchMinQtd")) requestParam = extras_.getString("searchMinQtd");
        if (extras_.containsKey("searchParameterName")) fieldName = extras_.getString("searchParameterName");
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras from the new intent; keys the new intent lacks keep their earlier
        // values.
        super.setIntent(newIntent);
        injectExtras_();
    }
}
