/*
 * Reads its mode and destination from the intent in onCreate, points the embedded scanner at the
 * requested camera, then wires either a single decode or the photo button. The scan callback, the
 * photo callback and the camera switch each end the activity, either with a result or by opening a
 * new screen. The scanner view is resumed and paused together with the activity.
 */
package br.com.bradafen.framework.view.com;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import br.com.bradafen.gui.ConteudoActivity_;
import br.com.bradafen.model.CompanyInfo;
import br.com.mtmtecnologia.mobilex.R;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.SourceData;
import com.journeyapps.barcodescanner.camera.CameraSettings;
import com.journeyapps.barcodescanner.camera.PreviewCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;

/**
 * Camera screen (zxing-android-embedded). In code mode (the default, or "isQrCode" /
 * "isOpenQrCode") it reads one QR or bar code and returns it as "SCAN_RESULT"; opened by the
 * open-qrcode action it opens the action's page with the code in its query string instead. With
 * "isQrCode" false it takes a photo from the preview and returns the file's Uri. The camera
 * switch returns CHANGE_CAMERA with the other "SCAN_CAMERA_ID" to a caller that waits for a
 * result, and switches in place otherwise. The camera is the device's; without one nothing is
 * read.
 */
public class DecoderActivity extends Activity {

    public static final int CHANGE_CAMERA = 1010;

    public DecoratedBarcodeView decoderView;
    public Button captureButton;
    public Button switchCameraButton;

    /**
     * Requested camera id; switchCamera flips it between 0 and 1.
     */
    public int cameraId;
    public boolean codeMode;
    public boolean isOpenQrCode;
    public String fileName;
    public String path;
    public String queryString;
    public CompanyInfo companyInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        cameraId = intent.getIntExtra("SCAN_CAMERA_ID", 0);
        isOpenQrCode = intent.getBooleanExtra("isOpenQrCode", false);
        // isOpenQrCode forces code mode; otherwise "isQrCode" decides, defaulting to true, so an
        // intent with neither extra scans codes.
        codeMode = isOpenQrCode || intent.getBooleanExtra("isQrCode", true);
        fileName = intent.getStringExtra("fileName");
        path = intent.getStringExtra("path");
        queryString = intent.getStringExtra("querystring");
        companyInfo = (CompanyInfo) intent.getSerializableExtra("companyInfo");

        setContentView(R.layout.actv_decoder);
        decoderView = findViewById(R.id.decoderView);
        captureButton = findViewById(R.id.captureButton);
        switchCameraButton = findViewById(R.id.switchCameraButton);

        // Set before the first resume so the scanner opens this camera.
        useCamera(cameraId);
        if (codeMode) {
            captureButton.setVisibility(View.GONE);
            // decodeSingle delivers only the first code read; the callback then finishes the
            // activity through onCodeRead.
            decoderView.decodeSingle(new BarcodeCallback() {
                @Override
                public void barcodeResult(BarcodeResult result) {
                    onCodeRead(result.getText(), result.getBarcodeFormat().toString());
                }
            });
        } else {
            decoderView.setStatusText("");
            captureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    takePhoto();
                }
            });
        }
        switchCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchCamera();
            }
        });
    }

    public void useCamera(int id) {
        CameraSettings settings = decoderView.getCameraSettings();
        settings.setRequestedCameraId(id);
        decoderView.setCameraSettings(settings);
    }

    public void onCodeRead(String text, String format) {
        if (isOpenQrCode) {
            // Appends the code as one more parameter: queryString "id=5" gives "id=5&qrcode=...",
            // while a null or empty one gives "?qrcode=...". URLEncoder turns "a b" into "a+b".
            String query = queryString == null || queryString.isEmpty() ? "?" : queryString + "&";
            try {
                query += "qrcode=" + URLEncoder.encode(text, "UTF-8");
            } catch (Exception e) {
                // If encoding throws, the raw text is appended as read.
                query += "qrcode=" + text;
            }
            ConteudoActivity_.intent(this).path(path).queryString(query).companyInfo(companyInfo).start();
        } else {
            Intent data = new Intent();
            data.putExtra("SCAN_RESULT", text);
            data.putExtra("SCAN_RESULT_FORMAT", format);
            setResult(RESULT_OK, data);
        }
        // Reached in both branches, so the scanner screen never stays under the opened page or
        // after returning a result.
        finish();
    }

    /** Saves the current preview frame as a JPEG and returns its Uri. */
    public void takePhoto() {
        // With no open camera there is no preview to grab; the tap is ignored and the button stays
        // enabled.
        if (decoderView.getBarcodeView().getCameraInstance() == null) {
            return;
        }
        // Disabled until the frame is saved or fails, so repeated taps cannot request several
        // previews.
        captureButton.setEnabled(false);
        decoderView.getBarcodeView().getCameraInstance().requestPreview(new PreviewCallback() {
            @Override
            public void onPreview(SourceData sourceData) {
                try {
                    Bitmap bitmap = sourceData.getBitmap();
                    // A given fileName is used as the full output path; otherwise a new file with
                    // prefix "photo" and suffix ".jpg" is created in the app's cache directory.
                    File file = fileName != null ? new File(fileName) : File.createTempFile("photo", ".jpg", getCacheDir());
                    FileOutputStream out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                    Intent data = new Intent();
                    data.setData(Uri.fromFile(file));
                    setResult(RESULT_OK, data);
                    finish();
                } catch (Exception e) {
                    // Any failure here, including a null bitmap or a write error, goes through
                    // onPreviewError, which re-enables the button.
                    onPreviewError(e);
                }
            }

            @Override
            public void onPreviewError(Exception e) {
                e.printStackTrace();
                // The preview callback may run off the main thread, so the button is touched
                // through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        captureButton.setEnabled(true);
                    }
                });
            }
        });
    }

    public void switchCamera() {
        // Any id other than 0 maps to 0: 0 gives 1, 1 gives 0, and 2 gives 0.
        int other = cameraId == 0 ? 1 : 0;
        // Non-null only when this screen was started for a result; that caller gets the new id and
        // the mode back and can start the scanner again.
        if (getCallingActivity() != null) {
            Intent data = new Intent();
            data.putExtra("SCAN_CAMERA_ID", other);
            data.putExtra("isQrCode", codeMode);
            setResult(CHANGE_CAMERA, data);
            finish();
        } else {
            cameraId = other;
            // The preview is paused so that the new camera id takes effect when it resumes.
            decoderView.pause();
            useCamera(other);
            decoderView.resume();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the preview with the activity; onPause below stops it again.
        decoderView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        decoderView.pause();
    }
}
