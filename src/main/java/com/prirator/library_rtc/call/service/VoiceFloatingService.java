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
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Locale;

import com.prirator.library_rtc.R;
import com.prirator.library_rtc.call.audiocall.TMTRTCAudioCallActivity;
import com.prirator.library_rtc.call.utils.Contants;

/**
 * The audio call as a small window over other apps while its screen is in the background: it shows
 * the call's time and brings the screen back when tapped.
 */
public class VoiceFloatingService extends Service {

    private TextView window;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Contants.ACTION_UPDATE_TIME_FLOATING.equals(intent.getAction())) {
                showTime(intent.getIntExtra(Contants.EXTRA_TIME_COUNT, 0));
            } else {
                stopSelf();
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (window == null) {
            window = new TextView(this);
            window.setBackgroundResource(R.color.tm_rtc_bg);
            window.setTextColor(0xFFFFFFFF);
            window.setPadding(24, 24, 24, 24);
            window.setOnClickListener(v -> {
                Intent back = new Intent(this, TMTRTCAudioCallActivity.class);
                back.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(back);
            });
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.END | Gravity.TOP;
            ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(window, params);
            IntentFilter filter = new IntentFilter(Contants.ACTION_UPDATE_TIME_FLOATING);
            filter.addAction(Contants.ACTION_DISMISS_FLOATING);
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        }
        showTime(intent == null ? 0 : intent.getIntExtra(Contants.EXTRA_TIME_COUNT, 0));
        return START_NOT_STICKY;
    }

    private void showTime(int seconds) {
        window.setText(String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60));
    }

    @Override
    public void onDestroy() {
        if (window != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(window);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
