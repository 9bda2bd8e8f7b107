/*
 * Inflates item_simple_select_form into ItemSimpleSelectFormView exactly once. The parent has no
 * annotated view fields, so this class does not implement OnViewChangedListener, and init_
 * registers nothing on its notifier. As a result, the notifyViewChanged call after inflation
 * reaches no listener from this class. The build methods run onFinishInflate right away, so each
 * built instance already holds its inflated children.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemSimpleSelectFormView_
    extends ItemSimpleSelectFormView
    implements HasViews
{

    /**
     * Set on the first onFinishInflate so that later calls skip inflation.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemSimpleSelectFormView_(Context context) {
        super(context);
        init_();
    }

    public ItemSimpleSelectFormView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static ItemSimpleSelectFormView build(Context context) {
        ItemSimpleSelectFormView_ instance = new ItemSimpleSelectFormView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemSimpleSelectFormView build(Context context, AttributeSet attrs) {
        ItemSimpleSelectFormView_ instance = new ItemSimpleSelectFormView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // The notifier is swapped in and restored with nothing registered in between.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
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
            inflate(getContext(), R.layout.item_simple_select_form, this);
            // With no listener registered by this class, this call does not run any view lookup
            // here.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

}
