package com.britevik.buyers.activity.tm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britevik.buyers.activity.R;
import com.britevik.buyers.activity.home.HomeActivity;
import com.britevik.buyers.activity.tm.fragment.TmConversationFragment;
import com.britevik.components.utils.HomeBottomNavigationType;
import com.britevik.tm.ChatListActivity;
import com.britevik.tm.chat.ChatManager;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.utility.RxBus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import androidx.activity.ComponentActivity;
import kotlin.Unit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import support.AppState;
import support.ImSession;
import support.Servers;
import support.SignIn;

/**
 * The contact card the chat screen opens for an IM contact (domainUserId, region "1", tmUserId) shows the contact's
 * name from the API host, and, for a supplier's contact, the supplier's chat and inquiry buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactInfoJobTest {
    private static Process apiHost;
    private static Process imServer;

    @BeforeClass
    public static void startServers() throws Exception {
        apiHost = Servers.start("api-host/ApiHost.java", 8810, "api-host-contact-info-test.log");
        imServer = Servers.start("im-server/ImServer.java", 8820, "im-server-contact-info-test.log");
    }

    @AfterClass
    public static void stopServers() throws InterruptedException {
        Servers.stop(apiHost);
        Servers.stop(imServer);
    }

    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long until = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(what, done.getAsBoolean());
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void aSuppliersContactShowsItsNameAndChatButtons() throws Exception {
        AppState.reset();
        ImSession.signIn("alice", "alice-pw");

        Intent open = new Intent(RuntimeEnvironment.getApplication(), ContactInfoActivity.class)
                .putExtra("domainUserId", "502").putExtra("region", "1").putExtra("tmUserId", "bob");
        ContactInfoActivity page = Robolectric.buildActivity(ContactInfoActivity.class, open).setup().get();
        View root = page.getWindow().getDecorView();
        waitFor("the card never showed the contact's name", () -> shows(root, "Sales of Brightway Lighting Technology Co., Ltd."));
        assertTrue(shows(root, "Brightway Lighting Technology Co., Ltd."));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_contacted_supplier).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.btn_chatnow_buyer).getVisibility());
    }

    @Test
    public void aChatStartedForAProductOpensItsSuppliersChat() throws Exception {
        AppState.reset();
        SignIn.signIn("buyer@example.com", "buyer1234");
        Activity caller = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        List<String> errors = new CopyOnWriteArrayList<>();
        ChatManager.INSTANCE.startChatWithCallback(caller, null, "9001", (error, message) -> {
            errors.add(error + " " + message);
            return Unit.INSTANCE;
        });
        waitFor("the chat neither opened nor failed", () -> !errors.isEmpty() || shadowOf(caller).peekNextStartedActivity() != null);
        assertEquals("[]", errors.toString());
        Intent chat = shadowOf(caller).getNextStartedActivity();
        assertEquals(ChatListActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("501", chat.getStringExtra("companyId"));
    }

    @Test
    public void aCardOpenedByTmUserIdHearsNoMoreImMessagesOnceLeft() throws Exception {
        AppState.reset();
        ImSession.signIn("alice", "alice-pw");

        // an IM id that no one has: the card waits on the friend lookup
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ContactInfoActivity.class).putExtra("tmUserId", "nobody");
        ActivityController<ContactInfoActivity> card = Robolectric.buildActivity(ContactInfoActivity.class, open).setup();
        View progress = card.get().findViewById(R.id.progressbar_layout);
        assertEquals(View.VISIBLE, progress.getVisibility());
        card.pause().stop().destroy();
        RxBus.getDefault().post(new MessageModel(3012));
        assertEquals(View.VISIBLE, progress.getVisibility());
    }

    @Test
    public void theMessagesScreenHoldsTheConversationsAndItsBackOpensMyAccount() {
        AppState.reset();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TMMessageActivity.class).putExtra("loginTarget", "TMMessage");
        TMMessageActivity screen = Robolectric.buildActivity(TMMessageActivity.class, open).setup().get();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.id_fragment_container) instanceof TmConversationFragment);
        screen.findViewById(R.id.common_title_back).performClick();
        assertTrue(screen.isFinishing());
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(HomeBottomNavigationType.MY_ACCOUNT.toString(), home.getStringExtra("targetBottomNavType"));
    }
}
