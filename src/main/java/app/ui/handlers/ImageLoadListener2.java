/*
 * Glide request listener for the image viewer that hides the loading indicator and subtitle once
 * the image is ready, and does nothing on failure. Both callbacks return false, so Glide still
 * does its own default handling of the target, such as setting the loaded resource.
 */
package app.ui.handlers;

import android.view.View;

public final class ImageLoadListener2 implements com.bumptech.glide.request.RequestListener {
    public final ImageViewerActivity viewer;
    @Override
    public final boolean onException(Exception exception, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
        return false;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target, boolean isFromMemoryCache, boolean isFirstResource) {
        ImageViewerActivity viewer = this.viewer;
        viewer.loadingView.setVisibility(View.GONE);
        viewer.subtitleText.setVisibility(View.GONE);
        return false;
    }

    public ImageLoadListener2(ImageViewerActivity viewer) {
        this.viewer = viewer;
    }
}
