/*
 * Adds view binding to ViewMapsForm through the AndroidAnnotations notifier API. The constructor
 * runs init_, which registers this object with a private OnViewChangedNotifier and sets util.
 * onFinishInflate then inflates view_maps_form into this view once and fires the notifier, whose
 * callback onViewChanged looks up each child view by id, attaches click listeners that call
 * clearField, addSignature and addRepeatView, and finally calls init. build constructs an instance
 * and calls onFinishInflate, so the layout is inflated and bound before the instance is returned.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewMapsForm_ extends ViewMapsForm implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Guards inflation so the layout is added once, even though both build and the framework can
     * call onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    public ViewMapsForm_(Context context, CompanyInfo companyInfo, boolean openRevision) {
        super(context, companyInfo, openRevision);
        init_();
    }

    /**
     * For instances created in code: nothing inflates them from XML, so build calls
     * onFinishInflate itself to inflate and bind.
     */
    public static ViewMapsForm build(Context context, CompanyInfo companyInfo, boolean openRevision) {
        ViewMapsForm_ instance_ = new ViewMapsForm_(context, companyInfo, openRevision);
        instance_.onFinishInflate();
        return instance_;
    }

    private void init_() {
        // The notifier is global: swapping ours in makes the register call attach this listener to
        // our notifier, and restoring the previous one keeps other views' registrations apart.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        util = Utils_.getInstance_(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong expected type fails at the caller's assignment with a
        // ClassCastException.
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating with this as root adds the layout's children to this view;
            // notifyViewChanged then calls onViewChanged.
            inflate(getContext(), R.layout.view_maps_form, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout gives null, and the click listeners below are attached
        // only to views that were found.
        tvDescricaoForm = (TextView) hasViews.internalFindViewById(R.id.tv_descricao_form);
        tvError = (TextView) hasViews.internalFindViewById(R.id.tv_error);
        tvIcon = (TextViewPlus) hasViews.internalFindViewById(R.id.tv_icon);
        tvpAdd = (TextViewPlus) hasViews.internalFindViewById(R.id.tvp_add);
        tvpLocal = (TextViewPlus) hasViews.internalFindViewById(R.id.tvp_local);
        tvpLocation = (EditTextPlus) hasViews.internalFindViewById(R.id.tvp_location);
        viewLinha = hasViews.internalFindViewById(R.id.view_linha);
        imgAss = (ImageView) hasViews.internalFindViewById(R.id.img_ass);
        llContainer = (LinearLayout) hasViews.internalFindViewById(R.id.ll_container);
        llContainerLocation = (LinearLayout) hasViews.internalFindViewById(R.id.llContainerLocation);
        rlRevision = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_revision);
        rlMap = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_map);
        map = (ImageView) hasViews.internalFindViewById(R.id.map);
        flRepeat = (FrameLayout) hasViews.internalFindViewById(R.id.fl_repeat);
        btnRemoveChildren = (TextViewPlus) hasViews.internalFindViewById(R.id.btn_remove_children);
        btnRepeat = (RepeatButtonView) hasViews.internalFindViewById(R.id.btn_repeat);
        rlToRepeat = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_to_repeat);
        llRepeatContainer = (LinearLayout) hasViews.internalFindViewById(R.id.ll_repeat_container);
        if (tvpAdd != null) tvpAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearField();
            }
        });
        if (imgAss != null) imgAss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addSignature();
            }
        });
        if (btnRepeat != null) btnRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addRepeatView();
            }
        });
        // init runs last, after every field is assigned and the listeners are wired.
        init();
    }
}
