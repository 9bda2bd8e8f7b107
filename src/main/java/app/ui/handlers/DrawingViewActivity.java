/*
 * Activity for a free drawing view that, on back, writes the static bitmap to a PNG in the app's
 * private mobileX directory and returns its path. Paint color and brush width live in static
 * fields and are saved into the instance-state bundle. On restore they are reapplied to
 * mFreeDrawView, with the bitmap set as its background. The tools panel is hidden whenever the
 * display is rotated 90 or 270 degrees.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.actv_desenho_view)
public class DrawingViewActivity extends Activity {

	@Extra
	public String extraPath;
	@Extra
	public String extraTitle;

	@ViewById
	public HeaderView toolsPanel;
	@ViewById
	public SeekBar brushSizeBar;
	@ViewById
	public ButtonPlus actionButton;
	@ViewById
	public TextViewPlus titleView;
	@ViewById
	public ImageView imageView;
	@ViewById
	public LinearLayout toolbarLayout;

	public LineColorPicker colorPicker;

	/**
	 * Shared by all instances. onBackPressed saves it only when it is non-null, and
	 * onRestoreInstanceState uses it as the drawing background.
	 */
	public static Bitmap bitmap;

	public String resultUri;

	public FreeDrawView mFreeDrawView;
	/**
	 * Hex color string that Utils.parseColor turns back into a color on restore. It starts as
	 * #000000.
	 */
	public static String paintColor = "#000000";

	/**
	 * Brush width in dp, as passed to setPaintWidthDp on restore. The value 1 is also the fallback
	 * when the bundle lacks the key.
	 */
	public static int brushWidth = 1;

	@Override
	public final void onSaveInstanceState(Bundle outstate) {
		imageView.setDrawingCacheEnabled(true);
		// These keys must match the ones read in onRestoreInstanceState.
		// The bitmap is static and outlives a recreated activity, so it is kept out of the bundle.
		outstate.putString("colorSaveState", paintColor);
		outstate.putInt("BrushSaveState", brushWidth);
		super.onSaveInstanceState(outstate);
	}

	@Override
	public final void onRestoreInstanceState(Bundle savedInstanceState) {

		super.onRestoreInstanceState(savedInstanceState);

		if (savedInstanceState.containsKey("BITMAP")) {
			bitmap = savedInstanceState.getParcelable("BITMAP");
		}

		String color = savedInstanceState.getString("colorSaveState");
		int brush = savedInstanceState.getInt("BrushSaveState", 1);

		// parseColor receives the string saved under colorSaveState, which is #000000 unless the
		// static color was changed.
		mFreeDrawView.setPaintColor(Utils.parseColor(color));
		mFreeDrawView.setPaintWidthDp(brush);

		BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
		mFreeDrawView.setBackground(bitmapDrawable);

		// Reapplies the rotation rule so the tools panel matches the current orientation after
		// recreation.
		onConfigurationChanged(getResources()
				.getConfiguration());
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Uses the display rotation rather than newConfig.orientation. Rotations of 90 and 270
		// hide the panel, and 0 and 180 show it.
		int orientation = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay()
				.getRotation();

		if (orientation == Surface.ROTATION_90 || orientation == Surface.ROTATION_270) {
			toolsPanel.setVisibility(View.GONE);
		} else {
			toolsPanel.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onBackPressed() {
		// Without a bitmap no result is set, so the caller receives the default result.
		if (bitmap != null) {

			resultUri = saveBitmap(bitmap);

			Intent data = new Intent();
			data.putExtra("uriDesenho", resultUri);
			// Returns result code 666 with the path under uriDesenho. saveBitmap returns an empty
			// string on failure, so the caller can receive an empty path.
			setResult(666, data);
		}
		super.onBackPressed();
	}

	public final String saveBitmap(Bitmap bitmap) {
		OutputStream output;

		try {
			File filepath;

			// Retrieve the app directory
			filepath = this.getApplicationContext()
					.getApplicationContext()
					.getDir("mobileX", Context.MODE_PRIVATE);

			if (!filepath.exists()) {
				filepath.mkdirs();
			}

			// The colons are stripped next, so a time of 14:05:09 appears as 140509 in the name.
			// Two saves in the same second share a name, and the later write replaces the earlier
			// file.
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HH:mm:ss").format(Calendar.getInstance()
					.getTime());
			String attachmentPath = filepath.getPath() + File.separator + "draw_" + timeStamp + ".png";
			// replace strips every colon in the whole path, not only those in the timestamp.
			attachmentPath = attachmentPath.replace(":", "");

			File file = new File(attachmentPath);

			if (!file.exists()) {
				file.createNewFile();
			}

			// Compress the bitmap as PNG at full quality
			ByteArrayOutputStream blob = new ByteArrayOutputStream();
			// The whole PNG is built in memory before writing, so memory use grows with image
			// size.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, blob);
			byte[] bitmapdata = blob.toByteArray();

			output = new FileOutputStream(attachmentPath);
			output.write(bitmapdata);

			output.flush();
			output.close();

			return attachmentPath;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
