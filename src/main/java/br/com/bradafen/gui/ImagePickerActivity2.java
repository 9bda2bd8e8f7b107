/*
 * Receives a picked image from the result of request code 3. When ReturnUri is set, it returns the
 * image's URI; otherwise it returns a 180x180 bitmap loaded with corrected orientation. Both go
 * back to the caller under "BitmapImage". When the result intent carries no data, savedUri is
 * used, and it survives configuration changes. Load failures show an error toast instead of
 * returning a result.
 */
package br.com.bradafen.gui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import br.com.bradafen.framework.utils.Utils;
import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NonConfigurationInstance;

@EActivity(R.layout.actv_adicionar_imagem)
public class ImagePickerActivity2 extends BradaFenBaseActivity {

    /**
     * Kept across configuration changes by AndroidAnnotations, so a URI set before a rotation is
     * still available when the result arrives.
     */
    @NonConfigurationInstance
    public Uri savedUri;

    public Uri imageUri;

    public boolean returnUri;

    public final void handleImageResult(Intent data) {
        try {
            if(data != null && data.getData() != null ) {
                Uri uri = data.getData();
                imageUri = uri;
                // The picked image is copied through Utils.copyImagefile, and the returned URI
                // replaces the one from the intent.
                imageUri = Utils.copyImagefile(this, uri);
            } else {
                // With no data in the result intent, the image is taken from savedUri.
                imageUri = savedUri;
            }

            // In URI mode the result is returned before any bitmap is decoded, so the bitmap path
            // is not run.
            if (returnUri) {
                Intent it = new Intent();
                it.putExtra("BitmapImage", imageUri);
                this.setResult(RESULT_OK, it);
                finish();
                return;
            }

            // Agora carrega a imagem com a orientacao correta
            String imagePath = Utils.getPath(this, imageUri);

            Bitmap b = Utils.getBitmapComOrientacaoCorreta(imagePath, 180, 180);
            // A null bitmap sets no result and does not finish, so the activity stays open.
            if (b != null) {
                Intent it = new Intent();
                it.putExtra("BitmapImage", b);
                this.setResult(RESULT_OK, it);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            util.showToast(getResources().getString(R.string.msg_erro_carregar_imagem), false);
        } catch (OutOfMemoryError oom) {
            // On OutOfMemoryError, memory is released and the error message is shown; the handler
            // is not retried.
            System.gc();

            try {
                util.showToast(getResources().getString(R.string.msg_erro_carregar_imagem), false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public final void showLoading(boolean show) {

    }

    @AfterViews
    public final void init() {
        // Without the "ReturnUri" extra the default is false, which selects bitmap mode.
        returnUri = getIntent().getBooleanExtra("ReturnUri", false);

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results with request code 3 are handled; everything else is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3:
                    try {
                        handleImageResult(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                        util.showToast(getResources().getString(R.string.msg_erro_carregar_imagem), false);
                    } catch (OutOfMemoryError oom) {
                        // This outer handler runs the garbage collector, waits 5 seconds and
                        // retries handleImageResult once. It catches only what handleImageResult
                        // itself lets through.
                        System.gc();

                        try {
                            Thread.sleep(5 * 1000);

                            handleImageResult(data);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }
}
