package com.prirator.library_rtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.prirator.library_rtc.call.model.TMAudioParam;
import com.prirator.library_rtc.call.utils.Contants;
import com.prirator.library_rtc.call.videocall.TMRtcVideoEventDelegate;
import com.prirator.library_rtc.call.videocall.TMTRTCVideoCallActivity;
import com.prirator.library_rtc.call.videocall.TrtcVideoManager;

/**
 * The video call screen started by the caller: the other side joins the room, both pictures are laid out, and
 * hanging up tells the chat how long the call lasted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoCallTest {

    private final List<String> heard = new ArrayList<>();

    @Test
    public void callerSeesTheOtherSideJoinAndHangsUp() {
        TrtcVideoManager.getINSTANCE().setTmRtcVideoEventDelegate(new TMRtcVideoEventDelegate() {
            public void onStartActivity(Activity activity) { }
            public void onEnterRoom() { heard.add("enter"); }
            public void onExitRoom() { heard.add("exit"); }
            public void onError(boolean exitRoom) { heard.add("error"); }
            public void onRemoteUserLeaveRoom(String userId, int seconds) { heard.add("left " + userId); }
            public void onHandUp(String userId, int seconds) { heard.add("hang up " + userId + " after " + seconds); }
            public void onRefuse() { heard.add("refuse"); }
            public void onCancel() { heard.add("cancel"); }
            public void onTimeOut() { heard.add("timeout"); }
        });
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        TMAudioParam param = new TMAudioParam("1234", "sig", 1400000000, "supplier7", "buyer1", "Supplier", "", false);
        TMTRTCVideoCallActivity activity = Robolectric.buildActivity(TMTRTCVideoCallActivity.class,
                new Intent(app, TMTRTCVideoCallActivity.class).putExtra(Contants.EXTRA_AUDIO_PARAM, param)).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_wait_call_lin).getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals(heard.toString(), "enter", heard.get(0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.show_call_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.video_wait_call_lin).getVisibility());
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.trtc_video_view_layout)).getChildCount());

        // Back keeps the call going: the screen stays and its room is not left
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(activity.isFinishing());
        assertFalse(heard.toString(), heard.contains("exit"));

        activity.findViewById(R.id.tm_video_btn_hang_up_call).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(heard.toString(), heard.get(heard.size() - 1).startsWith("hang up supplier7"));
        assertTrue(activity.isFinishing());
    }
}
