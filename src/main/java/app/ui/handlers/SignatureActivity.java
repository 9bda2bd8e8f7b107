/*
 * Hosts the signature screen through AndroidAnnotations, with injected views, intent extras and a
 * free-draw view whose latest bitmap is kept in drawing. Color, brush width and the drawing are
 * put in static fields and the bundle on save and read back on restore, so a recreated instance
 * can show the signature again. Orientation changes show or hide a hint, and saveBitmapToFile
 * writes a bitmap as PNG.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import app.ui3.HeaderView;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.view.colorpicker.LineColorPicker;
import br.com.bradafen.framework.view.drawview.FreeDrawView;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.actv_assinatura_view)
public class SignatureActivity extends Activity {
    /**
     * Written to the bundle on save and parsed as the pen color on restore.
     */
    public static String defaultColor = "#000000";
    /**
     * Updated by BrushWidthSeekListener and written to the bundle on save.
     */
    public static int brushWidth = 1;
    /**
     * A static field outlives the destroyed instance, so the next instance in the same process can
     * read it back.
     */
    public static Bitmap savedBitmap;

    @ViewById
    public LinearLayout container;

    @ViewById
    public ImageView signatureImage;

    @ViewById
    public ButtonPlus saveButton;

    @ViewById
    public TextViewPlus titleText;

    @Extra
    public String signatureTitle;

    @Extra
    public String signerName;

    @Extra
    public String signatureId;

    @ViewById
    public HeaderView landscapeHint;

    @ViewById
    public SeekBar brushSizeBar;

    public FreeDrawView drawView;
    public LineColorPicker colorPicker;
    /**
     * Latest rendered signature, set by SignatureDrawCreatorListener; starts null.
     */
    public Bitmap drawing;

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        drawing = savedBitmap;
        String savedColor = savedInstanceState.getString("colorSaveState");
        savedInstanceState.getInt("BrushSaveState", 1);
        // Needs colorSaveState in the bundle, which onSaveInstanceState always writes.
        drawView.setPaintColor(Utils.parseColor(savedColor));
        // The restored bitmap becomes the view's background, so the previous signature stays
        // visible.
        drawView.setBackground(new BitmapDrawable(getResources(), drawing));
        // Called directly so the landscape hint matches the rotation the new instance starts in.
        onConfigurationChanged(getResources().getConfiguration());
    }

    /**
     * Writes the bitmap as PNG into an app-private directory and returns its path, or an empty
     * string if any step throws.
     */
    public final String saveBitmapToFile(Bitmap bitmap) {
        try {
            File dir = getApplicationContext().getDir("mobileX", Context.MODE_PRIVATE);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Colons are removed from the whole path, giving names like
            // signature_yyyyMMdd_HHmmss.png. Two saves in the same second share a path, and the
            // second overwrites the first.
            String path = (dir.getPath() + File.separator
                    + "signature_" + new SimpleDateFormat("yyyyMMdd_HH:mm:ss").format(Calendar.getInstance().getTime()) + ".png")
                    .replace(":", "");
            File file = new File(path);
            if (!file.exists()) {
                file.createNewFile();
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] byteArray = baos.toByteArray();
            FileOutputStream fos = new FileOutputStream(path);
            fos.write(byteArray);
            fos.flush();
            fos.close();
            return path;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int rotation = ((WindowManager) getSystemService("window")).getDefaultDisplay().getRotation();
        // Rotations of 90 and 270 degrees hide the hint; 0 and 180 show it.
        landscapeHint.setVisibility(rotation != Surface.ROTATION_90 && rotation != Surface.ROTATION_270 ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        signatureImage.setDrawingCacheEnabled(true);
        // These keys must match those read in onRestoreInstanceState. Renaming one side silently
        // breaks restore. The bitmap is kept out of the bundle, in the static field.
        savedBitmap = drawing;
        outState.putString("colorSaveState", defaultColor);
        outState.putInt("BrushSaveState", brushWidth);
        super.onSaveInstanceState(outState);
    }
}
