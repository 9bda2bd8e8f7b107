/*
 * Runs a login page in a WebView and returns the authorization code to the caller as the "code"
 * result extra. init styles the header, configures the WebView, optionally clears cookies and
 * calls loadAuthUrl, which builds the query with a fresh nonce. AuthWebViewClient watches
 * navigation for the redirect host. When the redirect carries a code, it cleans the code and
 * finishes with RESULT_OK; when it does not, it reloads the login URL. showLoading draws the
 * overlay shown while pages load.
 */
package br.com.bradafen.gui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import app.ui3.HeaderView;
import app.ui3.LoaderView;
import app.ui.handlers.GovBrAuthCloseListener;
import app.ui.handlers.GovBrAuthFinishListener;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@SuppressLint("NewApi")
@EActivity(R.layout.activ_govbr_auth)
public class GovBrAuthActivity extends BradaFenBaseActivity {

    /**
     * loadAuthUrl appends the query to this field. Each later call replaces the previous query
     * block with a new one, with a new nonce.
     */
    public String AUTH_URL = "https://sso.staging.acesso.gov.br/authorize?";

    @Extra
    public CompanyInfo companyInfo;

    @Extra
    public boolean lockOrientation;

    @ViewById
    public HeaderView binding;

    @ViewById
    public WebView webView;

    @ViewById
    public TextViewPlus loadingText;

    @ViewById
    public LinearLayout loadingLayout;

    @ViewById
    public LoaderView loadingView;

    public String nonce;
    public String authCode;

    @AfterViews
    public final void init() {
        // The orientation request is skipped on API levels 26 and 27, even when lockOrientation is
        // set.
        if (lockOrientation && android.os.Build.VERSION.SDK_INT != 26 && android.os.Build.VERSION.SDK_INT != 27) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }

        // Any exception during header setup is printed and swallowed, so the WebView setup below
        // still runs.
        try {
            binding.backImage.setImageResource(R.drawable.ic_chevron_left);
            // The casts to GovBrAuthActivity_ hold only when the activity was started as the
            // AndroidAnnotations-generated subclass.
            binding.backImage.setOnClickListener(new GovBrAuthCloseListener((GovBrAuthActivity_) this));

            // The company color is used only when companyInfo and its base-font color are both
            // present; otherwise a fixed default color is used.
            var colorBase = companyInfo != null && companyInfo.getColorBaseFont() != null ? companyInfo.getColor() :  "#6811CA";
            binding.setBackgroundColor(colorBase);

            binding.backIcon.setText(getResources().getString(R.string.icon_arrow_left));
            binding.backIcon.setVisibility(View.VISIBLE);
            binding.backIcon.setOnClickListener(new GovBrAuthFinishListener((GovBrAuthActivity_) this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // WEBVIEW
        final WebViewClient webViewClient = new AuthWebViewClient();
        webView.setWebViewClient(webViewClient);

        // WEBSETTINGS
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // Remote WebView debugging is turned on only for debuggable builds.
        if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // When prefs reports the login as not active, all cookies are removed and flushed, so the
        // page starts without a previous session.
        if (!prefs.isAuthGovbrActive()) {
            // LIMPA OS COOKIES
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().removeSessionCookies(null);
            CookieManager.getInstance().flush();
        }

        // CARREGA URL
        loadAuthUrl();
    }

    /**
     * Builds the authorize URL and loads it. Each call regenerates the nonce, so every reload
     * sends a new one.
     */
    public final void loadAuthUrl(){
        // GERA NONCE
        nonce = new SecureRandom().nextInt(Integer.MAX_VALUE) + "";

        try {
            // indexOf('?') + 1 keeps the base up to and including the '?'. The old query is then
            // dropped before the new parameters are appended.
            AUTH_URL = AUTH_URL.substring(0, AUTH_URL.indexOf('?') + 1) +
                    "response_type=code&client_id=&scope=openid+email+phone+profile" +
                    "&redirect_uri=" + URLEncoder.encode("", String.valueOf(StandardCharsets.UTF_8)) +
                    "&nonce=" + nonce;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // CARREGA URL
        webView.loadUrl(AUTH_URL);
    }

    /**
     * Intercepts navigation to detect the redirect and drives the loading overlay from page start
     * and finish events.
     */
    public final class AuthWebViewClient extends WebViewClient {

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // COMPARA O HOST COM O DO REDIRECT_URI
            if (java.util.Objects.equals(request.getUrl().getHost(), URI.create("").getHost())) {
                // AO SER REDIRECIONADO PEGA AS INFORMACOES QUE VIERAM NA URL
                if (request.getUrl().toString().contains("code=")) {

                    // LIMPA O LINK ANTES DE REPASSA-LO
                    authCode = request.getUrl().toString();

                    // The + 5 skips "code=". For example, "?code=abc123/#/" becomes "abc123/#/",
                    // and the replacements below turn it into "abc123". "/#/" is removed before
                    // "#", and "/login" before "login", so no stray slash is left.
                    authCode = authCode.substring(authCode.indexOf("code") + 5);
                    authCode = authCode.replace("/#/", "");
                    authCode = authCode.replace("#", "");
                    authCode = authCode.replace("/login", "");
                    authCode = authCode.replace("login", "");

                    // EXIBE O LOADING
                    showLoading(true);

                    // RETORNA PELO RESULT
                    Intent it = new Intent();
                    it.putExtra("code", authCode);
                    setResult(RESULT_OK, it);
                    finish();
                } else {
                    //LOAD URL NOVAMENTE
                    loadAuthUrl();

                    // FECHA O LOADING
                    showLoading(false);
                }

                // Returning false lets the WebView handle the redirect URL itself.
                return false;
            }

            // Non-redirect URLs are loaded explicitly. The result then comes from the String
            // overload, which this class does not override, so WebViewClient's base behaviour
            // decides.
            view.loadUrl(request.getUrl().toString());

            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // INICIA O LOADING
            showLoading(true);
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // FECHA O LOADING
            showLoading(false);
        }
    }

    @Override
    public final void showLoading(boolean show) {

        if(show) {
            // A base-font color that is not dark is applied to the loading text and the loader;
            // for a dark color the text falls back to white. The default is white.
            var colorBase = companyInfo != null && companyInfo.getColorBaseFont() != null ? companyInfo.getColorBaseFont() :  "#FFFFFF";

            if(!Utils.isColorDark(Utils.parseColor(colorBase))) {
                loadingText.setTextColor(Utils.parseColor(colorBase));
                Utils.loadingBackgroundColor(this, loadingView, colorBase);
            } else {
                loadingText.setTextColor(getResources().getColor(R.color.white));
            }

            loadingLayout.setBackgroundColor(this.getResources().getColor(R.color.loading_background_color));
            loadingView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            // Hiding sets both views to GONE, so the overlay takes no layout space.
            loadingLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        }

    }
}
