/*
 * Builds a MultiSelectFormView from a company colour, a title and an online flag, and wires its
 * helpers and views. During construction, init_ gives the parent a LoginService for this context
 * plus the AppPrefsCripto_ and Utils_ instances. onFinishInflate inflates multi_select_form once
 * and fires the notifier. onViewChanged then assigns every view field and finally calls init(), so
 * init always runs after both the helpers and the views are set. build triggers this whole
 * sequence before it returns.
 */
package br.com.bradafen.forms;

import app.async.tasks.LoginService;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.mtmtecnologia.mobilex.R;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.chip.ChipGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MultiSelectFormView_
    extends MultiSelectFormView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * The parent constructor runs before init_, so task, prefs, utils and all view fields are
     * still null while it runs.
     */
    public MultiSelectFormView_(Context context, CompanyInfo companyColor, String title, boolean isOnline) {
        super(context, companyColor, title, isOnline);
        init_();
    }

    public static MultiSelectFormView build(Context context, CompanyInfo companyColor, String title, boolean isOnline) {
        MultiSelectFormView_ instance = new MultiSelectFormView_(context, companyColor, title, isOnline);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Context context_ = this.getContext();
        // The LoginService is given this view's context and a null second argument.
        task = new LoginService(context_, null);
        prefs = AppPrefsCripto_.getInstance_(getContext(), null);
        utils = Utils_.getInstance_(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        // Because of this flag, init() in onViewChanged runs once per instance, however often
        // onFinishInflate is called.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.multi_select_form, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvDescricaoForm = ((TextView) hasViews.internalFindViewById(R.id.tv_descricao_form));
        tvError = ((TextView) hasViews.internalFindViewById(R.id.tv_error));
        llCheckboxContainer = ((FlexboxLayout) hasViews.internalFindViewById(R.id.ll_checkbox_container));
        cslListaExtensa = ((ConstraintLayout) hasViews.internalFindViewById(R.id.csl_lista_extensa));
        // This id comes from the material library's R class, not from the app's R class.
        chipGroup = ((ChipGroup) hasViews.internalFindViewById(com.google.android.material.R.id.chip_group));
        mShimmerViewContainer = ((ShimmerFrameLayout) hasViews.internalFindViewById(R.id.mShimmerViewContainer));
        tvSearch = ((TextView) hasViews.internalFindViewById(R.id.tv_search));
        // Assigned as a plain View, with no cast.
        viewLinha = hasViews.internalFindViewById(R.id.view_linha);
        // Called last so that it can use every field assigned above, as well as the helpers set in
        // init_.
        init();
    }

}
