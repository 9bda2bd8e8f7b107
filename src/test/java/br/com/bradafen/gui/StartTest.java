/*
 * Checks the app's start. It tests the values FrameworkApp sets when it is created and the splash
 * moving to the main menu after three seconds of looper time. It then tests the menu's home page
 * rows loaded from TestServer and a second onCreate rebuilding the user from stored settings.
 * texts flattens a row's views into readable text for the printed summary.
 */
package br.com.bradafen.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.ui2.ContentFragment2;
import app.ui2.ContentListFragment;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.SignIn;
import br.com.bradafen.TestServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void theSplashOpensTheMainMenuAfterThreeSeconds() {
        // the app object's start: the splash colours read, the default settings written
        assertEquals("#6811CA", FrameworkApp.loginSplashColors.login.signInButtonBackgroundColor);
        assertEquals("YOUR_APP_ID", FrameworkApp.appPrefs.getAppId());
        assertEquals("https://api.service.example/api/mobile/", FrameworkApp.appPrefs.getBaseUrl());
        assertNotNull(FrameworkApp.userData);

        // the start as on a device: its ANDROID_ID, and the server stand-in in place of the app's server
        TestServer.start();
        SignIn.deviceId();
        ActivityController<SplashActivity_> splash = Robolectric.buildActivity(SplashActivity_.class).setup();
        // Idling three seconds fires the splash's delayed start of the menu.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(NewMenuPrincipalActivity_.class.getName(), next.getComponent().getClassName());

        NewMenuPrincipalActivity_ menu = SignIn.menu(next);
        ContentFragment2 home = (ContentFragment2) menu.pagerAdapter.getItem(0);
        // The home pager fills in the background. Its first page's first group must show four
        // rows.
        TestServer.await(() -> home.pagerAdapter != null && home.pagerAdapter.getCount() > 0);
        RecyclerView items = ContentPageTest.group((ContentListFragment) home.pagerAdapter.getItem(0), 0).recyclerView;
        // Prints the company name and then each row's texts on its own indented line.
        StringBuilder shown = new StringBuilder(NewMenuPrincipalActivity.companyInfo.getName());
        for (int i = 0; i < items.getChildCount(); i++) shown.append("\n  ").append(texts(items.getChildAt(i)));
        System.out.println(shown);
        assertEquals("Clínica Central", NewMenuPrincipalActivity.companyInfo.getName());
        assertEquals(4, items.getChildCount());
    }

    /** The texts that a view shows, its children's joined by " | ". */
    private static String texts(View view) {
        // Works recursively. A TextView gives its text. A WebView with loaded data gives its HTML
        // with style blocks and tags turned into spaces and runs of whitespace collapsed, so "<p>A
        // <b>B</b></p>" becomes "A B". Any other view joins its non-empty children's texts with "
        // | ". A leaf that is neither gives an empty string, because the loop test fails at once
        // for non-groups.
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
            return shadowOf((WebView) view).getLastLoadDataWithBaseURL().data.replaceAll("(?s)<style.*?</style>|<[^>]*>", " ").replaceAll("\\s+", " ").trim();
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String t = texts(((ViewGroup) view).getChildAt(i));
            if (!t.isEmpty()) out.append(out.length() > 0 ? " | " : "").append(t);
        }
        return out.toString();
    }

    @Test
    public void aLaterStartRestoresTheUserAndKeepsTheSettings() {
        FrameworkApp.appPrefs.setUserId("u1");
        FrameworkApp.appPrefs.setUsername("maria@example.com");
        FrameworkApp.appPrefs.setBaseUrl("https://outro.example/api/mobile/");
        // Running onCreate again after the preferences are set must rebuild userData from them and
        // keep the changed base URL rather than write the default back.
        RuntimeEnvironment.getApplication().onCreate();

        assertEquals("u1", FrameworkApp.userData.getUserId());
        assertEquals("maria@example.com", FrameworkApp.userData.getEmail());
        assertEquals("https://outro.example/api/mobile/", FrameworkApp.appPrefs.getBaseUrl());
    }
}
