package com.tm.support.mic.tmsupmicsdk.biz.chat.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tm.support.mic.tmsupmicsdk.R;
import com.zennoza.tm.tminner.SdkConfig;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.mtcore.MTSDKCore;

import greendao.gen.PersonMessage;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The chat list's rows for stored IM messages: each on its sender's side, a withdrawn one as a tip, a time header per
 * time group; emoticons as their pictures, a sent text that wraps inside its row, a resend button on a failed text only.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageListRowsTest {

    /** A message of buyer-1's chat with supplier-1 as the IM SDK reads it from its store. */
    private static MessageInfo stored(String svrMsgId, String toUserId, int msgType, String text, long timestamp) {
        PersonMessage message = new PersonMessage();
        message.setUserId("buyer-1");
        message.setFriendUid("supplier-1");
        message.setToUserId(toUserId);
        message.setSvrMsgId(svrMsgId);
        message.setMsgType(msgType);
        message.setMsg(text);
        message.setTimestamp(timestamp);
        message.setSendStatus(true);
        MessageInfo info = new MessageInfo();
        info.parseFrom(message);
        return info;
    }

    private static String shown(View row, int id) {
        TextView view = row.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void rowsShowTheMessagesOnTheirSides() {
        MTSDKCore.getDefault().startSDK(RuntimeEnvironment.getApplication(), SdkConfig.create());
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(chat);
        MessageListAdapter adapter = new MessageListAdapter(chat, v -> { }, v -> true, Glide.with(chat), list, 0,
                "buyer-1", "supplier-1", null, null, null);
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 10);
        today.set(Calendar.MINUTE, 0);
        long ten = today.getTimeInMillis();
        adapter.setData(Arrays.asList(
                stored("m1", "buyer-1", 0, "Do you ship the LED panels to Hamburg?", ten),
                stored("m2", "supplier-1", 0, "Yes, by sea in about 30 days.", ten + 60_000),
                stored("m3", "buyer-1", 201, "Price list", ten + 3_600_000)));

        View received = adapter.getView(0, null, list);
        assertEquals("Do you ship the LED panels to Hamburg?", shown(received, R.id.receive_text_tv));
        assertEquals(View.GONE, received.findViewById(R.id.send_ll).getVisibility());
        assertEquals("10:00", shown(received, R.id.chat_time_tv));

        View sent = adapter.getView(1, null, list);
        assertEquals("Yes, by sea in about 30 days.", shown(sent, R.id.send_text_tv));
        assertEquals(View.GONE, sent.findViewById(R.id.receive_ll).getVisibility());
        assertEquals(null, shown(sent, R.id.chat_time_tv));

        View withdrawn = adapter.getView(2, sent, list);
        assertEquals("This message was withdrawn", shown(withdrawn, R.id.chat_tip_tv));
        assertEquals(View.GONE, withdrawn.findViewById(R.id.send_ll).getVisibility());
        assertEquals(View.GONE, withdrawn.findViewById(R.id.receive_ll).getVisibility());
        assertEquals("11:00", shown(withdrawn, R.id.chat_time_tv));
        adapter.removeObserver();
    }

    private static int leftInRow(View row, int id) {
        int left = 0;
        for (View view = row.findViewById(id); view != row; view = (View) view.getParent()) {
            left += view.getLeft();
        }
        return left;
    }

    @Test
    public void bubblesShowEmoticonsAndKeepAWrappedTextAndItsResendButtonInside() {
        MTSDKCore.getDefault().startSDK(RuntimeEnvironment.getApplication(), SdkConfig.create());
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(chat);
        MessageListAdapter adapter = new MessageListAdapter(chat, v -> { }, v -> true, Glide.with(chat), list, 0,
                "buyer-1", "supplier-1", null, null, null);
        MessageInfo failed = stored("m2", "supplier-1", 0, "Could you send the price for two hundred sets, with shipping to Hamburg by sea?", 2);
        failed.setSendStatus(0);
        MessageInfo tip = stored("m3", "supplier-1", 5, "Long messages are translated in parts.", 3); // a local tip, an auto reply
        tip.setSendStatus(0);
        adapter.setData(Arrays.asList(stored("m1", "buyer-1", 0, "Thanks /:wx", 1), failed, tip));

        CharSequence emoticon = ((TextView) adapter.getView(0, null, list).findViewById(R.id.receive_text_tv)).getText();
        assertEquals(1, ((Spanned) emoticon).getSpans(0, emoticon.length(), ImageSpan.class).length); // its picture

        View row = adapter.getView(1, null, list);
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 480, row.getMeasuredHeight());
        int inside = row.findViewById(R.id.send_ll).getPaddingLeft();
        assertTrue(leftInRow(row, R.id.send_text_state_ibtn) >= inside && leftInRow(row, R.id.send_text_ll) >= inside);
        assertEquals(View.VISIBLE, row.findViewById(R.id.send_text_state_ibtn).getVisibility());
        assertEquals(View.GONE, adapter.getView(2, null, list).findViewById(R.id.send_text_state_ibtn).getVisibility());
        adapter.removeObserver();
    }
}
