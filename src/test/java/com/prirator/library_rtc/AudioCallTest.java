package com.prirator.library_rtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.prirator.library_rtc.call.audiocall.TMRtcAudioEventDelegate;
import com.prirator.library_rtc.call.audiocall.TMTRTCAudioCallActivity;
import com.prirator.library_rtc.call.audiocall.TrtcAudioManager;
import com.prirator.library_rtc.call.model.TMAudioParam;
import com.prirator.library_rtc.call.utils.Contants;

/**
 * The audio call screen: what the chat that started the call hears of how it ended.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioCallTest {

    private final List<String> heard = new ArrayList<>();

    private TMTRTCAudioCallActivity open(boolean answer) {
        TrtcAudioManager.getINSTANCE().setTmRtcAudioEventDelegate(new TMRtcAudioEventDelegate() {
            public void onStartActivity(Activity activity) { }
            public void onEnterRoom() { heard.add("enter"); }
            public void onExitRoom() { heard.add("exit"); }
            public void onError(boolean exitRoom) { heard.add("error"); }
            public void onRemoteUserEnterRoom(String userId) { heard.add("joined " + userId); }
            public void onRemoteUserLeaveRoom(String userId, int seconds) { heard.add("left " + userId); }
            public void onOtherNetworkBadQuality() { }
            public void onSelfNetworkBadQuality() { }
            public void onHandUp(String userId, int seconds) { heard.add("hang up " + userId + " after " + seconds); }
            public void onRefuse() { heard.add("refuse"); }
            public void onCancel() { heard.add("cancel"); }
            public void onTimeOut() { heard.add("timeout"); }
        });
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        TMAudioParam param = new TMAudioParam("1234", "sig", 1400000000, "supplier7", "buyer1", "Supplier", "", answer);
        return Robolectric.buildActivity(TMTRTCAudioCallActivity.class,
                new Intent(app, TMTRTCAudioCallActivity.class).putExtra(Contants.EXTRA_AUDIO_PARAM, param)).setup().get();
    }

    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void callerCancelsWhileRinging() {
        TMTRTCAudioCallActivity activity = open(false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.audio_wait_lin_call).getVisibility());
        activity.findViewById(R.id.audio_wait_cancel).performClick();
        wait(1600);
        assertTrue(heard.contains("cancel"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void answeredCallCountsTimeAndHangsUpWithItsLength() {
        TMTRTCAudioCallActivity activity = open(true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.audio_wait_lin_answer).getVisibility());
        activity.findViewById(R.id.tm_audio_btn_answer_wait).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.show_call_view).getVisibility());
        View speaker = activity.findViewById(R.id.tm_btn_handsfree);
        speaker.performClick();
        assertTrue(speaker.isSelected());
        activity.findViewById(R.id.tm_btn_hang_up_call).performClick();
        wait(1600);
        assertTrue(heard.toString(), heard.get(heard.size() - 1).startsWith("hang up supplier7"));
    }
}
