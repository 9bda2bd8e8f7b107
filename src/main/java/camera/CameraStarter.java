/*
 * Runs as a task on the handler thread, because opening the camera can block. Only the view update
 * is posted back to the main looper.
 */
package camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

/**
 * Opens the camera with the given id (-1: none) on the handler thread, then sets up the scanner's
 * preview on the main thread.
 */
public final class CameraStarter implements Runnable {
    public final CameraHandlerThread thread;
    public final int cameraId;

    public CameraStarter(CameraHandlerThread thread, int cameraId) {
        this.thread = thread;
        this.cameraId = cameraId;
    }

    @Override
    public final void run() {
        Camera camera = null;
        try {
            // The no-argument open picks the default camera and can return null, which getWrapper
            // turns into a null wrapper.
            camera = cameraId == -1 ? Camera.open() : Camera.open(cameraId);
        } catch (Exception e) {
            // A failure such as a camera in use or a denied permission leaves camera null, and the
            // view is still called, with null.
            e.printStackTrace();
        }
        final CameraWrapper wrapper = CameraWrapper.getWrapper(camera, cameraId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                thread.scannerView.setupCameraPreview(wrapper);
            }
        });
    }
}
