/*
 * Glide request listener for the image viewer that hides the loading view and the subtitle once
 * the image is ready.
 */
package app.ui.handlers;

import android.view.View;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ImageLoadListener implements RequestListener {
    public final ImageViewerActivity owner;

    public ImageLoadListener(ImageViewerActivity owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onException(Exception e, Object model, Target imageTarget, boolean isFirstResource) {
        // On failure nothing is hidden, so the loading view stays up; returning false lets Glide
        // run its own error handling.
        return false;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object model, Target imageTarget, boolean isFromMemoryCache, boolean isFirstResource) {
        this.owner.loadingView.setVisibility(View.GONE);
        this.owner.subtitleText.setVisibility(View.GONE);
        // Returning false lets Glide put the image on the target itself.
        return false;
    }
}
