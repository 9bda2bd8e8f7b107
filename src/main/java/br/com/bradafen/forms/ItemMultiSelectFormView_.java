/*
 * Inflates item_multi_select_form into ItemMultiSelectFormView and assigns its only view field,
 * chItem. The constructor registers this object on a private notifier. The first onFinishInflate
 * inflates the layout and fires that notifier, which calls onViewChanged. The build methods call
 * onFinishInflate before returning, so chItem is set on every built instance.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemMultiSelectFormView_
    extends ItemMultiSelectFormView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps repeated onFinishInflate calls from adding the layout's children twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemMultiSelectFormView_(Context context) {
        super(context);
        init_();
    }

    public ItemMultiSelectFormView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static ItemMultiSelectFormView build(Context context) {
        ItemMultiSelectFormView_ instance = new ItemMultiSelectFormView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemMultiSelectFormView build(Context context, AttributeSet attrs) {
        ItemMultiSelectFormView_ instance = new ItemMultiSelectFormView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // The notifier is swapped in only while this object registers, then the previous one is
        // put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_multi_select_form, this);
            // Notifying after inflation lets onViewChanged find the checkbox among the new
            // children.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // chItem stays null until this runs, and an id missing from the layout also leaves it
        // null.
        chItem = ((CheckBox) hasViews.internalFindViewById(R.id.ch_item));
    }

}
