package br.com.bradafen.gui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void theSplashOpensTheMainMenuAfterThreeSeconds() {
        ActivityController<SplashActivity_> splash = Robolectric.buildActivity(SplashActivity_.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(NewMenuPrincipalActivity_.class.getName(), next.getComponent().getClassName());

        Robolectric.buildActivity(NewMenuPrincipalActivity_.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
