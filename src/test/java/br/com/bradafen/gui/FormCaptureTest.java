/*
 * Drives the form's capture fields from click to sent answer under Robolectric. Each test reaches
 * the form's second page and clicks a field, which launches a capture screen. It then builds that
 * screen from the intent the server helper recorded, acts on it, and hands its result back to the
 * form through answer. Signatures and sketches are checked as files on their fields and as
 * non-empty base64 in the sent request. The map picker needs granted permissions and a simulated
 * GPS fix before it can pick a place, and the scanners are given a decoded string and a
 * synthesized camera frame.
 */
package br.com.bradafen.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.ui.handlers.DrawingViewActivity_;
import app.ui.handlers.SignatureActivity_;
import br.com.bradafen.TestServer;
import br.com.bradafen.forms.AssignatureFormViewV2;
import br.com.bradafen.forms.DesenhoFormViewV2;
import br.com.bradafen.forms.FormDinamicoActivity_;
import br.com.bradafen.forms.FormSteps;
import br.com.bradafen.forms.QrCodeFormView;
import br.com.bradafen.forms.ViewMapsForm;
import br.com.bradafen.framework.view.com.DecoderActivity;
import br.com.bradafen.utils.FetchAddressIntentService;
import br.com.mtmtecnologia.mobilex.R;

/** The signature and drawing screens, the map location picker and the code scanners, as the form's fields open them. */
@RunWith(RobolectricTestRunner.class)
public class FormCaptureTest {

