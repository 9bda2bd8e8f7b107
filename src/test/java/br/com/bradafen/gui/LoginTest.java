package br.com.bradafen.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.TestServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void pointAtServer() {
        TestServer.start();
    }

    @Test
    public void aRightPasswordOpensTheMainMenu() {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        login.loginField.setText("maria@example.com");
        login.passwordField.setText("senha123");
        login.signInButton.performClick();

        ShadowActivity shadow = shadowOf(login);
        TestServer.await(() -> shadow.peekNextStartedActivity() != null
                && shadow.peekNextStartedActivity().getComponent() != null
                && shadow.peekNextStartedActivity().getComponent().getClassName().equals(NewMenuPrincipalActivity_.class.getName()));
        assertEquals("u1", FrameworkApp.appPrefs.getUserId());
    }
}
