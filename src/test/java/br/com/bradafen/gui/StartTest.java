package br.com.bradafen.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import br.com.bradafen.FrameworkApp;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void theSplashOpensTheMainMenuAfterThreeSeconds() {
        // the app object's start: the splash colours read, the default settings written
        assertEquals("#6811CA", FrameworkApp.loginSplashColors.login.signInButtonBackgroundColor);
        assertEquals("YOUR_APP_ID", FrameworkApp.appPrefs.getAppId());
        assertEquals("https://api.service.example/api/mobile/", FrameworkApp.appPrefs.getBaseUrl());
        assertNotNull(FrameworkApp.userData);

        ActivityController<SplashActivity_> splash = Robolectric.buildActivity(SplashActivity_.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(NewMenuPrincipalActivity_.class.getName(), next.getComponent().getClassName());

        Robolectric.buildActivity(NewMenuPrincipalActivity_.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aLaterStartRestoresTheUserAndKeepsTheSettings() {
        FrameworkApp.appPrefs.setUserId("u1");
        FrameworkApp.appPrefs.setUsername("maria@example.com");
        FrameworkApp.appPrefs.setBaseUrl("https://outro.example/api/mobile/");
        RuntimeEnvironment.getApplication().onCreate();

        assertEquals("u1", FrameworkApp.userData.getUserId());
        assertEquals("maria@example.com", FrameworkApp.userData.getEmail());
        assertEquals("https://outro.example/api/mobile/", FrameworkApp.appPrefs.getBaseUrl());
    }
}
