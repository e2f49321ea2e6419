package cn.pelmelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pelmelix.activity.TMChatListActivity;
import com.prirator.tm.SdkSession;
import com.britevik.buyers.activity.account.setting.ContactUsDetailActivity;
import com.britevik.buyers.activity.application.BuyerApplication;
import support.Servers;
import cn.pelmelix.activity.TMNewPhotosActivity;
import cn.pelmelix.model.TMConstants;
import cn.pelmelix.model.TMIMXYZData;
import cn.pelmelix.model.TMMessageCacheData;
import cn.pelmelix.model.TMXyzMessage;
import cn.pelmelix.utils.NetworkUtils2;
import cn.pelmelix.view.LeaveMsgDialog;
import cn.pelmelix.view.pulltorefreshlistview.internal.TMPullToRefreshListView;

/**
 * The customer-service chat against the replacement server in stubs/servers/cs-server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceChatTest {

    private Process server;

    /**
     * The SDK makes its session once a process, aimed at the server of that moment: one that another class left (made
     * before app.server was set, so aimed at the real host) is closed and let go, and the chat makes its own.
     */
    @BeforeClass
    public static void dropSessionLeftByAnotherClass() throws ReflectiveOperationException {
        if (SdkSession.getCurrent() != null) {
            SdkSession.getCurrent().close();
            Field current = SdkSession.class.getDeclaredField("current");
            current.setAccessible(true);
            current.set(null, null);
        }
    }

    private static void assertFree(int port) throws IOException {
        try (Socket taken = new Socket("127.0.0.1", port)) {
            throw new AssertionError("port " + port + " is taken by another server");
        } catch (java.net.ConnectException free) {
            // the test's own server takes it
        }
    }

    private void startServer(int agents) throws Exception {
        assertFree(8830);
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/servers/cs-server/CsServer.java", "8830", String.valueOf(agents), "--exit-with-parent").redirectErrorStream(true)
                .redirectOutput(new File("target/cs-server-test.log")).start();
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            assertTrue("cs-server did not start, see target/cs-server-test.log", server.isAlive());
            try (Socket ignored = new Socket("127.0.0.1", 8830)) {
                break;
            } catch (Exception e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(200);
            }
        }
        System.setProperty("app.server", "127.0.0.1");
    }

    @After
    public void stopServer() throws InterruptedException {
        if (server == null) {
            return;
        }
        if (SdkCore.getSession() != null) {
            SdkCore.getSession().close();
        }
        server.destroy();
        server.waitFor();
    }

    /** The chat's HTTP calls go to app.server:8810, where the API host passes them on to the cs-server. */
    private static Process startHttp() throws Exception {
        return Servers.start("api-host/ApiHost.java", 8810, "api-host-cs-test.log");
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private static boolean hasRow(String text) {
        synchronized (TMMessageCacheData.getInstance().getAllMsgList()) {
            for (TMXyzMessage row : TMMessageCacheData.getInstance().getAllMsgList()) {
                if (text.equals(row.getTxtMsg())) return true;
            }
        }
        return false;
    }

    private TMChatListActivity openChat(int agents, TMConstants.SerState expected) throws Exception {
        startServer(agents);
        Application app = RuntimeEnvironment.getApplication();
        TMMessageCacheData.getInstance().deleteMemoryAndFile();
        TMIMXYZData.User user = new TMIMXYZData.User();
        user.setLoginId("buyer1");
        NetworkUtils2.initChat(app, user, null, 0, "help");
        ActivityController<TMChatListActivity> controller = Robolectric.buildActivity(TMChatListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        await(() -> TMMessageCacheData.getInstance().mServiceState == expected);
        return controller.get();
    }

    private static void sendTyped(TMChatListActivity activity, String text) {
        EditText input = activity.findViewById(R.id.activity_chat_msg_edt);
        input.getText().append(text);
        activity.findViewById(R.id.activity_chat_send_add_switch_btn).performClick();
    }

    /** The help center's Contact Us page: Live Chat opens the service chat, which asks for a service. */
    @Test
    @Config(application = BuyerApplication.class)
    public void liveChatOnTheContactUsPageOpensTheServiceChat() throws Exception {
        startServer(1);
        TMMessageCacheData.getInstance().deleteMemoryAndFile();
        ContactUsDetailActivity page = Robolectric.setupActivity(ContactUsDetailActivity.class);
        page.findViewById(com.britevik.buyers.activity.R.id.tv_live_chat).performClick();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(TMChatListActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(TMChatListActivity.class, started).setup();
        await(() -> hasRow("Amy is at your service."));
    }

    @Test
    public void visitorIsServedAndTheAgentAnswers() throws Exception {
        TMChatListActivity activity = openChat(1, TMConstants.SerState.CONNECTED);
        assertTrue(hasRow("Amy is at your service."));
        sendTyped(activity, "hello");
        await(() -> hasRow("Hello, this is Amy. How can I help you?"));
        assertEquals("add", activity.findViewById(R.id.activity_chat_send_add_switch_btn).getTag());
    }

    /** With the service out of reach the chat says so, and its state lets it ask again instead of connecting for ever. */
    @Test
    public void aServiceOutOfReachIsToldAndMayBeAskedAgain() throws Exception {
        assertFree(8830);
        System.setProperty("app.server", "127.0.0.1");
        Application app = RuntimeEnvironment.getApplication();
        TMMessageCacheData.getInstance().deleteMemoryAndFile();
        NetworkUtils2.initChat(app, new TMIMXYZData.User(), null, 0, "help");
        Robolectric.buildActivity(TMChatListActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        await(() -> hasRow(app.getString(R.string.tm_common_net_error)));
        assertEquals(TMConstants.SerState.TIME_OUT, TMMessageCacheData.getInstance().mServiceState);
    }

    private static View shown(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The server's FAQ setting shows as the FAQ groups' row, and a question tapped there is answered with its answer. */
    @Test
    public void faqGroupsShowAndATappedQuestionIsAnswered() throws Exception {
        TMChatListActivity activity = openChat(1, TMConstants.SerState.CONNECTED);
        ListView list = ((TMPullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        await(() -> shown(list, "Orders and shipping") != null && shown(list, "How long does shipping take?") != null);
        shown(list, "How long does shipping take?").performClick();
        await(() -> hasRow("Most orders ship within 3 days and arrive 7 to 15 days later, depending on the destination."));
    }

    @Test
    public void emojiPickedFromThePanelIsSentAsItsToken() throws Exception {
        TMChatListActivity activity = openChat(1, TMConstants.SerState.CONNECTED);
        activity.findViewById(R.id.activity_chat_emotion_btn).performClick();
        await(() -> activity.findViewById(R.id.expression_pager).getVisibility() == View.VISIBLE);
        ViewGroup panel = activity.findViewById(R.id.expression_pager);
        ((ViewGroup) panel.getChildAt(0)).getChildAt(0).performClick();
        activity.findViewById(R.id.activity_chat_send_add_switch_btn).performClick();
        await(() -> hasRow("Amy received: [smile]"));
    }

    @Test
    public void pictureFromThePickerIsSent() throws Exception {
        TMChatListActivity activity = openChat(1, TMConstants.SerState.CONNECTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, Manifest.permission.READ_EXTERNAL_STORAGE);
        File picture = new File(activity.getFilesDir(), "photo.png");
        Files.copy(new File("src/main/res/drawable/tm_view_dot.png").toPath(), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        activity.findViewById(R.id.activity_chat_send_add_switch_btn).performClick();
        ViewGroup panel = activity.findViewById(R.id.operate_viewpager);
        await(() -> panel.getVisibility() == View.VISIBLE);
        ((ViewGroup) panel.getChildAt(0)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TMNewPhotosActivity.class.getName(), picker.intent.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getAbsolutePath());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("imagePathList", picked));
        await(() -> hasRow("I have received your file, thank you."));
    }

    /** A photo of 100 KB or less is sent as it is (only larger ones are compressed first). */
    @Test
    public void aSmallPhotoFromTheCameraIsSent() throws Exception {
        TMChatListActivity activity = openChat(1, TMConstants.SerState.CONNECTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.activity_chat_send_add_switch_btn).performClick();
        ViewGroup panel = activity.findViewById(R.id.operate_viewpager);
        await(() -> panel.getVisibility() == View.VISIBLE);
        ((ViewGroup) panel.getChildAt(0)).getChildAt(1).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        File[] shots = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles((dir, name) -> name.startsWith("JPEG_"));
        Files.copy(new File("src/main/res/drawable/tm_view_dot.png").toPath(), shots[0].toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        await(() -> hasRow("I have received your file, thank you."));
    }

    @Test
    public void withNoAgentFreeAMessageIsLeft() throws Exception {
        Process http = startHttp();
        try {
            TMChatListActivity activity = openChat(0, TMConstants.SerState.NOSERVICE);
            ListView list = ((TMPullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
            await(() -> list.getChildCount() > 1);
            TextView notice = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.kefu_chat_item_system_info);
            assertEquals("No agent is online now; you can Leave a message, we will contact you later.", notice.getText().toString());
            ClickableSpan[] links = ((Spanned) notice.getText()).getSpans(0, notice.getText().length(), ClickableSpan.class);
            links[0].onClick(notice);
            LeaveMsgDialog dialog = (LeaveMsgDialog) ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.leave_msg_name_edt)).setText("Ann");
            ((EditText) dialog.findViewById(R.id.leave_msg_email_edt)).setText("ann@shop.test");
            ((EditText) dialog.findViewById(R.id.leave_msg_content_edt)).setText("Please call me back");
            dialog.findViewById(R.id.leave_msg_submit_btn).performClick();
            await(() -> !dialog.isShowing());
            assertEquals(activity.getString(R.string.tm_leave_msg_success), ShadowToast.getTextOfLatestToast());
        } finally {
            http.destroy();
            http.waitFor();
        }
    }

    @Test
    public void ratingIsSubmittedAndThanked() throws Exception {
        Process http = startHttp();
        try {
            TMChatListActivity activity = openChat(1, TMConstants.SerState.CONNECTED);
            activity.findViewById(R.id.activity_chat_send_add_switch_btn).performClick();
            ViewGroup panel = activity.findViewById(R.id.operate_viewpager);
            await(() -> panel.getVisibility() == View.VISIBLE);
            ((ViewGroup) panel.getChildAt(0)).getChildAt(2).performClick();
            ListView list = ((TMPullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
            await(() -> list.getChildCount() > 0 && list.getChildAt(list.getChildCount() - 1).findViewById(R.id.evaluate_submit_tv) != null);
            View submit = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.evaluate_submit_tv);
            assertEquals(50, submit.getTag());
            submit.performClick();
            await(() -> hasRow("Thank you for your rating."));
            assertTrue(TMMessageCacheData.getInstance().mHasEvaluated);
        } finally {
            http.destroy();
            http.waitFor();
        }
    }

    @Test
    public void sessionThatTheServerNoLongerHoldsEndsOnReconnect() throws Exception {
        TMChatListActivity activity = openChat(1, TMConstants.SerState.CONNECTED);
        server.destroy();
        server.waitFor();
        startServer(1);
        await(() -> hasRow("Your session has ended; thank you for your visit."));
        assertEquals(TMConstants.SerState.CLOSED, TMMessageCacheData.getInstance().mServiceState);
        assertTrue(!activity.findViewById(R.id.activity_chat_msg_edt).isEnabled());
    }
}
