/*
 * Robolectric tests that open several secondary screens of the app and check what each one shows
 * or starts. Many tests first sign in a sample user against the local test server through maria.
 * Some then run a JSON action through run, as if the user had tapped an item carrying it, and open
 * the next screen from the intent that TestServer.started returns for that class. The checks cover
 * view text, a decoded QR image, started intents and whether the screen is finishing.
 */
package br.com.bradafen.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.ui.handlers.CardHealthViewActivity;
import br.com.bradafen.SignIn;
import br.com.bradafen.TestServer;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.mtmtecnologia.mobilex.R;

@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest {

    @Before
    public void freshProcess() {
        // ActionDTO.lastClick is static, so it is zeroed here to keep a value stored by an earlier
        // test from reaching this one.
        ActionDTO.lastClick = 0;
        TestServer.start();
    }

    /**
     * Logs in the sample user, opens the main menu from that session and then accepts the terms,
     * in that order, so callers get a menu that is ready for actions.
     */
    static NewMenuPrincipalActivity_ maria() {
        NewMenuPrincipalActivity_ menu = SignIn.menu(SignIn.logIn("maria@example.com", "senha123"));
        SignIn.acceptTerms();
        return menu;
    }

    /** Runs an action from this screen as a tap on an item that carries it does. */
    static void run(Activity screen, String action) {
        // Zeroed again so every run starts from the same lastClick value, whatever an earlier run
        // or tap in the same test stored there.
        ActionDTO.lastClick = 0;
        // Gson turns the JSON into an ActionDTO, whose listener is built for the given screen with
        // a null second argument and is fired with a throwaway View.
        new Gson().fromJson(action, ActionDTO.class).getListener(screen, null).onClick(new View(screen));
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views are inflated
        // and bound before the test reads them.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void theQrCodeScreenShowsTheActionsQrDataAndSharesIt() throws Exception {
        NewMenuPrincipalActivity_ menu = maria();
        // The qrcode-data value starts with '?', and the assertion below expects the decoded text
        // without it: "?protocol=123&cpf=1" reads back as "protocol=123&cpf=1".
        run(menu, "{name:'qrcode', title:'Atendimento', parameters:[{title:'qrcode-data', value:'?protocol=123&cpf=1'}, {title:'text', value:'Consulta de 12/01'}]}");
        QRCodeViewActivity_ qr = start(QRCodeViewActivity_.class, TestServer.started(QRCodeViewActivity_.class));
        assertEquals("Consulta de 12/01", qr.contentText.getText().toString());

        Bitmap image = ((BitmapDrawable) qr.qrImageView.getDrawable()).getBitmap();
        // Copies the drawable's ARGB pixels row by row, with the image width as the stride, so
        // ZXing can binarize and decode them; decode throws if no QR code is found, hence throws
        // Exception.
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
        assertEquals("protocol=123&cpf=1", read);

        // Storage permissions are granted beforehand so the save click goes on to the share step
        // instead of stopping at a permission request.
        shadowOf(RuntimeEnvironmentApp.get()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        qr.saveButton.performClick();
        Intent share = shadowOf(qr).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aQrCodeWhoseActionGivesNoTextIsSharedToo() {
        // Here the text parameter has no value at all.
        run(maria(), "{name:'qrcode', title:'Atendimento', parameters:[{title:'qrcode-data', value:'?protocol=123&cpf=1'}, {title:'text'}]}");
        QRCodeViewActivity_ qr = start(QRCodeViewActivity_.class, TestServer.started(QRCodeViewActivity_.class));
        shadowOf(RuntimeEnvironmentApp.get()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        qr.saveButton.performClick();
        assertEquals(Intent.ACTION_SEND, shadowOf(qr).getNextStartedActivity().getAction());
    }

    @Test
    public void theActionListPopupOffersOneCallPerNumberAndATapDialsIt() {
        ActionDTO call = new Gson().fromJson("{name:'call', title:'Ligar', parameters:[{title:'Recepção', value:'8133334444'}, {title:'Plantão', value:'8133335555'}]}", ActionDTO.class);
        SimpleListActionPopupActivity_ popup = start(SimpleListActionPopupActivity_.class,
                new Intent(RuntimeEnvironmentApp.get(), SimpleListActionPopupActivity_.class).putExtra("actionExtra", call));
        RecyclerView list = popup.listView;
        // Measuring and laying out the list makes the RecyclerView create its row views; without
        // this getChildAt would return nothing to read or click.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getAdapter().getItemCount());
        // each row is titled with its own number
        assertEquals("8133335555", ((TextView) list.getChildAt(1).findViewById(R.id.tv_action_title)).getText().toString());
        list.getChildAt(1).performClick();
        // The second row's number becomes the tel: URI of the started dial intent.
        assertEquals("tel:8133335555", shadowOf(popup).getNextStartedActivity().getData().toString());
    }

    @Test
    public void theSurveyScreenLoadsItsPageAndListsItsItems() {
        maria();
        // companyInfo is the static value on NewMenuPrincipalActivity after maria has signed in.
        Intent intent = new Intent(RuntimeEnvironmentApp.get(), PesquisaOpniaoActivity_.class)
                .putExtra("path", "pages/consultas").putExtra("companyInfo", NewMenuPrincipalActivity.companyInfo);
        PesquisaOpniaoActivity_ survey = start(PesquisaOpniaoActivity_.class, intent);
        // The page loads asynchronously, so the test waits until a response is stored before
        // reading the header and the pager.
        TestServer.await(() -> survey.currentResponse != null);
        assertEquals("Consultas", survey.header.titleText.getText().toString());
        app.ui2.ContentListFragment list = (app.ui2.ContentListFragment) survey.pagerAdapter.getItem(0);
        // The first group of the first pager page must hold three items.
        assertEquals(3, ContentPageTest.group(list, 0).recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void moreInfoShowsTheInstitutionsName() {
        MaisInformacoesActivity_ info = start(MaisInformacoesActivity_.class,
                new Intent(RuntimeEnvironmentApp.get(), MaisInformacoesActivity_.class).putExtra("companyName", "Clínica Central"));
        // The companyName extra becomes the toolbar title.
        assertEquals("Clínica Central", info.toolbar.titleText.getText().toString());
    }

    @Test
    public void recommendSharesTheAppAndCloses() {
        RecomendarActivity_ recommend = start(RecomendarActivity_.class, new Intent(RuntimeEnvironmentApp.get(), RecomendarActivity_.class));
        assertEquals(recommend.getString(R.string.title_recomendar_mobilex), recommend.titleText.getText().toString());
        recommend.rightButton.performClick();
        Intent chooser = shadowOf(recommend).getNextStartedActivity();
        // The click starts a chooser, and the actual send intent is nested inside it as
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(recommend.getPackageName()));
        assertTrue(recommend.isFinishing());
    }

    @Test
    public void theHelpPagerWalksItsFivePagesAndClosesAfterTheLast() {
        CarrosselActivity_ help = start(CarrosselActivity_.class, new Intent(RuntimeEnvironmentApp.get(), CarrosselActivity_.class));
        // One dot per page gives five. The loop taps next four times and moves from page 0 to page
        // 4, and the fifth tap on the last page closes the screen.
        assertEquals(5, help.dotsContainer.getChildCount());
        for (int page = 1; page < 5; page++) {
            help.nextButton.performClick();
            assertEquals(page, help.pager.getCurrentItem());
        }
        help.nextButton.performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void theHealthCardShowsTheUsersData() {
        NewMenuPrincipalActivity_ menu = maria();
        menu.findViewById(R.id.btp_conta).performClick();
        // The main looper is advanced two seconds so delayed work from the account tap can run.
        // The loop then throws away every intent started so far, so the next one read comes from
        // the card tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        while (shadowOf(menu).getNextStartedActivity() != null) ;
        menu.findViewById(R.id.cl_carteirinha).performClick();
        CardHealthViewActivity card = start(CardHealthActivity_.class, shadowOf(menu).getNextStartedActivity());
        // The card's HTML is taken from the last loadDataWithBaseURL call on its WebView.
        String html = shadowOf(card.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("Maria"));
        assertTrue(html.contains("52998224725"));
    }

    @Test
    public void theImageViewerShowsTheImageOfTheAction() {
        NewMenuPrincipalActivity_ menu = maria();
        // a gallery image's "Ver", on the server's link
        String image = TestServer.start().baseUrl + "files/g2";
        run(menu, "{name:'view-image', title:'Ver', parameters:[{title:'link', value:'" + image + "'}]}");
        app.ui.handlers.ImageViewerActivity viewer = start(PopupViewImageActivity_.class, TestServer.started(PopupViewImageActivity_.class));
        assertEquals(image, viewer.url);
        // The image arrives asynchronously, and the loading indicator must be hidden once the
        // drawable is set.
        TestServer.await(() -> viewer.zoomView.getDrawable() != null);
        assertEquals(View.GONE, viewer.loadingView.getVisibility());
    }

    @Test
    public void anExternalLinkAsksBeforeOpening() {
        NewMenuPrincipalActivity_ menu = maria();
        run(menu, "{name:'link', title:'Site', parameters:[{title:'url', value:'https://example.org/'}]}");
        VersionControlActivity ask = start(VersionControlActivity.class, TestServer.started(VersionControlActivity.class));
        // Pressing the dialog's positive button and idling the main looper lets the posted click
        // handling run before the started intent is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(ask).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/", view.getDataString());
        assertTrue(ask.isFinishing());
    }

    /**
     * Short access to the Robolectric application, used as the context for building intents and
     * granting permissions.
     */
    static final class RuntimeEnvironmentApp {
        static android.app.Application get() {
            return org.robolectric.RuntimeEnvironment.getApplication();
        }
    }
}
