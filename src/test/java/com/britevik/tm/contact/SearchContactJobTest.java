package com.britevik.tm.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.ImSession.await;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.activity.AddFriendValidActivity;
import com.tm.support.mic.tmsupmicsdk.bean.AddFriendInfoVM;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.net.Socket;
import java.util.function.BooleanSupplier;

import support.ImPeer;
import support.ImSession;
import support.Servers;

/**
 * The contact search (TMSearchContactActivity) of the buyer signed in to the replacement IM server: the account typed
 * finds the member the API host knows, and adding them asks the IM server for their rule, which wants a validation
 * message, so the validation screen opens for them; once they agree to the request it sends, the search says so.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchContactJobTest {
    private static Process apiHost;
    private static Process imServer;

    @BeforeClass
    public static void startServers() throws Exception {
        apiHost = Servers.start("api-host/ApiHost.java", 8810, "api-host-search-contact-test.log");
        imServer = Servers.start("im-server/ImServer.java", 8820, "im-server-search-contact-test.log");
    }

    @AfterClass
    public static void stopServers() throws InterruptedException {
        Servers.stop(imServer);
        Servers.stop(apiHost);
    }

    @Test
    public void theAccountTypedIsFoundAndAddedOnceItAgrees() throws Exception {
        Socket mike = new Socket("127.0.0.1", 8820);
        ImPeer.signIn(mike, "mike@trader.example");
        ImSession.signIn("buyer@example.com", "buyer1234");
        // the device is online: its network reaches the internet (the screen checks before it sends)
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        TMSearchContactActivity search = Robolectric.buildActivity(TMSearchContactActivity.class).setup().get();
        EditText input = search.findViewById(R.id.et_search_input);
        input.setText("mike");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = search.findViewById(R.id.list_view);
        await(() -> list.getAdapter().getCount() == 1);
        AddFriendInfoVM found = (AddFriendInfoVM) list.getAdapter().getItem(0);
        assertEquals("mike@trader.example", found.getAddFriendInfo().getName());

        list.getAdapter().getView(0, null, list).findViewById(R.id.tm_add_friend_button).performClick();
        await(() -> shadowOf(search).peekNextStartedActivity() != null);
        Intent valid = shadowOf(search).getNextStartedActivity();
        assertEquals(AddFriendValidActivity.class.getName(), valid.getComponent().getClassName());
        assertEquals(found.getAddFriendInfo().getUserId(), valid.getStringExtra("friendUid"));

        // the request sent from the validation screen is agreed to on his side: the search screen says he was added
        AddFriendValidActivity validation = Robolectric.buildActivity(AddFriendValidActivity.class, valid).setup().get();
        ((EditText) validation.findViewById(R.id.tm_input_validation_EditText)).setText("We met at booth 12.");
        validation.findViewById(R.id.view_title_tv_function).performClick();
        Messages.AddFriendSysNty asked = Messages.AddFriendSysNty.parseFrom(ImPeer.send(mike, null, null, "AddFriendSysNty"));
        ImPeer.send(mike, "AddFriendAnswerReq", Messages.AddFriendAnswerReq.newBuilder().setUuid(asked.getUuid())
                .setSrcUserId(asked.getSrcUserId()).setStatus(1).build(), null);
        await(() -> "Contact added".equals(ShadowToast.getTextOfLatestToast()));
        mike.close();
    }
}
