/*
 * Builds a SwitchFormView from the switch_form_view layout. The constructor registers the instance
 * on its own notifier, and build calls onFinishInflate, which inflates once and notifies.
 * onViewChanged then assigns swSwitch. Obtain the view through build before calling bind, because
 * bind uses swSwitch.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.view.View;

import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.widgets.SwitchPlus;
import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SwitchFormView_ extends SwitchFormView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SwitchFormView_(Context context, CompanyInfo pCompanyInfo, String value) {
        super(context, pCompanyInfo, value);
        init_();
    }

    public static SwitchFormView build(Context context, CompanyInfo pCompanyInfo, String value) {
        SwitchFormView_ instance = new SwitchFormView_(context, pCompanyInfo, value);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Swapping the static notifier in and back out limits the registration to this instance's
     * notifier.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // Only the first call inflates and notifies; later calls go straight to the superclass
        // hook.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.switch_form_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The only lookup here; it is null if the layout has no sw_switch id.
        swSwitch = ((SwitchPlus) hasViews.internalFindViewById(R.id.sw_switch));
    }

}