    /**
     * Opens the form from the menu and fills the first page so the next button can advance. It
     * then idles the main looper so that posted page-change work has run and the second page's
     * fields exist before callers look them up.
     */
    private static FormDinamicoActivity_ secondPage() {
        FormDinamicoActivity_ form = FormSteps.openForm(FormSteps.menu());
        FormSteps.fillFirstPage(form);
        form.btProximo.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    /**
     * One down, move, up gesture from (10,10) through (60,40) to (90,20), stamped 0, 10 and 20 ms
     * after now, so a drawing view records at least one segment.
     */
    private static void stroke(View pad) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 90, 20, 0));
    }

    /**
     * The launching activity receives the finished screen's result code and data for the request
     * intent that started it, the same as if the framework had routed the result.
     */
    private static void answer(Activity from, Intent request, Activity screen) {
        shadowOf(from).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void aSignatureAndASketchAreDrawnAndSentWithTheAnswers() {
        FormDinamicoActivity_ form = secondPage();
        AssignatureFormViewV2 assinatura = FormSteps.field(form, "assinatura");
        assinatura.flItems.getChildAt(0).performClick();
        Intent sign = TestServer.started(SignatureActivity_.class);
        SignatureActivity_ pad = Robolectric.buildActivity(SignatureActivity_.class, sign).setup().get();
        // Saving an untouched pad must leave it open; only after a stroke does the second save
        // finish it with a result.
        pad.saveButton.performClick();
        assertFalse(pad.isFinishing());
        stroke(pad.drawView);
        pad.saveButton.performClick();
        answer(form, sign, pad);
        // The field keeps the saved signature as a path, and the test requires that file to exist.
        assertTrue(new File(assinatura.getLista().get(0)).exists());

        DesenhoFormViewV2 croqui = FormSteps.field(form, "croqui");
        croqui.flItems.getChildAt(0).performClick();
        Intent sketch = TestServer.started(DrawingViewActivity_.class);
        DrawingViewActivity_ canvas = Robolectric.buildActivity(DrawingViewActivity_.class, sketch).setup().get();
        stroke(canvas.mFreeDrawView);
        // Back on the canvas finishes it with the drawing as its result; the test expects exactly
        // one item on the field afterwards.
        canvas.onBackPressed();
        answer(form, sketch, canvas);
        assertEquals(1, croqui.getLista().size());

        // send returns the protocol, and answer looks up what the server received for it; each
        // signature and drawing entry must carry non-empty base64.
        JsonObject request = FormSteps.answer(FormSteps.send(form)).getAsJsonObject("request");
        assertFalse(request.getAsJsonArray("signatures").get(0).getAsJsonObject().get("base64").getAsString().isEmpty());
        assertFalse(request.getAsJsonArray("drawings").get(0).getAsJsonObject().get("base64").getAsString().isEmpty());
    }

    @Test
    public void thePlacePickedOnTheMapBecomesTheLocationAnswer() {
        FormDinamicoActivity_ form = secondPage();
        // Permissions, an enabled GPS provider and a fix stamped with the current time are all in
        // place before the picker opens, so it can read a location as soon as it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager gps = (LocationManager) form.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-8.05);
        here.setLongitude(-34.9);
        here.setTime(System.currentTimeMillis());
        shadowOf(gps).simulateLocation(here);

        ViewMapsForm local = FormSteps.field(form, "local");
        local.imgAss.performClick();
        Intent pick = TestServer.started(MapsActivity_.class);
        MapsActivity_ map = Robolectric.buildActivity(MapsActivity_.class, pick).setup().get();
        // The map selects its point asynchronously from the fix. Once it has one, the next started
        // service must be the reverse-geocoding service.
        TestServer.await(() -> map.selectedLatLng != null);
        assertEquals(FetchAddressIntentService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        // Confirming with an empty address shows a toast and keeps the screen open. After text is
        // typed, the answer is that text followed by the fix's coordinates in brackets, here
        // [-8.05,-34.9].
        map.startButton.performClick();
        assertEquals("Por favor, selecione um endereço.", ShadowToast.getTextOfLatestToast());
        map.addressField.setText("Rua da Aurora, 100");
        map.startButton.performClick();
        answer(form, pick, map);
        assertEquals("Rua da Aurora, 100 [-8.05,-34.9]", local.getSubForm().getValue()[0]);
    }

    @Test
    public void theScannersReadACodeForTheForm() throws Exception {
        FormDinamicoActivity_ form = secondPage();
        QrCodeFormView carteirinha = FormSteps.field(form, "carteirinha");
        carteirinha.tvScan.performClick();
        Intent scan = TestServer.started(DecoderActivity.class);
        DecoderActivity decoder = Robolectric.buildActivity(DecoderActivity.class, scan).setup().get();
        // The decoder opened by this field hides its capture button, so reading a code is the only
        // way it returns.
        assertEquals(View.GONE, decoder.captureButton.getVisibility());
        decoder.onCodeRead("CART-0042", "QR_CODE"); // what the camera's barcode callback hands over
        answer(form, scan, decoder);
        assertEquals("CART-0042", carteirinha.getSubForm().getValue()[0]);

        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers a back-facing camera at index 0 so the scanner activity finds one to open.
        ShadowCamera.addCameraInfo(0, back);
        SimpleScannerActivity scanner = Robolectric.buildActivity(SimpleScannerActivity.class, new Intent()).setup().get();
        // The camera is opened asynchronously. After it exists, the surface callback is invoked by
        // hand so the preview is started on that camera.
        TestServer.await(() -> scanner.scanner.cameraWrapper != null);
        scanner.scanner.preview.surfaceCreated(scanner.scanner.preview.getHolder());
        Camera camera = scanner.scanner.cameraWrapper.camera;
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode("CART-0043", BarcodeFormat.QR_CODE, size.width, size.height);
        // A YUV 4:2:0 frame holds a width×height luma plane plus half as many chroma bytes; for
        // 640×480 that is 460800 bytes. Only luma is written: dark modules 0, light 255, and the
        // QR matrix is sized to the preview so each pixel maps one to one.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
        }
        shadowOf(camera).invokePreviewCallback(frame);
        // Decoding the frame finishes the scanner, and the decoded text must come back under
        // SCAN_RESULT.
        TestServer.await(scanner::isFinishing);
        assertEquals("CART-0043", shadowOf(scanner).getResultIntent().getStringExtra("SCAN_RESULT"));
    }
}
