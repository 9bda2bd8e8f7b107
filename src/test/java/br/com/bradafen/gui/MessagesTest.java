/*
 * Checks the inbox, the unread badge, search and institution filters, paging, deleting messages, a
 * message's detail and action, and sending a message with an attachment on an attendance. Before
 * each test a MobileServer of its own is started and the app's base URL is pointed at it.
 * openInbox signs in, builds the menu from the login intent, opens the Mensagens tab and waits for
 * the first load; tests then act on rows through row and confirm. Results are checked on screen
 * and on the server: get calls the API handler directly with the user's token, and answer reads
 * the server's attendances by reflection. After each test the menus are torn down and the
 * background executor must be idle before the server stops.
 */
package br.com.bradafen.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui2.MessageListFragment;
import app.ui2.MessageListFragment2;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.SignIn;
import br.com.bradafen.TestServer;
import br.com.mtmtecnologia.mobilex.R;
import server.MobileApi;
import server.MobileServer;

/** The inbox, a message's detail, and a message sent on an attendance. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * The most recently opened menu, read by the waits in openInbox and by tests that check the
     * badge.
     */
    NewMenuPrincipalActivity_ menu;
    MobileServer server;
    /**
     * The menus that a test opened. A menu left open took a late answer (its push registration,
     * refused by the stopped server) in the next test and rebuilt its tabs: a new, empty inbox then
     * held the inbox bars, which all inboxes share. So they are closed after the test, and the
     * server stops only once no call is left running.
     */
    final List<ActivityController<NewMenuPrincipalActivity_>> menus = new ArrayList<>();

    /** A server of its own for each test, as these tests change its messages. */
    @Before
    public void freshServer() throws Exception {
        server = MobileServer.start(0);
        // From here on every call the app makes goes to this test's server.
        FrameworkApp.appPrefs.setBaseUrl(server.baseUrl);
    }

    @After
    public void stopServer() {
        // Pause, stop and destroy follow the lifecycle order Robolectric's controller expects.
        menus.forEach(m -> m.pause().stop().destroy());
        ThreadPoolExecutor calls = (ThreadPoolExecutor) BackgroundExecutor.DEFAULT_EXECUTOR;
        // Both checks are needed: a task still in the queue has not started, so the active count
        // alone would read zero too early.
        TestServer.await(() -> calls.getActiveCount() == 0 && calls.getQueue().isEmpty());
        server.stop();
    }

    /** The server's answer to a GET by the logged-in user. */
    String get(String path) {
        Map<String, List<String>> headers = new HashMap<>();
        // The bearer token is the app's own, so the answer is the logged-in user's view.
        headers.put("Authorization", Collections.singletonList("Bearer " + FrameworkApp.appPrefs.getToken()));
        // No HTTP is used: the request goes straight to the API's handle with an empty body, and
        // the reply is decoded as UTF-8.
        return new String(server.api.handle(new MobileApi.Req("GET", path, "", headers, new byte[0])).body, StandardCharsets.UTF_8);
    }

    /** Logs maria in through the login screen and opens the main menu's Mensagens tab. */
    MessageListFragment2 openInbox() {
        return openInbox("maria@example.com", "senha123");
    }

    MessageListFragment2 openInbox(String user, String password) {
        // The controller is kept so @After can tear this menu down.
        menus.add(Robolectric.buildActivity(NewMenuPrincipalActivity_.class, SignIn.logIn(user, password)).setup());
        menu = menus.get(menus.size() - 1).get();
        // More than two pages means the logged-in tab set is built, with Mensagens at index 1.
        TestServer.await(() -> menu.pagerAdapter != null && menu.pagerAdapter.getCount() > 2);
        menu.findViewById(R.id.btp_mensagens).performClick();
        MessageListFragment2 inbox = (MessageListFragment2) menu.pagerAdapter.getItem(1);
        // The wait ends on the first load, which the server's data makes show unread messages.
        TestServer.await(() -> inbox.adapter != null && inbox.unreadCount > 0);
        return inbox;
    }

    static View row(RecyclerView list, int position) {
        // Exact 1080 by 1920 measure and layout make view holders for visible rows;
        // findViewHolderForAdapterPosition returns null for any position not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Clicks the positive button of whichever dialog opened last, the delete confirmation in these
     * tests.
     */
    static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theInboxListsTheUsersMessagesNewestFirstWithTheUnreadBadge() {
        MessageListFragment2 inbox = openInbox();
        // The newest message comes first, and the badge counts the two unread ones.
        assertEquals(3, inbox.messages.size());
        assertEquals("Consulta confirmada", inbox.messages.get(0).getSubject());
        assertEquals("2", menu.badgeCounter.getText().toString());
    }

    @Test
    public void theInboxOfAMenuOpenedAgainAtOnceListsTheMessagesToo() {
        openInbox();
        // a new menu within 30 s of that load, as after logging out and in again
        assertEquals(3, openInbox().messages.size());
    }

    @Test
    public void theWelcomeMessagesActionOpensTheServicesPage() {
        MessageListFragment2 inbox = openInbox("joao@example.com", "joao1234");
        // Terms are accepted first so the message's action is allowed to run.
        SignIn.acceptTerms();
        row(inbox.recyclerView, 0).performClick();
        DetalhamentoMensagemActivity_ detail = Robolectric.buildActivity(DetalhamentoMensagemActivity_.class,
                TestServer.started(DetalhamentoMensagemActivity_.class)).setup().get();
        // The static lastClick is shared across tests and is zeroed so a value left from an
        // earlier click does not carry over.
        br.com.bradafen.model.ws.contents.ActionDTO.lastClick = 0;
        View action = detail.actionsLayout.findViewById(R.id.fab_footer);
        // The action is driven by DOWN then UP touch events rather than performClick.
        action.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        action.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("pages/servicos", TestServer.started(ConteudoActivity_.class).getStringExtra("path"));
    }

    @Test
    public void searchAndInstitutionFilterNarrowTheList() {
        MessageListFragment2 inbox = openInbox();
        inbox.searchInput.setText("vacina");
        // Moves the main looper's clock 400 ms on so work posted with a delay by the text change
        // runs, then waits for the server's filtered answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        TestServer.await(() -> inbox.messages.size() == 1);
        assertEquals("Campanha de vacinação", inbox.messages.get(0).getSubject());

        // Tapping the title reloads the unfiltered list and shows the filter bar.
        inbox.titleView.performClick();
        TestServer.await(() -> inbox.messages.size() == 3);
        // the filter bar: "Todos", then each institution of the user
        assertEquals(3, inbox.searchRecyclerView.getAdapter().getItemCount());
        int norte = inbox.pendingList.get(1).getName().equals("Hospital Norte") ? 1 : 2;
        row(inbox.searchRecyclerView, norte).performClick();
        TestServer.await(() -> inbox.messages.size() == 1);
        assertEquals("Resultado disponível", inbox.messages.get(0).getSubject());
    }

    @Test
    public void scrollingToTheEndOfAPageLoadsTheNext() {
        MessageListFragment2 inbox = openInbox();
        // pages of two, so that the three messages make two pages
        inbox.pageSize = 2;
        inbox.titleView.performClick();
        TestServer.await(() -> inbox.messages.size() == 2 && inbox.hasMore);

        RecyclerView list = inbox.recyclerView;
        // A list only 60 px high holds just part of the first page, so scrolling 40 px reaches its
        // end and asks for the next page.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 60);
        list.scrollBy(0, 40);
        TestServer.await(() -> inbox.messages.size() == 3);
        assertEquals("Campanha de vacinação", inbox.messages.get(2).getSubject());
    }

    @Test
    public void selectedRowsAreDeletedOnTheServerAfterConfirmation() {
        MessageListFragment2 inbox = openInbox();
        // The long press starts selection with row 0, and tapping row 2's logo adds it, giving two
        // selected.
        row(inbox.recyclerView, 0).performLongClick();
        row(inbox.recyclerView, 2).findViewById(R.id.img_logo_local).performClick();
        assertEquals(View.VISIBLE, MessageListFragment.selectionBar.getVisibility());
        assertEquals("2 selecionadas", ((TextView) MessageListFragment.selectionBar.findViewById(R.id.title_excluir)).getText().toString());

        MessageListFragment.selectionBar.findViewById(R.id.bt_excluir).performClick();
        confirm();
        TestServer.await(() -> "Mensagens excluídas".equals(ShadowToast.getTextOfLatestToast()));
        // The list drops to one only after the server confirms the deletion.
        TestServer.await(() -> inbox.messages.size() == 1);
        assertEquals("Resultado disponível", inbox.messages.get(0).getSubject());
        assertEquals(View.GONE, MessageListFragment.selectionBar.getVisibility());
        // The server itself keeps one message, not just the screen.
        assertTrue(get("messages").contains("\"totalCount\":1"));
    }

    @Test
    public void theDetailOfATappedUnreadMessageMarksItReadRunsItsActionAndDeletesIt() {
        MessageListFragment2 inbox = openInbox();
        // the institution's terms of use, accepted in the dialog that the menu shows, let actions run
        TestServer.await(() -> FrameworkApp.instance.termsDialog != null && FrameworkApp.instance.termsDialog.isShowing());
        FrameworkApp.instance.acceptCheckBox.performClick();
        FrameworkApp.instance.acceptButton.performClick();
        // Row 1 is an unread message; opening it marks it read, so the server's unread count and
        // the badge drop to one.
        row(inbox.recyclerView, 1).performClick();
        TestServer.await(() -> get("messages/unread").contains("\"totalCount\":1"));
        assertEquals("1", menu.badgeCounter.getText().toString());

        Intent intent = TestServer.started(DetalhamentoMensagemActivity_.class);
        DetalhamentoMensagemActivity_ detail = Robolectric.buildActivity(DetalhamentoMensagemActivity_.class, intent).setup().get();
        assertEquals("Resultado disponível", detail.subjectText.getText().toString());
        assertEquals("Hospital Norte", detail.senderText.getText().toString());

        // The detail's action button is driven by touch events, as in the welcome-message test.
        View action = detail.actionsLayout.findViewById(R.id.fab_footer);
        action.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        action.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("pages/resultados", TestServer.started(ConteudoActivity_.class).getStringExtra("path"));

        detail.trashButton.performClick();
        confirm();
        TestServer.await(detail::isFinishing);
        assertEquals("Mensagem excluída", ShadowToast.getTextOfLatestToast());
        // The server keeps the other two messages after this one is deleted.
        assertTrue(get("messages").contains("\"totalCount\":2"));
    }

    @Test
    public void aMessageWithAnAttachmentIsRecordedOnTheAttendance() throws Exception {
        // Only a signed-in session is needed here; no menu is built.
        SignIn.logIn("maria@example.com", "senha123");
        Intent intent = new Intent(FrameworkApp.instance, AttendanceHistoryMessageActivity.class).putExtra("attendanceId", "900");
        AttendanceHistoryMessageActivity screen = Robolectric.buildActivity(AttendanceHistoryMessageActivity.class, intent).setup().get();

        // Clicking attach starts a picker, which is answered below with a content URI.
        screen.bindings.btnAttach.performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        Uri file = Uri.parse("content://files/laudo.pdf");
        RoboCursor name = new RoboCursor();
        name.setColumnNames(Collections.singletonList("_display_name"));
        name.setResults(new Object[][] {{"laudo.pdf"}});
        // The resolver gets a display-name cursor and a byte stream for the URI, so the screen can
        // read both name and content.
        shadowOf(screen.getContentResolver()).setCursor(file, name);
        shadowOf(screen.getContentResolver()).registerInputStream(file, new ByteArrayInputStream("PDF".getBytes()));
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(file));
        // The picked file is added asynchronously, hence the wait.
        TestServer.await(() -> screen.messageAttachments.size() == 1);

        screen.bindings.etMessage.setText("Segue o laudo");
        screen.bindings.btnSend.performClick();
        TestServer.await(screen::isFinishing);
        assertEquals("Mensagem enviada", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The server's record of attendance 900 shows the message as it was stored.
        JsonObject sent = answer("900").getAsJsonArray("messages").get(0).getAsJsonObject();
        assertEquals("Segue o laudo", sent.get("message").getAsString());
        // Only the start of the stored attachment name is checked.
        assertTrue(sent.getAsJsonArray("messageAttachments").get(0).getAsJsonObject().get("name").getAsString().startsWith("laudo"));
    }

    @Test
    public void anEmptyMessageIsNotSentAndAnUnknownAttendanceIsRefused() throws Exception {
        SignIn.logIn("maria@example.com", "senha123");
        Intent intent = new Intent(FrameworkApp.instance, AttendanceHistoryMessageActivity.class).putExtra("attendanceId", "901");
        AttendanceHistoryMessageActivity screen = Robolectric.buildActivity(AttendanceHistoryMessageActivity.class, intent).setup().get();
        screen.bindings.btnSend.performClick();
        // An empty message is stopped on the form with the required-field error, and the button
        // stays usable.
        assertEquals(screen.getString(R.string.msg_campo_obrigatorio), screen.bindings.etMessage.getError().toString());
        assertTrue(screen.bindings.btnSend.isEnabled());

        screen.bindings.etMessage.setText("Olá");
        screen.bindings.btnSend.performClick();
        Intent error = TestServer.started(MensagemActivity_.class);
        // Attendance 901 is unknown to the server, and its refusal is shown on the message screen.
        assertEquals("Atendimento não encontrado", error.getStringExtra("mensagem"));
        assertTrue(screen.bindings.btnSend.isEnabled());
        // Attendance 900 on this test's fresh server is left with no messages.
        assertEquals(0, answer("900").getAsJsonArray("messages").size());
    }

    /** The attendance as the server keeps it. */
    JsonObject answer(String attendanceId) throws Exception {
        // The server's attendances sit in a private field, read by reflection; an unknown id gives
        // null.
        Field answers = MobileApi.class.getDeclaredField("answers");
        answers.setAccessible(true);
        return ((Map<String, JsonObject>) answers.get(server.api)).get(attendanceId);
    }
}
