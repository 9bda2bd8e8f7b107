/*
 * Static and instance helpers shared by the app's screens. All message methods feed showMessage,
 * which packs texts, type, icon, actions and a per-tag button code into an Intent for
 * MensagemActivity_ and starts it for result only for tags that need an answer. The session
 * methods share static state with FrameworkApp and NewMenuPrincipalActivity: the open
 * institution's companyInfo, pendingAction, retryCount and the credenciamentoRecente flag, which
 * codigo206, tratamento411 and getCredencial read and write. Instance methods use the injected
 * context and a single tracked progress dialog.
 */
package br.com.bradafen.framework.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.pdf.PdfDocument;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.print.pdf.PrintedPdfDocument;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.async.tasks.RemoteService;
import app.exam.CryptoUtils;
import app.ui.ActionPopupAdapter;
import app.ui3.LoaderView;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.model.GenericResponseDTO;
import br.com.bradafen.gui.LocaisLoginActivity_;
import br.com.bradafen.gui.MensagemActivity_;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.gui.PDFActivity_;
import br.com.bradafen.gui.TermoDeUsoActivity_;
import br.com.bradafen.model.AppInfoDTO;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.realmobjects.AppInfoRealm;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.model.ws.ListagemResponseGenericDTO;
import br.com.bradafen.model.ws.RegistrarLoginLocalResponseDTO;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.mtmtecnologia.mobilex.R;

import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import popup.ActionPopup;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;

/**
 * Framework helpers: colours, messages, permissions, files, intents and the institution session.
 * Messages open MensagemActivity_ with the extras that it reads; the tag names the follow-up that
 * its buttons run (the action codes of ActionClickListener).
 */
@EBean
public class Utils {

    /** User name of the last log-in call; AuthInterceptor reads it. */
    public static String usuario;

    /**
     * Set when a 411 has sent the user to the institution's login. The next answer clears it,
     * unless the screen is only reloading or searching within the same page.
     */
    public static boolean credenciamentoRecente;

    /**
     * Id of the app-info record read from Realm when no terms link is given.
     */
    private static final String APP_INFO_ID = "D88D2428-2A3A-4426-9418-0EEDF872FBB3";
    /**
     * Request code used when checkPermissions gets none; the activity's onRequestPermissionsResult
     * receives the answer with it.
     */
    private static final int PERMISSION_REQUEST = 64657;

    /**
     * Injected by AndroidAnnotations when the bean is built; showToast, the progress dialog and
     * the instance hasInternetConnection use it.
     */
    @RootContext
    public Context context;

    /**
     * The one progress dialog this bean tracks; opening another first dismisses it, so callers
     * never keep the old one themselves.
     */
    public ProgressDialog dialog;

    // ---------------------------------------------------------------------------------------------
    // Colours
    // ---------------------------------------------------------------------------------------------

    /** "#RGB" and "#ARGB" become "#RRGGBB" and "#AARRGGBB"; other values are returned as given. */
    public static String parseShortColor(String color) {
        // Null stays null here instead of throwing, unlike in parseColor.
        if (color == null) {
            return null;
        }
        String value = color.trim();
        // A missing '#' is added, so "F0A" and "#F0A" read alike.
        if (!value.startsWith("#")) {
            value = "#" + value;
        }
        // The lengths count the '#': each digit is doubled, so "#F0A" becomes "#FF00AA" and
        // "#8F0A" becomes "#88FF00AA"; any other length, such as "#FF00AA", is returned trimmed
        // and with the '#'.
        if (value.length() == 4 || value.length() == 5) {
            StringBuilder sb = new StringBuilder("#");
            for (int i = 1; i < value.length(); i++) {
                sb.append(value.charAt(i)).append(value.charAt(i));
            }
            return sb.toString();
        }
        return value;
    }

    /** Color.parseColor that also takes the short forms; a null or bad value throws. */
    public static int parseColor(String color) {
        // Blank input is refused with the same exception type that Color.parseColor throws for a
        // malformed value.
        if (color == null || color.trim().isEmpty()) {
            throw new IllegalArgumentException("Unknown color");
        }
        return Color.parseColor(parseShortColor(color));
    }

    public static boolean isColorDark(int color) {
        // The weights sum to 1, so darkness runs from 0 for white to 1 for black: mid-grey 128
        // gives 1 - 128/255 ≈ 0.498 and counts as light, while pure blue gives 0.886 and counts as
        // dark.
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return darkness >= 0.5;
    }

    /** A positive factor lightens towards white, a negative one darkens towards black. */
    public static int getColorDark(int color, float factor) {
        // Alpha is kept, and each colour channel is shaded on its own.
        return Color.argb(Color.alpha(color), shade(Color.red(color), factor), shade(Color.green(color), factor),
                shade(Color.blue(color), factor));
    }

    private static int shade(int channel, float factor) {
        // Lightening adds that share of the gap to 255, darkening keeps (1 + factor) of the
        // channel: channel 100 with 0.5 gives round(177.5) = 178, and channel 200 with -0.3 gives
        // 140. The clamp catches factors beyond ±1, e.g. 2 on 100 gives 410, kept as 255.
        int value = factor >= 0 ? Math.round(channel + (255 - channel) * factor) : Math.round(channel * (1 + factor));
        return Math.max(0, Math.min(255, value));
    }

    public static Drawable getBackgroundDrawable(String color) {
        GradientDrawable drawable = new GradientDrawable();
        // GradientDrawable takes the radius in pixels, not dp.
        drawable.setCornerRadius(60);
        // A null, empty or malformed colour throws from parseColor.
        drawable.setColor(parseColor(color));
        return drawable;
    }

    public static Drawable getBackgroundDrawableNoRadius(String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(parseColor(color));
        return drawable;
    }

    /** Rounds the button's drawable and outlines it in the given colour. */
    public static void setButtonTheme(GradientDrawable drawable, String strokeColor) {
        drawable.setCornerRadius(60);
        // A 2-pixel outline; the radius is the same as in getBackgroundDrawable.
        drawable.setStroke(2, parseColor(strokeColor));
    }

