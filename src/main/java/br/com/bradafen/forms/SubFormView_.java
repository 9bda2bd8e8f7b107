/*
 * Builds a SubFormView whose layout comes from sub_form_view and wires its child views once
 * inflation finishes. The constructor registers the instance as a listener on its own notifier.
 * build then calls onFinishInflate, which inflates the layout once and fires that notifier. The
 * notifier calls onViewChanged, which assigns the view fields, attaches the add and repeat click
 * handlers and calls init last. Because init runs only after every lookup and listener is in
 * place, it can use the bound views.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SubFormView_
    extends SubFormView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being added twice: if onFinishInflate runs again after build, only the
     * first call inflates and notifies.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SubFormView_(Context context, String pName, boolean pRequired, boolean pEditable, String parentCode) {
        super(context, pName, pRequired, pEditable, parentCode);
        init_();
    }

    public static SubFormView build(Context context, String pName, boolean pRequired, boolean pEditable, String parentCode) {
        SubFormView_ instance = new SubFormView_(context, pName, pRequired, pEditable, parentCode);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // The static current notifier is swapped for this instance's notifier so the registration
        // lands on it. The previous notifier is then restored, so any outer view's registration is
        // left as it was.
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
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.sub_form_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass hook runs on every call, including calls where inflation was skipped.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvDescricaoForm = ((TextView) hasViews.internalFindViewById(R.id.tv_descricao_form));
        tvError = ((TextView) hasViews.internalFindViewById(R.id.tv_error));
        btnRemoveChildren = ((TextViewPlus) hasViews.internalFindViewById(R.id.btn_remove_children));
        btnAdd = ((ButtonPlus) hasViews.internalFindViewById(R.id.btn_add));
        viewLinha = hasViews.internalFindViewById(R.id.view_linha);
        llRepeatContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_repeat_container));
        flRepeat = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_repeat));
        btnRepeat = ((RepeatButtonView) hasViews.internalFindViewById(R.id.btn_repeat));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view));
        // A lookup returns null when the layout has no view with that id, so a listener is
        // attached only to a button that was found.
        if (btnAdd != null) {
            btnAdd.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    addNew();
                }

            });
        }
        if (btnRepeat != null) {
            btnRepeat.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    addRepeatView();
                }

            });
        }
        // Called after all fields are assigned and both listeners are set, so init works with the
        // bound views.
        init();
    }

}
