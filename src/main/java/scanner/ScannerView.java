/*
 * Each preview frame is decoded over its full area. A miss requests a one-shot callback for the
 * next frame. A hit clears resultHandler and posts the result to the main thread. After a hit no
 * further callback is requested, so this method decodes no more frames.
 */
package scanner;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import camera.BaseScannerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Camera scanner: decodes each preview frame with ZXing until a code is read, then hands the
 * result to the result handler once.
 */
public final class ScannerView extends BaseScannerView {

    public interface ResultHandler {
        void handleResult(Result result);
    }

    private final MultiFormatReader reader = new MultiFormatReader();
    private ResultHandler resultHandler;

    public ScannerView(Context context) {
        super(context);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Without a handler the frame is dropped and no next frame is requested.
        if (resultHandler == null || data == null) {
            return;
        }
        Result result = null;
        try {
            Camera.Size size = camera.getParameters().getPreviewSize();
            // Reads the frame's luminance bytes over the whole preview size, with no crop and no
            // mirroring.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception e) {
            // no code in this frame
        } finally {
            // Resets the reader after every attempt, successful or thrown, so the next frame
            // starts fresh.
            reader.reset();
        }
        if (result == null) {
            camera.setOneShotPreviewCallback(this);
            return;
        }
        // Local copies let the posted Runnable use this handler and result even though the field
        // is cleared next.
        final ResultHandler handler = resultHandler;
        final Result found = result;
        resultHandler = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.handleResult(found);
            }
        });
    }
}
