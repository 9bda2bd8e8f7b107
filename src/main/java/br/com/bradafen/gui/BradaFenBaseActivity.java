/*
 * Base activity for the app's screens, setting up shared screen state and the shared header.
 * onCreate records orientation in static flags and locks to portrait when the resource asks for
 * it. While the preferences bean reports the device unverified, it also starts a SafetyNet
 * attestation, then paints the status bar black. After injection, baseInit uses the saved
 * fromScreenOrientationChange flag to tell a rebuild after rotation from the first build.
 * Subclasses fill the header through the title, action and background helpers, which look views up
 * by id. The logout paths clear stored credentials and relaunch the menu or login screen as a
 * fresh task.
 */
package br.com.bradafen.gui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.services.ItemAlarmeRealm;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.view.com.DecoderActivity;
import br.com.bradafen.model.Alarm;
import br.com.bradafen.model.prefs.AppPrefsCripto;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import app.exam.CryptoUtils;
import app.exam.AppConstants;
import app.exam.PlayServicesFailureListener;
import app.exam.SafetyNetSuccessListener;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetClient;

import java.security.SecureRandom;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.api.ViewServer;


/**
 * No layout is given here, so each concrete subclass names its own and must implement showLoading.
 */
@EActivity
public abstract class BradaFenBaseActivity extends AppCompatActivity {

	@App
	public FrameworkApp app;

	/**
	 * Kept in the saved instance state, so it is already true when the activity is rebuilt after a
	 * rotation.
	 */
	@InstanceState
	public boolean fromScreenOrientationChange;

	@Bean
	public Utils util;
	
    @Bean
    public AppPrefsCripto prefs;

	@Deprecated
	@Pref
	public static UserPrefs_ prefsdeprecated;
	/**
	 * These static flags are shared by every screen, and the latest onCreate or
	 * onConfigurationChanged to run overwrites them.
	 */
	public static boolean isPortrait;
	/**
	 * True only for Surface.ROTATION_90; a device turned the other way (ROTATION_270) reads as not
	 * landscape.
	 */
	public static boolean isLandScape;
	public static boolean isNotHoneyComb;
	public boolean firstTime = true;
	public Display display;

	/**
	 * Filled by showCallReceivedMessage when an incoming call cannot be shown yet;
	 * hasVideoCallSocketMessage marks that they are waiting.
	 */
	public static String sessionId;
	public static String sessionToken;

	public static boolean hasVideoCallSocketMessage;
	
	/**
	 * Esconde o teclado ao inicializar a tela
	 */
	@AfterViews
	public final void baseInit() {
		// This runs after onCreate, so it replaces the SDK check there and leaves the flag true.
		isNotHoneyComb = true;
		// On the first build the flag is false, so it is set and firstTime stays true. On a
		// rebuild after rotation the restored flag is true, so firstTime becomes false.
		if (!fromScreenOrientationChange) {
			fromScreenOrientationChange = true;

		}else{
			setFirstTime(false);
		}
		hideKeyboard();
	}

	public abstract void showLoading(boolean isLoading);

	/**
	 * Define o titulo da tela
	 */
	public void setTitle(String aTitle) {
		// The instanceof test is false for a missing view as well, so layouts without a title are
		// silently skipped.
		if (findViewById(R.id.title_text) instanceof TextView) {
			TextView title = (TextView) findViewById(R.id.title_text);
			title.setText(aTitle);
		}
	}
	
	public String getViewTitle(){
		// Unlike setTitle there is no check here, so the layout must contain a TextView with id
		// title_text.
		String title = ((TextView)findViewById(R.id.title_text)).getText().toString();
		return title;
	}

	public void setSubTitle(String aSubTitle) {
		if (findViewById(R.id.sub_title_text) instanceof TextView) {
			TextView subTitle = (TextView) findViewById(R.id.sub_title_text);
			subTitle.setText(aSubTitle);
		}
	}

	public void setAction(String iconName, View.OnClickListener aClickListener) {

		if (findViewById(R.id.ico_action) instanceof TextViewPlus) {
			TextViewPlus action = (TextViewPlus) findViewById(R.id.ico_action);
			action.setText(iconName);

			// The icon takes the company's base font colour, or "#FFF" when the company has none.
			// With no company info loaded, the colour is left as it is.
			if(NewMenuPrincipalActivity.companyInfo != null) {
				String font = "#FFF";
				if(NewMenuPrincipalActivity.companyInfo.getColorBaseFont() != null){
					font = NewMenuPrincipalActivity.companyInfo.getColorBaseFont();
				}
				action.setTextColor(Utils.parseColor(font));
			}
			
			findViewById(R.id.ico_action).setVisibility(View.VISIBLE);
			findViewById(R.id.ico_action).setOnClickListener(aClickListener);
		}
	}

