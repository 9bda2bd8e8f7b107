/*
 * Inflates item_image_form into ItemImgFormView and assigns its view fields, including the shimmer
 * container. Construction registers this object on a private notifier. The first onFinishInflate
 * inflates the layout and fires that notifier, which runs onViewChanged to fetch each child by id.
 * The build methods trigger onFinishInflate right away, so a built instance already has all its
 * fields set.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import com.facebook.shimmer.ShimmerFrameLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemImgFormView_
    extends ItemImgFormView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against a second inflation when onFinishInflate is called more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemImgFormView_(Context context) {
        super(context);
        init_();
    }

    public ItemImgFormView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static ItemImgFormView build(Context context) {
        ItemImgFormView_ instance = new ItemImgFormView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemImgFormView build(Context context, AttributeSet attrs) {
        ItemImgFormView_ instance = new ItemImgFormView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // The static registration goes to this instance's notifier while it is swapped in. The
        // previous notifier is restored right after.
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
            inflate(getContext(), R.layout.item_image_form, this);
            // Must follow inflation, or the lookups in onViewChanged would return null.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivDelete = ((ImageView) hasViews.internalFindViewById(R.id.iv_delete));
        tvItemImgDesc = ((TextView) hasViews.internalFindViewById(R.id.tv_item_img_desc));
        ivItemImg = ((ImageView) hasViews.internalFindViewById(R.id.iv_item_img));
        card = ((CardView) hasViews.internalFindViewById(R.id.card));
        flItemImgDesc = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_item_img_desc));
        flRepeat = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_repeat));
        iconCenter = ((TextViewPlus) hasViews.internalFindViewById(R.id.icon_center));
        // This is the one field not set by ItemImgFormViewV2_; an id missing from the layout
        // leaves it null.
        mShimmerViewContainer = ((ShimmerFrameLayout) hasViews.internalFindViewById(R.id.mShimmerViewContainer));
    }

}