    /** Tints the loader; an empty colour keeps the loader's current tint. */
    public static void loadingBackgroundColor(Context context, View loadingView, String color) {
        // Any other kind of view is left as it is.
        if (loadingView instanceof LoaderView) {
            ((LoaderView) loadingView).setLottieFilterColor(color == null || color.isEmpty() ? null : color);
        }
    }

    /** Gradient of the open institution's colour, with the given corner radius. */
    public void putGradientBackGround(View view, int radius) {
        CompanyInfo company = NewMenuPrincipalActivity.companyInfo;
        // Without an open institution or a colour of its own, a fixed default is used; a malformed
        // institution colour still throws from parseColor.
        int base = parseColor(company != null && company.getColor() != null ? company.getColor() : "#6811CA");
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{base, getColorDark(base, -0.3F)});
        drawable.setCornerRadius(radius);
        view.setBackground(drawable);
    }

    /** The icon font's glyph for a hex code point such as "EA58"; anything else is returned as is. */
    public static String getIconString(String code) {
        try {
            // "e954" parses as code point 0xE954 and gives that single character; a code point
            // above the BMP gives a surrogate pair. Text that is not hex, or a code point out of
            // range, lands in the catch, and so does null, which is returned as null.
            return new String(Character.toChars(Integer.parseInt(code.trim(), 16)));
        } catch (Exception e) {
            return code;
        }
    }

    /** The head of the HTML pages that lists and headers render: the app font and the text colour. */
    public static String getHtmlHead(Context context, CompanyInfo companyInfo, String color) {
        String textColor = color;
        // The text colour comes from the argument, else the institution's default text colour,
        // else a fixed colour.
        if (textColor == null || textColor.isEmpty()) {
            textColor = companyInfo != null && companyInfo.getColorBaseTextDefault() != null
                    ? companyInfo.getColorBaseTextDefault() : "#333333";
        }
        // The font file is looked up in assets/fonts/ by this same string plus ".ttf", so the
        // string resource and the asset's file name must agree.
        String font = context.getString(R.string.font_name);
        // The body's transparent background lets the hosting view's colour show through.
        return "<head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>@font-face{font-family:'" + font + "';src:url('file:///android_asset/fonts/" + font + ".ttf');}"
                + "body{margin:0;padding:0;font-family:'" + font + "';font-size:14px;color:" + textColor
                + ";background-color:transparent;}</style></head>";
    }

    // ---------------------------------------------------------------------------------------------
    // Messages
    // ---------------------------------------------------------------------------------------------

    public static void errorMessage(Context context, String tag, String title, String message, String rightText,
                                    String leftText, boolean cancelable) {
        // Without actions the screen gets no "actions" extra.
        errorMessage(context, tag, title, message, rightText, leftText, cancelable, null);
    }

    public static void errorMessage(Context context, String tag, String title, String message, String rightText,
                                    String leftText, boolean cancelable, ActionDTO[] actions) {
        // Error messages never close the calling screen and carry no single action.
        showMessage(context, tag, "error", "e954", title, message, rightText, leftText, cancelable, false, actions, null);
    }

    public static void successMessage(Context context, String tag, String title, String message, String rightText,
                                      String leftText, boolean cancelable, ActionDTO[] actions) {
        successMessage(context, tag, title, message, rightText, leftText, cancelable, actions, null);
    }

    public static void successMessage(Context context, String tag, String title, String message, String rightText,
                                      String leftText, boolean cancelable, ActionDTO[] actions, ActionDTO action) {
        // The single action travels to the screen as the "mAction" extra.
        showMessage(context, tag, "sucesso", "e042", title, message, rightText, leftText, cancelable, false, actions, action);
    }

    public static void warningMessage(Context context, String tag, String title, String message, String rightText,
                                      String leftText, boolean cancelable, ActionDTO[] actions) {
        showMessage(context, tag, "warning", "EA22", title, message, rightText, leftText, cancelable, false, actions, null);
    }

    /** close: the confirming button also closes the screen that asked (ActionClickListener's caller 1). */
    public static void infoMessage(Context context, String tag, String title, String message, String rightText,
                                   String leftText, boolean cancelable, boolean close) {
        infoMessage(context, tag, title, message, rightText, leftText, cancelable, close, null);
    }

    public static void infoMessage(Context context, String tag, String title, String message, String rightText,
                                   String leftText, boolean cancelable, boolean close, ActionDTO[] actions) {
        showMessage(context, tag, "info", "e956", title, message, rightText, leftText, cancelable, close, actions, null);
    }

    /** The confirming (right) button runs the action, or reports the result for "end__video_call". */
    public static void confimationMessage(Context context, String tag, String title, String message, String rightText,
                                          CompanyInfo companyInfo, String leftText, boolean cancelable, boolean close,
                                          ActionDTO action, String typeMessage, String icon) {
        // A null or empty type falls back to a warning, and a missing icon to the warning icon;
        // the actions array is always left out, so only the single action goes along.
        showMessage(context, tag, typeMessage == null || typeMessage.isEmpty() ? "warning" : typeMessage,
                icon == null || icon.isEmpty() ? "EA22" : icon, title, message, rightText, leftText, cancelable, close,
                null, action);
    }

    /** Asks before deleting the account; confirming reports RESULT_OK to the screen (request 9832). */
    public static void apagarContaMessage(Context context, String infoMessage, String confirmMessage,
                                          String confirmButton, String cancelButton, boolean cancelable,
                                          ActionDTO[] actions) {
        // The tag matches showMessage's "action_del_account" prefix, so the screen is started for
        // result; the title is empty and the two texts are joined by a blank line.
        showMessage(context, "action_del_account", "warning", "EA22", "", infoMessage + "\n\n" + confirmMessage,
                confirmButton, cancelButton, cancelable, false, actions, null);
    }

    public static void showErrorTermosNotFound(Context context) {
        // The empty tag gives the default buttons; the empty array still adds an "actions" extra,
        // which the shorter errorMessage overload leaves out.
        errorMessage(context, "", context.getString(R.string.msg_erro), context.getString(R.string.msg_no_connection_termos),
                context.getString(R.string.bt_ok), "", false, new ActionDTO[0]);
    }

    /**
     * Opens the message screen. The right button gets the tag's action code (456, which closes,
     * by default); the left one 668, which only closes, unless the tag says otherwise.
     */
    private static void showMessage(Context context, String tag, String type, String icon, String title,
                                    String message, String rightText, String leftText, boolean cancelable,
                                    boolean close, ActionDTO[] actions, ActionDTO action) {
        // Without a context nothing is shown and no error is raised.
        if (context == null) {
            return;
        }
        // Defaults for any tag without a branch of its own, the empty tag included.
        int right = 456;
        int left = 668;
        int requestCode = -1;
        // The first matching branch wins; "del_account" must equal the tag exactly, while any tag
        // starting with "action_del_account" takes the later branch, so the two never clash.
        if ("settings".equals(tag)) {
            left = 671;
        } else if ("download_folder".equals(tag)) {
            right = 469;
        } else if ("cancelar".equals(tag)) {
            right = 321;
        } else if ("confirm_action".equals(tag)) {
            right = 568;
        } else if ("end__video_call".equals(tag)) {
            // Only this tag and the account-deletion tags set a request code, so only they come
            // back through the caller's onActivityResult.
            right = 7832;
            requestCode = 7832;
        } else if ("del_account".equals(tag)) {
            right = 9282;
        } else if (tag != null && tag.startsWith("action_del_account")) {
            // The account deletion asks for the password (again) in the screen's onActivityResult.
            right = 9832;
            requestCode = 9832;
        } else if (tag != null && tag.equals(context.getString(R.string.invalid_certificate))) {
            right = 859;
        }
        Intent intent = new Intent(context, MensagemActivity_.class);
        // Nulls become empty strings, so the screen always finds every text extra.
        intent.putExtra("titulo", title != null ? title : "");
        intent.putExtra("mensagem", message != null ? message : "");
        intent.putExtra("textoDireito", rightText != null ? rightText : "");
        intent.putExtra("textoEsquerdo", leftText != null ? leftText : "");
        intent.putExtra("typeMessage", type);
        intent.putExtra("icon", icon);
        intent.putExtra("action_direito", right);
        intent.putExtra("action_esquerdo", left);
        // The tag also travels as "message_action", so the screen can tell callers apart.
        intent.putExtra("message_action", tag != null ? tag : "");
        // close travels as the int 1 or 0, not as a boolean.
        intent.putExtra("close", close ? 1 : 0);
        intent.putExtra("cancelable", cancelable);
        if (actions != null) {
            // Arrays are Serializable, and the cast selects that putExtra overload; without
            // actions the extra is left out.
            intent.putExtra("actions", (Serializable) actions);
        }
        if (action != null) {
            intent.putExtra("mAction", action);
        }
        // A request code only counts from an Activity; from any other context the screen starts
        // normally and no result comes back.
        if (requestCode > 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            if (!(context instanceof Activity)) {
                // Starting an activity from a non-Activity context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @UiThread
    public void showToast(String message, boolean longDuration) {
        // @UiThread makes AndroidAnnotations run the call on the main thread when it comes from
        // another thread.
        Toast.makeText(context, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    @UiThread
    public void showDialog(String message) {
        openDialog(message, null);
    }

    /** A progress dialog; cancelling it tells the listener. */
    @UiThread
    public void showDialog(String message, OnDialogCanceledListener listener) {
        openDialog(message, listener);
    }

    private void openDialog(String message, final OnDialogCanceledListener listener) {
        // The previous dialog is closed first; replacing the field without this would leave it on
        // screen with no reference left to dismiss it.
        dismissDialog();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        // Without a listener the user cannot cancel it; only removeDialog or the next showDialog
        // closes it.
        dialog.setCancelable(listener != null);
        if (listener != null) {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    listener.onDialogCanceled();
                }
            });
        }
        dialog.show();
    }

    @UiThread
    public void removeDialog() {
        dismissDialog();
    }

    private void dismissDialog() {
        // Only a showing dialog is dismissed, but the field is cleared in every case, so an
        // already hidden dialog is simply forgotten.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                // An error from dismiss is printed and swallowed, so callers can close the dialog
                // late without checking the screen's state first.
                e.printStackTrace();
            }
        }
        dialog = null;
    }

    /** A drop-down that lists the actions; the caller shows it. */
    public static ActionPopup getActionPopup(Context context, List<ActionDTO> actions) {
        // Inflated without a parent, since a popup's content has none.
        View view = LayoutInflater.from(context).inflate(R.layout.popup_layout, null);
        ActionPopup popup = new ActionPopup(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.rv_popup_list);
        list.setHasFixedSize(true);
        list.setLayoutManager(new LinearLayoutManager(context));
        // The adapter gets a copy, so later changes to the caller's list do not reach the popup.
        list.setAdapter(new ActionPopupAdapter(context, new ArrayList<>(actions)));
        popup.setAnimationStyle(R.style.AnimationResize);
        // A background lets a touch outside dismiss the popup.
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
        // 16 dp converted to pixels for this screen's density.
        popup.setElevation(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics()));
        return popup;
    }

    // ---------------------------------------------------------------------------------------------
    // Session
    // ---------------------------------------------------------------------------------------------

    /** Keeps the institution session that a login page's listing returns. */
    public static void saveLoginLocal(ListagemResponseGenericDTO response, Context context) {
        // A missing response or page result leaves the stored session unchanged.
        if (response == null || response.getPageResult() == null) {
            return;
        }
        String token = response.getPageResult().getAccess_token();
        // An empty token is ignored, and this path never touches the refresh token.
        if (token != null && !token.isEmpty()) {
            EndPointPrefsCripto_.getInstance_(context, null).setAccess_token(token);
        }
    }

    /** Keeps the institution session of a local-login registration. */
    public static void saveLoginLocal(RegistrarLoginLocalResponseDTO response, Context context) {
        // Without an access token nothing is stored, not even a refresh token that came with it.
        if (response == null || response.getAccess_token() == null || response.getAccess_token().isEmpty()) {
            return;
        }
        EndPointPrefsCripto_ endPointPrefs = EndPointPrefsCripto_.getInstance_(context, null);
        endPointPrefs.setAccess_token(response.getAccess_token());
        // The stored refresh token is replaced only when one is returned; otherwise the older one
        // is kept.
        if (response.getRefresh_token() != null) {
            endPointPrefs.setRefresh_token(response.getRefresh_token());
        }
    }

    /**
     * A 206 listing: with an institution token the pending action runs, unless the page result
     * brings actions of its own; otherwise its message is shown with those actions.
     */
    public static void codigo206(ListagemResponseGenericDTO response, Activity activity, boolean hasToken) {
        // The response must carry a page result, which is read here without a null check.
        ActionDTO[] actions = response.getPageResult().getActions();
        // The pending action runs only with an institution token and when the page brings no
        // actions; an empty actions array counts as none.
        if (hasToken && FrameworkApp.pendingAction != null && (actions == null || actions.length == 0)) {
            ActionDTO pending = FrameworkApp.pendingAction;
            // The static is cleared before the action runs, so it runs once even if its listener
            // leads back to this method.
            FrameworkApp.pendingAction = null;
            // The listener is built for this activity and clicked without a view.
            pending.getListener(activity, null).onClick(null);
            return;
        }
        String message = response.getPageResult().getMessage();
        // With no message and no pending action to run, nothing happens.
        if (message != null && !message.isEmpty()) {
            // The page's actions become the message's buttons.
            infoMessage(activity, "", "", message, activity.getString(R.string.bt_ok), "", false, false, actions);
        }
    }

    public static void clearCompanyToken(Context context) {
        // The token is stored as an empty string rather than removed.
        EndPointPrefsCripto_.getInstance_(context, null).setAccess_token("");
    }

    public static void checkFlagCredenciamentoRecente(boolean reloading) {
        // A reload or an in-page search keeps the flag, so tratamento411 does not open the login a
        // second time for it.
        if (!reloading) {
            credenciamentoRecente = false;
        }
    }

    /**
     * 411: the institution's token is no longer valid. With stored credentials the institution
     * login is repeated, twice at most (FrameworkApp.retryCount, as for 498). Otherwise the token
     * is dropped and the institution's login opens, once until the next answer. reloading is the
     * flag that the screen also hands to checkFlagCredenciamentoRecente.
     */
    public static void tratamento411(Activity activity, Object response, RemoteService service, boolean reloading) {
        CompanyInfo company = NewMenuPrincipalActivity.companyInfo;
        // Only a GenericResponseDTO adds its message to the fixed text, after a line break.
        String detail = response instanceof GenericResponseDTO ? ((GenericResponseDTO) response).message : null;
        String message = activity.getString(R.string.msg_token_invalido)
                + (detail != null && !detail.isEmpty() ? "\n" + detail : "");
        // A null, empty or "none" auth type goes straight to the error message, and the token is
        // kept.
        if (company != null && company.getAuthType() != null && !company.getAuthType().isEmpty()
                && !company.getAuthType().equals("none")) {
            EndPointPrefsCripto_ endPointPrefs = EndPointPrefsCripto_.getInstance_(activity, null);
            // The "password" type resends the stored user and password; any other type resends the
            // stored PIN with an empty password.
            boolean password = "password".equals(company.getAuthType());
            String user = password ? endPointPrefs.getUsuario() : endPointPrefs.getPin();
            // A retry needs the service, fewer than two earlier retries and a stored user or PIN:
            // with retryCount at 0 or 1 the login is repeated, at 2 the code falls through.
            if (service != null && FrameworkApp.retryCount < 2 && user != null && !user.isEmpty()) {
                try {
                    // The stored credentials are kept encrypted and decrypted only for this call;
                    // the institution's name goes Base64-encoded, along with the stored tokens.
                    service.registerLoginLocal(CryptoUtils.decrypt(user),
                            password ? CryptoUtils.decrypt(endPointPrefs.getSenha()) : "", company.getId(), true,
                            encodeBase64(company.getName()), endPointPrefs.getAccess_token(),
                            endPointPrefs.getRefresh_token());
                    // Counted only once the call was made without an exception; no message is
                    // shown, and the new login's answer takes over.
                    FrameworkApp.retryCount++;
                    return;
                } catch (Exception e) {
                    // A failure to decrypt or to call falls through to dropping the token.
                    e.printStackTrace();
                }
            }
            clearCompanyToken(activity);
            // The user was already sent to the login since the last answer: the token is dropped
            // and nothing is shown.
            if (credenciamentoRecente) {
                return;
            }
            credenciamentoRecente = true;
            // After opening the login the method goes on and also shows the error message.
            getCredencial(activity);
        }
        // Reached for institutions without a login, and the first time a login is opened.
        errorMessage(activity, "", activity.getString(R.string.msg_erro), message, activity.getString(R.string.bt_ok),
                "", false);
    }

    /** The open institution's login: its auth action, or the institution login screen. */
    public static void getCredencial(Activity activity) {
        CompanyInfo company = NewMenuPrincipalActivity.companyInfo;
        // Without an open institution nothing happens.
        if (company == null) {
            return;
        }
        // The auth type "action" is matched in any case but also needs an auth action; without one
        // the login screen opens even for that type.
        if ("action".equalsIgnoreCase(company.getAuthType()) && company.getAuthAction() != null) {
            // Set before the click, so the action's handling knows it runs as a login.
            ActionDTO.isCredencial = true;
            company.getAuthAction().getListener(activity, null).onClick(null);
        } else {
            Intent intent = new Intent(activity, LocaisLoginActivity_.class);
            // The login screen receives the whole institution as an extra.
            intent.putExtra("companyInfo", company);
            activity.startActivity(intent);
        }
    }

    /** Replaces the $profile.* placeholders of an action's parameters with the user's data. */
    public static String replaceActionParams(String value) {
        // The text is returned unchanged when it has no placeholder in any case, or when no user
        // data is loaded.
        if (value == null || !value.toLowerCase(Locale.ROOT).contains("$profile.") || FrameworkApp.userData == null) {
            return value;
        }
        // Order matters: "$profile.name" is the start of "$profile.namemother", so namemother must
        // be replaced first, or "$profile.namemother" would become the name followed by "mother".
        String[][] fields = {
                {"$profile.documentnumber", FrameworkApp.userData.getDocumentNumber()},
                {"$profile.documenttype", FrameworkApp.userData.getDocumentType()},
                {"$profile.namemother", FrameworkApp.userData.getNameMother()},
                {"$profile.surname", FrameworkApp.userData.getSurname()},
                {"$profile.userid", FrameworkApp.userData.getUserId()},
                {"$profile.email", FrameworkApp.userData.getEmail()},
                {"$profile.name", FrameworkApp.userData.getName()},
                {"$profile.sex", FrameworkApp.userData.getSex()}};
        for (String[] field : fields) {
            // A missing value becomes an empty string: "id=$Profile.UserId" with user id 42 gives
            // "id=42", and without a user id "id=".
            value = replaceIgnoreCase(value, field[0], field[1] != null ? field[1] : "");
        }
        return value;
    }

    /** Replaces every occurrence of key, in any case, with the replacement taken literally. */
    public static String replaceIgnoreCase(String value, String key, String replacement) {
        // The key is quoted so "$" and "." match themselves, and the replacement is quoted so a
        // "$1" or "\" in user data is inserted as is instead of read as a group reference.
        return Pattern.compile(Pattern.quote(key), Pattern.CASE_INSENSITIVE).matcher(value).replaceAll(Matcher.quoteReplacement(replacement));
    }

    // ---------------------------------------------------------------------------------------------
    // Terms of use
    // ---------------------------------------------------------------------------------------------

    public static boolean getTermsOfUseEndpointDefault(Context context) {
        // With a null link the stored terms URL is used.
        return getTermsOfUseEndpointAtual(context, null);
    }

    /**
     * Opens the terms at the link, or without one at the app's stored terms URL: a PDF in the PDF
     * viewer, anything else in the terms screen. False when there is nothing to open.
     */
    public static boolean getTermsOfUseEndpointAtual(Context context, String link) {
        try {
            String url = link;
            if (url == null || url.isEmpty()) {
                // The stored URL lives in the app-info record in Realm.
                AppInfoDTO appInfo = new AppInfoRealm().getAppInfoById(FrameworkApp.getRealmInstance(context), APP_INFO_ID);
                url = appInfo != null ? appInfo.getUrlUseTerm() : null;
            }
            if (url == null || url.isEmpty()) {
                return false;
            }
            // From a non-Activity context the screens start in a new task.
            int flags = context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK;
            // The test looks at the end of the whole URL, in any case: ".../termo.PDF" opens the
            // PDF viewer, while ".../termo.pdf?v=2" opens the terms screen.
            if (url.toLowerCase(Locale.ROOT).endsWith(".pdf")) {
                new PDFActivity_.PdfActivityIntentBuilder(context).withPdfUrl(url)
                        .withTitlePdf(context.getString(R.string.termo_de_uso))
                        .withCompanyInfo(NewMenuPrincipalActivity.companyInfo).flags(flags).start();
            } else {
                new TermoDeUsoActivity_.TermoDeUsoIntentBuilder(context).withUrl(url).flags(flags).start();
            }
            // True only means that a screen was started.
            return true;
        } catch (Exception e) {
            // Any failure, from Realm or from starting the screen, is printed and gives false.
            e.printStackTrace();
            return false;
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Device, permissions and intents
    // ---------------------------------------------------------------------------------------------

    public static boolean hasInternetConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No manager or no active network reads as offline; a connected network does not show that
        // the server is reachable.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    public boolean hasInternetConnection() {
        // Same check through the injected context.
        return hasInternetConnection(context);
    }

    public static boolean checkPermissions(Activity activity, String[] permissions) {
        return checkPermissions(activity, permissions, PERMISSION_REQUEST);
    }

    /** True when all are granted; otherwise asks for the missing ones with the request code. */
    public static boolean checkPermissions(Activity activity, String[] permissions, int requestCode) {
        List<String> missing = new ArrayList<>();
        // Only permissions not yet granted are requested, so a granted one is never asked again.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty array counts as all granted and requests nothing.
        if (missing.isEmpty()) {
            return true;
        }
        // The answer arrives later in the activity's onRequestPermissionsResult with this request
        // code; false here means "asked", not "refused".
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return false;
    }

    public static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static void hideKeyboard(Activity activity) {
        // Without a focused view, the decor view's window token is used, which belongs to the same
        // window.
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void log(int priority, String message) {
        // String.valueOf turns a null message into "null", which Log.println would otherwise
        // reject.
        Log.println(priority, "MobileX", String.valueOf(message));
    }

    /** The first non-loopback address of the device, IPv4 or IPv6; "" when there is none. */
    public static String getIPAddress(boolean useIPv4) {
        try {
            // Interfaces and addresses are tried in the order the system lists them; the first
            // fitting address wins.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    // Any address that is not an Inet4Address is treated as IPv6.
                    boolean isIPv4 = address instanceof Inet4Address;
                    if (useIPv4 && isIPv4) {
                        return address.getHostAddress();
                    }
                    if (!useIPv4 && !isIPv4) {
                        String host = address.getHostAddress();
                        // The zone suffix is cut off and the rest upper-cased: "fe80::1%wlan0"
                        // gives "FE80::1".
                        int zone = host.indexOf('%');
                        return (zone < 0 ? host : host.substring(0, zone)).toUpperCase(Locale.ROOT);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, having no interfaces included, ends in the empty string.
            e.printStackTrace();
        }
        return "";
    }

    /** Asks GPS and network for updates; without the location permission nothing is asked. */
    public static void getLocation(Activity activity, LocationListener listener) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Only fine location is checked; with coarse permission alone nothing is requested.
        if (manager == null || ContextCompat.checkSelfPermission(activity,
                android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Each provider is tried on its own, so one that is off or fails does not stop the other.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (manager.isProviderEnabled(provider)) {
                    // Zero time and zero distance ask for every update the provider makes; the
                    // listener stays registered until the caller removes it.
                    manager.requestLocationUpdates(provider, 0, 0, listener);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** The most recent last-known fix of the enabled providers, or null. */
    public static Location getLastKnownLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        if (manager == null) {
            return null;
        }
        // Only enabled providers are read, and the fix with the latest time wins.
        for (String provider : manager.getProviders(true)) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException e) {
                // A provider refused for lack of permission is skipped; when none is allowed the
                // result is null.
                e.printStackTrace();
            }
        }
        return best;
    }

    public static void makePhoneCall(Context context, String number) {
        // ACTION_DIAL only fills in the dialer, so no call permission is needed; number must not
        // be null.
        startIntent(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.trim())));
    }

    public static void sendEmail(Context context, String address) {
        // SENDTO with a mailto Uri offers only mail apps.
        startIntent(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address.trim())));
    }

    public static void abrirEmailInbox(Context context) {
        // Opens the main screen of an app in the mail category, its inbox, not a new message.
        startIntent(context, Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL));
    }

    public static void openSettings(Context context) {
        // The system's details page for this app, where the user can grant permissions refused
        // earlier.
        startIntent(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)));
    }

    /** The app's page in the store app, or on the web without one. */
    public static void goToStore(Context context) {
        try {
            // The market scheme needs a store app; when none can open it, the same page opens on
            // the web.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // startIntent also swallows the case where no app can open the web link.
            startIntent(context, new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    /** Shares the app's store link after the message. */
    public static void compartilharApp(Activity activity, String subject, String title, String message) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // A null or empty subject falls back to the app's name.
        intent.putExtra(Intent.EXTRA_SUBJECT, subject != null && !subject.isEmpty() ? subject : activity.getString(R.string.app_name));
        // The store link always follows the message, on a new line.
        intent.putExtra(Intent.EXTRA_TEXT, message + "\nhttps://play.google.com/store/apps/details?id=" + activity.getPackageName());
        // A chooser is always shown, with a default title when none is given.
        startIntent(activity, Intent.createChooser(intent, title != null && !title.isEmpty()
                ? title : activity.getString(R.string.escolher_app_compartilhamento)));
    }

    private static void startIntent(Context context, Intent intent) {
        // Starting from a non-Activity context needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app can handle the intent, the error is printed and the caller is not told.
            e.printStackTrace();
        }
    }

    /** Empties the app's data folder (files, databases, preferences, cache), all but lib. */
    public static void clearApplicationData(Context context) {
        // The parent of the files folder is the app's data folder, which also holds the databases,
        // shared preferences and cache.
        File appDir = context.getFilesDir().getParentFile();
        String[] children = appDir != null ? appDir.list() : null;
        // A folder that cannot be listed leaves everything in place.
        if (children == null) {
            return;
        }
        for (String child : children) {
            // Only the entry named lib is kept.
            if (!child.equals("lib")) {
                deleteDir(new File(appDir, child));
            }
        }
    }

    private static boolean deleteDir(File dir) {
        // Children go first because File.delete fails on a non-empty folder; a plain file lists as
        // null and is deleted directly.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir.delete();
    }

    // ---------------------------------------------------------------------------------------------
    // Text
    // ---------------------------------------------------------------------------------------------

    public static String encodeBase64(String value) {
        // Null gives "", so callers can pass an optional name directly.
        if (value == null) {
            return "";
        }
        // UTF-8 bytes, encoded on a single line.
        return android.util.Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), android.util.Base64.NO_WRAP);
    }

    public static String generateHashMD5(String value) {
        try {
            // An MD5 digest is always 16 bytes, so the result is 32 lowercase hex characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // With a Byte argument, %x prints the unsigned value, so byte -1 gives "ff", and
                // %02 keeps the leading zero, so 10 gives "0a".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // A null value throws inside the try and gives "".
            e.printStackTrace();
            return "";
        }
    }

    public static boolean isValidEmail(String email) {
        // Surrounding spaces are tolerated; null is invalid.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static boolean isValidCPF(String cpf) {
        // Non-digits are stripped, so "123.456.789-09" and "12345678909" read alike; null reads as
        // empty and fails.
        String digits = cpf == null ? "" : cpf.replaceAll("\\D", "");
        // Numbers made of one repeated digit, such as 11111111111, pass both check digits, so they
        // are refused here.
        if (digits.length() != 11 || digits.matches("(\\d)\\1{10}")) {
            return false;
        }
        // The first check digit comes from nine digits, the second from ten, the first check digit
        // included: "12345678909" gives sums 210 and 255, check digits 0 and 9, and is valid.
        return checkDigit(digits, 9, new int[]{10, 9, 8, 7, 6, 5, 4, 3, 2}) == digits.charAt(9) - '0'
                && checkDigit(digits, 10, new int[]{11, 10, 9, 8, 7, 6, 5, 4, 3, 2}) == digits.charAt(10) - '0';
    }

    public static boolean isValidCNPJ(String cnpj) {
        // Same stripping and repeated-digit rule as for CPF.
        String digits = cnpj == null ? "" : cnpj.replaceAll("\\D", "");
        if (digits.length() != 14 || digits.matches("(\\d)\\1{13}")) {
            return false;
        }
        // Twelve digits weighted 5 to 2 then 9 to 2 give the first check digit; thirteen digits,
        // with a leading 6, give the second.
        return checkDigit(digits, 12, new int[]{5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2}) == digits.charAt(12) - '0'
                && checkDigit(digits, 13, new int[]{6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2}) == digits.charAt(13) - '0';
    }

    /** Modulo-11 check digit of the first count digits with the given weights. */
    private static int checkDigit(String digits, int count, int[] weights) {
        int sum = 0;
        for (int i = 0; i < count; i++) {
            sum += (digits.charAt(i) - '0') * weights[i];
        }
        int rest = sum % 11;
        // A remainder of 0 or 1 gives 0, any other remainder r gives 11 - r: 210 % 11 = 1 gives 0,
        // and 255 % 11 = 2 gives 9.
        return rest < 2 ? 0 : 11 - rest;
    }

    /** Area code and number: 10 digits, or 11 for a mobile number (a 9 after the area code). */
    public static boolean isValidPhone(String phone) {
        String digits = phone == null ? "" : phone.replaceAll("\\D", "");
        // Formatting is ignored: "(11) 91234-5678" has 11 digits with a 9 in third place and is
        // valid; 11 digits without that 9, or 9 or 12 digits, are not.
        return digits.length() == 10 || (digits.length() == 11 && digits.charAt(2) == '9');
    }

    /** A letter, six digits and a check character, with or without the hyphen. */
    public static boolean isValidRNE(String rne) {
        // Only hyphens are removed, and spaces only at the ends: "v123456-7" passes as "V1234567",
        // while "V 123456 7" fails.
        return rne != null && rne.replace("-", "").trim().toUpperCase(Locale.ROOT).matches("[A-Z]\\d{6}[A-Z0-9]");
    }

    public static Item[] concatItemArray(Item[] first, Item[] second) {
        // When one side is null, the other array itself is returned, not a copy; with both null
        // the result is null.
        if (first == null) {
            return second;
        }
        if (second == null) {
            return first;
        }
        // The items of first come first, followed by those of second.
        Item[] items = new Item[first.length + second.length];
        System.arraycopy(first, 0, items, 0, first.length);
        System.arraycopy(second, 0, items, first.length, second.length);
        return items;
    }

    /** Keeps the RNE field to upper-case letters and digits. */
    public TextWatcher getMaskRne(EditText field) {
        return new TextWatcher() {
            private boolean editing;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Letters are upper-cased before the filter, so lower-case input survives;
                // everything else, hyphens and spaces included, is removed.
                String clean = s.toString().toUpperCase(Locale.ROOT).replaceAll("[^A-Z0-9]", "");
                // The flag stops the nested call that replace causes by firing afterTextChanged
                // again; the field's filters, such as a length limit, still apply to the new text.
                if (!editing && !clean.equals(s.toString())) {
                    editing = true;
                    s.replace(0, s.length(), clean);
                    editing = false;
                }
            }
        };
    }

    /** Sets the document field for the type: length limit (0 for none), keyboard and mask. */
    public void setEditTextFormat(EditText field, int maxLength, String type, TextWatcher mask) {
        // Every earlier filter on the field is replaced, so the length limit is the only one left.
        field.setFilters(maxLength > 0 ? new InputFilter[]{new InputFilter.LengthFilter(maxLength)} : new InputFilter[0]);
        if ("CPF".equals(type) || "CNPJ".equals(type)) {
            // setRawInputType changes only the keyboard shown, not the key listener, so what may
            // be typed is left to the mask.
            field.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        } else if ("RNE".equals(type)) {
            field.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        } else {
            field.setRawInputType(InputType.TYPE_CLASS_TEXT);
        }
        if (mask != null) {
            // Removing first keeps the same watcher from being attached twice when the format is
            // set again.
            field.removeTextChangedListener(mask);
            field.addTextChangedListener(mask);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Images and files
    // ---------------------------------------------------------------------------------------------

    /** Loads a logo given as a URL or as Base64 data. */
    public static void carregarLogoApp(String logo, ImageView view) {
        if (logo == null || logo.isEmpty() || view == null) {
            return;
        }
        // The prefix covers https too.
        if (logo.startsWith("http")) {
            Glide.with(view.getContext()).load(logo).into(view);
        } else {
            try {
                // Everything after the first comma is decoded, so "data:image/png;base64,<data>"
                // and bare Base64 both work: without a comma, indexOf gives -1 and decoding starts
                // at 0.
                byte[] data = android.util.Base64.decode(logo.substring(logo.indexOf(',') + 1), android.util.Base64.DEFAULT);
                view.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
            } catch (Exception e) {
                // Bad Base64 is printed and leaves the view as it was.
                e.printStackTrace();
            }
        }
    }

    public Bitmap generateQRCode(String content, String title, String type, String fileName) {
        try {
            // Always 512 by 512 pixels; an encoding failure returns null.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 512, 512);
            // RGB_565 has no alpha, so the code is opaque black on white.
            Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.RGB_565);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap getBitmapComOrientacaoCorreta(String path, int width, int height) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image size, without allocating any pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = sampleSize(options, width, height);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            // The EXIF orientation is read from the same file.
            return rotate(bitmap, new ExifInterface(path));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap getBitmapComOrientacaoCorreta(byte[] data, int width, int height) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inSampleSize = sampleSize(options, width, height);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            // The EXIF orientation is read from the same bytes.
            return rotate(bitmap, new ExifInterface(new ByteArrayInputStream(data)));
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, an unreadable file or EXIF block included, returns null.
            return null;
        }
    }

    private static int sampleSize(BitmapFactory.Options options, int width, int height) {
        int sample = 1;
        // The sample doubles while the halved image still covers both requested sides: 4000x3000
        // for 1000x750 accepts 2 (2000x1500) and 4 (1000x750), stops at 8 (500x375), and returns
        // 4.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }

    private static Bitmap rotate(Bitmap bitmap, ExifInterface exif) {
        if (bitmap == null) {
            return null;
        }
        int degrees;
        // Only the three plain rotations are handled; mirrored and unknown orientations return the
        // bitmap as decoded.
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degrees = 270;
                break;
            default:
                return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // A new, rotated bitmap is returned, filtered for smooth edges.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The file path behind a file or media content Uri, or null. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri needs no query.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Only the DATA column is asked for; a provider without it throws or returns no row, and
        // the result is null. The try closes the cursor.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Copies a picked image into the app's cache and returns the copy's file Uri. */
    public static Uri copyImagefile(Context context, Uri uri) throws IOException {
        // Named by the current time in milliseconds and always given ".jpg", whatever the content.
        File copy = new File(context.getCacheDir(), "img_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            // A provider may return no stream; that case becomes an IOException.
            if (in == null) {
                throw new IOException("Cannot read " + uri);
            }
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
        return Uri.fromFile(copy);
    }

    /** An empty file for the camera's photo, or null. */
    public static File createImageFile(Context context) {
        // The app's own pictures folder, or the internal files folder when external storage is
        // unavailable.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        try {
            String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ROOT).format(new Date());
            // createTempFile adds a random part to the name, so two photos taken in the same
            // second do not collide.
            return File.createTempFile("JPEG_" + stamp + "_", ".jpg", dir != null ? dir : context.getFilesDir());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static File getAbsoluteFile(String name, Context context) {
        // A path inside the internal files folder; no file is created.
        return new File(context.getFilesDir(), name);
    }

    /** Writes Base64 content (decoded with the Base64 flags) to the file; null on failure. */
    public static File saveFile(File file, String data, int flags, Activity activity) {
        try {
            // A data URL's header up to the first comma is dropped:
            // "data:application/pdf;base64,<data>" decodes only <data>.
            String content = data.startsWith("data:") ? data.substring(data.indexOf(',') + 1) : data;
            // flags are android.util.Base64 flags, such as DEFAULT.
            byte[] bytes = android.util.Base64.decode(content, flags);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                // Missing parent folders are created first.
                dir.mkdirs();
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            // Bad Base64, null data or a failed write all give null.
            return null;
        }
    }

    /**
     * Saves the Base64 content to the file and drops the download notification; for
     * "open-download-share" the file is then shared with the text. False when nothing was saved.
     */
    public boolean downloadFile(Context context, String data, File file, NotificationManager notificationManager,
                                int notificationId, int flags, String mode, String text, Activity activity) {
        File saved = saveFile(file, data, flags, activity);
        if (saved == null) {
            return false;
        }
        // The notification is cancelled only after the file has been saved.
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
        }
        // The mode is matched in any case; every other mode only saves the file.
        if (mode != null && mode.equalsIgnoreCase("open-download-share")) {
            // The authority is the package name plus ".provider", which must match the
            // FileProvider declared for this app, and the file must lie in one of its paths, or
            // getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", saved);
            String extension = MimeTypeMap.getFileExtensionFromUrl(saved.getName());
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            share(activity, uri, mimeType, text);
        }
        return true;
    }

    private static void share(Context context, Uri uri, String mimeType, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType != null ? mimeType : "*/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        if (text != null && !text.isEmpty()) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        // Lets the receiving app read the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startIntent(context, Intent.createChooser(intent, context.getString(R.string.escolher_app_compartilhamento)));
    }

    /** Downloads the URL into the public Downloads folder through the system's download manager. */
    public long DownloadManager(Context context, String url, String contentDisposition, String mimeType) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The file name is guessed from the URL, the Content-Disposition header and the type.
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        if (mimeType != null && !mimeType.isEmpty()) {
            request.setMimeType(mimeType);
        }
        // The notification stays after completion, so the user can open the file from it.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The returned id identifies this download in the completion broadcast.
        return manager.enqueue(request);
    }

    /** Downloads the URL as above and shares the file with the text once the download is done. */
    public void DownloadManagerShare(Context context, String url, String contentDisposition, String mimeType,
                                     final String text) {
        final long id = DownloadManager(context, url, contentDisposition, mimeType);
        // The receiver is registered on the application context, so it outlives the screen that
        // started the download.
        final Context appContext = context.getApplicationContext();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // The completion of every download is broadcast; other ids are ignored and the
                // receiver stays registered.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id) {
                    return;
                }
                // Unregistered once its own download is done, so the file is shared only once.
                appContext.unregisterReceiver(this);
                DownloadManager manager = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
                // A failed download has no Uri, and then nothing is shared.
                Uri uri = manager.getUriForDownloadedFile(id);
                if (uri != null) {
                    // From the application context, startIntent adds a new task.
                    share(appContext, uri, manager.getMimeTypeForDownloadedFile(id), text);
                }
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // From API 33 the registration must state whether other apps may send to it; the
        // completion broadcast comes from the system's download manager, so the receiver is
        // exported.
        if (Build.VERSION.SDK_INT >= 33) {
            appContext.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            appContext.registerReceiver(receiver, filter);
        }
    }

    /** Prints an image file as one page, scaled to fit. */
    public void doPhotoPrint(final Activity activity, File file, final String jobName) {
        // The whole image is decoded at full size and kept for the print job's writes.
        final Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        PrintManager printManager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
        // Without a decodable image or a print service, no job is started.
        if (bitmap == null || printManager == null) {
            return;
        }
        printManager.print(jobName, new PrintDocumentAdapter() {
            private PrintAttributes attributes;

            @Override
            public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                                 CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
                // Kept for onWrite, which lays out the PDF page with them.
                attributes = newAttributes;
                if (cancellationSignal.isCanceled()) {
                    callback.onLayoutCancelled();
                    return;
                }
                // Always a single photo page; the layout counts as changed whenever the new
                // attributes differ from the old.
                callback.onLayoutFinished(new PrintDocumentInfo.Builder(jobName)
                        .setContentType(PrintDocumentInfo.CONTENT_TYPE_PHOTO).setPageCount(1).build(),
                        !newAttributes.equals(oldAttributes));
            }

            @Override
            public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                                CancellationSignal cancellationSignal, WriteResultCallback callback) {
                PrintedPdfDocument pdf = new PrintedPdfDocument(activity, attributes);
                // Page 0 is the only page, and the requested ranges are not consulted.
                PdfDocument.Page page = pdf.startPage(0);
                Canvas canvas = page.getCanvas();
                // The smaller ratio fits both sides: a 1200x900 image on a 600x800 canvas gives
                // min(0.5, 0.889) = 0.5 and is drawn 600x450 at the top left.
                float scale = Math.min(canvas.getWidth() / (float) bitmap.getWidth(),
                        canvas.getHeight() / (float) bitmap.getHeight());
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                canvas.drawBitmap(bitmap, matrix, null);
                pdf.finishPage(page);
                try (FileOutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
                    pdf.writeTo(out);
                    // Reported as all pages, since there is only one.
                    callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                } catch (IOException e) {
                    callback.onWriteFailed(e.getMessage());
                } finally {
                    // The document is closed whether writing worked or failed.
                    pdf.close();
                }
            }
        }, null);
    }
}
