/*
 * Describes one server-defined action, made of a name such as open or call, a parameter list, a
 * path, titles and permission and publish levels, and runs it when the user taps it. A tap goes
 * through MyClickListener, which debounces, applies the login, credential and terms-of-use gates,
 * then calls bindParametersValue, bindActionCofirmation and executarAction in that order.
 * bindParametersValue copies the parameters into static fields of ParametersValue, which
 * executarAction and the started screens read, so only the most recently bound action's values are
 * held. When an actionConfirmation parameter is present, executarAction only shows a confirmation
 * message; afterConfirmation later rebinds, clears that flag and dispatches.
 * getFloatingButtonGroup and getActionFloatingButton build floating buttons that enter the same
 * click path, and the static context and activity fields are shared by all instances.
 */
package br.com.bradafen.model.ws.contents;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.FormDinamicoActivity_;
import br.com.bradafen.forms.FormDinamicoRealm;
import br.com.bradafen.framework.utils.FailSafeIntTypeAdapter;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.view.com.DecoderActivity;
import br.com.bradafen.gui.AdicionarMediaActivity_;
import br.com.bradafen.gui.AlarmeActivity_;
import br.com.bradafen.gui.AtendimentoActivity_;
import br.com.bradafen.gui.AttendanceHistoryMessageActivity;
import br.com.bradafen.gui.ChangeSituationctivity_;
import br.com.bradafen.gui.ConferenciaActivity_;
import br.com.bradafen.gui.ConfirmationFABActivity_;
import br.com.bradafen.gui.ConteudoActivity_;
import br.com.bradafen.gui.LaudoExamesActivity_;
import br.com.bradafen.gui.ListaOffLineFormsActivity_;
import br.com.bradafen.gui.LoadFormActivity_;
import br.com.bradafen.gui.LocaisLoginActivity_;
import br.com.bradafen.gui.LoginActivity_;
import br.com.bradafen.gui.MensagemActivity_;
import br.com.bradafen.gui.NewMenuPrincipalActivity_;
import br.com.bradafen.gui.PDFActivity_;
import br.com.bradafen.gui.PopupViewImageActivity_;
import br.com.bradafen.gui.QRCodeViewActivity_;
import br.com.bradafen.gui.VersionControlActivity;
import br.com.bradafen.gui.VueMotionActivity;
import br.com.bradafen.gui.VueMotionActivity_;
import br.com.bradafen.gui.LoginActivity;
import br.com.bradafen.gui.MensagemActivity;
import br.com.bradafen.gui.ContentActivity;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.gui.BasePdfActivity;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.gui.DetalhamentoMensagemActivity;
import br.com.bradafen.gui.EsqueciSenhaActivity;
import br.com.bradafen.gui.LocalSettingsActivity;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.ExameDTO;
import br.com.bradafen.model.prefs.EndPointPrefsCripto;
import br.com.bradafen.model.realmobjects.ActionRealm;
import br.com.bradafen.model.realmobjects.PathRealm;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.annotations.JsonAdapter;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.androidannotations.api.builder.PostActivityStarter;

import app.tasks.AuthInterceptor;

import app.ui2.FavoritesFragment2;
import app.ui2.GroupView;

import popup.ActionPopup;

import androidx.core.content.ContextCompat;

import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;

/**
 * Serializable so an instance can travel as an Intent extra, as the open-qrcode branch does with
 * myAction; the many static fields are not part of the serialized form and hold state shared by
 * every instance in the process.
 */
public class ActionDTO implements Serializable {

    /**
     * Fixed so that serialized instances stay readable as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 2859728881471380269L;

    /**
     * Request codes passed to startForResult by the branches of executarAction; any
     * onActivityResult that reacts to these launches has to compare against the same constants, so
     * changing a value means changing it on both sides.
     */
    public static final int REQUEST_CODE_PESQUISA = 465;
    public static final int REQUEST_CODE_ATENDIMENTO = 576;
    public static final int REQUEST_CODE_QRCODE = 951;
    public static final int REQUEST_CODE_ATENDIMENTO_OPEN = 735;
    public static final int REQUEST_CODE_ATENDIMENTO_SERVICE = 741;
    public static final int REQUEST_CODE_ATENDIMENTO_DELETE = 5769;
    public static final int REQUEST_CODE_ATENDIMENTO_ARQUIVAR = 357;
    public static final int REQUEST_CODE_ATENDIMENTO_CHANGE_SITUATION = 741;

    public static final int RELOAD = 534;

    /**
     * Either a four-character hex code that getIcon turns into a single glyph, or an empty value
     * that makes getIcon fall back to the name; an icon= entry in an actionConfirmation string
     * overwrites it for good in bindActionCofirmation.
     */
    public String icon;
    /**
     * Set by the click listener to whether an Item came with the click; executarAction reads it to
     * pick the exam-based or the action-based report screen and, in open-search, to restore mPath
     * into path.
     */
    public boolean itemConfirmation;
    public String searchParameterName;
    public String searchType;
    public String searchMinQtd;
    /**
     * contexto and the activity* fields below are a snapshot taken by bindActionCofirmation only
     * while a confirmation is pending, so the values outlive the instance that asked; each new
     * confirmed action overwrites the whole snapshot.
     */
    public static Context contexto;
    public static String activityFormIdParameter;
    public static String activityPath;
    public static String activityQuery;
    public static String activityUrl;
    public static String activityDefaultSearch;
    public static CompanyInfo activityCompanyInfo;
    public static String activityActionConfirmation;
    public static String activityName;
    public static ParameterDTO activityFirstParameter;
    public static String activityTitle;
    /**
     * Set by getFloatingButtonGroup from its activityContext argument; the click listener uses it
     * to re-enable the report tab buttons, the form-edit branches finish it, and the plus menu
     * toggles buttons on it.
     */
    private static Activity activity;
    public static String activityHeaderTitle;
    public static String activityIcon;
    /**
     * Handed unchanged to the viewer by the open-download-share branch.
     */
    public ParametersValue parametersValue;
    /**
     * Written by every MyClickListener constructor, so it holds the context of the most recently
     * created listener; executarAction, initRealm and the confirmation snapshot all read it.
     */
    public static Context context;

    /**
     * Action name; executarAction and getIcon match it in lower case, and the click listener
     * compares it with back case-insensitively.
     */
    private String name;
    /**
     * Raw parameters from the action definition; bindParametersValue routes each by its title,
     * while several branches also read them directly by position or title.
     */
    private ParameterDTO[] parameters;
    /**
     * Values that the click listener hands to the endpoint prefs on every click when the array is
     * non-empty.
     */
    private ValueToSave[] valueToSave;
    /**
     * Kept as received; getPath turns a null value into an empty string and stores it back.
     */
    private String path;
    private String title;
    private String value;
    private int order;

    /**
     * Filled through setScreenName; open-pdf replaces a null value with title and keeps that on
     * the instance.
     */
    private String headerTitle;
    /**
     * When offline mode is on and this id names a stored path, open and open-att-services open the
     * offline content instead; the marker OPEN_LIST_OFFLINE_FORM makes open-frm-submissionform-add
     * open the offline form list.
     */
    private String offlineId;

    /**
     * Compared with PermissionLevelEnum codes in the click listener: LOGADO requires a logged-in
     * user, CREDENCIADO requires an access token; any other value passes both gates.
     */
    @JsonAdapter(FailSafeIntTypeAdapter.class)
    private int permissionLevel;
    /**
     * btDir, btEsq and typeMessage are filled from the actionConfirmation string by
     * bindActionCofirmation and passed to the confirmation message; missing button labels end up
     * as empty strings.
     */
    private String btDir;
    private String btEsq;
    private String typeMessage;
    public static String authQueryString;
    /**
     * Set while the company's auth action is being launched for a CREDENCIADO action, so that
     * click skips the token gate; reset to false each time an action actually runs.
     */
    public static boolean isCredencial = false;
    /**
     * Recomputed from the Item on every click that passes the debounce; an authAction item sets
     * it, which keeps the click from replacing FrameworkApp.pendingAction.
     */
    public static boolean isAuthAction = false;
    public static boolean isInBackground = false;
    /**
     * Stamped on every click that passes the debounce; the debounce itself compares against
     * lastClick, not this value.
     */
    public static long lastActionClickTime = 0;
    /**
     * Path of the first action of the clicked Item, restored into path by open-search when the
     * action came from an item and is not an auth action.
     */
    public static String mPath;
    /**
     * Refreshed from NewMenuPrincipalActivity.companyInfo on every click that passes the debounce
     * and in afterConfirmation; many branches call methods on it without a null check.
     */
    private CompanyInfo companyInfo;

    /**
     * Confirmation message text, taken from the message= entry of actionConfirmation.
     */
    private String valor;
    @JsonAdapter(FailSafeIntTypeAdapter.class)
    private int publishLevel;
    /**
     * Time of the last action that reached executarAction; the listener ignores clicks within 1500
     * ms of it. It is static, so running any action blocks clicks on every other action for that
     * window.
     */
    public static long lastClick = 0;
    /**
     * Whether the current launch came from the main menu; passed to the content screen as the
     * isFromNewMenuPrincipal extra.
     */
    public boolean isFromNewMenuPrincipal = false;


    /**
     * Returns its argument unchanged, so wrapping a starter with it changes nothing about the
     * launch.
     */
    public static final PostActivityStarter confirmAction(PostActivityStarter postActivityStarter) {
        return postActivityStarter;
    }

    /**
     * Codes compared with permissionLevel; the click listener tests only LOGADO and CREDENCIADO,
     * so PUBLICO and unknown codes need no login or token.
     */
    public enum PermissionLevelEnum {

        PUBLICO(1), LOGADO(2), CREDENCIADO(3);

        private int codigo;

        private PermissionLevelEnum(int codigo) {
            this.codigo = codigo;
        }

        public int getCodigo() {
            return codigo;
        }
    }

    /**
     * Arrays are stored by reference, not copied; offlineId, headerTitle, value, companyInfo and
     * the confirmation fields start as null.
     */
    public ActionDTO(String name, ParameterDTO[] parameters, ValueToSave[] valueToSave, String path, String title, int order, String icon, int permissionLevel, int publishLevel) {
        super();
        this.name = name;
        this.parameters = parameters;
        this.path = path;
        this.title = title;
        this.order = order;
        this.icon = icon;
        this.permissionLevel = permissionLevel;
        this.publishLevel = publishLevel;
        this.valueToSave = valueToSave;
    }


    /**
     * Shallow copy: the parameter and valueToSave arrays are shared with the source, and value,
     * headerTitle, companyInfo and the confirmation fields are not carried over.
     */
    public ActionDTO(ActionDTO actionDTO) {
        this.name = actionDTO.name;
        this.parameters = actionDTO.parameters;
        this.valueToSave = actionDTO.valueToSave;
        this.path = actionDTO.path;
        this.title = actionDTO.title;
        this.order = actionDTO.order;
        this.icon = actionDTO.icon;
        this.permissionLevel = actionDTO.permissionLevel;
        this.publishLevel = actionDTO.publishLevel;
        this.offlineId = actionDTO.getOfflineId();
    }

