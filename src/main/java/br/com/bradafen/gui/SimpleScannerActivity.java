/*
 * Runs a full-screen camera scanner and returns the first code it reads to the caller. onResume
 * picks a camera and posts a CameraStarter to the view's camera handler thread. onPause stops the
 * preview, releases the camera and quits that thread. handleResult sets the result and finishes
 * the screen.
 */
package br.com.bradafen.gui;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import camera.BaseScannerView;
import camera.CameraHandlerThread;
import camera.CameraPreview;
import camera.CameraStarter;
import scanner.ScannerView;

import com.google.zxing.Result;

public class SimpleScannerActivity
  extends Activity
  implements ScannerView.ResultHandler
{
  public ScannerView scanner;
  
  public final void onPause()
  {
    super.onPause();
    BaseScannerView localView = scanner;
    if (localView.cameraWrapper != null)
    {
      localView.preview.stopCameraPreview();
      CameraPreview localPreview = localView.preview;
      localPreview.cameraWrapper = null;
      localPreview.previewCallback = null;
      localView.cameraWrapper.camera.release();
      localView.cameraWrapper = null;
    }
    HandlerThread localThread = localView.cameraHandlerThread;
    if (localThread != null)
    {
      // Quitting the thread and setting the field to null makes the next onResume build a new
      // thread.
      localThread.quit();
      localView.cameraHandlerThread = null;
    }
  }
  
  public final void onResume()
  {
    super.onResume();
    scanner.setResultHandler(this);
    ScannerView localScanner = scanner;
    int k = Camera.getNumberOfCameras();
    Camera.CameraInfo localCameraInfo = new Camera.CameraInfo();
    int j = 0;
    // With no cameras the loop never runs and i stays -1. With a front camera at index 0 and a
    // back camera at index 1, i ends at 1.
    int i = -1;
    // Prefer the back-facing camera, otherwise fall back to the last camera checked
    while (j < k)
    {
      i = j;
      Camera.getCameraInfo(j, localCameraInfo);
      if (localCameraInfo.facing == 0) {
        break;
      }
      j += 1;
    }
    if (localScanner.cameraHandlerThread == null) {
      localScanner.cameraHandlerThread = new CameraHandlerThread(localScanner);
    }
    CameraHandlerThread localThread = localScanner.cameraHandlerThread;
    // The camera is started on the handler thread's looper rather than on the main thread.
    new Handler(localThread.getLooper()).post(new CameraStarter(localThread, i));
  }
  
  /**
   * A read code goes back to the caller as "SCAN_RESULT", as the decoder screen returns it.
   */
  public final void handleResult(Result result)
  {
    Intent data = new Intent();
    data.putExtra("SCAN_RESULT", result.getText());
    // The format travels as its enum name, next to the decoded text.
    data.putExtra("SCAN_RESULT_FORMAT", result.getBarcodeFormat().toString());
    setResult(RESULT_OK, data);
    finish();
  }

  public final void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    scanner = new ScannerView(this);
    setContentView(scanner);
  }
}
