package com.britevik.tm.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.ImSession.await;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tm.support.mic.tmsupmicsdk.bean.VerificationVm;
import com.tm.support.mic.tmsupmicsdk.utils.ConversationManager;
import com.zennoza.tm.tminner.mtcore.MTCoreData;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import greendao.gen.Verification;
import support.ImSession;
import support.Servers;

/**
 * The friend-request list (TMVerificationListActivity) of a member signed in to the replacement IM server
 * (app.server=127.0.0.1, port 8820): a stored request from bob is listed with its Accept button, and Accept
 * answers it, so the row shows it agreed and the stored request keeps the answer.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestJobTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Servers.start("im-server/ImServer.java", 8820, "im-server-friend-request-test.log");
    }

    @AfterClass
    public static void stopServer() throws InterruptedException {
        Servers.stop(server);
    }

    private static int rowOf(ListView list, String fromUser) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (fromUser.equals(((VerificationVm) list.getAdapter().getItem(i)).getVerification().getSrcUserId())) return i;
        }
        return -1;
    }

    @Test
    public void acceptingAFriendRequestAnswersItInTheList() throws Exception {
        ImSession.signIn("alice", "alice-pw");
        Application app = RuntimeEnvironment.getApplication();

        // Bob's request as the SDK keeps a received one: unanswered (status 0), a friend request (index 0).
        String me = ConversationManager.getInstance().getUserId();
        MTCoreData.getDefault().addOrUpdateVerification(me,
                new Verification(null, me, "request-1", "bob", "Bob", "{\"message\":\"Hello\"}", "0", "0", System.currentTimeMillis()));

        // The device is online: its network reaches the internet (the list checks before it answers).
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);

        TMVerificationListActivity activity = Robolectric.buildActivity(TMVerificationListActivity.class).setup().get();
        ListView list = activity.findViewById(com.tm.support.mic.tmsupmicsdk.R.id.friend_verification_list);
        int[] row = {-1}; // Bob's row (an earlier class's requests may be stored for the same member)
        await(() -> (row[0] = rowOf(list, "bob")) >= 0);
        TextView accept = list.getAdapter().getView(row[0], null, list).findViewById(com.tm.support.mic.tmsupmicsdk.R.id.agree_text);
        assertEquals(View.VISIBLE, accept.getVisibility());

        accept.performClick();
        await(() -> MTCoreData.getDefault().findAllVerification(me).stream()
                .anyMatch(v -> "bob".equals(v.getSrcUserId()) && "1".equals(v.getStatus())));
        await(() -> list.getAdapter().getView(rowOf(list, "bob"), null, list)
                .findViewById(com.tm.support.mic.tmsupmicsdk.R.id.agree_text).getVisibility() == View.GONE);
    }
}
