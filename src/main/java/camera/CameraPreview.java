/*
 * Ties the camera preview to the surface's life. The preview starts only when both a wrapper and a
 * live surface exist, restarts on every surface change and stops when the surface is destroyed.
 * Frames come through a one-shot callback, so each showCameraPreview call delivers a single frame;
 * more frames need another call.
 */
package camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Shows the camera's preview; each preview frame goes to previewCallback.
 */
public final class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    public CameraWrapper cameraWrapper;
    public Camera.PreviewCallback previewCallback;
    /**
     * Changed only by the surface callbacks. showCameraPreview does nothing until it is true.
     */
    private boolean surfaceCreated;

    public CameraPreview(Context context, CameraWrapper cameraWrapper, Camera.PreviewCallback previewCallback) {
        super(context);
        this.cameraWrapper = cameraWrapper;
        this.previewCallback = previewCallback;
        // No callback arrives until the view is attached and its surface has been made.
        getHolder().addCallback(this);
    }

    public final void showCameraPreview() {
        if (cameraWrapper == null || !surfaceCreated) {
            return;
        }
        try {
            cameraWrapper.camera.setPreviewDisplay(getHolder());
            // Rotates only what is shown on screen. The frame bytes given to the callback keep the
            // sensor's orientation.
            cameraWrapper.camera.setDisplayOrientation(90);
            cameraWrapper.camera.setOneShotPreviewCallback(previewCallback);
            cameraWrapper.camera.startPreview();
        } catch (Exception e) {
            // Errors such as a camera that was already released are only logged, and the preview
            // stays off.
            e.printStackTrace();
        }
    }

    public final void stopCameraPreview() {
        if (cameraWrapper == null) {
            return;
        }
        try {
            // The callback is cleared before stopping, so no frame is delivered after the preview
            // stops.
            cameraWrapper.camera.setOneShotPreviewCallback(null);
            cameraWrapper.camera.stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceCreated = true;
        showCameraPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Size or format changed, so the preview is stopped and started again on the same holder.
        stopCameraPreview();
        showCameraPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceCreated = false;
        stopCameraPreview();
    }
}
