/*
 * Inflates item_image_form into ItemImgFormViewV2 and assigns its annotated view fields. The
 * constructor registers this object on its own notifier. onFinishInflate then inflates the layout
 * once and fires the notifier, which calls onViewChanged to look up each child by id. The build
 * methods call onFinishInflate themselves, so the fields are set when build returns; bind can be
 * called after that.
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

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemImgFormViewV2_
    extends ItemImgFormViewV2
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes sure the layout is inflated at most once, even if onFinishInflate is called both by
     * build and by the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemImgFormViewV2_(Context context) {
        super(context);
        init_();
    }

    public ItemImgFormViewV2_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static ItemImgFormViewV2 build(Context context) {
        ItemImgFormViewV2_ instance = new ItemImgFormViewV2_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemImgFormViewV2 build(Context context, AttributeSet attrs) {
        ItemImgFormViewV2_ instance = new ItemImgFormViewV2_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // The instance's notifier is swapped in so that the static registration attaches to it.
        // The previous notifier is then restored, so views built at the same time keep their own
        // notifiers.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a view of the wrong type at an id fails with
        // ClassCastException when it is assigned in onViewChanged.
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_image_form, this);
            // Notification comes after inflation so that the lookups in onViewChanged find the new
            // children.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Only the annotated fields are set here. The progress bar is not, so bind looks it up by
        // id itself.
        ivDelete = ((ImageView) hasViews.internalFindViewById(R.id.iv_delete));
        tvItemImgDesc = ((TextView) hasViews.internalFindViewById(R.id.tv_item_img_desc));
        ivItemImg = ((ImageView) hasViews.internalFindViewById(R.id.iv_item_img));
        card = ((CardView) hasViews.internalFindViewById(R.id.card));
        flItemImgDesc = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_item_img_desc));
        flRepeat = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_repeat));
        iconCenter = ((TextViewPlus) hasViews.internalFindViewById(R.id.icon_center));
    }

}
