/*
 * Shows a QR code bitmap built by util.generateQRCode from the extras and shares it as an image.
 * init keeps the bitmap in image, tints saveButton with the company base color, and shows either
 * titleText or, when subject is set, contentText with the subject. shareQrCode writes image to a
 * file, turns it into a FileProvider content URI, grants read and write access to each activity
 * that can handle the send intent, starts sharing and finishes. Above SDK 29 the file is in app
 * storage; otherwise it goes to external storage after a permission check.
 * onRequestPermissionsResult reruns the share for request 54261.
 */
package br.com.bradafen.gui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.actv_qrcode_view)
public class QrCodeViewActivity extends BradaFenBaseActivity {

	@ViewById(R.id.pg_title)
	public TextViewPlus titleText;

	@ViewById(R.id.pg_conteudo)
	public TextViewPlus contentText;

	@ViewById
	public ButtonPlus primaryButton;

	@ViewById
	public ButtonPlus shareButton;

	@ViewById
	public ButtonPlus saveButton;

	@ViewById
	public ImageView qrImageView;

	@Extra
	public String qrContent;

	@Extra
	public String qrTitle;

	@Extra
	public String qrFileName;

	@Extra
	public String subject;

	/** Bitmap image. */
	public Bitmap image;

	@SuppressLint("NewApi")
	@AfterViews
	public final void init() {
		// The bitmap is kept in image because shareQrCode compresses it later.
		image = util.generateQRCode(qrContent, qrTitle, "text", qrFileName);
		qrImageView.setImageBitmap(image);
		// Any failure, such as companyInfo being null, is caught, leaving saveButton with its
		// layout background.
		try {
			GradientDrawable gDrawable = new GradientDrawable();
			gDrawable.setCornerRadius(60);
			gDrawable.setColor(Utils.parseColor(NewMenuPrincipalActivity.companyInfo.getColorBase()));
			saveButton.setBackground(gDrawable);
		} catch (Exception ex) {
		    ex.fillInStackTrace();
		}

		// titleText is the default; with a non-empty subject, contentText gets the subject and is
		// made visible instead.
		TextViewPlus textView = titleText;
		if(subject != null && !subject.isEmpty()){
			textView = contentText;
			textView.setText(subject);
		}

		textView.setVisibility(View.VISIBLE);
	}

	public final void shareQrCode() {

		try {
			final Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/jpeg");
			// Without a subject, only the fixed first line is sent.
			intent.putExtra(Intent.EXTRA_SUBJECT, "[bradaFen] Aqui está o QR-Code do seu Atendimento\n" + (subject == null || subject.isEmpty()? "" : subject ));

			// From SDK 30 on, QRCode.jpg is written with openFileOutput, but the URI shared comes
			// from saveBitmapToUri, which writes its own copy under files/images.
			if (Build.VERSION.SDK_INT > 29) {

				File filesdir = getFilesDir();
				File imagePath = new File(filesdir, "QRCode.jpg");
				FileOutputStream fos;
				try {

					fos = this.openFileOutput(imagePath.getName(), MODE_PRIVATE);
					image.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				Uri contentUri = saveBitmapToUri(image);
				intent.putExtra(Intent.EXTRA_STREAM, contentUri);
				// Each package that resolves the intent gets access, since here the intent is
				// started directly without a chooser.
				List<ResolveInfo> resInfoList = this.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
				for (ResolveInfo resolveInfo : resInfoList) {
					this.grantUriPermission(resolveInfo.activityInfo.packageName, contentUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				}

				startActivity(intent);

			} else {

				String[] PERMISSIONS = {
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE
				};

				boolean isPerssionNeeded = true;
				// On exactly SDK 29 the check is skipped and the flag stays true; below 29, the
				// return value of Utils.checkPermissions decides whether sharing goes ahead.
				if (Build.VERSION.SDK_INT < 29) {
					isPerssionNeeded = Utils.checkPermissions(this, PERMISSIONS);
				}

				if (isPerssionNeeded) {

					// Compresses at JPEG quality 100 in memory, then writes the bytes to
					// QRCode.jpg at the external storage root; an I/O failure is logged and the
					// URI is still built.
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					image.compress(Bitmap.CompressFormat.JPEG, 100, bytes);


					File f = new File(Environment.getExternalStorageDirectory() + File.separator + "QRCode.jpg");
					try {
						f.createNewFile();
						FileOutputStream fo = new FileOutputStream(f);
						fo.write(bytes.toByteArray());
					} catch (IOException e) {
						e.printStackTrace();
					}

					Uri uri = FileProvider.getUriForFile(this, "br.com.mtmtecnologia.mobilex.provider", f);
					List<ResolveInfo> resInfoList = this.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
					for (ResolveInfo resolveInfo : resInfoList) {
						this.grantUriPermission(resolveInfo.activityInfo.packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
					}

					intent.putExtra(Intent.EXTRA_STREAM, uri);
					// This branch goes through the system chooser titled "Share Image".
					Intent shareIntent = Intent.createChooser(intent, "Share Image");
					startActivity(shareIntent);

				}
			}
			// Reached after either branch, including when the permission check returned false; any
			// exception skips finish and is ignored.
			finish();
		} catch (Exception e) {
		}
	}

	/**
	 * Writes the bitmap in PNG format to files/images/QRCode.jpg and returns its FileProvider URI;
	 * any exception leaves the result null.
	 */
	public final Uri saveBitmapToUri(Bitmap bitmap) {
		File imagesFolder = new File(this.getFilesDir(), "images");
		Uri uri = null;
		try {
			imagesFolder.mkdirs();
			File file = new File(imagesFolder, "QRCode.jpg");
			FileOutputStream stream = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			stream.flush();
			stream.close();
			uri = FileProvider.getUriForFile(this, "br.com.mtmtecnologia.mobilex.provider", file);
		} catch (IOException e) {

		} catch (Exception x) {

		}

		return uri;
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only request 54261 is handled; sharing needs more than one result with the first
		// granted, otherwise an error dialog offers a settings button.
		switch (requestCode) {
			case 54261:
				if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// shareQrCode finishes the activity itself on success, then finish is called
					// again here.
					shareQrCode();
					finish();
				} else {
					Utils.errorMessage(this, "settings",
							getString(R.string.msg_erro),
							getString(R.string.msg_permissoes_negadas_download),
							getString(R.string.bt_ok),
							getString(R.string.bt_permissoes), true);
				}
				break;
		}
	}

	@Override
	public final void showLoading(boolean arg0) {

	}

}
