/*
 * Subclass that inflates the repeat-button layout into itself, finds tvpIcon and then runs init.
 * The constructor registers the view with its own notifier. onFinishInflate, called by build or by
 * the framework, inflates once and fires that notifier, which calls onViewChanged to bind the
 * field before init colors it.
 */
package br.com.bradafen.forms;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("NonConstantResourceId")
public final class RepeatButtonView_
    extends RepeatButtonView
    implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RepeatButtonView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Use this to create the view in code: calling onFinishInflate here does the inflation and
     * binding that a layout inflater would otherwise trigger.
     */
    public static RepeatButtonView build(Context context, AttributeSet attrs) {
        RepeatButtonView_ instance = new RepeatButtonView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // The view's own notifier is made current only for the registration and the previous one
        // is then restored, so this view listens on its own notifier without capturing
        // registrations meant for other views.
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
        // The flag keeps a second call, such as build followed by a framework call, from inflating
        // the layout twice.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.repeat_button_form, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvpIcon = (TextViewPlus) hasViews.internalFindViewById(R.id.tvp_icon);
        init();
    }

}
