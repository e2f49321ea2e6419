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

import java.util.function.BooleanSupplier;

import support.ImSession;
import support.Servers;

/**
 * The contact search (TMSearchContactActivity) of the buyer signed in to the replacement IM server: the account typed
 * finds the member the API host knows, and adding them asks the IM server for their rule, which wants a validation
 * message, so the validation screen opens for them.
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
    public void theAccountTypedIsFoundAndAddingItOpensTheValidation() throws Exception {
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
    }
}
