package br.com.bradafen.forms.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;

import br.com.bradafen.forms.FormView;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.VueMotionActivity;
import br.com.mtmtecnologia.mobilex.R;

import com.google.zxing.ResultMetadataType;
import com.journeyapps.barcodescanner.b_2$a;
import com.opentok.android.Camera2VideoCapturer;
import com.opentok.android.OpentokError;
import com.opentok.android.PublisherKit;
import com.opentok.android.Session;
import com.opentok.android.SubscriberKit;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import x4.b_2;
import x4.m_2;
import x4.u_2;

import y4.c_2;
import y4.d_2;
import y4.l_2;

// Runs one of several deferred actions on the target with an argument, selected by task.
public final class CallbackRunnable implements Runnable {
    public final Object target;
    public final Object arg;
    public final int task;

    public CallbackRunnable(final Object theTarget, final Object theData, final int theTask) {
        this.task = theTask;
        this.target = theTarget;
        this.arg = theData;
    }

    @Override
    public final void run() {
        // Each task fixes the types of both target and arg, and a mismatch throws
        // ClassCastException. Task 9 and above goes to the default branch.
        switch (task) {
            case 0: SubFormFragment.handleFormView((SubFormFragment) target, (FormView) arg); break;
            case 1: {

                final VueMotionActivity vueMotionActivity = (VueMotionActivity) target;
                final String imagemEnvio = (String) arg;

                // A null or empty parameterText sends an empty string instead. Here the label is
                // lowercased.
                if (vueMotionActivity.parameterText != null && !vueMotionActivity.parameterText.isEmpty()) {
                    if (!vueMotionActivity.utils.downloadFile(
                            vueMotionActivity.getApplicationContext(),
                            imagemEnvio,
                            vueMotionActivity.targetFile,
                            VueMotionActivity.notificationManager,
                            vueMotionActivity.notificationId,
                            2,
                            vueMotionActivity.fileLabel.toLowerCase(),
                            vueMotionActivity.parameterText,
                            vueMotionActivity
                    ))
                    {
                        Utils.errorMessage(
                                vueMotionActivity.context,
                                "",
                                vueMotionActivity.getString(R.string.msg_erro),
                                vueMotionActivity.getString(R.string.msg_erro_generico),
                                vueMotionActivity.getString(R.string.bt_ok),
                                "",
                                false);
                    } else
                        vueMotionActivity.showLoading(false);
                } else {
                    if (!vueMotionActivity.utils.downloadFile(
                            vueMotionActivity.getApplicationContext(),
                            imagemEnvio,
                            vueMotionActivity.targetFile,
                            VueMotionActivity.notificationManager,
                            vueMotionActivity.notificationId,
                            2,
                            vueMotionActivity.fileLabel.toLowerCase(),
                            "",
                            vueMotionActivity
                    ))
                    {
                        Utils.errorMessage(
                                vueMotionActivity.context,
                                "",
                                vueMotionActivity.getString(R.string.msg_erro),
                                vueMotionActivity.getString(R.string.msg_erro_generico),
                                vueMotionActivity.getString(R.string.bt_ok),
                                "",
                                false);
                    } else
                        vueMotionActivity.showLoading(false);
                }

                // The activity finishes on both outcomes, including a successful download.
                vueMotionActivity.finish();
                break;
            } case 2: {

                final b_2$a callback = (b_2$a) target;
                final b_2 result = (b_2) arg;
                final com.journeyapps.barcodescanner.b_2 cap = callback.this$0;

                String barcodeImagePath = null;
                // The frame image is built and saved only when cap.d is true. Otherwise no image
                // path extra is added.
                if (cap.d) {
                    final u_2 source = result.b;
                    final m_2 frame = source.a;

                    // Converts the raw preview frame to JPEG before decoding it as a bitmap.
                    final Rect rect = new Rect(0, 0, frame.b, frame.c);
                    final YuvImage image = new YuvImage(frame.a, source.b, frame.b, frame.c, null);
                    final ByteArrayOutputStream jpegStream = new ByteArrayOutputStream();
                    // Quality 90 applies only to this intermediate JPEG. The saved file is
                    // compressed again at 100 below.
                    image.compressToJpeg(rect, 90, jpegStream);
                    final byte[] jpeg = jpegStream.toByteArray();

                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    // inSampleSize 2 halves each dimension. For example, a 1280×720 frame decodes
                    // to 640×360, a quarter of the pixels.
                    options.inSampleSize = 2;

                    final Bitmap bitmap = BitmapFactory.decodeByteArray(
                            jpeg,
                            0,
                            jpeg.length,
                            options
                    );

                    final Bitmap rotated;
                    // Rotation runs only for a non-zero source.c, which avoids an extra bitmap
                    // copy. A value of 90 swaps width and height.
                    if (source.c != 0) {
                        final Matrix matrix = new Matrix();
                        matrix.postRotate(source.c);
                        rotated = Bitmap.createBitmap(
                                bitmap,
                                0,
                                0,
                                bitmap.getWidth(),
                                bitmap.getHeight(),
                                matrix,
                                false);
                    } else {
                        rotated = bitmap;
                    }

                    try
                    {
                        // The file goes in the cache directory. If writing fails, barcodeImagePath
                        // stays null and the image path extra is left out.
                        final File file = File.createTempFile("barcodeimage", ".jpg", cap.a.getCacheDir());
                        final FileOutputStream stream = new FileOutputStream(file);
                        rotated.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        stream.close();
                        barcodeImagePath = file.getAbsolutePath();
                    } catch (final IOException e) {
                        e.toString();
                    }
                }

                final Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                intent.addFlags(524288);

                intent.putExtra("SCAN_RESULT", result.toString());
                intent.putExtra("SCAN_RESULT_FORMAT", result.a.getBarcodeFormat().toString());
                byte[] rawBytes = result.a.getRawBytes();

                // Raw bytes are added only when present and non-empty.
                if (rawBytes != null && rawBytes.length > 0) {
                    intent.putExtra("SCAN_RESULT_BYTES", rawBytes);
                }

                Map<ResultMetadataType, ?> ignoredStringParts = result.a.getResultMetadata();

                if (ignoredStringParts != null) {
                    if (ignoredStringParts.containsKey(ResultMetadataType.UPC_EAN_EXTENSION)) {
                        intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION", ignoredStringParts.get(ResultMetadataType.UPC_EAN_EXTENSION).toString());
                    }

                    // The orientation metadata is read as a Number and passed on as an int.
                    Number orientation = (Number) ignoredStringParts.get(ResultMetadataType.ORIENTATION);

                    if (orientation != null) {
                        intent.putExtra("SCAN_RESULT_ORIENTATION", orientation.intValue());
                    }

                    String ec = (String) ignoredStringParts.get(ResultMetadataType.ERROR_CORRECTION_LEVEL);

                    if (ec != null) {
                        intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", ec);
                    }

                    Iterable<byte[]> segments = (Iterable<byte[]>) ignoredStringParts.get(ResultMetadataType.BYTE_SEGMENTS);

                    if (segments != null) {
                        // Segments are numbered from 0. For example, two segments give
                        // SCAN_RESULT_BYTE_SEGMENTS_0 and SCAN_RESULT_BYTE_SEGMENTS_1.
                        int i = 0;

                        for (byte[] segment : segments) {
                            intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_" + i, segment);
                            ++i;
                        }
                    }
                }

                if (barcodeImagePath != null) {
                    intent.putExtra("SCAN_RESULT_IMAGE_PATH", barcodeImagePath);
                }

                cap.a.setResult(-1, intent);
                cap.a();
                break;
            } case 3: {

                final c_2 owner = (c_2) target;
                final l_2 result = (l_2) arg;

                final d_2 parent = owner.c;
                final Camera camera = parent.a;

                // A preview frame is requested only while parent.a is non-null and parent.e is
                // true. Otherwise the result is dropped.
                if (camera != null && parent.e) {
                    final d_2.a_2 previewCallback = parent.m;
                    // The result is stored before registering, so the callback already holds it
                    // when the single preview frame arrives.
                    previewCallback.a = result;
                    camera.setOneShotPreviewCallback(previewCallback);
                }
                break;
            } case 4 :
                Camera2VideoCapturer.a((Camera2VideoCapturer) target, (Camera2VideoCapturer.CameraState) arg);
                break;
            case 5:
                PublisherKit.f((PublisherKit) target, (OpentokError) arg);
                break;
            case 6:
                PublisherKit.a((PublisherKit) target, (PublisherKit.PublisherVideoStats[]) arg);
                break;
            case 7:
                Session.f((Session) target, (String) arg);
                break;
            case 8:
                Session.j((Session) target, (OpentokError) arg);
                break;
            default:
                SubscriberKit.d((SubscriberKit) target, (OpentokError) arg);
                break;
        }
    }
}