	public void setBackButtonLabel(String label){

		// A missing bt_back, or one that is not a TextView, is only logged.
		try {
			findViewById(R.id.bt_back).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.bt_back)).setText(label);
		} catch (Exception e) {
			Utils.log(Log.ERROR, "setBackButtonLabel: " + e);
		}
	}

	@SuppressWarnings("deprecation")
	public void setBackgroundImage(String urlImage, String tipoLogin, String linkLogo){

		// A tipoLogin of "A" (any case) loads into img_logo2/img2 and caches everything on disk.
		// Any other value uses img_logo/img_background with Glide's default caching. tipoLogin
		// must not be null.
		if(tipoLogin.equalsIgnoreCase("A")){

			ImageView imgLogo = (ImageView)findViewById(R.id.img_logo2);
			final ImageView background = (ImageView)findViewById(R.id.img2);


			DrawableRequestBuilder<Uri> requestLogo = Glide.with(this).load(Uri.parse(linkLogo));
			requestLogo.diskCacheStrategy(DiskCacheStrategy.ALL);

			requestLogo.into(imgLogo);

			DrawableRequestBuilder<Uri> request = Glide.with(this).load(Uri.parse(urlImage));
			request.diskCacheStrategy(DiskCacheStrategy.ALL);

			request.listener(new RequestListener<Uri, GlideDrawable>() {
						@Override
						public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
							// Returning false lets Glide set the drawable on the target as usual.
							return false;
						}

						@Override
						public boolean onException(Exception exception, Uri model, Target<GlideDrawable> target, boolean isFirstResource) {

							Uri uri = (Uri)model;

							// If the background image fails to load, the company colour is painted
							// instead, through the views setBackgroundColor looks up.
							setBackgroundColor(NewMenuPrincipalActivity.companyInfo.getColor());

							return false;
						}
					});

			request.into(background);

		}else {

			ImageView imgLogo = (ImageView) findViewById(R.id.img_logo);

			ImageView background = (ImageView) findViewById(R.id.img_background);

			Glide.with(this).load(Uri.parse(linkLogo)).into(imgLogo);

			DrawableRequestBuilder<Uri> request = Glide.with(this).load(Uri.parse(urlImage));
			request.listener(new RequestListener<Uri, GlideDrawable>() {
						@Override
						public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
							return false;
						}

						@Override
						public boolean onException(Exception exception, Uri model, Target<GlideDrawable> target, boolean isFirstResource) {

							Uri uri = (Uri)model;

							// Same fallback as above: a failed load leaves the company colour
							// behind the logo and on the title bar.
							setBackgroundColor(NewMenuPrincipalActivity.companyInfo.getColor());

							return false;
						}
					});

			request.into(background);


		}

	}

	public void setBackgroundColor(String color){

		try {
			// Only layouts with img_background are coloured. If barra_titulo is missing there, the
			// resulting exception is printed and ignored.
			if(findViewById(R.id.img_background) instanceof ImageView){

				ImageView bgLogo = (ImageView)findViewById(R.id.img_background);
				RelativeLayout rlBarra = (RelativeLayout)findViewById(R.id.barra_titulo);

				rlBarra.setBackgroundColor(Utils.parseColor(color));
				bgLogo.setBackgroundColor(Utils.parseColor(color));
			}
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	@Override
	public void onConfigurationChanged (Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// display is set in onCreate, so a rotation refreshes the shared isLandScape flag from it.
		int screenOrientation = display.getRotation();
		isLandScape = screenOrientation == Surface.ROTATION_90;
	}


	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		validDeviceIntegrity();

		// Registers this window with the ViewServer helper so its view hierarchy can be inspected.
		ViewServer.get(this).addWindow(this);

		// Taken from a bool resource, so its value depends on the resource qualifiers that match
		// the device.
		isPortrait = getResources().getBoolean(R.bool.portrait);
		display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int screenOrientation = display.getRotation();

		isLandScape = screenOrientation == Surface.ROTATION_90;

		if (Build.VERSION.SDK_INT < 11)
			isNotHoneyComb = false;
		else
			isNotHoneyComb = true;

		// The portrait lock is skipped on API 26 and 27 (O and O_MR1), where the requested
		// orientation is left unchanged.
		if (isPortrait && Build.VERSION.SDK_INT != Build.VERSION_CODES.O
				&& Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Attestation runs when the preferences bean was injected and the device has not passed it
		// yet (the success listener sets rootedVerified). Any failure while decrypting the key or
		// setting up the request is swallowed, so the screen still opens.
		if(prefs != null && !prefs.isRootedVerified()){

			// The callback carries this activity to the success listener. A failed attestation
			// goes only to PlayServicesFailureListener.
			RootCheckCallback callback = new RootCheckCallback(this);
		      String gKey;
		      try {
		        gKey = CryptoUtils.decrypt("IZD1IIfl+nYLK2W04cD8rVaFeSt//ZhjWj441EVEeX/OTQFONTKKuRbjQbPqb6V2");
		        SafetyNetClient client = SafetyNet.getClient(this);
				// A fresh 16-byte random nonce is made for each attestation request. The time seed
				// adds to, rather than replaces, SecureRandom's own seeding.
				byte[] nonce = new byte[16];
				SecureRandom secureRandom = new SecureRandom();
				secureRandom.setSeed(System.currentTimeMillis());
				secureRandom.nextBytes(nonce);
		        client.attest(nonce, gKey).addOnSuccessListener(this, new SafetyNetSuccessListener(callback))
		            .addOnFailureListener(this, new PlayServicesFailureListener());
		      } catch (Exception e) {
		      }
		}

		// setStatusBarColor needs API 21, hence the NewApi suppression. Clearing the translucent
		// flag lets the black colour show.
		Window window = this.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.setStatusBarColor(Utils.parseColor("#000"));
	}

	private void validDeviceIntegrity() {
	}

    /**
     * The button handler always asks for confirmation first.
     */
    public void logout(View v){
		logout(v, false);
	}

	/**
	 * The two paths clear different data. Skipping the prompt blanks only FrameworkApp.appPrefs,
	 * while the confirmed path goes through applyLogout on the prefs bean. Both clear the task
	 * stack and start the menu as a new task.
	 */
	public void logout(View v, boolean skipPrompt){
		if(skipPrompt){
			FrameworkApp.appPrefs.setUsername("");
			FrameworkApp.appPrefs.setUserId("");
			FrameworkApp.appPrefs.setToken("");
			FrameworkApp.appPrefs.setRefresh_token("");
			new NewMenuPrincipalActivity_.MenuIntentBuilder(BradaFenBaseActivity.this).flags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK).start();
		}else{
			DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(which == DialogInterface.BUTTON_POSITIVE){

						applyLogout();
					}
				}
			};

			// The "Não" button has no listener, so it only dismisses the dialog.
			AlertDialog.Builder alerta = new AlertDialog.Builder(this).setTitle("Aviso")
					.setMessage(getString(R.string.msg_deseja_desconectar))
					.setPositiveButton("Sim", ok)
					.setNegativeButton("Não", null);
			alerta.show();
		}


	}

	/**
	 * Also resets the static login failure counter and flagP. Alarms are cancelled before the menu
	 * relaunch, while userData and companyInfo are still available.
	 */
	private void applyLogout(){
		prefs.setUserId("");
		prefs.setToken("");
		prefs.setLoggedIn(false);
		prefs.setLogado(false);
		prefs.setUsuario("");
		prefs.setMnemonico(null);
		prefs.setRefresh_token(null);

		FrameworkApp.flagP = false;
		FrameworkApp.loginFailures = 0;
		disableAlarms();

		new NewMenuPrincipalActivity_.MenuIntentBuilder(BradaFenBaseActivity.this).flags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK).start();
	}

	/**
	 * Loads the current user's alarms for the current company from Realm and cancels each one. Any
	 * failure, such as missing user or company data, is printed, and logout goes on.
	 */
	private void disableAlarms(){
		try{
			ItemAlarmeRealm itemAlarmeRealm = new ItemAlarmeRealm();
			List<Alarm> alarmeList = itemAlarmeRealm.listAll(
					FrameworkApp.getRealmInstance(this),
					FrameworkApp.userData.getUserId(),
					NewMenuPrincipalActivity.companyInfo.getId());

			if(alarmeList.size() > 0){

				for(Alarm alarm: alarmeList){
					alarm.cancelAlarm(this);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Same as logout, except the confirmed path also clears appPrefs. Both paths open the login
	 * screen with the extra logoutSenhaTrocada set to true.
	 */
	public void logoutSenhaTrocada(View v, boolean skipPrompt){
		if(skipPrompt){

			FrameworkApp.appPrefs.setUsername("");
			FrameworkApp.appPrefs.setUserId("");
			FrameworkApp.appPrefs.setToken("");
			FrameworkApp.appPrefs.setRefresh_token("");
			new LoginActivity_.IntentBuilder(BradaFenBaseActivity.this).extra("logoutSenhaTrocada", true).flags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK).start();
		}else{
			DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(which == DialogInterface.BUTTON_POSITIVE){
						FrameworkApp.appPrefs.setUsername("");
						FrameworkApp.appPrefs.setUserId("");
						FrameworkApp.appPrefs.setToken("");
						FrameworkApp.appPrefs.setRefresh_token("");
						new LoginActivity_.IntentBuilder(BradaFenBaseActivity.this).extra("logoutSenhaTrocada", true).flags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK).start();
					}
				}
			};

			AlertDialog.Builder alerta = new AlertDialog.Builder(this).setTitle("Aviso")
					.setMessage(getString(R.string.msg_deseja_desconectar))
					.setPositiveButton("Sim", ok)
					.setNegativeButton("Não", null);
			alerta.show();
		}
	}

	public boolean isFirstTime() {
		return firstTime;
	}

	public void setFirstTime(boolean firstTime) {
		this.firstTime = firstTime;
	}

	/**
	 * Keeps the soft keyboard hidden when the window first gets focus. baseInit calls it after the
	 * views are bound.
	 */
	public void hideKeyboard(){
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}
	
	public void restartCam(){
	 	Intent intent = new Intent(BradaFenBaseActivity.this, DecoderActivity.class);
	 	intent.putExtra("SCAN_CAMERA_ID", 1);
	 	intent.putExtra("companyColor", "#f0");
	 	intent.putExtra("isQrCode", false);
	 	startActivity(intent);
	 }

	@Override
	public void onRestart() {
		// Any screen returning to the foreground clears the call flag, so the next call message
		// opens the call screen instead of being stored.
		NewMenuPrincipalActivity.videoCallInProgress = false;
		super.onRestart();
	}

	public void registerBroadcastReceiver() {

		// FrameworkApp.activeDialog is static, so only one receiver is registered for the whole
		// app, and only when Play services is installed. The receiver logs whether the
		// "sentTokenToServer" preference is set.
		if (FrameworkApp.activeDialog == null && supportsPlayServices()) {
			FrameworkApp.activeDialog = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// log whether the token was sent to the server
					SharedPreferences sharedPreferences = PreferenceManager
							.getDefaultSharedPreferences(context);
					boolean sentToken = sharedPreferences.getBoolean(
							"sentTokenToServer", false);
					Utils.log(
							Log.INFO,
							sentToken ? getString(R.string.gcm_send_message)
									: getString(R.string.token_error_message));
				}
			};
			LocalBroadcastManager.getInstance(this)
			.registerReceiver(FrameworkApp.activeDialog,
					new IntentFilter("registrationComplete"));
		}
	}
	
	public boolean supportsPlayServices(){
		try {
			// The check only needs the package to be installed. If it is absent,
			// NameNotFoundException makes the answer false.
			PackageInfo verificaGmsCore = getPackageManager().getPackageInfo("com.google.android.gms", 0);
			return verificaGmsCore.versionCode > 0;
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	public void removeLoginIntegration() {
		// The preferences file is named by joining user id and company id as strings. For example,
		// user "42" and company "7" give "427". Every stored login field is blanked, and commit
		// writes synchronously.
		SharedPreferences prefs = getSharedPreferences(
				FrameworkApp.userData.getUserId() + NewMenuPrincipalActivity.companyInfo.getId(), 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("CompanyToken", "");
		editor.putString("pin", "");
		editor.putString("usuario", "");
		editor.putString("senha", "");
		editor.putString("companyId", "");
		editor.commit();
	}

	public void showCallReceivedMessage(String sessionId, String sessionToken) {

		try {
			// During a call or while the app is in the background, the session is only stored for
			// later. Otherwise the call screen starts and the in-progress flag is set, so a second
			// message arriving now is stored instead.
			if (NewMenuPrincipalActivity.videoCallInProgress || FrameworkApp.inBackground) {
				BradaFenBaseActivity.sessionId = sessionId;
				BradaFenBaseActivity.sessionToken = sessionToken;
				hasVideoCallSocketMessage = true;
			} else {
				Intent intent = new Intent(BradaFenBaseActivity.this, VideoCallMessageActivity_.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("sessionId", sessionId);
				intent.putExtra("sessionToken", sessionToken);
				startActivity(intent);
				NewMenuPrincipalActivity.videoCallInProgress = true;
			}
		}catch (Exception e){}

	}

	/**
	 * Pressing Ok finishes this activity.
	 */
	public void showRootMessage(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Aviso");
		builder.setMessage(getString(R.string.msg_rooted_device))
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								finish();
							}
						}).show();

	}

	/**
	 * Receives the SafetyNet answer for the activity that asked (SafetyNetSuccessListener).
	 */
	public static class RootCheckCallback implements AppConstants.Callback {
		/**
		 * The activity is held by a final reference for as long as the callback object lives.
		 */
		public final BradaFenBaseActivity activity;

		public RootCheckCallback(BradaFenBaseActivity activity) {
			this.activity = activity;
		}
	}
}
