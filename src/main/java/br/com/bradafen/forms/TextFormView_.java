/*
 * Builds a TextFormView from the simple_text_form layout and wires its views and actions. The
 * constructor registers the instance with its own notifier and creates the LoginService held in
 * task. build then calls onFinishInflate, which inflates the layout once and triggers
 * onViewChanged. onViewChanged assigns the text, icon, repeat and shimmer view fields, attaches
 * the clear and repeat click handlers and calls init last. updateAfterTextChanged is rerouted so
 * the inherited logic runs through UiThreadExecutor.
 */
package br.com.bradafen.forms;

import app.async.tasks.LoginService;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textfield.TextInputLayout;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TextFormView_
    extends TextFormView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TextFormView_(Context context, String pName, boolean pRequired, boolean pEditable, String parentCode, boolean pPassword) {
        super(context, pName, pRequired, pEditable, parentCode, pPassword);
        init_();
    }

    public static TextFormView build(Context context, String pName, boolean pRequired, boolean pEditable, String parentCode, boolean pPassword) {
        TextFormView_ instance = new TextFormView_(context, pName, pRequired, pEditable, parentCode, pPassword);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Context context_ = getContext();
        // The service is created here, before inflation, so task is already set when init runs
        // from onViewChanged.
        task = new LoginService(context_, null);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // Keeps the layout from being inflated a second time if onFinishInflate is called again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.simple_text_form, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvDescricaoForm = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tv_descricao_form));
        tvError = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tv_error));
        etText = ((EditText) hasViews.internalFindViewById(R.id.et_text));
        tvIcon = ((TextViewPlus) hasViews.internalFindViewById(R.id.tv_icon));
        tvIconClear = ((TextViewPlus) hasViews.internalFindViewById(R.id.tv_icon_clear));
        btnRemoveChildren = ((TextViewPlus) hasViews.internalFindViewById(R.id.btn_remove_children));
        viewLinha = hasViews.internalFindViewById(R.id.view_linha);
        tilSenha = ((TextInputLayout) hasViews.internalFindViewById(R.id.til_senha));
        llRepeatContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_repeat_container));
        flRepeat = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_repeat));
        mShimmerViewContainer = ((ShimmerFrameLayout) hasViews.internalFindViewById(R.id.mShimmerViewContainer));
        btnRepeat = ((RepeatButtonView) hasViews.internalFindViewById(R.id.btn_repeat));
        // A view missing from the layout comes back null and gets no listener.
        if (tvIconClear != null) {
            tvIconClear.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clearField();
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
        // Runs after every field and listener is in place.
        init();
    }

    @Override
    public void updateAfterTextChanged() {
        // Queues the inherited update to the main thread with zero delay instead of running it in
        // the calling frame, so the caller does not run it directly.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // The qualified super call reaches TextFormView's version; an unqualified call
                // would recurse into this override.
                TextFormView_.super.updateAfterTextChanged();
            }

        }
        , 0L);
    }

}
