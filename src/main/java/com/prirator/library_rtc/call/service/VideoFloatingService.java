package com.prirator.library_rtc.call.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Locale;

import com.prirator.library_rtc.R;
import com.prirator.library_rtc.call.manage.TRTCRemoteUserManager;
import com.prirator.library_rtc.call.utils.Contants;
import com.prirator.library_rtc.call.videocall.TMTRTCVideoCallActivity;
import com.prirator.library_rtc.call.videocall.TrtcVideoManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloudDef;

/**
 * The video call as a small window over other apps while its screen is in the background: once the call is
 * connected it draws the other side's picture, shows the call's time and brings the screen back when tapped.
 */
public class VideoFloatingService extends Service {

    private FrameLayout window;
    private TextView time;
    private String drawnUserId;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Contants.ACTION_UPDATE_VIEW_FLOATING.equals(intent.getAction())) {
                showTime(intent.getIntExtra(Contants.EXTRA_TIME_COUNT, 0));
            } else {
                stopSelf();
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (window == null) {
            window = new FrameLayout(this);
            window.setBackgroundResource(R.color.tm_rtc_bg);
            int width = getResources().getDisplayMetrics().widthPixels / 3;
            TXCloudVideoView video = new TXCloudVideoView(this);
            window.addView(video, new FrameLayout.LayoutParams(width, width * 4 / 3));
            time = new TextView(this);
            time.setTextColor(0xFFFFFFFF);
            time.setPadding(12, 12, 12, 12);
            window.addView(time, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
            window.setOnClickListener(v -> {
                Intent back = new Intent(this, TMTRTCVideoCallActivity.class);
                back.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(back);
            });
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.END | Gravity.TOP;
            ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(window, params);
            IntentFilter filter = new IntentFilter(Contants.ACTION_UPDATE_VIEW_FLOATING);
            filter.addAction(Contants.ACTION_DISMISS_FLOATING);
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
            TRTCRemoteUserManager remoteUsers = TrtcVideoManager.getINSTANCE().getmTRTCRemoteUserManager();
            String userId = intent == null ? null : intent.getStringExtra(Contants.EXTRA_USERID);
            if (remoteUsers != null && userId != null
                    && intent.getIntExtra(Contants.EXTRA_AUDIO_STATUS, Contants.AUDIO_CALLING) == Contants.AUDIO_COMMUNICATE) {
                remoteUsers.remoteUserVideoAvailable(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, video);
                drawnUserId = userId;
            }
        }
        showTime(intent == null ? 0 : intent.getIntExtra(Contants.EXTRA_TIME_COUNT, 0));
        return START_NOT_STICKY;
    }

    private void showTime(int seconds) {
        time.setText(String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60));
    }

    @Override
    public void onDestroy() {
        if (window != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            TRTCRemoteUserManager remoteUsers = TrtcVideoManager.getINSTANCE().getmTRTCRemoteUserManager();
            if (drawnUserId != null && remoteUsers != null) {
                remoteUsers.remoteUserVideoUnavailable(drawnUserId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
            }
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(window);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
