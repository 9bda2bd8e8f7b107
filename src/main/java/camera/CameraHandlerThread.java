/*
 * start() runs in the constructor, so the looper exists as soon as the object is built and a
 * Handler on getLooper can take a CameraStarter straight away. scannerView is how that task
 * reaches the view.
 */
package camera;

import android.os.HandlerThread;

/**
 * Background thread on which the scanner's camera is opened; started at once.
 */
public final class CameraHandlerThread extends HandlerThread {
    public final BaseScannerView scannerView;

    public CameraHandlerThread(BaseScannerView scannerView) {
        super("CameraHandlerThread");
        this.scannerView = scannerView;
        start();
    }
}
