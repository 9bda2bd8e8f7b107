/*
 * Builds the alarm-creation screen on top of CreateAlarmActivity using AndroidAnnotations hooks.
 * onCreate first runs init_, which fills prefs, services and the companyInfo extra before the
 * parent's onCreate runs, and then sets the layout. Every setContentView override fires
 * viewChangedNotifier_, which calls onViewChanged to bind the views, attach the weekday and repeat
 * listeners and run baseInit and init. IntentBuilder_ stores companyInfo under the same key that
 * injectExtras_ reads. The orientation flag goes through the saved-instance bundle under one
 * shared key.
 */
package br.com.bradafen.gui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import app.async.tasks.LoginService;
import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated half of CreateAlarmActivity: services and prefs, the companyInfo extra, view binding
 * and the clicks of the weekday toggles.
 */
public final class CreateAlarmActivity_ extends CreateAlarmActivity implements HasViews, OnViewChangedListener {

    /**
     * Per-activity notifier: init_ makes it the current one so this activity's own registration
     * lands in it, and each setContentView override fires it.
     */
    public final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Starting point for opening the screen: chain companyInfo on the returned builder, then start
     * it.
     */
    public static CreateAlarmActivity_.IntentBuilder_ intent(Context context) {
        return new CreateAlarmActivity_.IntentBuilder_(context);
    }

    private void init_(Bundle savedInstanceState) {
        // Makes this activity's notifier current so the registration two lines below goes into it;
        // the previous notifier is kept so it can be put back at the end of init_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.app = FrameworkApp_.instance;
        prefs = AppPrefsCripto_.getInstance_(this, null);
        util = Utils_.getInstance_(this, null);
        LoginService.getInstance_(this);
        // Extras are read before super.onCreate so the parent's onCreate already sees companyInfo.
        injectExtras_();
        // Only a recreated activity gets a saved bundle; on a first launch
        // fromScreenOrientationChange keeps its default.
        if (savedInstanceState != null) {
            fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
        }
        super.onCreate(savedInstanceState);
        // Puts the earlier notifier back so later registrations elsewhere don't land in this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // companyInfo is only overwritten when the key is present, so an intent without it leaves
        // the current value in place.
        if (extras_ != null && extras_.containsKey("companyInfo")) {
            companyInfo = (CompanyInfo) extras_.getSerializable("companyInfo");
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras whenever the intent is replaced, so a new intent that carries
        // companyInfo updates the field.
        injectExtras_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        // Set after init_ so prefs, services and extras exist by the time the layout triggers
        // onViewChanged through the override below.
        setContentView(R.layout.activity_create_alarm);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the view is in place is what runs onViewChanged; all three overloads do
        // this, so any way of setting the content binds the views.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's target type decides the view type, so a mismatch fails at
        // the assignment, and an id absent from the layout gives null.
        return (T) findViewById(id);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key that init_ reads back, so the flag survives a recreation such as a rotation.
        outState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        timePicker = hasViews.internalFindViewById(R.id.timePicker);
        labelField = hasViews.internalFindViewById(R.id.labelField);
        repeatSwitch = hasViews.internalFindViewById(R.id.repeatSwitch);
        repeatLayout = hasViews.internalFindViewById(R.id.repeatLayout);
        sundayToggle = hasViews.internalFindViewById(R.id.sundayToggle);
        mondayToggle = hasViews.internalFindViewById(R.id.mondayToggle);
        tuesdayToggle = hasViews.internalFindViewById(R.id.tuesdayToggle);
        wednesdayToggle = hasViews.internalFindViewById(R.id.wednesdayToggle);
        thursdayToggle = hasViews.internalFindViewById(R.id.thursdayToggle);
        fridayToggle = hasViews.internalFindViewById(R.id.fridayToggle);
        saturdayToggle = hasViews.internalFindViewById(R.id.saturdayToggle);
        vibrateSwitch = hasViews.internalFindViewById(R.id.vibrateSwitch);
        ringtoneButton = hasViews.internalFindViewById(R.id.ringtoneButton);
        headerLayout = hasViews.internalFindViewById(R.id.headerLayout);
        singleDateLayout = hasViews.internalFindViewById(R.id.singleDateLayout);
        calendarView = hasViews.internalFindViewById(R.id.calendarView);
        // One listener shared by all seven weekday toggles; onDayToggleClick receives the clicked
        // view, which is how it can tell the days apart.
        View.OnClickListener dayClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateAlarmActivity.onDayToggleClick(view);
            }
        };
        sundayToggle.setOnClickListener(dayClick);
        mondayToggle.setOnClickListener(dayClick);
        tuesdayToggle.setOnClickListener(dayClick);
        wednesdayToggle.setOnClickListener(dayClick);
        thursdayToggle.setOnClickListener(dayClick);
        fridayToggle.setOnClickListener(dayClick);
        saturdayToggle.setOnClickListener(dayClick);
        // baseInit and then init run only after every field above is bound, so both can use the
        // views.
        baseInit();
        // init runs before the repeat listener below is attached, so a switch state that init sets
        // does not toggle the layouts.
        init();
        // The repeat switch picks weekdays (repeating) or one date (one-off).
        repeatSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked hides the single-date layout and shows the weekday row.
                if (isChecked) {
                    singleDateLayout.setVisibility(View.GONE);
                    repeatLayout.setVisibility(View.VISIBLE);
                } else {
                    // The unchecked case is handed to resetToSingleDate rather than only flipping
                    // the two visibilities.
                    resetToSingleDate();
                }
            }
        });
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            // Targets CreateAlarmActivity_ so that the injection in its onCreate runs.
            super(context, CreateAlarmActivity_.class);
        }

        public IntentBuilder_ companyInfo(CompanyInfo companyInfo) {
            // The key matches injectExtras_, which reads the value back as a Serializable; returns
            // the builder for chaining.
            return super.extra("companyInfo", companyInfo);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Only an Activity can get a result back for requestCode; any other context starts the
            // screen, and the code is not used.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            // Returned so the caller can chain further calls after the start.
            return new PostActivityStarter(context);
        }
    }
}
