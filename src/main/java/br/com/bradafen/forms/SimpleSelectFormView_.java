/*
 * Builds a SimpleSelectFormView with its layout and helpers in place. The constructor wires in a
 * LoginService task and the prefs and utils instances. build then calls onFinishInflate, which
 * inflates simple_select_form into this view once and fires the view-changed notification. That
 * notification reaches onViewChanged, which looks up each child view into the inherited fields and
 * only then calls init, so init always sees bound views.
 */
package br.com.bradafen.forms;

import app.async.tasks.LoginService;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.widgets.AutocompleteTextPlus;
import br.com.mtmtecnologia.mobilex.R;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.flexbox.FlexboxLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SimpleSelectFormView_
    extends SimpleSelectFormView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards onFinishInflate so the layout is inflated and the views are bound only on the first
     * call, even though build calls it directly and it may be called again later.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Private notifier that holds this view as its listener; notifyViewChanged on it is what
     * triggers onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SimpleSelectFormView_(Context context, CompanyInfo subForm, String formType, boolean isEditable) {
        super(context, subForm, formType, isEditable);
        init_();
    }

    /**
     * The factory to use: the constructor alone leaves the view fields unset until onFinishInflate
     * runs.
     */
    public static SimpleSelectFormView build(Context context, CompanyInfo subForm, String formType, boolean isEditable) {
        SimpleSelectFormView_ instance = new SimpleSelectFormView_(context, subForm, formType, isEditable);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Makes the private notifier current so the registration below lands on it, then puts the
        // previous notifier back at the end so an enclosing build keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Context context_ = getContext();
        task = new LoginService(context_, null);
        prefs = AppPrefsCripto_.getInstance_(getContext(), null);
        utils = Utils_.getInstance_(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.simple_select_form, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs after inflation; each lookup fills a field the parent class uses, and chipGroup
        // comes from the material library's id set rather than the app's.
        llCheckboxContainer = hasViews.internalFindViewById(R.id.ll_checkbox_container);
        tvDescricaoForm = hasViews.internalFindViewById(R.id.tv_descricao_form);
        tvError = hasViews.internalFindViewById(R.id.tv_error);
        sSelector = hasViews.internalFindViewById(R.id.s_selector);
        rgRadioGroup = hasViews.internalFindViewById(R.id.rg_radio_group);
        etAutocomplete = hasViews.internalFindViewById(R.id.et_autocomplete);
        viewLinha = hasViews.internalFindViewById(R.id.view_linha);
        llSeek = hasViews.internalFindViewById(R.id.ll_seek);
        rl = hasViews.internalFindViewById(R.id.rl);
        tvArrow = hasViews.internalFindViewById(R.id.tv_arrow);
        tvSearch = hasViews.internalFindViewById(R.id.tv_search);
        imgLoading = hasViews.internalFindViewById(R.id.img_loading);
        chipGroup = hasViews.internalFindViewById(com.google.android.material.R.id.chip_group);
        flSelect = hasViews.internalFindViewById(R.id.fl_select);
        mShimmerViewContainer = hasViews.internalFindViewById(R.id.mShimmerViewContainer);
        init();
    }

}