    /**
     * Depends on the static context, so it only works after some MyClickListener has been created.
     */
    public Realm initRealm() {
        Realm realm = FrameworkApp.getRealmInstance(context);
        return realm;
    }


    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Runs the action named by name from values already placed in ParametersValue, so
     * bindParametersValue must run first. While actionConfirmation is set it only shows the
     * confirmation message, passing this instance along; otherwise it logs the name, dispatches on
     * it and closes a MensagemActivity context afterwards. item is read only by the open-exame
     * branch.
     */
    private void executarAction(Item item) {

        FrameworkApp application = FrameworkApp.getInstance();
        // A pending confirmation for open-video-call is shown at most once: while
        // pendingCallMessage is true a second prompt is dropped, and showing the first sets it.
        if (ParametersValue.actionConfirmation != null) {
            if (name.equalsIgnoreCase("open-video-call")) {

                if (NewMenuPrincipalActivity.pendingCallMessage) {
                    return;
                }
                NewMenuPrincipalActivity.pendingCallMessage = true;
            }
            // Uses activityCompanyInfo, the snapshot just written by bindActionCofirmation,
            // together with the button labels and message parsed from the confirmation string.
            Utils.confimationMessage(context, "confirm_action", "", valor, btDir, activityCompanyInfo, btEsq, true, false, this, typeMessage, icon);
        } else {


            // A null name does nothing: it is not logged, not dispatched, and the MensagemActivity is
            // not finished at 1460.
            if (name != null) {

                // Logged before dispatch, so unrecognized names that end in the error message are
                // logged too.
                application.logAction(name);

                // Matching is on the lower-cased name, so Open and open run the same branch; names
                // are compared as whole strings with no trimming.
                switch (name.toLowerCase()) {
                    // With an item the report screen receives an ExameDTO built from it; otherwise
                    // it receives this action.
                    case "open-exame":
                        (itemConfirmation
                                ? LaudoExamesActivity_.intent(context).exame(new ExameDTO(item))
                                : LaudoExamesActivity_.intent(context).actionDTO(this))
                                .companyInfo(companyInfo)
                                .start();
                        break;
                    case "open":
                        // The online route is taken when the offline id is unusable (offline off,
                        // id null or empty, or no stored path for this company and user) and the
                        // device is online or offline is off. Example: offline on with a stored id
                        // goes offline whatever the connection; offline on, id not stored and no
                        // internet also goes offline because the second clause fails.
                        if ((!companyInfo.getEnableOffline() || offlineId == null || offlineId.isEmpty() || !PathRealm.pathExist(FrameworkApp.getRealmInstance(context), companyInfo.getId(), offlineId, FrameworkApp.userData.getUserId()))
                                && (!companyInfo.getEnableOffline() || Utils.hasInternetConnection(context))) {
                            try {
                                // 789 is a literal request code, not one of the constants above.
                                ConteudoActivity_.intent(context)
                                        .path(getPath())
                                        .queryString(ParametersValue.queryString)
                                        .initialSearchForm(ParametersValue.initialSearchForm)
                                        .userDefaultSearch(ParametersValue.userDefaultSearch)
                                        .actionConfirmation(ParametersValue.actionConfirmation)
                                        .companyInfo(companyInfo)
                                        .startForResult(789);
                            } catch (Exception e) {
                                // fall back to the content screen without the confirmation settings
                                ConteudoActivity_.intent(context)
                                        .path(getPath())
                                        .queryString(ParametersValue.queryString)
                                        .initialSearchForm(ParametersValue.initialSearchForm)
                                        .userDefaultSearch(ParametersValue.userDefaultSearch)
                                        .companyInfo(companyInfo)
                                        .start();
                            }
                        } else {
                            // Passing offlineId makes the content screen work from the stored
                            // path.
                            ConteudoActivity_.intent(context)
                                    .offlineId(offlineId)
                                    .path(getPath())
                                    .queryString(ParametersValue.queryString)
                                    .initialSearchForm(ParametersValue.initialSearchForm)
                                    .userDefaultSearch(ParametersValue.userDefaultSearch)
                                    .actionConfirmation(ParametersValue.actionConfirmation)
                                    .companyInfo(companyInfo)
                                    .startForResult(789);
                        }
                        break;
                    case "pdf":

                        try {

                            // Parameters titled url and uri, case-insensitive, give the PDF
                            // address and its uri value with every question mark removed; the last
                            // match wins and a missing one stays empty. Example: ?file=a.pdf
                            // becomes file=a.pdf. A null parameters array throws into the catch.
                            ParameterDTO[] aux = parameters;
                            int length = aux.length;
                            String url = "";
                            String title = "";

                            for (int i = 0; i < length; i++) {

                                ParameterDTO param = aux[i];

                                if (param.getTitle() != null && param.getTitle().equalsIgnoreCase("url")) {
                                    url = param.getValue().replace("?", "");
                                }
                                if (param.getTitle() != null && param.getTitle().equalsIgnoreCase("uri")) {
                                    title = param.getValue().replace("?", "");
                                }
                            }

                            // REQUEST_CODE_QRCODE is reused here as the PDF screen's request code.
                            PDFActivity_.intentBuilder(context).withPdfUrl(url).withPdfUri(title).withCompanyInfo(companyInfo).startForResult(REQUEST_CODE_QRCODE);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case "link":
                        try {
                            // Builds a custom-tab intent by hand: the toolbar color is the company
                            // base color with its alpha forced opaque. Example: if parseColor
                            // returns 0x003366CC, OR-ing 0xff000000 gives 0xFF3366CC.
                            if (ParametersValue.openInsideApp) {
                                Intent customTabsIntent = new Intent(Intent.ACTION_VIEW);
                                CustomTabColorSchemeParams.Builder builder = new CustomTabColorSchemeParams.Builder();
                                builder.setToolbarColor(Utils.parseColor(companyInfo.getColorBase()) | 0xff000000);
                                // These extras use the custom-tabs protocol keys; a SESSION extra,
                                // even with a null binder, is what marks the intent as a custom
                                // tab for the browser.
                                customTabsIntent.putExtra("android.support.customtabs.extra.CLOSE_BUTTON_ICON", BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_arrow_back));
                                customTabsIntent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1);
                                if (!customTabsIntent.hasExtra("android.support.customtabs.extra.SESSION")) {
                                    Bundle bundle = new Bundle();
                                    bundle.putBinder("android.support.customtabs.extra.SESSION", null);
                                    customTabsIntent.putExtras(bundle);
                                }
                                customTabsIntent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);

                                // Never null here because a toolbar color was set on the builder
                                // just above.
                                Integer color = builder.build().toolbarColor;
                                Bundle bd = new Bundle();
                                if (color != null) {
                                    bd.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", color);
                                }
                                customTabsIntent.putExtras(bd);

                                // The hand-built extras are merged into a library-built
                                // CustomTabsIntent, URL-bar hiding is enabled and the package is
                                // pinned to one browser, so when that browser is absent the start
                                // throws and the catch drops the action.
                                CustomTabsIntent intentBuilder = new CustomTabsIntent.Builder().build();
                                intentBuilder.intent.putExtras(customTabsIntent);

                                intentBuilder.intent.putExtra("android.support.customtabs.extra.ENABLE_URLBAR_HIDING", true);
                                intentBuilder.intent.setPackage("com.android.chrome");

                                Context ctx = context;
                                // ParametersValue.url comes from a parameter titled url or, for
                                // link actions, from an untitled parameter.
                                String finalUrl = ParametersValue.url;

                                Uri uri = Uri.parse(finalUrl);

                                intentBuilder.intent.setData(uri);

                                ContextCompat.startActivity(ctx, intentBuilder.intent, null);

                            } else {
                                String finalUrl = ParametersValue.url;

                                if (finalUrl != null && !finalUrl.startsWith("http"))
                                    finalUrl = "http://" + finalUrl;

                                // The prepared URL goes to VersionControlActivity in the finalUrl
                                // extra.
                                Intent it = new Intent(context, VersionControlActivity.class);
                                it.putExtra("finalUrl", finalUrl);
                                context.startActivity(it);
                            }
                        } catch (Exception e) {
                            e.getMessage();
                        }
                        break;
                    case "open-pdf":
                        try {

                            // headerTitle falls back to title and stays on the instance, so later
                            // runs of this action see the fallback too.
                            if (this.headerTitle == null && title != null) {
                                this.headerTitle = title;
                            }

                            // Without a path the viewer gets the first parameter's value as title
                            // and this.title as category; with a path it gets
                            // integration/<path>|?|<queryString>. Example: path docs/1 and
                            // queryString ?a=1 give integration/docs/1|?|?a=1, and a null
                            // queryString leaves the part after |?| empty.
                            if (getPath() == null || getPath().equals("")) {

                                // This local shadows the title field, which is why the field is
                                // written as this.title below.
                                String title = null;

                                if (parameters != null && parameters.length > 0)
                                    title = parameters[0].getValue();

                                VueMotionActivity_.intent(context)
                                        .title(title)
                                        .action(name)
                                        .url(ParametersValue.url)
                                        .category(this.title)
                                        .headerTitle(this.headerTitle)
                                        .companyInfo(companyInfo)
                                        .screenRotation(ParametersValue.isScreenRotation).start();

                            } else {
                                VueMotionActivity_.intent(context)
                                        .title(this.headerTitle)
                                        .headerTitle(this.headerTitle)
                                        .integrationUrl("integration/" + getPath() + "|?|" + (ParametersValue.queryString != null ? ParametersValue.queryString : ""))
                                        .companyInfo(companyInfo).action(name)
                                        .url(ParametersValue.url)
                                        .screenRotation(ParametersValue.isScreenRotation).start();

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "print":
                        try {
                            // Uses the static NewMenuPrincipalActivity.companyInfo, the same value
                            // the click listener copies into companyInfo.
                            if (getPath() != null && !getPath().equals("")) {
                                VueMotionActivity_.intent(context)
                                        .title(this.headerTitle)
                                        .integrationUrl("integration/" + getPath() + "|?|" + (ParametersValue.queryString != null ? ParametersValue.queryString : ""))
                                        .action(name)
                                        .companyInfo(NewMenuPrincipalActivity.companyInfo).start();
                            } else {
                                // Without a path the url value becomes the viewer title and the
                                // action title its category, empty when null.
                                VueMotionActivity_.intent(context)
                                        .title(ParametersValue.url)
                                        .action(name)
                                        .category(title != null ? title : "")
                                        .companyInfo(NewMenuPrincipalActivity.companyInfo).start();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case "open-offline-form-answer":
                        // Opens the offline form list titled by syncScreenTitle.
                        ListaOffLineFormsActivity_.intent(context)
                                .companyInfo(companyInfo)
                                .title(ParametersValue.syncScreenTitle)
                                .start();
                        break;
                    case "alarme":
                        AlarmeActivity_.intent(context)
                                .companyInfo(companyInfo)
                                .title(title)
                                .start();
                        break;
                    case "logout":
                        // Delegates to the application's logout.
                        FrameworkApp.getInstance().logout();
                        break;
                    // Launched from a main menu, content, settings, message, PDF or login screen,
                    // the search runs inside the content screen; from any other context it opens
                    // the initial search form stored in Realm, or an error when that form is
                    // missing, or only a toast when none is configured.
                    case "open-search": {
                        boolean isFromMenus = context instanceof NewMenuPrincipalActivity || context instanceof NewMenuPrincipalActivity || context instanceof ContentActivity || context instanceof LocalSettingsActivity
                                || context instanceof MensagemActivity || context instanceof BasePdfActivity || context instanceof LoginActivity;
                        if (isFromMenus) {
                            // Records whether the main menu itself launched the search, for the
                            // isFromNewMenuPrincipal extra.
                            isFromNewMenuPrincipal = context instanceof NewMenuPrincipalActivity;
                            NotificationManager notificationMenager = VueMotionActivity.notificationManager;
                            // An item-launched action that is not an auth action takes mPath, the
                            // path of the item's first action, as its path.
                            if (itemConfirmation && !isAuthAction) {
                                setPath(mPath);
                            }

                            // The menu is closed unless the main menu itself launched the search;
                            // the context is cast to Activity for that call.
                            if (!(context instanceof NewMenuPrincipalActivity))
                                NewMenuPrincipalActivity.closeMenu((Activity) context);
                        }

                        // MD5 of the current time in milliseconds, giving launches made in
                        // different milliseconds different keys for the form parameters.
                        String hashFormParameters = Utils.generateHashMD5("" + Calendar.getInstance().getTimeInMillis());
                        if (isFromMenus) {
                            // 576 is the same value as REQUEST_CODE_ATENDIMENTO, written as a
                            // literal.
                            ConteudoActivity_.intent(context)
                                    .companyInfo(companyInfo)
                                    .actionDTO(this)
                                    .search()
                                    .hashFormParameters(hashFormParameters)
                                    .extra("isFromNewMenuPrincipal", isFromNewMenuPrincipal)
                                    .startForResult(576);
                            if (context instanceof MensagemActivity) {
                                ((MensagemActivity) context).finish();
                            }
                            break;
                        }

                        // The form is looked up by formId; findFirst returns null when no row
                        // matches, which leads to the error message below.
                        if (ParametersValue.initialSearchForm != null) {
                            Realm realmThis = FrameworkApp.getRealmInstance(context);
                            RealmQuery<FormDinamicoRealm> query = realmThis.where(FormDinamicoRealm.class);
                            query.equalTo("formId", ParametersValue.initialSearchForm);

                            FormDinamicoRealm dRealm = query.findFirst();

                            if (dRealm != null) {
                                FormDinamicoActivity_.intent(context).queryString(ParametersValue.queryString)
                                        .formulario(dRealm.getForm())
                                        .companyInfo(companyInfo)
                                        .hashFormParameters(hashFormParameters)
                                        .isPesquisa(true)
                                        .startForResult(ActionDTO.REQUEST_CODE_PESQUISA);

                            } else {

                                // FLAG_ACTIVITY_NEW_TASK lets the error screen start even when
                                // context is not an Activity.
                                Intent it = new Intent(context, MensagemActivity_.class);
                                it.putExtra("titulo", context.getString(R.string.msg_erro));
                                it.putExtra("textoEsquerdo", "");
                                it.putExtra("textoDireito", context.getString(R.string.bt_ok));
                                it.putExtra("typeMessage", "error");
                                it.putExtra("icon", "e954");
                                it.putExtra("action_direito", 456);
                                it.putExtra("mensagem", context.getString(R.string.msg_erro_missing_form_pesquisa));
                                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(it);
                            }
                        } else {
                            try {
                                // No initial search form configured: the user only sees a toast,
                                // and a failure to show it is ignored.
                                Toast.makeText(context, context.getString(R.string.msg_erro_form_pesquisa), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                            }
                        }

                        break;
                    }

                    case "call":

                        // One parameter dials its value directly; several open a chooser built
                        // from the titled parameters, skipping untitled ones and
                        // actionConfirmation. Example: Home=111, Work=222 and an
                        // actionConfirmation parameter list Home and Work. Zero parameters do
                        // nothing, and a null array throws into the catch.
                        ArrayList<String> listName = new ArrayList<>();
                        ArrayList<String> listNumber = new ArrayList<>();
                        try {
                            if (parameters.length == 1) {
                                Utils.makePhoneCall(context, getFirstParameter().getValue());
                            }

                            if (parameters.length > 1) {
                                for (ParameterDTO parameterDTO : parameters) {

                                    if (parameterDTO.getTitle() != null && !parameterDTO.getTitle().isEmpty()) {
                                        if (!parameterDTO.getTitle().equals("actionConfirmation")) {
                                            listName.add(parameterDTO.getTitle());
                                            listNumber.add(parameterDTO.getValue());
                                        }
                                    }
                                }

                                showPhoneNumbers(listName, listNumber, context);
                            }

                        } catch (Exception e) {
                            e.getMessage();
                        }
                        break;

                    // Calls sendEmail once for each titled, non-confirmation parameter with a
                    // non-null value, so three addresses start three separate email launches.
                    case "email":
                        try {
                            for (ParameterDTO param : parameters) {
                                if (param.getTitle() != null && !param.getTitle().equals("actionConfirmation") && param.getValue() != null) {
                                    Utils.sendEmail(context, param.getValue());
                                }
                            }
                        } catch (Exception e) {
                            e.getMessage();
                        }
                        break;

                    case "navi":
                        try {

                            // Asks the maps package for turn-by-turn navigation to the first
                            // parameter's value; getFirstParameter returns a placeholder when
                            // there are none. Any failure, including a missing maps app, ends in
                            // the no-map-app toast.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("google.navigation:q=" + getFirstParameter().getValue()));
                            intent.setPackage("com.google.android.apps.maps");

                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.getMessage();
                            Toast.makeText(context, context.getString(R.string.msg_erro_nenhum_app_de_mapa), Toast.LENGTH_SHORT).show();
                        }

                        break;
                    case "maps":
                        try {

                            // A geo:0,0?q= URI lets any map app search for the text instead of
                            // fixed coordinates. Example: value Main St gives geo:0,0?q=Main St.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("geo:0,0?q=" + getFirstParameter().getValue()));

                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.getMessage();
                            Toast.makeText(context, context.getString(R.string.msg_erro_nenhum_app_de_mapa), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "uber":
                        // callUber reads its coordinates and address from the raw parameters, not
                        // from ParametersValue.
                        callUber(context, parameters);
                        break;
                    case "delete-image":

                        if (getFirstParameter() == null)
                            return;

                        try {
                            // The intent builder stores each setter as an extra, so the later
                            // path("gallery/") replaces getPath(); CLEAR_TOP brings an existing
                            // content screen forward instead of stacking another.
                            ConteudoActivity_.intent(context)
                                    .path(getPath())
                                    .queryString(ParametersValue.queryString)
                                    .initialSearchForm(ParametersValue.initialSearchForm)
                                    .userDefaultSearch(ParametersValue.userDefaultSearch)
                                    .actionConfirmation(ParametersValue.actionConfirmation)
                                    .companyInfo(companyInfo)
                                    .deleteImage()
                                    .path("gallery/").flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    .startForResult(789);
                        } catch (Exception e) {

                            // Before the plain content screen opens, a null title on the first
                            // parameter becomes an empty string.
                            if (getFirstParameter().getTitle() == null)
                                getFirstParameter().setTitle("");

                            ConteudoActivity_.intent(context)
                                    .path(getPath())
                                    .queryString(ParametersValue.queryString)
                                    .initialSearchForm(ParametersValue.initialSearchForm)
                                    .userDefaultSearch(ParametersValue.userDefaultSearch)
                                    .companyInfo(companyInfo)
                                    .start();
                        }

                        break;

                    case "add-image":

                        try {

                            // Opens the media screen in add mode with no extras.
                            Intent intent = new Intent(context, AdicionarMediaActivity_.class);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case "edit-image":


                        try {

                            // Edit mode reuses the media screen with isEdit and the current query
                            // string.
                            Intent intent = new Intent(context, AdicionarMediaActivity_.class);
                            intent.putExtra("isEdit", true);
                            intent.putExtra("querystring", ParametersValue.queryString);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case "home":

                        // CLEAR_TOP with NEW_TASK returns to an existing main menu and removes the
                        // screens above it; isFromActionHome tells the menu it was reopened by
                        // this action.
                        Intent it = new Intent(context, NewMenuPrincipalActivity_.class);
                        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        it.putExtra("isFromActionHome", true);
                        context.startActivity(it);

                        break;
                    case "back":

                        // back is handled by the click listener, which finishes the screen and
                        // returns before dispatch; reaching this case, as through
                        // afterConfirmation, does nothing.
                        break;
                    case "view-image":
                        // The image URL is the value of the last parameter named view_image or
                        // titled link; && binds tighter than ||, so each pair is tested
                        // separately. With no match the empty string is passed.
                        String link = "";
                        try {

                            for (ParameterDTO param : parameters) {

                                if (param.getName() != null && param.getName().equals("view_image") || param.getTitle() != null && param.getTitle().equals("link")) {

                                    link = param.getValue();
                                }
                            }

                            PopupViewImageActivity_.intent(context).imageUrl(link).start();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "share":

                        try {
                            // Shares ParametersValue.text as plain text through a system chooser,
                            // so the user picks the target app each time.
                            Intent share = new Intent();

                            share.setAction(Intent.ACTION_SEND);
                            share.putExtra(Intent.EXTRA_TEXT, ParametersValue.text);
                            share.setType("text/plain");

                            Intent shareIntent = Intent.createChooser(share, context.getString(R.string.escolher_app_compartilhamento));
                            context.startActivity(shareIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;

                    case "open-download-share":
                        try {
                            // Builds integration/<path>|?| and appends the query string when no
                            // confirmation is pending. Example: path files/ with queryString ?id=7
                            // gives integration/files/|?|?id=7.
                            StringBuilder integrationUrl = new StringBuilder();
                            integrationUrl.append("integration/").append(getPath()).append("|?|");
                            if (ParametersValue.actionConfirmation == null) {
                                integrationUrl.append(ParametersValue.queryString);
                            }

                            VueMotionActivity_.intent(context)
                                    .title(this.headerTitle)
                                    .integrationUrl(integrationUrl.toString())
                                    .action(name)
                                    .extra("value", ParametersValue.text)
                                    .parametersValue(parametersValue)
                                    .companyInfo(companyInfo)
                                    .start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    // From any screen other than the main menu or a content screen, it opens the
                    // initial search form when one is set, otherwise a viewer; from those two
                    // screens it opens the content screen in download mode carrying this action.
                    case "open-download": {
                        boolean isFromMainMenu = context instanceof NewMenuPrincipalActivity;
                        if (!isFromMainMenu && !(context instanceof NewMenuPrincipalActivity) && !(context instanceof ContentActivity)) {
                            try {

                                if (ParametersValue.initialSearchForm != null) {
                                    Realm realmThis = FrameworkApp.getRealmInstance(context);
                                    RealmQuery<FormDinamicoRealm> query = realmThis.where(FormDinamicoRealm.class);
                                    query.equalTo("formId", ParametersValue.initialSearchForm);

                                    FormDinamicoRealm dRealm = query.findFirst();

                                    if (dRealm != null) {

                                        FormDinamicoActivity_.intent(context).queryString(ParametersValue.queryString)
                                                .formulario(dRealm.getForm())
                                                .companyInfo(companyInfo).isPesquisa(true)
                                                .startForResult(ActionDTO.REQUEST_CODE_PESQUISA);

                                    } else {

                                        Intent it1 = new Intent(context, MensagemActivity_.class);
                                        it1.putExtra("titulo", context.getString(R.string.msg_erro));
                                        it1.putExtra("textoEsquerdo", "");
                                        it1.putExtra("textoDireito", context.getString(R.string.bt_ok));
                                        it1.putExtra("typeMessage", "error");
                                        it1.putExtra("icon", "e954");
                                        it1.putExtra("action_direito", 456);
                                        it1.putExtra("mensagem", context.getString(R.string.msg_erro_missing_form_pesquisa));

                                        // Unlike open-search, this error intent has no NEW_TASK
                                        // flag, so context must be able to start activities
                                        // directly.
                                        context.startActivity(it1);
                                    }
                                    break;
                                }

                                // This local holds the first parameter's value and becomes the
                                // viewer title; it shadows the icon field.
                                String icon = null;
                                if (parameters != null && parameters.length > 0) {
                                    icon = parameters[0].getValue();
                                }

                                if (getPath() != null && !getPath().equals("")) {

                                    String querystring = ParametersValue.queryString;

                                    if (querystring != null && !querystring.isEmpty()) {
                                        VueMotionActivity_.intent(context)
                                                .title(this.headerTitle)
                                                .integrationUrl("integration/" + getPath() + "|?|" + ParametersValue.queryString)
                                                .action(name)
                                                .companyInfo(companyInfo)
                                                .start();
                                    } else {
                                        VueMotionActivity_.intent(context)
                                                .title(this.headerTitle)
                                                .integrationUrl("integration/" + getPath() + "|?|" + ParametersValue.queryString)
                                                .action(name)
                                                .companyInfo(companyInfo)
                                                .start();
                                    }
                                } else {

                                    VueMotionActivity_.intent(context)
                                            .title(icon)
                                            .action(name)
                                            .category(title)
                                            .companyInfo(companyInfo)
                                            .start();

                                }

                            } catch (Exception e) {
                                // Any failure above falls back to the plain content screen for
                                // this path.
                                ConteudoActivity_.intent(context)
                                        .path(getPath())
                                        .queryString(ParametersValue.queryString)
                                        .initialSearchForm(ParametersValue.initialSearchForm)
                                        .userDefaultSearch(ParametersValue.userDefaultSearch)
                                        .companyInfo(companyInfo)
                                        .start();
                            }
                            break;
                        }

                        // A non-null parameter array adds the confirmation, download mode and
                        // initial search form to the content screen; without parameters only the
                        // action and origin flag are sent.
                        isFromNewMenuPrincipal = isFromMainMenu;
                        if (parameters != null) {
                            try {
                                ConteudoActivity_.intent(context)
                                        .companyInfo(companyInfo)
                                        .actionDTO(this)
                                        .actionConfirmation(ParametersValue.actionConfirmation)
                                        .download()
                                        .initialSearchForm(ParametersValue.initialSearchForm)
                                        .extra("isFromNewMenuPrincipal", isFromNewMenuPrincipal)
                                        .startForResult(REQUEST_CODE_ATENDIMENTO);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ConteudoActivity_.intent(context)
                                    .companyInfo(companyInfo)
                                    .actionDTO(this)
                                    .extra("isFromNewMenuPrincipal", isFromNewMenuPrincipal)
                                    .startForResult(REQUEST_CODE_ATENDIMENTO);
                        }

                        break;
                    }
                    case "qrcode":

                        try {


                            // A parameter titled qrcode-data gives both the raw type and
                            // queryString, which has its question marks removed and an & appended;
                            // a parameter titled text gives the display value. Later matches
                            // overwrite earlier ones.
                            String type = "";
                            String value = "";
                            String queryString = "";

                            for (ParameterDTO parameteraux : parameters) {

                                if (parameteraux.getTitle() != null && parameteraux.getTitle().equalsIgnoreCase("qrcode-data")) {
                                    type = parameteraux.getValue();
                                    queryString = parameteraux.getValue().replace("?", "") + "&";
                                }

                                if (parameteraux.getTitle() != null && parameteraux.getTitle().equalsIgnoreCase("text")) {
                                    value = parameteraux.getValue();
                                }
                            }

                            String cpfOuNascimento = "";
                            String protocol = "";

                            // The protocol is the text between protocol= and the first &. Example:
                            // ?protocol=123&cpf=9 becomes protocol=123&cpf=9&, protocol 123, the
                            // unprocessed value protocol=123|cpf=9| and the trailing & dropped
                            // from queryString. protocol= must come before the first &, or
                            // substring throws and the catch drops the action.
                            if (queryString != null && !queryString.isEmpty() && queryString.contains("protocol=")) {

                                protocol = queryString.substring(queryString.indexOf("protocol=") + 9, queryString.indexOf("&"));
                                cpfOuNascimento = queryString;
                                String lastDigit = queryString.substring(queryString.length() - 1);

                                if (lastDigit.equals("&")) {
                                    queryString = queryString.substring(0, queryString.length() - 1);
                                }
                            }

                            String title = getTitle();

                            QRCodeViewActivity_.intentBuilder(context)
                                    .withQrDataView(queryString)
                                    .withTitle(title)
                                    .withText(value)
                                    .withValueSemTratamento(cpfOuNascimento.replace("&", "|"))
                                    .withAttendanceNumber(protocol)
                                    .withQrData(type)
                                    .startForResult(REQUEST_CODE_QRCODE);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case "open-qrcode":
                        try {

                            // The reader type defaults to qrcode and is overridden by a parameter
                            // named open-qrcode or titled type; a null value there throws into the
                            // catch.
                            String typeOfReader = "qrcode";

                            for (ParameterDTO param : parameters) {
                                if (param.getName() != null && param.getName().equals("open-qrcode") || param.getTitle() != null && param.getTitle().equals("type")) {
                                    typeOfReader = param.getValue();
                                }
                            }

                            // Any other non-empty type goes to the content screen's reader; qrcode
                            // in any case, or an empty type, opens the decoder directly.
                            if (!typeOfReader.equalsIgnoreCase("qrcode") && !typeOfReader.isEmpty()) {
                                ConteudoActivity_.intent(context)
                                        .path(getPath())
                                        .path(path)
                                        .typeOfReader(typeOfReader)
                                        .companyInfo(companyInfo)
                                        .start();
                            } else {
                                Intent intent = new Intent(context, DecoderActivity.class);
                                intent.putExtra("path", path);
                                intent.putExtra("SCAN_CAMERA_ID", 0);
                                intent.putExtra("isOpenQrCode", true);
                                intent.putExtra("typeOfReader", typeOfReader);
                                intent.putExtra("companyInfo", NewMenuPrincipalActivity.companyInfo);
                                intent.putExtra("querystring", ParametersValue.queryString);
                                setPath(path);
                                // The action travels by serialization, so the decoder receives a
                                // copy of the instance fields and none of the static state.
                                intent.putExtra("myAction", this);
                                context.startActivity(intent);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "open-neo":
                        try {
                            // Content screen in neo mode; on failure it retries without the
                            // confirmation and without a result request.
                            ConteudoActivity_.intent(context)
                                    .path(getPath())
                                    .queryString(ParametersValue.queryString)
                                    .initialSearchForm(ParametersValue.initialSearchForm)
                                    .userDefaultSearch(ParametersValue.userDefaultSearch)
                                    .actionConfirmation(ParametersValue.actionConfirmation)
                                    .companyInfo(companyInfo)
                                    .neo()
                                    .startForResult(789);
                        } catch (Exception e) {
                            ConteudoActivity_.intent(context)
                                    .path(getPath())
                                    .neo()
                                    .queryString(ParametersValue.queryString)
                                    .initialSearchForm(ParametersValue.initialSearchForm)
                                    .userDefaultSearch(ParametersValue.userDefaultSearch)
                                    .companyInfo(companyInfo)
                                    .start();
                        }
                        break;
                    case "open-goto":

                        // The current screen finishes with its exit transition before the content
                        // screen opens with CLEAR_TOP, unless the main menu launched the action.
                        if (getFirstParameter() == null)
                            return;

                        try {
                            if (!(context instanceof NewMenuPrincipalActivity)) {
                                ((Activity) context).finishAfterTransition();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            ConteudoActivity_.intent(context)
                                    .path(getPath())
                                    .queryString(ParametersValue.queryString)
                                    .initialSearchForm(ParametersValue.initialSearchForm)
                                    .userDefaultSearch(ParametersValue.userDefaultSearch)
                                    .actionConfirmation(ParametersValue.actionConfirmation)
                                    .companyInfo(companyInfo)
                                    .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    .startForResult(789);
                        } catch (Exception e) {
                            ConteudoActivity_.intent(context)
                                    .path(getPath())
                                    .queryString(ParametersValue.queryString)
                                    .initialSearchForm(ParametersValue.initialSearchForm)
                                    .userDefaultSearch(ParametersValue.userDefaultSearch)
                                    .companyInfo(companyInfo)
                                    .start();
                        }
                        break;
                    case "open-view":


                        try {

                            // With a path the viewer loads integration/<path>|?|<queryString>,
                            // with a null queryString sent as empty; both inner branches send the
                            // same extras. The viewer title is this.headerTitle and its
                            // headerTitle is this.title, each empty when null.
                            if (getPath() != null && !getPath().equals("")) {

                                String aux = ParametersValue.queryString;

                                if (aux != null && !aux.isEmpty()) {

                                    VueMotionActivity_.intent(context)
                                            .title(this.headerTitle == null ? "" : this.headerTitle)
                                            .headerTitle(this.title == null ? "" : this.title)
                                            .integrationUrl("integration/" + getPath() + "|?|" + (ParametersValue.queryString != null ? ParametersValue.queryString : ""))
                                            .companyInfo(companyInfo)
                                            .path(getPath())
                                            .action(name)
                                            .screenRotation(ParametersValue.isScreenRotation)
                                            .swipeRefresh(ParametersValue.screenSwipeRefresh)
                                            .userAgent(ParametersValue.userAgent)
                                            .start();

                                } else {

                                    VueMotionActivity_.intent(context)
                                            .action(name)
                                            .title(this.headerTitle == null ? "" : this.headerTitle)
                                            .headerTitle(this.title == null ? "" : this.title)
                                            .integrationUrl("integration/" + getPath() + "|?|" + (ParametersValue.queryString != null ? ParametersValue.queryString : ""))
                                            .companyInfo(companyInfo)
                                            .path(getPath())
                                            .screenRotation(ParametersValue.isScreenRotation)
                                            .swipeRefresh(ParametersValue.screenSwipeRefresh)
                                            .userAgent(ParametersValue.userAgent)
                                            .start();
                                }

                            } else {

                                // Without a path the first parameter's value becomes the viewer
                                // title and this.title its category.
                                String aux2 = null;
                                if (parameters != null && parameters.length > 0)
                                    aux2 = parameters[0].getValue();

                                VueMotionActivity_.intent(context)
                                        .title(aux2)
                                        .action(name)
                                        .headerTitle(this.title == null ? "" : this.title)
                                        .category(this.title != null ? this.title : "")
                                        .companyInfo(companyInfo)
                                        .swipeRefresh(ParametersValue.screenSwipeRefresh)
                                        .screenRotation(ParametersValue.isScreenRotation)
                                        .userAgent(ParametersValue.userAgent)
                                        .start();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case "forcesync":

                        // Reopens the main menu like home, reusing the it variable declared in the
                        // home case, which stays in scope for the whole switch; forceSync replaces
                        // isFromActionHome.
                        it = new Intent(context, NewMenuPrincipalActivity_.class);
                        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        it.putExtra("forceSync", true);
                        context.startActivity(it);

                        break;
                    case "open-frm-forms":
                        try {
                            // Each form and attendance listing opens the attendance screen at
                            // getPath plus a fixed suffix, so the path must end with a slash.
                            // Example: api/ gives api/forms/formatted, while api would give
                            // apiforms/formatted.
                            AtendimentoActivity_.intent(context)
                                    .url(getPath() + "forms/formatted")
                                    .queryString(ParametersValue.queryString)
                                    .companyInfo(companyInfo).start();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case "open-frm-categories":
                        try {
                            AtendimentoActivity_.intent(context)
                                    .url(getPath() + "forms/category/formatted")
                                    .queryString(ParametersValue.queryString)
                                    .companyInfo(companyInfo).start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "open-frm-submissionform":
                        try {
                            // Appends &userId= with the app user id, example ?a=1 becomes
                            // ?a=1&userId=42; a null query string makes concat throw, so the catch
                            // drops the action.
                            AtendimentoActivity_.intent(context)
                                    .url(getPath() + "forms/submissions/formatted")
                                    .queryString(ParametersValue.queryString.concat("&userId=" + FrameworkApp.getAppUserId()))
                                    .companyInfo(companyInfo).start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "open-att-attendances":
                        try {
                            AtendimentoActivity_.intent(context)
                                    .url(getPath() + "attendance/formatted")
                                    .queryString(ParametersValue.queryString.concat("&userId=" + FrameworkApp.getAppUserId()))
                                    .companyInfo(companyInfo).start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "open-att-categories":
                        try {
                            AtendimentoActivity_.intent(context)
                                    .url(getPath() + "attendance/category/formatted")
                                    .queryString(ParametersValue.queryString)
                                    .companyInfo(companyInfo).start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "open-att-services":

                        try {
                            // Same online or offline choice as open: the attendance service list
                            // online, the stored offline content otherwise.
                            if ((!companyInfo.getEnableOffline() || offlineId == null || offlineId.isEmpty() || !PathRealm.pathExist(FrameworkApp.getRealmInstance(context), companyInfo.getId(), offlineId, FrameworkApp.userData.getUserId()))
                                    && (!companyInfo.getEnableOffline() || Utils.hasInternetConnection(context))) {
                                AtendimentoActivity_.intent(context)
                                        .url(getPath() + "attendance/service/formatted")
                                        .queryString(ParametersValue.queryString)
                                        .companyInfo(companyInfo).startForResult(REQUEST_CODE_ATENDIMENTO_SERVICE);
                            } else {
                                ConteudoActivity_.intent(context)
                                        .offlineId(offlineId)
                                        .path(getPath())
                                        .queryString(ParametersValue.queryString)
                                        .initialSearchForm(ParametersValue.initialSearchForm)
                                        .userDefaultSearch(ParametersValue.userDefaultSearch)
                                        .actionConfirmation(ParametersValue.actionConfirmation)
                                        .companyInfo(companyInfo)
                                        .startForResult(789);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case "open-frm-submissionform-view":
                        try {

                            // The submission id is the query string without its ?submissionFormId=
                            // prefix. Example: ?submissionFormId=15 gives
                            // <path>forms/submissions/formatted/15.
                            AtendimentoActivity_.intent(context)
                                    .url(getPath() + "forms/submissions/formatted/" + ParametersValue.queryString.replace("?submissionFormId=", ""))
                                    .companyInfo(companyInfo).start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case "open-frm-submissionform-edit":

                        try {
                            // Expects id= before the first & and formId= last, since formId is
                            // read to the end of the string. Example: ?id=5&formId=9 gives idForm
                            // 5 and formId 9; with the order reversed, substring gets an end
                            // before its start and throws into the catch.
                            String idForm = ParametersValue.queryString.substring(ParametersValue.queryString.indexOf("id=") + 3, ParametersValue.queryString.indexOf("&"));
                            String formId = ParametersValue.queryString.substring(ParametersValue.queryString.indexOf("formId=") + 7);
                            String formValue = null;

                            for (ParameterDTO parameter : parameters) {

                                // The form values come from the last parameter named or titled
                                // formValues; none leaves them null.
                                if (parameter.getName() != null && parameter.getName().equals("formValues") || parameter.getTitle() != null && parameter.getTitle().equals("formValues")) {
                                    formValue = parameter.getValue();
                                }
                            }


                            LoadFormActivity_.intent(context)
                                    .formId(formId)
                                    .attendanceId(idForm)
                                    .companyInfo(companyInfo)
                                    .formParameters(formValue)
                                    .statusAction(null)
                                    .isEdit(true)
                                    .startForResult(ActionDTO.REQUEST_CODE_ATENDIMENTO);

                            // Finishes the screen stored by getFloatingButtonGroup once the editor
                            // has been started.
                            if (activity != null) {
                                activity.finish();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case "open-frm-submissionform-del":
                        try {

                            // Same id and formId rules as the edit case; typeOperation 2 makes the
                            // confirmation screen a delete.
                            String idForm = ParametersValue.queryString.substring(ParametersValue.queryString.indexOf("id=") + 3, ParametersValue.queryString.indexOf("&"));
                            String formId = ParametersValue.queryString.substring(ParametersValue.queryString.indexOf("formId=") + 7);
                            ConfirmationFABActivity_.intent(context).setFormId(formId).setAttendanceId(idForm).setCompanyInfo(companyInfo).setFormsAndNps().setTypeOperation(2)
                                    .setTitle("Tem certeza que deseja exclu\u00edr o formul\u00e1rio?").startForResult(REQUEST_CODE_ATENDIMENTO_DELETE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "open-frm-submissionform-change_status":
                        try {

                            // typeOperation 1 is a status change; status is read from after
                            // status= to the end, while formId is also read to the end of the
                            // string.
                            String idForm = ParametersValue.queryString.substring(ParametersValue.queryString.indexOf("id=") + 3, ParametersValue.queryString.indexOf("&"));
                            String formId = ParametersValue.queryString.substring(ParametersValue.queryString.indexOf("formId=") + 7);
                            String status = ParametersValue.queryString.substring(ParametersValue.queryString.indexOf("status=") + 7, ParametersValue.queryString.length());
                            ConfirmationFABActivity_.intent(context).setFormId(formId).setAttendanceId(idForm).setCompanyInfo(companyInfo).setFormsAndNps().setStatusAttendance(status).setTypeOperation(1)
                                    .setTitle("Tem certeza que deseja alterar o status do formul\u00e1rio?").startForResult(REQUEST_CODE_ATENDIMENTO_ARQUIVAR);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "open-frm-submissionform-add":

                        try {

                            ParameterDTO[] aux = parameters;
                            String appCompanyId = null;
                            String checkin = null;
                            String formValue = null;
                            String firstParameter = "";

                            if (aux != null) {
                                int length = aux.length;
                                for (int i = 0; i < length; i++) {
                                    ParameterDTO param = aux[i];

                                    // An untitled or querystring-titled parameter gives the form
                                    // id, the text seven characters after formId begins. Example:
                                    // ?formId=12 gives 12.
                                    if (param.getTitle() == null || param.getTitle().toLowerCase().trim().equalsIgnoreCase("") || param.getTitle().toLowerCase().trim().equalsIgnoreCase("querystring")) {
                                        firstParameter = param.getValue().substring(param.getValue().indexOf("formId") + 7);
                                    }

                                    if (param.getName() != null && param.getName().equals("formParameters") || param.getTitle() != null && param.getTitle().equals("formParameters")) {
                                        formValue = param.getValue();
                                    }

                                    if (param.getName() != null && param.getName().equals("checkin") || param.getTitle() != null && param.getTitle().equals("checkin")) {
                                        checkin = param.getValue();
                                    }

                                    // A parameter whose value contains appCompanyId gives the text
                                    // after appCompanyId= (13 characters). Example:
                                    // ?appCompanyId=3 gives 3.
                                    if ((param.getTitle() == null || param.getTitle().toLowerCase().trim().equalsIgnoreCase("") || param.getTitle().toLowerCase().trim().equalsIgnoreCase("AppCompanyId")) && param.getValue().contains("appCompanyId")) {
                                        appCompanyId = param.getValue().substring(param.getValue().indexOf("appCompanyId") + 13);
                                    }


                                }
                            }

                            // On a message-detail screen the collected values go back to that
                            // screen as a result instead of opening the form.
                            if (context instanceof DetalhamentoMensagemActivity) {
                                ((DetalhamentoMensagemActivity) context).setResultAndBroadcast(new Intent().putExtra("appCompanyId", appCompanyId).putExtra("formId", firstParameter).putExtra("checkin", checkin).putExtra("formParameters", formValue));
                                break;
                            }

                            // With offline mode on, the OPEN_LIST_OFFLINE_FORM marker opens the
                            // stored form list instead of a single form.
                            if (getOfflineId() != null && getOfflineId().equals("OPEN_LIST_OFFLINE_FORM") && companyInfo.getEnableOffline()) {

                                ConteudoActivity_.intent(context)
                                        .offlineId("OPEN_LIST_OFFLINE_FORM")
                                        .companyInfo(companyInfo)
                                        .startForResult(789);
                                break;
                            }

                            // The time-based MD5 gives each form launch its own hashFormParameters
                            // value.
                            LoadFormActivity_.intent(context)
                                    .formId(firstParameter)
                                    .companyInfo(companyInfo)
                                    .checkin(checkin)
                                    .offlineId(getOfflineId())
                                    .formParameters(formValue)
                                    .hashFormParameters(Utils.generateHashMD5("" + Calendar.getInstance().getTimeInMillis()))
                                    .startForResult(REQUEST_CODE_ATENDIMENTO);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "open-att-send-message":
                        // 65412 is a literal request code; context has to be an Activity for the
                        // cast.
                        Intent intentAtHistory = new Intent(context, AttendanceHistoryMessageActivity.class);
                        intentAtHistory.putExtra("attendanceId", ParametersValue.attendanceId);
                        ((Activity) context).startActivityForResult(intentAtHistory, 65412);
                        break;
                    case "open-video-call": {
                        // NEW_TASK lets the call screen start from any context; pendingCallMessage
                        // stays true after the call starts, and the confirmation path checks it.
                        Intent intentConference = new Intent(context, ConferenciaActivity_.class);
                        intentConference.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intentConference.putExtra("sessionID", ParametersValue.conferenceSessionId);
                        intentConference.putExtra("token", ParametersValue.conferenceToken);
                        context.startActivity(intentConference);
                        NewMenuPrincipalActivity.pendingCallMessage = true;
                        break;
                    }
                    case "open-att-attendance-view":
                        try {

                            // Both the ?attendanceId= and ?attId= prefixes are stripped, leaving
                            // the id. Example: ?attId=33 gives <path>attendance/formatted/33.
                            String idForm = ParametersValue.queryString.replace("?attendanceId=", "").replace("?attId=", "");

                            AtendimentoActivity_.intent(context)
                                    .url(getPath() + "attendance/formatted/" + idForm)
                                    .companyInfo(companyInfo).startForResult(REQUEST_CODE_ATENDIMENTO_OPEN);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "open-att-attendance-edit":
                        try {
                            // Uri.parse only exposes query pairs after a ?, so one is prepended
                            // and written back to the shared ParametersValue. Example:
                            // id=5&formId=9 becomes ?id=5&formId=9, giving id 5 and formId 9.
                            if (ParametersValue.queryString != null && !ParametersValue.queryString.startsWith("?"))
                                ParametersValue.queryString = "?" + ParametersValue.queryString;
                            String idOfLoadForm = Uri.parse(ParametersValue.queryString).getQueryParameter("id");
                            String formId = Uri.parse(ParametersValue.queryString).getQueryParameter("formId");
                            ActionDTO actionPopup = null;

                            // When the stored activity is a content screen, its footer's
                            // open-att-attendance-change_status action is passed as statusAction;
                            // it stays null without a footer or such action.
                            if (activity instanceof ContentActivity) {
                                if (((ContentActivity) activity).currentResponse.getPageFooter() != null)
                                    for (ActionDTO action : ((ContentActivity) activity).currentResponse.getPageFooter().getActions()) {

                                        if (action.getName().equals("open-att-attendance-change_status")) {
                                            actionPopup = action;
                                            break;
                                        }
                                    }
                            }

                            LoadFormActivity_.intent(context)
                                    .formId(formId)
                                    .attendanceId(idOfLoadForm)
                                    .companyInfo(companyInfo)
                                    .formParameters(ParametersValue.formParameters != null ? ParametersValue.formParameters : "")
                                    .formAnswers(ParametersValue.FormAnswers != null ? ParametersValue.FormAnswers.toString() : "")
                                    .statusAction(actionPopup)
                                    .isEdit(true)
                                    .startForResult(ActionDTO.REQUEST_CODE_ATENDIMENTO);

                            // Closes the launching screen after the editor starts: the context
                            // when no activity was stored, otherwise the stored activity.
                            if (activity == null && context instanceof Activity) {
                                ((Activity) context).finish();
                            } else {
                                activity.finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "open-att-attendance-del":
                        try {
                            if (ParametersValue.queryString != null && !ParametersValue.queryString.startsWith("?"))
                                ParametersValue.queryString = "?" + ParametersValue.queryString;
                            String idOfLoadForm = Uri.parse(ParametersValue.queryString).getQueryParameter("id");
                            String formId = Uri.parse(ParametersValue.queryString).getQueryParameter("formId");

                            // Delete confirmation for an attendance, with the ids taken from the
                            // normalized query string.
                            ConfirmationFABActivity_.intent(context).setFormId(formId).setAttendanceId(idOfLoadForm).setCompanyInfo(companyInfo).setTypeOperation(2)
                                    .setTitle("Tem certeza que deseja exclu\u00edr o formul\u00e1rio?").startForResult(REQUEST_CODE_ATENDIMENTO_DELETE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case "open-att-attendance-change_situation":

                        try {

                            if (ParametersValue.queryString != null && !ParametersValue.queryString.startsWith("?")) {
                                ParametersValue.queryString = "?" + ParametersValue.queryString;
                            }
                            // Query keys are case-sensitive, so the parameter must be spelled
                            // RowVersion; a missing key yields null.
                            String rowVersion = Uri.parse(ParametersValue.queryString).getQueryParameter("RowVersion");
                            String id = Uri.parse(ParametersValue.queryString).getQueryParameter("id");
                            String aux = "";


                            if (getTitle() != null) {
                                aux = getTitle();
                            }
                            ChangeSituationctivity_.intentBuilder(context)
                                    .attendanceId(id)
                                    .typeOperation()
                                    .companyInfo(companyInfo)
                                    .rowVersion(rowVersion)
                                    .title(aux).startForResult(REQUEST_CODE_ATENDIMENTO_CHANGE_SITUATION);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "copy-to-clip":
                    case "copy-toclip":

                        if (getFirstParameter().getValue() == null)
                            return;

                        // Stores the first parameter's value as plain text labelled value on the
                        // clipboard, then confirms with a toast whose failure is ignored.
                        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboardManager.setPrimaryClip(ClipData.newPlainText("value", getFirstParameter().getValue()));

                        try {
                            Toast.makeText(context, context.getString(R.string.msg_sucesso_copy_value), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }

                        break;

                    case "open-att-attendance-change_status":

                        try {
                            if (ParametersValue.queryString != null && !ParametersValue.queryString.startsWith("?"))
                                ParametersValue.queryString = "?" + ParametersValue.queryString;
                            // id, formId and status come from the normalized query string;
                            // typeOperation 1 marks a status change.
                            String id = Uri.parse(ParametersValue.queryString).getQueryParameter("id");
                            String formId = Uri.parse(ParametersValue.queryString).getQueryParameter("formId");
                            String status = Uri.parse(ParametersValue.queryString).getQueryParameter("status");

                            ConfirmationFABActivity_.intent(context).setFormId(formId).setAttendanceId(id).setCompanyInfo(companyInfo).setStatusAttendance(status).setTypeOperation(1)
                                    .setTitle("Tem certeza que deseja alterar o status do formul\u00e1rio?").startForResult(REQUEST_CODE_ATENDIMENTO_ARQUIVAR);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        break;
                    case "open-neo-add":
                        try {
                            if (ParametersValue.queryString != null && !ParametersValue.queryString.startsWith("?"))
                                ParametersValue.queryString = "?" + ParametersValue.queryString;
                            // The raw path field is the form id here, not getPath, so a null path
                            // stays null.
                            String formPath = path;

                            String hash = "";

                            // With offline mode on, an MD5 of the form parameters, taken from the
                            // query string when they are null, becomes hashFormParameters; with
                            // offline off the hash stays empty.
                            if (companyInfo.getEnableOffline()) {
                                String formParams = ParametersValue.formParameters;
                                if (formParams == null) {
                                    formParams = "" + ParametersValue.queryString != null ? ParametersValue.queryString : "";
                                }

                                hash = Utils.generateHashMD5(formParams);

                            }

                            LoadFormActivity_.intent(context)
                                    .formId(formPath)
                                    .companyInfo(companyInfo)
                                    .queryString(ParametersValue.queryString)
                                    .attendanceId(ParametersValue.attendanceId)
                                    .offlineId(getOfflineId() != null ? getOfflineId() : "")
                                    .checkin(ParametersValue.checkin)
                                    .hashFormParameters(hash)
                                    .neo()
                                    .formParameters(ParametersValue.formParameters)
                                    .startForResult(REQUEST_CODE_ATENDIMENTO);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case "open-att-attendance-add":
                        try {
                            if (ParametersValue.queryString != null && !ParametersValue.queryString.startsWith("?"))
                                ParametersValue.queryString = "?" + ParametersValue.queryString;
                            // serviceId and formId come from the normalized query string.
                            String serviceId = Uri.parse(ParametersValue.queryString).getQueryParameter("serviceId");
                            String formId = Uri.parse(ParametersValue.queryString).getQueryParameter("formId");
                            ParameterDTO[] aux = parameters;
                            String checkin = null;
                            // With at least three parameters, the third one's value minus its
                            // first four characters becomes the attendance id. Example: abcd77
                            // gives 77; a value shorter than four characters throws into the
                            // catch.
                            if (aux != null && aux.length > 2) {
                                boolean checkinValido = aux[2] != null & aux[2].getValue() != null;
                                if (checkinValido) {
                                    checkin = aux[2].getValue();
                                    checkin = checkin.substring(4, checkin.length());
                                }
                            }

                            String hash = "";

                            if (companyInfo.getEnableOffline()) {
                                String formParams = ParametersValue.formParameters;
                                if (formParams == null) {
                                    formParams = "" + ParametersValue.queryString != null ? ParametersValue.queryString : "";
                                }

                                hash = Utils.generateHashMD5(formParams);

                            }

                            // ParametersValue.checkin goes in as checkin while the trimmed third
                            // parameter goes in as attendanceId.
                            LoadFormActivity_.intent(context)
                                    .formId(formId)
                                    .serviceId(serviceId)
                                    .companyInfo(companyInfo)
                                    .offlineId(getOfflineId() != null ? getOfflineId() : "")
                                    .checkin(ParametersValue.checkin)
                                    .attendanceId(checkin)
                                    .hashFormParameters(hash)
                                    .formParameters(ParametersValue.formParameters)
                                    .startForResult(REQUEST_CODE_ATENDIMENTO);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;

                    default:

                        // Unrecognized names show the action-does-not-exist message; a
                        // non-Activity context needs NEW_TASK for this start, which this intent
                        // does not set.
                        if (this.name != null && !this.name.equalsIgnoreCase("back")) {
                            Intent it1 = new Intent(context, MensagemActivity_.class);
                            it1.putExtra("titulo", context.getString(R.string.msg_erro));
                            it1.putExtra("textoEsquerdo", "");
                            it1.putExtra("textoDireito", context.getString(R.string.bt_ok));
                            it1.putExtra("typeMessage", "error");
                            it1.putExtra("icon", "e954");
                            it1.putExtra("action_direito", 456);
                            it1.putExtra("mensagem", context.getString(R.string.msg_action_nao_existe));
                            context.startActivity(it1);
                        }
                        break;
                }

                // Any action that reaches the end of the switch finishes a MensagemActivity context.
                // The early returns at 239, 583, 922 and 1335 skip this step.
                if (context instanceof MensagemActivity) {
                    MensagemActivity activi = (MensagemActivity) context;
                    activi.finish();

                }

            }
        }
    }

    /**
     * Reads latitude, longitude and endereco parameters by lower-cased title, ignoring other
     * titles; a null title throws outside the caught types. If the ride app's package is not
     * installed, NameNotFoundException opens its mobile sign-up page instead.
     */
    private void callUber(final Context context, ParameterDTO[] parameters) {

        String CLIENT_ID = context.getString(R.string.uber_client_id);
        String latitude = "";
        String longitude = "";
        String addressReference = "";

        try {
            for (ParameterDTO param : parameters) {

                switch (param.getTitle().toLowerCase()) {
                    case "latitude":
                        latitude = param.getValue();
                        break;
                    case "longitude":
                        longitude = param.getValue();
                        break;
                    case "endereco":
                        addressReference = param.getValue();
                        break;
                }

            }


            context.getPackageManager().getPackageInfo("com.ubercab", PackageManager.GET_ACTIVITIES);
            // The address is form-encoded for the deep link. Example: Rua A 1 becomes Rua+A+1; the
            // coordinates are appended unencoded.
            String uri = "uber://?action=setPickup&client_id=" + CLIENT_ID + "&pickup=my_location&" +
                    "dropoff[formatted_address]=" + URLEncoder.encode(addressReference, "UTF-8") +
                    "&dropoff[latitude]=" + latitude + "&dropoff[longitude]=" + longitude;

            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(uri));
            context.startActivity(i);

        } catch (PackageManager.NameNotFoundException e) {
            String url = "https://m.uber.com/sign-up?client_id=" + CLIENT_ID + "";
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            context.startActivity(i);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the valueToSave array to the endpoint prefs; nothing is stored while
     * FrameworkApp.endPointPrefs is not yet set up.
     */
    private void saveValueFromAction() {

        EndPointPrefsCripto endPointPrefs = FrameworkApp.endPointPrefs;
        if (endPointPrefs != null) {
            endPointPrefs.setValueToSaves(valueToSave);
        }

    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Class ");
        sb.append("[name = ");
        sb.append(this.name);
        sb.append(", path = ");
        sb.append(this.path);
        sb.append("]");

        return sb.toString();
    }

    /**
     * Splits actionConfirmation on & and matches each key by prefix: message, btnYes, btnNo, type
     * and icon. Example: message=Sure?&btnYes=Yes&btnNo=No sets valor Sure?, btDir Yes and btEsq
     * No. Keys absent from the string keep whatever this instance held before.
     */
    private void bindActionCofirmation() {

        try {
            if (ParametersValue.actionConfirmation != null) {

                String[] p = ParametersValue.actionConfirmation.split("&");
                for (String pAux : p) {

                    if (pAux.split("=")[0].startsWith("message")) {

                        // replace removes the key text wherever it occurs in the pair, so a value
                        // that also contains message= loses it too.
                        this.valor = pAux.replace("message=", "");

                    }

                    if (pAux.split("=")[0].startsWith("btnYes")) {
                        this.btDir = pAux.replace("btnYes=", "");
                    }
                    if (pAux.split("=")[0].startsWith("btnNo")) {
                        this.btEsq = pAux.replace("btnNo=", "");
                    }

                    if (pAux.split("=")[0].startsWith("type")) {
                        this.typeMessage = pAux.replace("type=", "");
                    }

                    if (pAux.split("=")[0].startsWith("icon")) {
                        this.icon = pAux.replace("icon=", "");
                    }
                }


                // Missing button labels become empty strings so the confirmation message never
                // receives null.
                if (btEsq == null)
                    btEsq = "";
                if (btDir == null)
                    btDir = "";

                // The snapshot is taken only when a confirmation is pending, and overwrites the
                // one left by any earlier action.
                contexto = context;
                activityPath = getPath();
                activityQuery = ParametersValue.queryString;
                activityUrl = ParametersValue.url;
                activityFormIdParameter = ParametersValue.initialSearchForm;
                activityDefaultSearch = ParametersValue.userDefaultSearch;
                activityCompanyInfo = companyInfo;
                activityActionConfirmation = ParametersValue.actionConfirmation;
                activityName = name;
                activityFirstParameter = getFirstParameter();
                activityTitle = title;
                activityHeaderTitle = headerTitle;
                activityIcon = icon;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears ParametersValue, then routes each parameter by title, case-insensitive; a later
     * parameter with the same title overwrites an earlier one, and unknown non-empty titles are
     * ignored. Untitled parameters set url for link actions and then FormAnswers when they carry
     * answers, or queryString when their value is non-empty, overriding a querystring-titled
     * parameter seen earlier.
     */
    private void bindParametersValue() {

        ParametersValue.clear();
        if (parameters != null) {
            for (ParameterDTO dto : parameters) {


                if (dto.getTitle() != null && dto.getTitle().equalsIgnoreCase("text")) {
                    ParametersValue.text = dto.getValue();
                } else if (dto.getTitle() != null && dto.getTitle().equalsIgnoreCase("querystring")) {
                    ParametersValue.queryString = dto.getValue();
                    // Action placeholders in the query string are resolved through
                    // Utils.replaceActionParams before any branch uses it.
                    ParametersValue.queryString = Utils.replaceActionParams(ParametersValue.queryString);

                } else if (dto.getTitle() != null && dto.getTitle().equalsIgnoreCase("header")) {
                    // The header has its question marks removed and its placeholders resolved,
                    // then is left in AuthInterceptor.pendingParams. Example: ?x=1 becomes x=1.
                    ParametersValue.header = dto.getValue().replace("?", "");
                    ParametersValue.header = Utils.replaceActionParams(ParametersValue.header);
                    AuthInterceptor.pendingParams = ParametersValue.header;

                } else if (dto.getTitle() != null && dto.getTitle().equalsIgnoreCase("userDefaultSearch")) {
                    ParametersValue.userDefaultSearch = dto.getValue();

                } else if (dto.getTitle() != null && dto.getTitle().equalsIgnoreCase("initialSearchForm")) {
                    ParametersValue.initialSearchForm = dto.getValue();

                } else if (dto.getTitle() != null && dto.getTitle().equalsIgnoreCase("actionConfirmation")) {
                    ParametersValue.actionConfirmation = dto.getValue();
                } else if (dto.getTitle() != null && dto.getTitle().equalsIgnoreCase("screenRotation")) {

                    // parseBoolean is true only for the text true in any case; any other value,
                    // including null, gives false.
                    ParametersValue.isScreenRotation = Boolean.parseBoolean(dto.getValue());

                } else if (dto.getTitle() != null && dto.getTitle().equalsIgnoreCase("screenSwipeRefresh")) {

                    ParametersValue.screenSwipeRefresh = Boolean.parseBoolean(dto.getValue());

                } else if (dto.getTitle() != null && dto.getTitle().equalsIgnoreCase("checkin")) {

                    ParametersValue.checkin = dto.getValue();

                } else if (dto.getTitle() != null && dto.getTitle().equalsIgnoreCase("url")) {

                    ParametersValue.url = dto.getValue();

                } else if (dto.getTitle() != null && dto.getTitle().equalsIgnoreCase("formParameters")) {

                    ParametersValue.formParameters = dto.getValue();

                } else if (dto.getTitle() != null && dto.getTitle().equalsIgnoreCase("userAgent")) {
                    ParametersValue.userAgent = dto.getValue();

                } else if (dto.getTitle() != null && dto.getTitle().equalsIgnoreCase("syncScreenTitle")) {
                    ParametersValue.syncScreenTitle = dto.getValue();

                } else if (dto.getTitle() != null && dto.getTitle().equalsIgnoreCase("conferenceSessionId")) {
                    ParametersValue.conferenceSessionId = dto.getValue();

                } else if (dto.getTitle() != null && dto.getTitle().equalsIgnoreCase("conferenceToken")) {
                    ParametersValue.conferenceToken = dto.getValue();

                } else if (dto.getTitle() != null && dto.getTitle().equalsIgnoreCase("openInsideApp")) {
                    ParametersValue.openInsideApp = (Boolean.parseBoolean(dto.getValue()));

                } else if (dto.getTitle() != null && dto.getTitle().equalsIgnoreCase("attendanceId")) {
                    ParametersValue.attendanceId = dto.getValue();

                } else if (!(dto.getTitle() != null) || (dto.getTitle() == null || !(dto.getTitle().length() > 0))) {

                    // name must be non-null here, since equalsIgnoreCase is called on it.
                    if (this.name.equalsIgnoreCase("link")) {
                        ParametersValue.url = dto.getValue();
                    }


                    if (dto.getFormAnswers() != null && dto.getFormAnswers().size() > 0) {
                        ParametersValue.FormAnswers = dto.getFormAnswers();
                    } else if (dto.getValue() != null && !dto.getValue().isEmpty()) {
                        ParametersValue.queryString = dto.getValue();
                    }


                }
            }
        }

    }

    /**
     * View listener that runs this action; its constructor writes the shared static context, so
     * creating a listener changes the context used by every ActionDTO.
     */
    public class MyClickListener implements View.OnClickListener {

        private Context ctx;
        private Item item;

        public MyClickListener(Context ctx, Item item) {
            this.ctx = ctx;
            this.item = item;
            context = ctx;
        }

        @SuppressLint("NewApi")
        @Override
        public void onClick(View view) {

            // Values are saved on every click, before the back check and the debounce, so even an
            // ignored click stores them.
            if (valueToSave != null && valueToSave.length > 0) {
                saveValueFromAction();

            }

            // back finishes ctx at once, bypassing the debounce, the permission gates and the
            // popup dismissal; ctx must be an Activity.
            if (name != null && name.equalsIgnoreCase("back")) {

                ((Activity) ctx).finish();
                return;

            }


            itemConfirmation = item != null;

            // Only clicks more than 1500 ms after the last executed action proceed, and lastClick
            // is updated only when an action runs, so a click stopped at a gate does not restart
            // the window. Example: action at 10000 ms, a click at 11200 is ignored, one at 11600
            // proceeds.
            if ((Calendar.getInstance().getTimeInMillis() - lastClick) > 1500) {

                lastActionClickTime = Calendar.getInstance().getTimeInMillis();
                isAuthAction = false;
                isInBackground = false;

                String deviceType = FrameworkApp.deviceType;
                if (item != null && item.getType() != null) {
                    if (item.getType().equalsIgnoreCase("authAction")) isAuthAction = true;
                    if (item.isInBackground()) isInBackground = true;
                }

                // The item's first action must be an ActionRealm; an empty action list throws
                // here, outside any catch.
                if (item != null && item.getActions() != null)
                    mPath = ((ActionRealm) item.getActions().get(0)).getPath();


                try {
                    companyInfo = NewMenuPrincipalActivity.companyInfo;
                } catch (Exception e) {
                }

                // Read once and reused by both permission gates below.
                boolean isLogged = FrameworkApp.appPrefs.isLogado();

                // The clicked action is remembered unless it is an auth action or comes from a
                // MensagemActivity. The branches below may clear it or set it again.
                if (!isAuthAction && !(ctx instanceof MensagemActivity)) {
                    FrameworkApp.pendingAction = ActionDTO.this;
                }

                int per = permissionLevel;

                // LOGADO without login opens the login screen with hasBack; the action stays in
                // pendingAction.
                if (permissionLevel == ActionDTO.PermissionLevelEnum.LOGADO.getCodigo() && !isLogged) {

                    Intent it = new Intent(ctx, LoginActivity_.class);
                    it.putExtra("companyInfo", companyInfo);
                    it.putExtra("hasBack", true);
                    ctx.startActivity(it);

                } else {

                    // CREDENCIADO needs an access token in the endpoint prefs, unless isCredencial
                    // says an auth action is already in flight.
                    if (permissionLevel == ActionDTO.PermissionLevelEnum.CREDENCIADO.getCodigo()
                            && (FrameworkApp.endPointPrefs == null || FrameworkApp.endPointPrefs.getAccess_token() == null || FrameworkApp.endPointPrefs.getAccess_token().isEmpty())
                            && !isCredencial) {

                        if (!isLogged) {
                            Intent it = new Intent(ctx, LoginActivity_.class);
                            it.putExtra("companyInfo", companyInfo);
                            it.putExtra("callLoginIntegraton", true);
                            it.putExtra("goToMenu", true);
                            it.putExtra("hasBack", true);
                            ctx.startActivity(it);

                        } else {


                            // With the action auth type, pendingAction is cleared when the item
                            // asks not to carry the last action, and kept as this action
                            // otherwise, including when there is no item.
                            if (NewMenuPrincipalActivity.companyInfo != null && NewMenuPrincipalActivity.companyInfo.getAuthType() != null && NewMenuPrincipalActivity.companyInfo.getAuthType().equalsIgnoreCase("action")) {

                                if (item != null && !item.isEmbarcarLastAction()) {
                                    FrameworkApp.pendingAction = null;
                                } else {
                                    FrameworkApp.pendingAction = ActionDTO.this;
                                }

                                // Clicks the company's auth action through its own listener with a
                                // synthetic authAction item after an 800 ms sleep on the calling
                                // thread. That nested click keeps pendingAction, and passes the
                                // debounce because lastClick has not been stamped.
                                if (NewMenuPrincipalActivity.companyInfo.getAuthAction() != null) {

                                    isCredencial = true;
                                    Item item1 = new Item();
                                    item1.setType("authAction");
                                    item1.setInBackground(false);

                                    try {
                                        Thread.sleep(800);
                                        NewMenuPrincipalActivity.companyInfo.getAuthAction().getListener(ctx, item1).onClick(null);
                                    } catch (InterruptedException e) {
                                    }

                                } else {
                                    Utils.errorMessage(ctx, "", ctx.getString(R.string.msg_erro), ctx.getString(R.string.msg_erro_noaction), ctx.getString(R.string.bt_ok), "", false, null);
                                }

                            } else {

                                //Popup Seleciona qual local
                                Intent it = new Intent(ctx, LocaisLoginActivity_.class);
                                it.putExtra("companyInfo", companyInfo);
                                ctx.startActivity(it);
                            }
                        }

                    } else {

                        // Terms of use not yet accepted open the terms dialog instead of the
                        // action, except on an EsqueciSenhaActivity; a non-Activity ctx gets
                        // nothing.
                        if (companyInfo != null && companyInfo.getTermsOfUse() != null && !companyInfo.isAcceptTermsOfUse()
                                && !(ctx instanceof EsqueciSenhaActivity)) {

                            if (ctx instanceof Activity)
                                FrameworkApp.instance.showUseTermsDialog((Activity) ctx);

                        } else {

                            // An item that does not carry the last action clears pendingAction
                            // before running.
                            if (item != null && !item.isEmbarcarLastAction()) {
                                FrameworkApp.pendingAction = null;
                            }

                            // lastClick is stamped before binding, so a failing action still
                            // starts the debounce window. bindParametersValue must precede
                            // bindActionCofirmation, which reads the freshly bound confirmation
                            // and query string, and both must precede executarAction.
                            isCredencial = false;
                            lastClick = Calendar.getInstance().getTimeInMillis();
                            bindParametersValue();
                            bindActionCofirmation();
                            executarAction(item);
                        }

                    }
                }
            }
            // Open action popups are dismissed after every click, including ignored and gated
            // ones.
            if (ActionPopup.popupWindow != null) {
                ActionPopup.popupWindow.dismiss();
            }

            try {

                if (GroupView.actionPopup != null) {
                    GroupView.actionPopup.dismiss();
                }
                if (FavoritesFragment2.popup != null) {
                    FavoritesFragment2.popup.dismiss();
                }
            } catch (Exception e) {
            }

            // Re-enables the report tab buttons that the expanded floating menu disables.
            if (activity != null) {
                if (activity.findViewById(R.id.btp_laudo) != null)
                    activity.findViewById(R.id.btp_laudo).setEnabled(true);

                if (activity.findViewById(R.id.btp_graficos) != null)
                    activity.findViewById(R.id.btp_graficos).setEnabled(true);

                if (activity.findViewById(R.id.btp_evolutivo) != null)
                    activity.findViewById(R.id.btp_evolutivo).setEnabled(true);
            }

        }
    }

    /**
     * Each call creates a new listener and so also resets the static context to ctx.
     */
    public View.OnClickListener getListener(Context ctx, Item item) {
        return new MyClickListener(ctx, item);

    }

    /**
     * Rebuilds container: one action gives one button that runs it on a quick tap; several give a
     * plus button that expands into one button per action and collapses again; an empty array only
     * clears the container. activityContext becomes the static activity used by the listeners and
     * the menu. A null cor throws and the outer catch leaves a partly built container.
     */
    public static void getFloatingButtonGroup(final Context ctx, final LinearLayout container, final ActionDTO[] actionsArray, final FrameLayout layoutBgActions
            , String cor, boolean moveMenuFAB, Activity activityContext, String textCOlor) {

        activity = activityContext;
        final Animation fab_open = AnimationUtils.loadAnimation(ctx, R.anim.fab_open);
        final Animation fab_close = AnimationUtils.loadAnimation(ctx, R.anim.fab_close);
        final Animation rotate_forward = AnimationUtils.loadAnimation(ctx, R.anim.fab_forward);
        final Animation rotate_backward = AnimationUtils.loadAnimation(ctx, R.anim.fab_backward);
        final Animation slideRight = AnimationUtils.loadAnimation(ctx, R.anim.slide_in_right);

        container.removeAllViews();
        ActionDTO[] aux = actionsArray;
        int length = aux.length;
        try {

            if (length == 1) {

                // Single action: its own button, label sized in pixels from the floating icon
                // dimension and the title card hidden.
                container.addView(aux[0].getActionFloatingButton(ctx));

                TextView view_label = (TextViewPlus) container.getChildAt(0).findViewById(R.id.label);
                view_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimension(R.dimen.floating_icon_size));

                if (textCOlor != null)
                    view_label.setTextColor(Utils.parseColor(textCOlor));

                container.getChildAt(0).findViewById(R.id.card_view).setVisibility(View.GONE);

                // With an empty color the single button keeps only the click listener from
                // getActionFloatingButton, so it is neither tinted nor draggable.
                if (!cor.equals("")) {

                    int color = Utils.parseColor(cor);
                    FloatingActionButton btFloatingPadrao = (FloatingActionButton) container.getChildAt(0).findViewById(R.id.fab_footer);
                    btFloatingPadrao.setBackgroundTintList(ColorStateList.valueOf(color));

                    // DOWN records the finger offset and time, MOVE drags the container when
                    // moveMenuFAB is set, and UP within 350 ms of DOWN counts as a tap that runs
                    // the first action with no item. Example: down at 1000 ms and up at 1300 runs
                    // it; up at 1400 does nothing, even without movement.
                    btFloatingPadrao.setOnTouchListener(new View.OnTouchListener() {

                        private float dX;
                        private long lastClickTime = 0;
                        private float dY;
                        private int lastAction;
                        @SuppressLint("ClickableViewAccessibility")

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            boolean isTwoClick = false;
                            switch (event.getActionMasked()) {
                                case MotionEvent.ACTION_DOWN:
                                    // The offset keeps the container where it was relative to the
                                    // finger. Example: container x 100 and finger rawX 130 give dX
                                    // -30; moving the finger to 180 sets x to 150.
                                    dX = container.getX() - event.getRawX();
                                    dY = container.getY() - event.getRawY();
                                    lastAction = MotionEvent.ACTION_DOWN;
                                    lastClickTime = Calendar.getInstance().getTimeInMillis();
                                    return true;

                                case MotionEvent.ACTION_MOVE:
                                    if (moveMenuFAB) {
                                        lastAction = MotionEvent.ACTION_DOWN;
                                        container.setY(event.getRawY() + dY);
                                        container.setX(event.getRawX() + dX);
                                        lastAction = MotionEvent.ACTION_MOVE;
                                    }
                                    return true;

                                case MotionEvent.ACTION_UP:

                                    if ((Calendar.getInstance().getTimeInMillis() - lastClickTime) < 350) {
                                        try {

                                            if (actionsArray != null && actionsArray.length > 0)
                                                actionsArray[0].getListener(ctx, null).onClick(null);
                                            isTwoClick = true;

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            isTwoClick = true;
                                        }

                                    }

                                    break;
                            }
                            // Returning true from DOWN is what keeps MOVE and UP coming; UP
                            // returns true only for a tap, so a slow release reports the event as
                            // not consumed.
                            return isTwoClick;
                        }
                    });
                }

            } else if (actionsArray.length == 0) {
                return;
            } else {

                ParameterDTO[] parameters1 = new ParameterDTO[1];
                parameters1[0] = new ParameterDTO("", "");
                ValueToSave[] valueToSave = new ValueToSave[1];
                valueToSave[0] = new ValueToSave("", "");

                // Synthetic plus action with one empty parameter and value, borrowing the first
                // action's permission and publish levels; its button is the only child until the
                // menu expands.
                ActionDTO actionPlus = new ActionDTO("plus", parameters1, valueToSave, "", "", 0, "", actionsArray[0].getPermissionLevel(), actionsArray[0].getPublishLevel());
                container.addView(actionPlus.getActionFloatingButton(ctx));
                final FloatingActionButton floatingPrincipal = (FloatingActionButton) container.getChildAt(0).findViewById(R.id.fab_footer);
                floatingPrincipal.setVisibility(View.VISIBLE);

                // The plus label uses the floating icon size in pixels and the icon_plus glyph;
                // its title card is hidden.
                TextView view_label = (TextViewPlus) container.getChildAt(0).findViewById(R.id.label);
                view_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimension(R.dimen.floating_icon_size));
                container.getChildAt(0).findViewById(R.id.card_view).setVisibility(View.GONE);

                if (!cor.equals("")) {
                    int color = Utils.parseColor(cor);
                    floatingPrincipal.setBackgroundTintList(ColorStateList.valueOf(color));
                }

                view_label.setText(ctx.getString(R.string.icon_plus));
                if (textCOlor != null)
                    view_label.setTextColor(Utils.parseColor(textCOlor));

                floatingPrincipal.setOnTouchListener(new View.OnTouchListener() {

                    private float dX;
                    private long lastClickTime = 0;
                    private float dY;
                    private int lastAction;
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        boolean isTwoClick = false;
                        switch (event.getActionMasked()) {
                            case MotionEvent.ACTION_DOWN:
                                dX = container.getX() - event.getRawX();
                                dY = container.getY() - event.getRawY();
                                lastAction = MotionEvent.ACTION_DOWN;
                                lastClickTime = Calendar.getInstance().getTimeInMillis();
                                return true;

                            case MotionEvent.ACTION_MOVE:

                                if (moveMenuFAB) {
                                    lastAction = MotionEvent.ACTION_DOWN;
                                    container.setY(event.getRawY() + dY);
                                    container.setX(event.getRawX() + dX);

                                    lastAction = MotionEvent.ACTION_MOVE;
                                }
                                return true;

                            case MotionEvent.ACTION_UP:

                                // A quick tap toggles the menu: with more than one child it is
                                // expanded, so it collapses; otherwise it expands.
                                if ((Calendar.getInstance().getTimeInMillis() - lastClickTime) < 350) {
                                    try {

                                        if (container.getChildCount() > 1) {

                                            // The plus is the last child when expanded, so it gets
                                            // the backward rotation; every child before it is
                                            // removed, leaving only the plus.
                                            container.getChildAt(container.getChildCount() - 1).findViewById(R.id.rl).startAnimation(rotate_backward);
                                            while (container.getChildCount() > 1) {
                                                container.getChildAt(0).findViewById(R.id.rl).startAnimation(fab_close);
                                                container.getChildAt(0).findViewById(R.id.card_view).startAnimation(slideRight);
                                                container.removeViewAt(0);
                                            }

                                            layoutBgActions.setVisibility(View.GONE);

                                            // These use the static activity, which a later
                                            // getFloatingButtonGroup call may have replaced;
                                            // collapsing re-enables the report buttons and
                                            // disables the view pager.
                                            if (activity.findViewById(R.id.btp_laudo) != null)
                                                activity.findViewById(R.id.btp_laudo).setEnabled(true);

                                            if (activity.findViewById(R.id.btp_graficos) != null)
                                                activity.findViewById(R.id.btp_graficos).setEnabled(true);

                                            if (activity.findViewById(R.id.btp_evolutivo) != null)
                                                activity.findViewById(R.id.btp_evolutivo).setEnabled(true);

                                            if (activity.findViewById(R.id.view_pager_laudo) != null)
                                                activity.findViewById(R.id.view_pager_laudo).setClickable(false);

                                            if (activity.findViewById(R.id.view_pager_laudo) != null)
                                                activity.findViewById(R.id.view_pager_laudo).setEnabled(false);

                                            isTwoClick = true;

                                            break;
                                        }

                                        if (layoutBgActions != null) {
                                            layoutBgActions.setVisibility(View.VISIBLE);
                                        }

                                        // The forward rotation starts while the plus is still at
                                        // index 0, before any action button is inserted ahead of
                                        // it.
                                        container.getChildAt(0).findViewById(R.id.rl).startAnimation(rotate_forward);
                                        container.setEnabled(false);
                                        ActionDTO[] aux = actionsArray;
                                        int length2 = aux.length;
                                        // Each button is inserted at index 0, so the plus ends
                                        // last and the first action sits just above it. Example:
                                        // actions a0, a1, a2 give children a2, a1, a0, plus.
                                        for (int i2 = 0; i2 < length2; i2++) {

                                            View view = aux[i2].getActionFloatingButton(ctx);

                                            if (!cor.equals("")) {
                                                int color = Utils.parseColor(cor);
                                                FloatingActionButton btFloatingPadrao = view.findViewById(R.id.fab_footer);
                                                btFloatingPadrao.setBackgroundTintList(ColorStateList.valueOf(color));
                                            }

                                            TextView view_label = (TextViewPlus) view.findViewById(R.id.label);
                                            // setTextSize without a unit uses scaled pixels, so
                                            // action labels are 20 sp while the plus label is
                                            // sized in pixels.
                                            view_label.setTextSize(20);

                                            if (textCOlor != null)
                                                view_label.setTextColor(Utils.parseColor(textCOlor));

                                            container.addView(view, 0);
                                            // Collapses the menu the same way as a tap on the
                                            // expanded plus; when run again with only the plus
                                            // left, it only replays the rotation and hides the
                                            // background.
                                            final Runnable runner = new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {

                                                        container.getChildAt(container.getChildCount() - 1).findViewById(R.id.rl).startAnimation(rotate_backward);
                                                        while (container.getChildCount() > 1) {
                                                            container.getChildAt(0).findViewById(R.id.rl).startAnimation(fab_close);
                                                            container.getChildAt(0).findViewById(R.id.card_view).startAnimation(slideRight);
                                                            container.removeViewAt(0);
                                                        }

                                                        layoutBgActions.setVisibility(View.GONE);

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            };

                                            // A Handler created here posts to the current thread's
                                            // looper, which for a touch callback is the UI thread.
                                            final Handler handler = new Handler();
                                            FloatingActionButton actOpen = view.findViewById(R.id.fab_footer);

                                            actOpen.setOnTouchListener(new View.OnTouchListener() {
                                                @Override
                                                public boolean onTouch(View v, MotionEvent event) {

                                                    // Every touch event on an action button posts a
                                                    // collapse 200 ms later, and returning false lets
                                                    // the button's own click run first.
                                                    handler.postDelayed(runner, 200);

                                                    return false;
                                                }
                                            });

                                        }

                                        // The first actionsArray.length children are the action
                                        // buttons, since the plus sits last.
                                        for (int i = 0; i < actionsArray.length; i++) {
                                            container.getChildAt(i).findViewById(R.id.card_view).startAnimation(slideRight);
                                            container.getChildAt(i).findViewById(R.id.rl).startAnimation(fab_open);
                                        }

                                        // Report tab buttons stay disabled while the menu is open;
                                        // the click listener and the collapse step turn them back
                                        // on.
                                        if (activity.findViewById(R.id.btp_laudo) != null)
                                            activity.findViewById(R.id.btp_laudo).setEnabled(false);

                                        if (activity.findViewById(R.id.btp_graficos) != null)
                                            activity.findViewById(R.id.btp_graficos).setEnabled(false);

                                        if (activity.findViewById(R.id.btp_evolutivo) != null)
                                            activity.findViewById(R.id.btp_evolutivo).setEnabled(false);

                                        isTwoClick = true;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        isTwoClick = true;
                                    }

                                }

                                break;

                            default:
                                // Other events, such as cancel, are reported as not consumed.
                                return false;

                        }
                        return isTwoClick;
                    }
                });

            }
        } catch (
                Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Inflates one floating button; both the round button and the title card run this action's
     * listener with no item, which also resets the static context to ctx. The label is getIcon's
     * glyph with isPlus set, and the card is hidden when there is no title. Any failure returns
     * what was built so far, null if inflation failed.
     */
    public View getActionFloatingButton(final Context ctx) {

        View view = null;
        try {
            LayoutInflater layout = LayoutInflater.from(ctx);

            view = layout.inflate(R.layout.action_open_view, null);

            TextView label = (TextViewPlus) view.findViewById(R.id.label);
            CardView card_view = (CardView) view.findViewById(R.id.card_view);
            FloatingActionButton view_container = view.findViewById(R.id.fab_footer);
            view_container.setOnClickListener(getListener(ctx, null));
            card_view.setOnClickListener(getListener(ctx, null));

            label.setText(this.getIcon(ctx, true));

            if (this.getTitle() != null && !this.getTitle().isEmpty()) {
                TextView title = (TextViewPlus) view.findViewById(R.id.title);
                title.setText(this.getTitle());
            } else {
                view.findViewById(R.id.card_view).setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }


    /**
     * Returns a glyph string for the button: an explicit four-character icon wins, otherwise the
     * lower-cased name picks a string resource. Any exception, such as a non-hex icon or a null
     * name, gives an empty string.
     */
    public String getIcon(Context ctx, boolean isPlus) {

        try {

            if (this.icon != null && !this.icon.isEmpty()) {

                Integer i;
                // Only exactly four characters are read as hex, checked before trimming. Example:
                // icon e0a1 becomes Integer.decode("0xe0a1") = 57505, the single char U+E0A1;
                // other lengths fall through to the name.
                if (icon.length() == 4) {

                    i = Integer.decode("0x" + this.icon.trim());
                    return String.valueOf((char) i.intValue());
                }

            }

            String name = this.getName().toLowerCase();
            String label = "";
            int nome = 0;
            // Maps the name to a number first and the number to a glyph second; several names
            // share a glyph, such as the three delete actions all using icon_lixeira.
            switch (name) {
                case "open":
                    nome = 0;
                    break;
                case "open-exame":
                    nome = 1;
                    break;
                case "open-search":
                    nome = 2;
                    break;
                case "maps":
                    nome = 3;
                    break;
                case "call":
                    nome = 4;
                    break;
                case "link":
                    nome = 5;
                    break;
                case "email":
                    nome = 6;
                    break;
                case "share":
                    nome = 7;
                    break;
                case "open-download-share":
                    nome = 8;
                    break;
                case "back":
                    nome = 9;
                    break;
                case "view-image":
                    nome = 10;
                    break;
                case "open-view":
                    nome = 11;
                    break;
                case "open-download":
                    nome = 12;
                    break;
                case "download-image":
                    nome = 13;
                    break;
                case "open-att-attendance-edit":
                    nome = 14;
                    break;
                case "open-frm-submissionform-edit":
                    nome = 15;
                    break;
                case "delete-image":
                    nome = 16;
                    break;
                case "open-att-attendance-del":
                    nome = 17;
                    break;
                case "open-frm-submissionform-del":
                    nome = 18;
                    break;
                case "open-att-attendance-change_status":
                    nome = 19;
                    break;
                case "open-frm-submissionform-change_status":
                    nome = 20;
                    break;
                case "open-att-attendance-change_situation":
                    nome = 21;
                    break;
                case "qrcode":
                    nome = 22;
                    break;
                case "open-qrcode":
                    nome = 23;
                    break;
                case "print":
                    nome = 24;
                    break;
                case "uber":
                    nome = 25;
                    break;
                case "home":
                    nome = 26;
                    break;
                case "open-video-call":
                    nome = 27;
                    break;
                default:
                    nome = -1;
                    break;
            }

            switch (nome) {

                case 0:
                    label = ctx.getString(R.string.icon_document);
                    break;
                case 1:
                    label = ctx.getString(R.string.icon_document);
                    break;
                case 2:
                    label = ctx.getString(R.string.icon_search);
                    break;
                case 3:
                    label = ctx.getString(R.string.icon_map_pin_empty);
                    break;
                case 4:
                    label = ctx.getString(R.string.icon_phone_empty);
                    break;
                case 5:
                    label = ctx.getString(R.string.icon_link);
                    break;
                case 6:
                    label = ctx.getString(R.string.icon_mail);
                    break;
                case 7:
                    label = ctx.getString(R.string.icon_share);
                    break;
                case 8:
                    label = ctx.getString(R.string.icon_share);
                    break;
                case 9:
                    label = ctx.getString(R.string.icon_chevron_thin_left);
                    break;
                case 10:
                    label = ctx.getString(R.string.icon_visible_on_full);
                    break;
                case 11:
                    label = ctx.getString(R.string.icon_visible_on_full);
                    break;
                case 12:
                    label = ctx.getString(R.string.icon_download);
                    break;
                case 13:
                    label = ctx.getString(R.string.icon_download);
                    break;
                case 14:
                    label = ctx.getString(R.string.icon_edit);
                    break;
                case 15:
                    label = ctx.getString(R.string.icon_edit);
                    break;
                case 16:
                    label = ctx.getString(R.string.icon_lixeira);
                    break;
                case 17:
                    label = ctx.getString(R.string.icon_lixeira);
                    break;
                case 18:
                    label = ctx.getString(R.string.icon_lixeira);
                    break;
                case 19:
                    label = ctx.getString(R.string.icon_edit2);
                    break;
                case 20:
                    label = ctx.getString(R.string.icon_edit2);
                    break;
                case 21:
                    label = ctx.getString(R.string.icon_edit2);
                    break;
                case 22:
                    label = ctx.getString(R.string.icon_scan);
                    break;
                case 23:
                    label = ctx.getString(R.string.icon_scan);
                    break;
                case 24:
                    label = ctx.getString(R.string.icon_print);
                    break;
                case 25:
                    label = ctx.getString(R.string.icon_uber);
                    break;
                case 26:
                    label = ctx.getString(R.string.icon_home);
                    break;
                case 27:
                    label = ctx.getString(R.string.icon_camera_video_empty);
                    break;
                default:

                    // Unknown names get the plus glyph when isPlus is set, which
                    // getActionFloatingButton always does. Otherwise they get a right chevron, or
                    // no glyph inside a MensagemActivity.
                    if (isPlus) {
                        label = ctx.getString(R.string.icon_plus);
                    } else if (!(ctx instanceof MensagemActivity)) {
                        label = ctx.getString(R.string.icon_chevron_thin_right);
                    } else {
                        label = "";
                    }
                    break;
            }


            return label;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Never returns null: with no parameters it returns a fresh ParameterDTO("", ""), so callers
     * can use the result directly, and changes made to that placeholder are not kept.
     */
    public ParameterDTO getFirstParameter() {
        if (parameters != null && parameters.length > 0) {
            return parameters[0];
        }
        return new ParameterDTO("", "");
    }

    public int getPermissionLevel() {
        return permissionLevel;
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    public int getPublishLevel() {
        return publishLevel;
    }

    public void setPublishLevel(int publishLevel) {
        this.publishLevel = publishLevel;
    }

    public ActionRealm getRealmObject() {
        // Builds a Realm object from this action's current values.
        return new ActionRealm(this);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ValueToSave[] getValueToSave() {
        return valueToSave;
    }

    public void setValueToSave(ValueToSave[] valueToSave) {
        this.valueToSave = valueToSave;
    }

    public ParameterDTO[] getParameters() {
        return parameters;
    }

    public void setParameters(ParameterDTO[] parameters) {
        this.parameters = parameters;
    }

    /**
     * Normalizes a null path to an empty string and stores it, so after the first call the field
     * is never null.
     */
    public String getPath() {
        if (path == null)
            path = "";
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Despite its name it sets headerTitle, the value the viewers receive as their title or
     * header.
     */
    public void setScreenName(String title) {
        this.headerTitle = title;
    }

    public String getOfflineId() {
        return offlineId;
    }

    public void setOfflineId(String offlineId) {
        this.offlineId = offlineId;
    }

    /**
     * Lists the names and dials the number at the same position; the call branch fills both lists
     * in step, so index which maps a name to its number. The custom title has 20-pixel margins and
     * padding and 18 sp text.
     */
    private void showPhoneNumbers(List<String> name, List<String> number, Context context) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        TextView title = new TextView(context);
        title.setTextColor(ContextCompat.getColor(context, android.R.color.black));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        LinearLayout.LayoutParams layoutTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutTitle.setMargins(20,20,20, 0);
        title.setPadding(20,20,20,0);
        title.setLayoutParams(layoutTitle);
        title.setText(context.getResources().getString(R.string.lb_selecionar_numero_tel));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, name);
        alertDialog.setCustomTitle(title);
        alertDialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Utils.makePhoneCall(context, number.get(which));
            }
        });

        alertDialog.show();

    }

    /**
     * Rebinds because ParametersValue may hold another action's values by now;
     * bindActionCofirmation runs while the flag is still set, refreshing the snapshot, and
     * clearing actionConfirmation afterwards makes executarAction dispatch instead of asking
     * again. The action runs with no item.
     */
    public void afterConfirmation() {


        bindParametersValue();
        bindActionCofirmation();
        ParametersValue.actionConfirmation = null;

        try {
            companyInfo = NewMenuPrincipalActivity.companyInfo;
        } catch (Exception e) {

        }

        executarAction(null);


    }

    /**
     * Broadcasts close_popupmenu from the given context; a null context does nothing, and a
     * non-Activity context fails the cast, which the catch absorbs.
     */
    public void closePopupMenu(Context context) {

        try {

            if (context != null) {
                Activity activity = (Activity) context;
                Intent intent = new Intent();
                intent.setAction("close_popupmenu");
                activity.sendBroadcast(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
