/*
 * Lets the user supply an image from the device's document picker, the app's own gallery screen or
 * the camera, and hands it back to the calling activity as a Uri. The path is chosen by a button
 * click or, right after the views bind, by the imageSource extra. Each path starts another
 * activity with its own request code (3, 3215 or 6541), and onActivityResult routes on that code:
 * request 3 goes through handleImageResult, 6541 passes the camera result straight through, and
 * 3215 downloads the chosen item on a background thread in returnGalleryCopy. pendingAction
 * records the last chosen path so a permission grant can resume it, and photoUri ties the camera
 * file to the later result.
 */
package br.com.bradafen.gui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.view.com.DecoderActivity;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.mtmtecnologia.mobilex.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

import org.androidannotations.api.BackgroundExecutor;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.NonConfigurationInstance;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.actv_adicionar_imagem)
public class ImagePickerActivity extends BradaFenBaseActivity {

    @ViewById
    public ButtonPlus imageButton;

    /**
     * When true the camera is started with request code 6541 and its result is passed straight
     * back; when false it uses request code 3 and is handled like a document-picker result.
     */
    @Extra
    public boolean cameraResultRequired;

    /**
     * Colour string that fills the round button background; it is also forwarded to the app
     * gallery and decoder screens.
     */
    @Extra
    public String companyColor;

    /**
     * Selects a path to start automatically in init; the switch there lists the accepted values.
     */
    @Extra
    public String imageSource;

    // Kept across configuration changes (e.g. rotation) so the captured photo is not lost
    @NonConfigurationInstance
    public Uri photoUri;

    /**
     * Hidden in init and made visible only while an app-gallery item is being downloaded.
     */
    @ViewById
    public RelativeLayout progressLayout;

    /**
     * Set by the click handlers; when false, the handler starts no picker or camera on that call.
     */
    public boolean permissionGranted = false;

    // 3215: device gallery, 3216: camera, 3217: app gallery
    public int pendingAction;

    /**
     * Uri resolved by the latest handleImageResult call; it starts as photoUri and is replaced
     * when the result carries its own data Uri.
     */
    public Uri imageUri;
    /**
     * Read in init from the raw "ReturnUri" extra; only when true does handleImageResult set a
     * result and close the screen itself.
     */
    public boolean returnUri;

    /**
     * Guards handleImageResult so that an OutOfMemoryError leads to at most one retry.
     */
    private boolean retryingAfterOom;

