/*
 * Holds a target, an argument and a task number, and when run casts both to the types that task
 * expects and delivers one deferred callback. The callbacks are scrolling a subform, finishing a
 * file download, returning a barcode scan to the calling screen and requesting a camera preview
 * frame. The rest forward OpenTok errors, video stats and archive events to the listeners set on a
 * publisher, session or subscriber. The barcode case builds the whole result intent from the
 * BarcodeResult, including an optional saved frame image, before setting the result and finishing.
 */
package br.com.bradafen.forms.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import br.com.bradafen.forms.FormView;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.VueMotionActivity;
import br.com.mtmtecnologia.mobilex.R;

import br.com.bradafen.model.ws.contents.ParametersValue;

import com.google.zxing.ResultMetadataType;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.camera.CameraManager;
import com.journeyapps.barcodescanner.camera.PreviewCallback;
import com.opentok.android.BaseVideoCapturer;
import com.opentok.android.OpentokError;
import com.opentok.android.PublisherKit;
import com.opentok.android.Session;
import com.opentok.android.SubscriberKit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

// Runs one of several deferred actions on the target with an argument, selected by task.
public final class CallbackRunnable implements Runnable {
    public final Object target;
    public final Object arg;
    /**
     * Chooses the case in run; target and arg must have the types that case casts to, and every
     * value above 8 is treated as a subscriber error.
     */
    public final int task;

    public CallbackRunnable(final Object theTarget, final Object theData, final int theTask) {
        this.task = theTask;
        this.target = theTarget;
        this.arg = theData;
    }

