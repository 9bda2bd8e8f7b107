/*
 * Builds a ready signature field. build constructs it and calls onFinishInflate at once; that
 * inflates media_form_view into the view and fires the notifier, so onViewChanged fills the four
 * inherited view fields before the superclass's onFinishInflate runs. A field made with the
 * constructor alone keeps those fields null.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import br.com.mtmtecnologia.mobilex.R;

import com.google.android.flexbox.FlexboxLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates media_form_view into a AssignatureFormViewV2 and binds its views; create it through build.
 */
public final class AssignatureFormViewV2_ extends AssignatureFormViewV2 implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AssignatureFormViewV2_(Context context, String companyColor) {
        super(context, companyColor);
        // Making this instance's notifier current lets registerOnViewChangedListener attach this
        // view to it; the previous notifier is then restored, so views built around this one keep
        // theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static AssignatureFormViewV2 build(Context context, String companyColor) {
        AssignatureFormViewV2_ instance = new AssignatureFormViewV2_(context, companyColor);
        // No inflater calls onFinishInflate on a view made in code, so build calls it to inflate
        // and bind.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches this view's tree; the result type is inferred from the caller.
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // Only the first call inflates; a repeat call still reaches the superclass.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.media_form_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs after binding, so any superclass code in onFinishInflate sees the fields set.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvDescricaoForm = (TextView) hasViews.internalFindViewById(R.id.tv_descricao_form);
        tvError = (TextView) hasViews.internalFindViewById(R.id.tv_error);
        viewLinha = hasViews.internalFindViewById(R.id.view_linha);
        flItems = (FlexboxLayout) hasViews.internalFindViewById(R.id.fl_items);
    }
}
