/*
 * Prepares MapsActivity by copying the formDto and companyInfo extras into fields before the
 * parent's onCreate, then setting the maps layout. Setting any content view notifies the private
 * notifier. Its onViewChanged binds the buttons, header, title, loading view and overlay and then
 * calls init, so init always sees bound views. setIntent re-reads the extras when the intent is
 * replaced.
 */
package br.com.bradafen.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.bradafen.model.CompanyInfo;
import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated half of MapsActivity, the location picker that the location field starts with the
 * extras "formDto" and "companyInfo".
 */
public final class MapsActivity_ extends MapsActivity implements HasViews, OnViewChangedListener {

    /**
     * Routes every setContentView call to onViewChanged on this activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped in around super.onCreate and restored afterwards, so listeners registered in
        // between attach to this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the old notifier is restored; the setContentView override below is what
        // triggers view binding.
        setContentView(R.layout.activity_maps);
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
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No casts are needed: the generic internalFindViewById infers each field's declared type.
        manualButton = hasViews.internalFindViewById(R.id.manualButton);
        locateButton = hasViews.internalFindViewById(R.id.locateButton);
        // The app's header view; R.id.toolbar is the support Toolbar that init looks up itself.
        toolbar = hasViews.internalFindViewById(R.id.mapsHeader);
        titleText = hasViews.internalFindViewById(R.id.titleText);
        loadingView = hasViews.internalFindViewById(R.id.loadingView);
        overlayLayout = hasViews.internalFindViewById(R.id.overlayLayout);
        // init runs once per content view; a second setContentView would bind the views and run it
        // again.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Without extras, formDto and companyInfo keep whatever they held before.
        if (extras_ == null) {
            return;
        }
        if (extras_.containsKey("formDto")) formDto = (SubFormDTO) extras_.getSerializable("formDto");
        if (extras_.containsKey("companyInfo")) companyInfo = (CompanyInfo) extras_.getSerializable("companyInfo");
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }
}