    @Override
    public final void run() {
        switch (task) {
            // Scrolls the parent of the subform fragment to the form view passed as arg.
            case 0: ((SubFormFragment) target).scrollParentTo((FormView) arg); break;
            case 1: {

                final VueMotionActivity vueMotionActivity = (VueMotionActivity) target;
                // The arg is the address handed to downloadFile in place of the activity's current
                // URL.
                final String imagemEnvio = (String) arg;

                // A null or empty share text sends an empty string instead. Here the label is
                // lowercased.
                if (ParametersValue.text != null && !ParametersValue.text.isEmpty()) {
                    // Failure shows a generic error on the host activity; unlike the deferred
                    // download in TaskRunnable, no notification is cancelled here.
                    if (!vueMotionActivity.utils.downloadFile(
                            vueMotionActivity.getApplicationContext(),
                            imagemEnvio,
                            vueMotionActivity.downloadFile,
                            VueMotionActivity.notificationManager,
                            vueMotionActivity.notificationId,
                            2,
                            vueMotionActivity.openMode.toLowerCase(),
                            ParametersValue.text,
                            vueMotionActivity
                    ))
                    {
                        Utils.errorMessage(
                                vueMotionActivity.hostActivity,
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
                            vueMotionActivity.downloadFile,
                            VueMotionActivity.notificationManager,
                            vueMotionActivity.notificationId,
                            2,
                            vueMotionActivity.openMode.toLowerCase(),
                            "",
                            vueMotionActivity
                    ))
                    {
                        Utils.errorMessage(
                                vueMotionActivity.hostActivity,
                                "",
                                vueMotionActivity.getString(R.string.msg_erro),
                                vueMotionActivity.getString(R.string.msg_erro_generico),
                                vueMotionActivity.getString(R.string.bt_ok),
                                "",
                                false);
                    } else
                        vueMotionActivity.showLoading(false);
                }

                // Runs after both outcomes, so the screen closes whether downloadFile succeeded or
                // failed.
                vueMotionActivity.finish();
                break;
            } case 2: {

                // The scanner's result: the screen returns the code, and its image when asked.
                final Activity cap = (Activity) target;
                // The arg is the decoded scan, read for its text, format, raw bytes, metadata and
                // frame bitmap.
                final BarcodeResult result = (BarcodeResult) arg;

                // Stays null unless the frame image is saved, which decides whether the image path
                // extra is added at the end.
                String barcodeImagePath = null;
                // The frame image is built and saved only when the scan asked for it. Otherwise no
                // image path extra is added.
                if (cap.getIntent().getBooleanExtra("BARCODE_IMAGE_ENABLED", false)) {
                    // The preview frame as a bitmap, at half size and turned upright.
                    final Bitmap rotated = result.getBitmap();

                    try
                    {
                        // Writes a temporary JPEG at full quality in the app's cache directory;
                        // the absolute path is kept only after the stream closes without error.
                        final File file = File.createTempFile("barcodeimage", ".jpg", cap.getCacheDir());
                        final FileOutputStream stream = new FileOutputStream(file);
                        rotated.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        stream.close();
                        barcodeImagePath = file.getAbsolutePath();
                    } catch (final IOException e) {
                        e.toString();
                    }
                }

                // The result intent uses the ZXing scan action and extra names, so callers read it
                // like a ZXing scan result.
                final Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                intent.addFlags(524288);

                // The text and format are always added, as their string forms.
                intent.putExtra("SCAN_RESULT", result.toString());
                intent.putExtra("SCAN_RESULT_FORMAT", result.getBarcodeFormat().toString());
                byte[] rawBytes = result.getRawBytes();

                // Raw bytes are added only when present and non-empty.
                if (rawBytes != null && rawBytes.length > 0) {
                    intent.putExtra("SCAN_RESULT_BYTES", rawBytes);
                }

                Map<ResultMetadataType, ?> ignoredStringParts = result.getResultMetadata();

                // Each metadata entry becomes an extra only when the result carries it; a null map
                // skips them all.
                if (ignoredStringParts != null) {
                    if (ignoredStringParts.containsKey(ResultMetadataType.UPC_EAN_EXTENSION)) {
                        intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION", ignoredStringParts.get(ResultMetadataType.UPC_EAN_EXTENSION).toString());
                    }

                    // Orientation is stored as a Number and passed on as an int.
                    Number orientation = (Number) ignoredStringParts.get(ResultMetadataType.ORIENTATION);

                    if (orientation != null) {
                        intent.putExtra("SCAN_RESULT_ORIENTATION", orientation.intValue());
                    }

                    // The error correction level is read as a string and added as is.
                    String ec = (String) ignoredStringParts.get(ResultMetadataType.ERROR_CORRECTION_LEVEL);

                    if (ec != null) {
                        intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", ec);
                    }

                    // Byte segments are numbered from 0 in iteration order; two segments give
                    // SCAN_RESULT_BYTE_SEGMENTS_0 and SCAN_RESULT_BYTE_SEGMENTS_1.
                    Iterable<byte[]> segments = (Iterable<byte[]>) ignoredStringParts.get(ResultMetadataType.BYTE_SEGMENTS);

                    if (segments != null) {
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

                // The result must be set before finish so that the calling activity receives
                // RESULT_OK with this intent.
                cap.setResult(Activity.RESULT_OK, intent);
                cap.finish();
                break;
            } case 3: {

                // A single preview frame goes to the callback while the camera previews.
                ((CameraManager) target).requestPreviewFrame((PreviewCallback) arg);
                break;
            // Cases 4 to 8 and the default are OpenTok's own callbacks, done through its public
            // calls: the camera capture starts, and events reach the listeners the app set.
            } case 4 :
                ((BaseVideoCapturer) target).startCapture();
                break;
            case 5: {
                final PublisherKit publisher = (PublisherKit) target;
                // Each OpenTok case checks its listener first, so an event with no listener set is
                // dropped rather than failing.
                if (publisher.getPublisherListener() != null) {
                    publisher.getPublisherListener().onError(publisher, (OpentokError) arg);
                }
                break;
            }
            case 6: {
                final PublisherKit publisher = (PublisherKit) target;
                // The arg holds the array of publisher video stats, passed straight to the stats
                // listener.
                if (publisher.getVideoStatsListener() != null) {
                    publisher.getVideoStatsListener().onVideoStats(publisher, (PublisherKit.PublisherVideoStats[]) arg);
                }
                break;
            }
            case 7: {
                final Session session = (Session) target;
                if (session.getArchiveListener() != null) {
                    // Here arg is the archive id string given to onArchiveStopped.
                    session.getArchiveListener().onArchiveStopped(session, (String) arg);
                }
                break;
            }
            case 8: {
                final Session session = (Session) target;
                if (session.getSessionListener() != null) {
                    session.getSessionListener().onError(session, (OpentokError) arg);
                }
                break;
            }
            // Every task value not matched above lands here, so the target must then be a
            // SubscriberKit.
            default: {
                final SubscriberKit subscriber = (SubscriberKit) target;
                if (subscriber.getSubscriberListener() != null) {
                    subscriber.getSubscriberListener().onError(subscriber, (OpentokError) arg);
                }
                break;
            }
        }
    }
}
