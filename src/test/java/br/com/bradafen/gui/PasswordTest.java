/*
 * Exercises the password and account activation screens against the TestServer. Forgot password
 * rejects an empty email and then checks the address with the server. The change screen flags a
 * mismatched confirmation on its field and leaves a wrong current password to a message. The
 * activation popups pass a result or a navigation on. Messages are checked through
 * LoginTest.shows, and each screen change through TestServer.started, which yields the intent the
 * previous screen launched. The change-password test sets the seeded user's password back at the
 * end, since the server's users outlive a single test.
 */
package br.com.bradafen.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import br.com.bradafen.TestServer;
import br.com.bradafen.model.ws.CadastroVerifyRequestDTO;
import br.com.mtmtecnologia.mobilex.R;

/** Forgot password, change password and the account activation screens. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    /**
     * Starts the TestServer before every test so the screens' requests have a server to reach.
     */
    @Before
    public void pointAtServer() {
        TestServer.start();
    }

    @Test
    public void forgotPasswordSendsTheInstructionsOnlyForAKnownEmail() {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        // The button only records an intent; the forgot screen is built from that intent.
        login.forgotPasswordButton.performClick();
        EsqueciSenhaActivity_ forgot = Robolectric.buildActivity(EsqueciSenhaActivity_.class,
                TestServer.started(EsqueciSenhaActivity_.class)).setup().get();

        // Three cases in order: an empty field, an address the server does not know, and a known
        // one, which shows the success text and finishes the screen.
        forgot.sendButton.performClick();
        LoginTest.shows("Informe o e-mail");
        forgot.emailField.setText("ninguem@example.com");
        forgot.sendButton.performClick();
        LoginTest.shows("E-mail não cadastrado");

        forgot.emailField.setText("maria@example.com");
        forgot.sendButton.performClick();
        LoginTest.shows(forgot.getString(R.string.msg_sucesso_recuperar_senha));
        assertTrue(forgot.isFinishing());
    }

    /**
     * Builds a fresh change screen from a plain intent for every call, fills the three fields and
     * submits. The screen is returned so callers can read a field error or whether it is
     * finishing.
     */
    private static TrocarSenhaActivity_ change(String current, String next, String confirm) {
        TrocarSenhaActivity_ screen = Robolectric.buildActivity(TrocarSenhaActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), TrocarSenhaActivity_.class)).setup().get();
        screen.oldPasswordField.setText(current);
        screen.newPasswordField.setText(next);
        screen.confirmPasswordField.setText(confirm);
        screen.submitButton.performClick();
        return screen;
    }

    @Test
    public void changingThePasswordNeedsTheCurrentOneAndThenTheNewOneLogsIn() {
        LoginTest.logIn("joao@example.com", "joao1234");
        TestServer.started(NewMenuPrincipalActivity_.class);

        TrocarSenhaActivity_ mismatch = change("joao1234", "nova1234", "nova9999");
        // A confirmation that differs from the new password shows up as an error on the
        // confirmation field's layout, not as a message.
        assertEquals(mismatch.getString(R.string.msg_erro_senha_diferente), mismatch.confirmPasswordLayout.getError().toString());
        change("errada", "nova1234", "nova1234");
        LoginTest.shows("Senha atual incorreta");

        TrocarSenhaActivity_ done = change("joao1234", "nova1234", "nova1234");
        LoginTest.shows(done.getString(R.string.msg_sucesso_senha_alterada));
        assertTrue(done.isFinishing());
        // Logging in with the new password proves the server accepted the change.
        LoginTest.logIn("joao@example.com", "nova1234");
        TestServer.started(NewMenuPrincipalActivity_.class);

        // the seeded user keeps its password for the other tests
        change("nova1234", "joao1234", "joao1234");
        LoginTest.shows("Senha alterada com sucesso.");
    }

    @Test
    public void theActivationScreensResendTheCodeAndLeadBackToTheLogin() {
        // The verify request rides along as an extra, so the code screen has what it needs to ask
        // for a new code.
        CadastroVerifyRequestDTO verify = new CadastroVerifyRequestDTO();
        verify.setDocument("12345678909");
        verify.setDocumentType("CPF");
        verify.setRegister(true);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), InformarCodigoActivity_.class)
                .putExtra("email", "novo@example.com").putExtra("mensagem", "Informe o código")
                .putExtra("cadastroVerifyRequestDTO", verify);
        InformarCodigoActivity_ code = Robolectric.buildActivity(InformarCodigoActivity_.class, open).setup().get();
        assertEquals("Informe o código", code.messageText.getText().toString());

        // the resend confirmation answers "S"; its result reaches the code screen
        ConfirmarReenvioSenhaActivity_ confirm = Robolectric.buildActivity(ConfirmarReenvioSenhaActivity_.class).setup().get();
        confirm.findViewById(R.id.bt_sim).performClick();
        assertEquals("S", shadowOf(confirm).getResultIntent().getStringExtra("isAceitoReenvio"));
        // The confirm popup's result is handed to the code screen by calling onActivityResult
        // directly. The toast comes later, so the test waits for it.
        code.onActivityResult(0, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        TestServer.await(() -> "Código reenviado com sucesso".equals(ShadowToast.getTextOfLatestToast()));


        PopupAtivacaoActivity_ activate = Robolectric.buildActivity(PopupAtivacaoActivity_.class,
                new Intent().putExtra("email", "novo@example.com")).setup().get();
        // The activation popup names the email it was given, and its OK button leads to the login
        // screen.
        assertTrue(activate.messageView.getText().toString().contains("novo@example.com"));
        activate.findViewById(R.id.bt_ok).performClick();
        TestServer.started(LoginActivity_.class);

        CodigoInvalidoActivity_ invalid = Robolectric.buildActivity(CodigoInvalidoActivity_.class).setup().get();
        invalid.findViewById(R.id.bt_ok).performClick();
        assertTrue(invalid.isFinishing());

        ForgotPasswordConfirmActivity_ sent = Robolectric.buildActivity(ForgotPasswordConfirmActivity_.class).setup().get();
        assertEquals(sent.getString(R.string.EsqueciSenha), sent.toolbar.titleText.getText().toString());
    }
}
