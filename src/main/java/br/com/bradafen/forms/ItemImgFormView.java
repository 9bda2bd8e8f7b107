/*
 * Picture tile that loads its image with Glide and covers the wait with a shimmer, which stops on
 * success or failure. setImgUri colours the caption bar and starts the load. setDeleteListener
 * wires the delete button to an OnDeleteListener that receives the tile itself.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.shimmer.ShimmerFrameLayout;

import org.androidannotations.annotations.EViewGroup;

/**
 * A picture tile of the gallery media screen: the picture, with a shimmer while it loads, a
 * caption bar in the company colour and a delete button.
 */
@EViewGroup(R.layout.item_image_form)
public class ItemImgFormView extends RelativeLayout {

    /** Told when the tile's delete button is tapped. */
    public interface OnDeleteListener {
        /**
         * Receives the tile whose delete button was tapped.
         */
        void onDelete(ItemImgFormView view);
    }

    public ImageView ivDelete;
    public TextView tvItemImgDesc;
    public ImageView ivItemImg;
    public CardView card;
    public FrameLayout flItemImgDesc;
    public FrameLayout flRepeat;
    public TextViewPlus iconCenter;
    public ShimmerFrameLayout mShimmerViewContainer;

    public ItemImgFormView(Context context) {
        super(context);
    }

    public ItemImgFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDeleteListener(final OnDeleteListener listener) {
        ivDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored when there is no listener or while the tile is disabled.
                if (listener != null && isEnabled()) {
                    listener.onDelete(ItemImgFormView.this);
                }
            }
        });
    }

    /** Shows the picture at uri (a web address or a local URI), the caption bar in color. */
    public void setImgUri(String uri, String color) {
        // The caption bar is coloured even when the uri is empty. A null color or a missing bar
        // leaves it as it is.
        if (color != null && flItemImgDesc != null) {
            flItemImgDesc.setBackgroundColor(Utils.parseColor(color));
        }
        // A null or empty uri clears the picture and returns before the shimmer starts.
        if (uri == null || uri.isEmpty()) {
            ivItemImg.setImageDrawable(null);
            return;
        }
        if (mShimmerViewContainer != null) {
            mShimmerViewContainer.setVisibility(VISIBLE);
            mShimmerViewContainer.startShimmer();
        }
        // Both callbacks return false, so Glide still handles the result itself after the shimmer
        // is hidden, setting either the picture or its error state.
        RequestListener<Object, GlideDrawable> stopShimmer = new RequestListener<Object, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, Object model, Target<GlideDrawable> target, boolean isFirstResource) {
                hideShimmer();
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, Object model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                hideShimmer();
                return false;
            }
        };
        // Addresses starting with http, which covers https, load as strings. Anything else, such
        // as a content or file URI, is parsed into a Uri first.
        Object model = uri.startsWith("http") ? uri : Uri.parse(uri);
        Glide.with(getContext()).load(model).listener(stopShimmer).into(ivItemImg);
    }

    private void hideShimmer() {
        if (mShimmerViewContainer != null) {
            mShimmerViewContainer.stopShimmer();
            mShimmerViewContainer.setVisibility(GONE);
        }
    }
}