    /**
     * Registered as a field so registration happens before the activity starts, as the Activity
     * Result API requires. A grant reruns the pending path, and code 3216 falls to the last branch
     * and reopens the camera. A refusal closes the screen.
     */
    public ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
       if (isGranted) {
           if (pendingAction == 3217)
               onGalleryAppClick();
           else if (pendingAction == 3215)
               onGalleryDeviceClick();
           else
               onCameraClick();
       } else {
           finish();
       }
    });

    @AfterViews
    public final void init() {
        try {
            app.logScreenById(R.string.AdicionarImagem);
            Intent intent = getIntent();
            returnUri = intent.getBooleanExtra("ReturnUri", false);
            imageButton.setBackground(createCircleBackground());

            progressLayout.setVisibility(View.GONE);

            try {
                // "Galery" and "GalleryDevice" both open the document picker; any other value
                // starts nothing and leaves the buttons for the user. Errors here are caught so
                // the colour setup below still runs.
                if(imageSource != null && !imageSource.isEmpty()){
                    switch (imageSource){
                        case "Camera":
                            onCameraClick();
                            break;
                        case "Galery":
                            onGalleryDeviceClick();
                            break;
                        case "GalleryDevice":
                            onGalleryDeviceClick();
                            break;
                        case "GalleryApp":
                            onGalleryAppClick();
                            break;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // Without company info the button keeps its layout text colour; with company info but
            // no font colour, it falls back to white.
            if (NewMenuPrincipalActivity.companyInfo != null) {
                if (NewMenuPrincipalActivity.companyInfo.getColorBaseFont() != null){
                    imageButton.setTextColor(Utils.parseColor(NewMenuPrincipalActivity.companyInfo.getColorBaseFont()));
                }else{
                    imageButton.setTextColor(Utils.parseColor("#FFF"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty; progress is shown by toggling progressLayout directly.
     */
    @Override
    public final void showLoading(boolean visible){

    }

    @Click(R.id.imgBtnGalleryDevice)
    public final void onGalleryDeviceClick() {
        pendingAction = 3215;

        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

        // From Android 10 on, ACTION_OPEN_DOCUMENT goes through the system picker, which needs no
        // storage permission, so the check is skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            permissionGranted = Utils.checkPermissions(ImagePickerActivity.this, permissions);
        } else {
            permissionGranted = true;
        }

        if(permissionGranted) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.setType("image/*");
            // Request code 3 is shared with the camera when cameraResultRequired is false, so both
            // results end in handleImageResult.
            startActivityForResult(intent, 3);
        }

    }

    @Click(R.id.imgBtnGalleryApp)
    public final void onGalleryAppClick() {
        // pendingAction 3217 marks this path, while 3215 below is the request code that
        // onActivityResult reads as an app-gallery result.
        pendingAction = 3217;

        Intent intent = new Intent(this, PopupGalleryPesquisaActivity_.class);
        intent.putExtra("title", "Meus Arquivos");
        intent.putExtra("companyColor", companyColor);

        startActivityForResult(intent, 3215);
    }

    @Click(R.id.imgBtnCamera)
    public final void onCameraClick() {
        pendingAction = 3216;

        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            permissionGranted =  Utils.checkPermissions(ImagePickerActivity.this, permissions);
        } else {
            // From Android 10 on only the camera permission is checked. If it is missing, the
            // launcher asks for it and its callback calls this method again, so openCamera is not
            // reached on this pass.
            permissionGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
            if (!permissionGranted)
                permissionLauncher.launch(Manifest.permission.CAMERA);
        }

        if (permissionGranted)
            openCamera();
    }

    /**
     * Builds the round button background, filled with companyColor and with a corner radius of 60.
     */
    public final GradientDrawable createCircleBackground(){

        GradientDrawable  circle = new GradientDrawable();
        circle.setColor(Utils.parseColor(companyColor));
        circle.setCornerRadius(60);

        int innerColor = Utils.parseColor("#F40000");

        Paint redPaint = new Paint();
        redPaint.setColor(innerColor);
        Canvas c = new Canvas();
        c.drawCircle(1,1,1,redPaint);
        circle.draw(c);

        return circle;
    }

    public final void openCamera() {
        // When no file can be created, no camera is started and the screen stays open.
        File fPhoto = Utils.createImageFile(this);

        if (fPhoto != null) {
            // The file Uri is kept as photoUri for onActivityResult, while the camera app gets the
            // FileProvider content Uri, whose authority must match a provider declared in the
            // manifest.
            photoUri = Uri.fromFile(fPhoto);
            var uri = FileProvider.getUriForFile(this, "br.com.mtmtecnologia.mobilex.provider", fPhoto);

            if (uri == null) {
                uri = photoUri;
            }

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            if (photoUri != null) {
                if (photoUri.getPath() != null) {
                    intent.putExtra("fileName", photoUri.getPath());
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }

            try {
                if (cameraResultRequired)
                    startActivityForResult(intent, 6541);
                else
                    startActivityForResult(intent, 3);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Turn around the camera
        if (data != null) {
            // A result carrying a camera id of 0 or more opens DecoderActivity with request code
            // 3, passing along the id, the QR flag and the photo path; the switch below still runs
            // for the current result.
            if ((data.getIntExtra("SCAN_CAMERA_ID", -1) > -1)) {
                Intent intent = new Intent(ImagePickerActivity.this, DecoderActivity.class);

                if(companyColor != null) {
                    intent.putExtra("companyColor", companyColor);
                }

                intent.putExtra("isQrCode", data.getBooleanExtra("isQrCode", false));

                if(photoUri != null){
                    if (photoUri.getPath() != null) {
                        intent.putExtra("fileName", photoUri.getPath());
                    }
                }

                intent.putExtra("SCAN_CAMERA_ID", data.getIntExtra("SCAN_CAMERA_ID", 1));

                startActivityForResult(intent, 3);
            }
        }

        try {
            switch (resultCode) {
                case RESULT_CANCELED:
                    // Only a cancelled picker or camera on request 3 closes the screen here; other
                    // cancels fall through to the check at the end.
                    if (requestCode == 3)
                        finish();
                    break;
                case RESULT_OK:
                    if (requestCode == 3) {
                        handleImageResult(data);
                    } else if (requestCode == 6541) {
                        // The camera may return no data when EXTRA_OUTPUT was given, so the saved
                        // file Uri is sent under "outputFileUri". The result code is 6541, not
                        // RESULT_OK, so the caller has to test for that value.
                        if (data == null) {
                            data = new Intent();
                            data.putExtra("outputFileUri", photoUri);
                        }
                        setResult(6541, data);
                    } else if (requestCode == 3215) {
                        String filePath = data.getStringExtra("img_gallery");
                        // An empty or missing path falls through, and the screen closes below with
                        // no result set.
                        if (filePath != null && !filePath.isEmpty()) {
                            // The item is a link on the server. Like a device-gallery choice it
                            // goes back as the Uri of a local copy, fetched off the main thread;
                            // the screen closes once the copy is there.
                            progressLayout.setVisibility(View.VISIBLE);
                            BackgroundExecutor.execute(() -> returnGalleryCopy(filePath));
                            // Returning skips the finish below; returnGalleryCopy closes the
                            // screen once the download ends.
                            return;
                        }
                    }
                    break;
            }
        } catch (OutOfMemoryError e) {
            // On an OutOfMemoryError the image handling is retried once, after a 5000 ms pause on
            // this thread.
            System.gc();
            try {
                Thread.sleep(5000);
                handleImageResult(data);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            util.showToast(getResources().getString(R.string.msg_erro_carregar_imagem), false);
        }


        // A DecoderActivity.CHANGE_CAMERA result keeps the screen open; every other result
        // reaching this line closes it.
        if (resultCode != DecoderActivity.CHANGE_CAMERA) {
            this.finish();
        }
    }

    /** Fetches the app gallery's item with the app's own HTTP client into the cache and returns its Uri. */
    public final void returnGalleryCopy(String link) {
        try {
            // Blocks until the whole body is read, which is why it runs from BackgroundExecutor. A
            // non-success status closes the response and is thrown into the catch below, which
            // shows the error toast.
            Response response = app.networkService.buildHttpClient(380000).newCall(new Request.Builder().url(link).build()).execute();
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("HTTP " + response.code());
            }
            byte[] image = response.body().bytes();
            // The name uses the current time in milliseconds, so repeated downloads get separate
            // files; the extension is .jpg whatever the content.
            File copy = new File(getCacheDir(), "img_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(copy)) {
                out.write(image);
            }
            Intent file = new Intent();
            file.putExtra("BitmapImage", Uri.fromFile(copy));
            // runOnUiThread posts these in order, so the result is set before the finish on the
            // last line, which runs on success and on failure alike.
            runOnUiThread(() -> setResult(RESULT_OK, file));
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(() -> util.showToast(getResources().getString(R.string.msg_erro_carregar_imagem), false));
        }
        runOnUiThread(this::finish);
    }

    public final void handleImageResult(Intent data) {

        try {
            // A camera result usually has no data Uri, so photoUri stands as the image; a picked
            // document's Uri replaces it and is passed through Utils.copyImagefile.
            imageUri = photoUri;

            if (data != null && data.getData() != null) {
                imageUri = data.getData();
                imageUri = Utils.copyImagefile(this, imageUri);
            }

            // "BitmapImage" holds a Uri, as in the app-gallery branch. When returnUri is false, no
            // result is set.
            if (returnUri) {
                Intent i = new Intent();
                i.putExtra("BitmapImage", imageUri);
                setResult(RESULT_OK, i);
                finish();
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            // The first OutOfMemoryError sets the flag and calls this method again; a second one
            // while the flag is set shows the toast and stops. The finally block clears the flag
            // for later calls.
            if (retryingAfterOom) {
                util.showToast(getResources().getString(R.string.msg_erro_carregar_imagem), false);
                return;
            }
            retryingAfterOom = true;
            try {
                handleImageResult(data);
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                retryingAfterOom = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            util.showToast(getResources().getString(R.string.msg_erro_carregar_imagem), false);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // A grant opens the document picker with request code 3, and the break skips the error
            // dialog; a failed start falls through to the dialog.
            case 64657:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.setType("image/*");

                    try {
                        startActivityForResult(intent, 3);
                        break;
                    } catch (Exception e) {
                    }
                }
                // Permission denied or the picker could not be opened
                Utils.errorMessage(ImagePickerActivity.this,
                        "",
                        getString(R.string.msg_erro),
                        getString(R.string.msg_permissoes_negadas), getString(R.string.bt_permissoes), getString(R.string.bt_ok), true);
                finish();
                break;
            case 64654:
                // A grant resumes the pending path; any code other than 3215 or 3216 opens the app
                // gallery.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    if (pendingAction == 3215)
                        onGalleryDeviceClick();
                    else if (pendingAction == 3216)
                        onCameraClick();
                    else
                        onGalleryAppClick();
                } else {
                    // Permission denied
                    finish();
                }
                break;
        }
    }
}
