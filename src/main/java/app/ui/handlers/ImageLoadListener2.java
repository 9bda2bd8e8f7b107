package app.ui.handlers;

public final class ImageLoadListener2 implements r3.d_2 {
    public final ImageViewerActivity viewer;
    @Override
    public final boolean onException(Exception exception, Object model, t3.i_2 target, boolean isFirstResource) {
        return false;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object model, t3.i_2 target, boolean isFromMemoryCache, boolean isFirstResource) {
        ImageViewerActivity viewer = this.viewer;
        // 8 is View.GONE. The loader and subtitle hide only on success, so after an exception the
        // loader stays visible.
        viewer.loadingView.setVisibility(8);
        viewer.subtitleText.setVisibility(8);
        return false;
    }

    public ImageLoadListener2(ImageViewerActivity viewer) {
        this.viewer = viewer;
    }
}
