package com.tm.support.mic.tmsupmicsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tm.support.mic.tmsupmicsdk.activity.RecordSearchActivity;
import com.zennoza.tm.tminner.greendao.DBHelper;
import com.zennoza.tm.tminner.mtcore.MTCoreData;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import greendao.gen.PersonMessage;
import support.ImSession;
import support.Servers;

/** Searching a chat's records: the words typed find the chat's message that holds them, and only that one. */
@RunWith(RobolectricTestRunner.class)
public class RecordSearchJobTest {
    private static Process imServer;

    @BeforeClass
    public static void startServer() throws Exception {
        imServer = Servers.start("im-server/ImServer.java", 8820, "im-server-tmsupb-search-test.log");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        Servers.stop(imServer);
    }

    private static void keep(String svrMsgId, String from, String to, String text, long time) {
        PersonMessage message = new PersonMessage();
        message.setUserId(MTCoreData.getDefault().getUserid());
        message.setFriendUid(from);
        message.setToUserId(to);
        message.setSvrMsgId(svrMsgId);
        message.setMsg(text);
        message.setMsgType(0);
        message.setTimestamp(time);
        DBHelper.getDefault().getPersonMessagService().insertOrReplaceTX(message);
    }

    @Test
    public void searchFindsTheMessageByItsText() throws Exception {
        ImSession.signIn("alice", "alice-pw");
        String me = MTCoreData.getDefault().getUserid();
        keep("rs-1", me, "bob", "Do you ship the LED panels to Hamburg?", 1765700000000L);
        keep("rs-2", "bob", me, "Yes, by sea in about 30 days.", 1765700060000L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordSearchActivity.class).putExtra("chatId", "bob");
        RecordSearchActivity screen = Robolectric.buildActivity(RecordSearchActivity.class, intent).setup().get();

        EditText box = screen.findViewById(R.id.search_edit);
        box.setText("hamburg");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = screen.findViewById(R.id.list_view);
        assertEquals(1, list.getAdapter().getCount());
        TextView content = list.getAdapter().getView(0, null, list).findViewById(R.id.item_content_tv);
        assertTrue(content.getText().toString(), content.getText().toString().contains("Hamburg"));
    }

    @Test
    public void aHitFromSomeoneWhoIsNoFriendIsListed() throws Exception {
        ImSession.signIn("alice", "alice-pw");
        keep("rs-3", "zoe", MTCoreData.getDefault().getUserid(), "Samples leave Ningbo on Monday.", 1765700120000L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordSearchActivity.class).putExtra("chatId", "zoe");
        RecordSearchActivity screen = Robolectric.buildActivity(RecordSearchActivity.class, intent).setup().get();

        EditText box = screen.findViewById(R.id.search_edit);
        box.setText("ningbo");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = screen.findViewById(R.id.list_view);
        assertEquals(1, list.getAdapter().getCount());
        TextView content = list.getAdapter().getView(0, null, list).findViewById(R.id.item_content_tv);
        assertTrue(content.getText().toString(), content.getText().toString().contains("Ningbo"));
    }
}
