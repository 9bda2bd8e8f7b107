/*
 * Drives the sign-up screen (mode "N"), its photo picker and terms page, and the profile screen
 * (mode "S") under Robolectric, against the requests TestServer answers. Activities are never
 * started by the framework. Each one is built by hand from the intent that TestServer.started
 * reports for its class, and answers go back to the caller through receiveResult under the
 * original request intent, as Android would deliver them. LoginTest supplies the login and message
 * checks, so a created account is proven by logging in with it.
 */
package br.com.bradafen.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.TestServer;
import br.com.mtmtecnologia.mobilex.R;

/** Sign-up (mode "N"), its terms link and photo, and the profile (mode "S"). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void pointAtServer() {
        // Runs before every test so that each screen's requests have a server to answer them.
        TestServer.start();
    }

    /** The sign-up screen as the login screen's register button opens it. */
    private static CadastroActivity_ openSignUp() {
        // The login screen's register button is clicked so that sign-up is started the way the app
        // starts it. The next line builds sign-up from the intent that click produced, keeping
        // whatever extras the login passes.
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        login.registerButton.performClick();
        return Robolectric.buildActivity(CadastroActivity_.class, TestServer.started(CadastroActivity_.class)).setup().get();
    }

    /**
     * Fills every field the save validates, with a fixed name, surname and document, so a test can
     * change just the one field it is about.
     */
    private static void fill(CadastroActivity_ s, String email, String password, String confirm) {
        s.nameField.setText("Ana");
        s.surnameField.setText("Costa");
        s.emailField.setText(email);
        s.documentField.setText("39053344705");
        s.passwordInput.setText(password);
        s.confirmPasswordInput.setText(confirm);
    }

    @Test
    public void signingUpWithAPhotoCreatesAnAccountThatCanLogIn() throws Exception {
        CadastroActivity_ signUp = openSignUp();

        // the photo, from the device gallery through the image picker
        signUp.addPhotoLabel.performClick();
        // The photo label starts the picker for a result. pick.intent is kept because the picker's
        // answer must come back under that same request.
        ShadowActivity.IntentForResult pick = shadowOf(signUp).getNextStartedActivityForResult();
        AdicionarImagemActivity_ picker = Robolectric.buildActivity(AdicionarImagemActivity_.class, pick.intent).setup().get();
        picker.findViewById(R.id.imgBtnGalleryDevice).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, gallery.intent.getAction());
        // A real 4x4 PNG is written to the cache directory so the picker gets a file it can
        // actually decode when it reads the returned Uri.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "eu.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The file's Uri stands as the document picker's answer. The picker finishes with it
        // straight away, which the next line checks.
        shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertTrue(picker.isFinishing());
        // The picker's result code and intent are forwarded to sign-up under its original request.
        // Only after this does sign-up hold the decoded photoBitmap.
        shadowOf(signUp).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertNotNull(signUp.photoBitmap);

        fill(signUp, "ana@example.com", "segredo1", "segredo1");
        signUp.termsCheckBox.performClick();
        signUp.saveButton.performClick();
        // A successful save opens the message screen naming the e-mail. It also sets the result
        // extra "cadastro" to true for whoever opened sign-up.
        assertTrue(TestServer.started(MensagemActivity_.class).getStringExtra("mensagem").contains("ana@example.com"));
        assertTrue(shadowOf(signUp).getResultIntent().getBooleanExtra("cadastro", false));

        // Logging in with the new e-mail and password and reaching the main menu shows that the
        // account really exists on the server.
        LoginTest.logIn("ana@example.com", "segredo1");
        TestServer.started(NewMenuPrincipalActivity_.class);
    }

    @Test
    public void theImagePickerReturnsAPictureFromTheAppGalleryOrTheCamera() {
        // The picker is opened directly with the extras a caller passes, here asking for a Uri
        // back.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AdicionarImagemActivity_.class)
                .putExtra("ReturnUri", true).putExtra("companyColor", "#6811CA");
        AdicionarImagemActivity_ picker = Robolectric.buildActivity(AdicionarImagemActivity_.class, open).setup().get();
        picker.findViewById(R.id.imgBtnGalleryApp).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(PopupGalleryPesquisaActivity_.class.getName(), gallery.intent.getComponent().getClassName());
        // the gallery's item is a link on the server: it comes back as the Uri of a local copy
        shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putExtra("img_gallery", TestServer.start().baseUrl + "files/g1"));
        // The copy is downloaded asynchronously, so the test waits for the picker to finish before
        // reading its result.
        TestServer.await(picker::isFinishing);
        Uri copy = shadowOf(picker).getResultIntent().getParcelableExtra("BitmapImage");
        // A non-empty file at the returned Uri's path shows that the linked image was actually
        // copied to the device.
        assertTrue(new File(copy.getPath()).length() > 0);

        // the camera is a device: the picker asks it for a photo into its own file and returns that file
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AdicionarImagemActivity_ camera = Robolectric.buildActivity(AdicionarImagemActivity_.class, open).setup().get();
        camera.findViewById(R.id.imgBtnCamera).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The capture returns no data, because the photo goes into the file the picker handed the
        // camera. The picker answers with its own photoUri.
        shadowOf(camera).receiveResult(shot.intent, Activity.RESULT_OK, null);
        assertEquals(camera.photoUri, shadowOf(camera).getResultIntent().getParcelableExtra("BitmapImage"));
    }

    @Test
    public void signUpChecksItsFieldsAndTermsAndRefusesATakenEmail() {
        CadastroActivity_ signUp = openSignUp();
        // Saving an empty form stops at the first check, leaving an error on the name field.
        signUp.saveButton.performClick();
        assertNotNull(signUp.nameField.getError());

        fill(signUp, "ana.b@example.com", "segredo1", "outra123");
        signUp.saveButton.performClick();
        // With mismatched passwords the error lands on the confirmation field, using the
        // msg_erro_senhas_diferente text.
        assertEquals(signUp.getString(R.string.msg_erro_senhas_diferente), signUp.confirmPasswordInput.getError().toString());

        signUp.confirmPasswordInput.setText("segredo1");
        signUp.saveButton.performClick();
        // Once the passwords match but the terms box is still unchecked, the save shows a dialog
        // with msg_aceitar_termos instead of sending.
        TextView alert = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(signUp.getString(R.string.msg_aceitar_termos), alert.getText().toString());

        // This address already has an account on the test server, so after the terms are accepted
        // the server refuses the sign-up.
        signUp.emailField.setText("maria@example.com");
        signUp.termsCheckBox.performClick();
        signUp.saveButton.performClick();
        LoginTest.shows("Já existe uma conta com este e-mail");
    }

    @Test
    public void signUpAcceptsANameAndSurnameWithAccents() {
        CadastroActivity_ signUp = openSignUp();
        fill(signUp, "jose.araujo@example.com", "segredo1", "segredo1");
        signUp.nameField.setText("José");
        signUp.surnameField.setText("Araújo");
        // A different document from the one fill sets, so this sign-up does not reuse the other
        // test's document.
        signUp.documentField.setText("24681357928");
        signUp.termsCheckBox.performClick();
        signUp.saveButton.performClick();
        // No error on either field shows that accented letters pass the name and surname checks.
        assertNull(signUp.nameField.getError());
        assertNull(signUp.surnameField.getError());
        assertTrue(TestServer.started(MensagemActivity_.class).getStringExtra("mensagem").contains("jose.araujo@example.com"));
    }

    @Test
    public void theTermsLinkOpensTheTermsPage() {
        CadastroActivity_ signUp = openSignUp();
        // The terms text starts TermoDeUsoActivity_. That page is then built from the started
        // intent to check what its web view loaded.
        signUp.termsText.performClick();
        Intent terms = TestServer.started(TermoDeUsoActivity_.class);

        TermoDeUsoActivity_ page = Robolectric.buildActivity(TermoDeUsoActivity_.class, terms).setup().get();
        assertEquals("https://example.org/termos", shadowOf(page.webView).getLastLoadedUrl());
        // The "não aceito" button closes the terms page.
        page.findViewById(R.id.bt_nao_aceito).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theProfileLoadsAndSavesTheEditedName() {
        LoginTest.logInToMenu("joao@example.com", "joao1234");
        // editMode "S" turns the same sign-up screen into the profile of the logged-in user.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CadastroActivity_.class).putExtra("editMode", "S");
        CadastroActivity_ profile = Robolectric.buildActivity(CadastroActivity_.class, open).setup().get();
        // The profile arrives from the server asynchronously. The filled e-mail field marks its
        // arrival, and the name stays disabled until editing is turned on.
        TestServer.await(() -> "joao@example.com".equals(profile.emailField.getText().toString()));
        assertTrue(!profile.nameField.isEnabled());
        // a user edits once the screen's profile request is answered ("unchanged"): the screen's one service
        // holds one answer at a time, so one coming with the save's would take its place
        long answered = System.currentTimeMillis() + 2000;
        // TestServer.await polls until two seconds of wall-clock time have passed, as the comment
        // above requires.
        TestServer.await(() -> System.currentTimeMillis() > answered);

        // The first save click only enables the fields for editing. The second one, after the name
        // is changed, sends the update.
        profile.saveButton.performClick();
        assertTrue(profile.nameField.isEnabled());
        profile.nameField.setText("Joao Pedro");
        profile.saveButton.performClick();
        LoginTest.shows(profile.getString(R.string.msg_editar_perfil_sucesso));
        // A successful save updates the app-wide FrameworkApp.userData and sends the
        // "com.update.profile" broadcast for other screens.
        assertEquals("Joao Pedro", FrameworkApp.userData.getName());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.update.profile".equals(i.getAction())));

        // the seeded user stays as it was for the other tests, edited again once the profile has been reloaded
        TestServer.await(() -> profile.profileData != FrameworkApp.userData);
        profile.saveButton.performClick();
        profile.nameField.setText("João");
        profile.saveButton.performClick();
        LoginTest.shows(profile.getString(R.string.msg_editar_perfil_sucesso));
    }
}
