package com.britevik.buyers.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.britevik.buyers.activity.R;
import com.britevik.buyers.activity.manager.SessionManager;
import com.tm.support.mic.tmsupmicsdk.activity.TMLocalSearchConversationActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import support.AppState;
import support.ImSession;
import support.Servers;
import support.SignIn;

/** The messages tab of the home screen shows the signed-in buyer's unread message count from the host, and its search; a sign-out clears it. */
@RunWith(RobolectricTestRunner.class)
public class HomeUnreadCountTest {
    private static Process server;
    private static Process imServer;

    @BeforeClass
    public static void startApiHost() throws Exception {
        server = Servers.start("api-host/ApiHost.java", 8810, "api-host-home-unread-test.log");
        imServer = Servers.start("im-server/ImServer.java", 8820, "im-server-home-unread-test.log");
    }

    @AfterClass
    public static void stopApiHost() throws InterruptedException {
        Servers.stop(server);
        Servers.stop(imServer);
    }

    @Test
    public void messagesTabShowsTheUnreadCount() throws Exception {
        AppState.reset();
        SignIn.signIn("buyer@example.com", "buyer1234");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        TextView badge = home.findViewById(R.id.nav_messages_unread);
        SignIn.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        // the seed has three top categories, each with an unread specials & events notice, the notices of its sent inquiries read
        assertEquals("3", badge.getText().toString());

        home.findViewById(R.id.nav_messages).performClick(); // the tab's search, a word for its missing icon
        shadowOf(Looper.getMainLooper()).idle();
        TextView search = home.findViewById(R.id.btn_search);
        assertTrue(search.isShown() && search.getText().length() > 0);
        search.performClick();
        assertEquals(TMLocalSearchConversationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy(); // its messages list, never signed in at the chat, stops taking the chat's events
    }

    @Test
    public void signOutClearsTheBadgeOnceTheChatSignOutIsDone() throws Exception {
        AppState.reset();
        SignIn.signIn("buyer@example.com", "buyer1234");
        ImSession.signIn("buyer@example.com", "buyer1234");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView badge = home.findViewById(R.id.nav_messages_unread);
        SignIn.waitFor(() -> badge.getVisibility() == View.VISIBLE);

        // the settings screen's sign-out, the home open: its badge goes once the chat's sign-out has ended
        SessionManager.stopTmService();
        SessionManager.getInstance().logout();
        SignIn.waitFor(() -> badge.getVisibility() == View.GONE);
    }
}
