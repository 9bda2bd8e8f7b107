/*
 * CameraStarter opens the camera on cameraHandlerThread and posts setupCameraPreview to the main
 * thread. That method replaces the children with a new CameraPreview, which sends its frames back
 * to this view as the PreviewCallback.
 */
package camera;

import android.content.Context;
import android.hardware.Camera;
import android.widget.FrameLayout;

/**
 * Holds the scanner's camera, its preview and the thread that opens it. The camera is the
 * device's: where none can be opened, no preview is added and nothing is scanned.
 */
public abstract class BaseScannerView extends FrameLayout implements Camera.PreviewCallback {
    public CameraWrapper cameraWrapper;
    public CameraPreview preview;
    public CameraHandlerThread cameraHandlerThread;

    public BaseScannerView(Context context) {
        super(context);
    }

    /** Runs on the main thread once CameraStarter has opened (or failed to open) the camera. */
    public final void setupCameraPreview(CameraWrapper wrapper) {
        // Stored even when null, so a failed open also clears the wrapper from an earlier open.
        cameraWrapper = wrapper;
        if (wrapper == null) {
            return;
        }
        removeAllViews();
        preview = new CameraPreview(getContext(), wrapper, this);
        addView(preview);
    }
}
