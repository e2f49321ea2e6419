package com.prirator.library_rtc.call.audiocall;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zennoza.tm.tminner.AppConfig;
import com.prirator.library_rtc.R;
import com.prirator.library_rtc.call.model.TMAudioParam;
import com.prirator.library_rtc.call.service.PlayingMusicServices;
import com.prirator.library_rtc.call.service.VoiceFloatingService;
import com.prirator.library_rtc.call.utils.ActivityUtil;
import com.prirator.library_rtc.call.utils.Contants;
import com.prirator.library_rtc.call.utils.RtcConfigManager;
import com.prirator.library_rtc.call.utils.RtcNetWorkBroadcastReceiver;
import com.prirator.library_rtc.call.utils.RtcPermissionUtils;
import com.prirator.library_rtc.call.utils.TrtcLocalManageUtil;
import com.prirator.library_rtc.call.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import permission.PermissionRequesterProvider;

import functions.TickConsumer;

import pub.devrel.easypermissions.EasyPermissions;

import network.NetChangeListener;

/**
 * 语音通话界面
 */
@NBSInstrumented
public class TMTRTCAudioCallActivity extends AppCompatActivity implements NetChangeListener {
    private static final String TAG = TMTRTCAudioCallActivity.class.getName();
    private Disposable disposable;
    private String mAvatorUrl = "", mName = "";

    private AppCompatImageButton mHandsfreeBtn;
    private TextView mTextTime;
    private int mTimeCount;
    private Runnable mTimeRunnable;//计时任务
    private HandlerThread mTimeHandlerThread;
    private Handler mTimeHandler;

    private TMRtcAudioEventDelegate tmRtcAudioEventDelegate;
    private int rtcAppId;
    private int mRoomId;
    private String mRtcToken;
    private String mUserId;
    private String selfUserId = "";
    private boolean isAnswer = false;
    private int audio_status = Contants.AUDIO_CALLING;

    private TRTCCloud mTRTCCloud;//腾讯云的SDK主类

    private TextView tm_tip;
    private ImageView tm_avator_iv;
    private TextView tm_name;
    private LinearLayout show_call_view;
    private AppCompatImageButton audio_btn_hang_up_call;
    private TextView tv_hang_up_call;

    private LinearLayout wait_call_view;
    private TextView title_name_tv;//呼入的时候的界面的显示标题
    private LinearLayout audio_wait_answer;
    private AppCompatImageButton audio_btn_hang_up_wait;
    private AppCompatImageButton audio_btn_answer_wait;
    private AppCompatImageButton audio_wait_cancel;//取消呼叫按钮

    private boolean isRequsetPermisssion = false;
    private RtcNetWorkBroadcastReceiver receiver;
    private boolean isLostNetWork = false;
    private boolean isCallMiss = false;

    private ChatAudioListener mChatAudioListener = new ChatAudioListener() {

        @Override
        public void onAudioRoomExit(String error) {
            // The room-exit reason is shown, then the screen closes after the finish delay.
            TMTRTCAudioCallActivity.this.setMsgTip(error);
            onDelayFinishActivity();
        }

        @Override
        public void onHideFloatView() {
            dismissFloatingView();
        }

        @Override
        public void onShowFloatView() {
            startVideoService();
        }
    };

    private boolean isRecoveryNetWork = true;
    private int mConnectionLostSeq = 0;

    private TRTCCloudListener mChatRoomTRTCListener = new TRTCCloudListener() {
        @Override
        public void onConnectionLost() {
            isRecoveryNetWork = false;
            final int seq = ++mConnectionLostSeq;
            // This gives a 60 s grace period. If onConnectionRecovery arrives first, the flag is
            // true again and the check does nothing; only the check of the latest loss may act.
            // Otherwise the call is reported as an error and closed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isRecoveryNetWork && seq == mConnectionLostSeq) {
                        tm_tip.setVisibility(View.VISIBLE);
                        tm_tip.setText(getString(R.string.tm_rtc_calling_hang_up));
                        onDelayFinishActivity();
                        if (tmRtcAudioEventDelegate != null) {
                            tmRtcAudioEventDelegate.onError(false);
                        }
                    }
                }
            }, 60000);
        }

        @Override
        public void onConnectionRecovery() {
            isRecoveryNetWork = true;
        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            // Any SDK error is reported as an error, after which the room is left and the screen
            // closes.
            if (tmRtcAudioEventDelegate != null) {
                tmRtcAudioEventDelegate.onError(true);
            }
            exitRoom();
            onDelayFinishActivity();
        }

        public void onEnterRoom(long result) {
            if (tmRtcAudioEventDelegate != null) {
                tmRtcAudioEventDelegate.onEnterRoom();
            }
        }

        @Override
        public void onExitRoom(int reason) {
            if (tmRtcAudioEventDelegate != null) {
                tmRtcAudioEventDelegate.onExitRoom();
            }
            onDelayFinishActivity();
        }

        public void onRemoteUserEnterRoom(String userId) {
            // This stops the caller's 60 s countdown.
            if (disposable != null) {
                disposable.dispose();
            }
            tm_tip.setVisibility(View.GONE);
            if (tmRtcAudioEventDelegate != null) {
                tmRtcAudioEventDelegate.onRemoteUserEnterRoom(userId);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stopMusicService();
                    showCallingView();
                    // Once the status is AUDIO_COMMUNICATE, the timeout checks and the no-response
                    // tip skip this call.
                    audio_status = Contants.AUDIO_COMMUNICATE;
                }
            });
        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            // After a 3 s delay the tip is shown and the elapsed seconds are reported before
            // closing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tm_tip.setVisibility(View.VISIBLE);
                    tm_tip.setText(getString(R.string.tm_rtc_calling_hang_up_other));
                    if (tmRtcAudioEventDelegate != null) {
                        tmRtcAudioEventDelegate.onRemoteUserLeaveRoom(userId, mTimeCount);
                    }
                    onDelayFinishActivity();
                }
            }, 3000);
        }

        @Override
        public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> trtcVolumeInfos, int totalVolume) {
        }

        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {
            super.onNetworkQuality(trtcQuality, arrayList);

            // 远端用户网络质量
            if (arrayList != null && arrayList.size() > 0) {
                // Only the first remote entry is checked.
                TRTCCloudDef.TRTCQuality temQuality = arrayList.get(0);
                if (temQuality.quality >= TRTCCloudDef.TRTC_QUALITY_Bad) {
                    if (tmRtcAudioEventDelegate != null) {
                        tmRtcAudioEventDelegate.onOtherNetworkBadQuality();
                    }
                }
            }

            if (trtcQuality != null && trtcQuality.quality >= TRTCCloudDef.TRTC_QUALITY_Bad) {
                if (tmRtcAudioEventDelegate != null) {
                    tmRtcAudioEventDelegate.onSelfNetworkBadQuality();
                }
            }
        }
    };

    private void dismissFloatingView() {
        Intent intent = new Intent(Contants.ACTION_DISMISS_FLOATING);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * 使用TRTC进入通话
     */
    private void enterTRTCRoom() {
        mTRTCCloud.enableAudioVolumeEvaluation(800);
        // The listener is set before enterRoom so that onEnterRoom and early errors reach this
        // activity.
        mTRTCCloud.setListener(mChatRoomTRTCListener);
        mTRTCCloud.startLocalAudio();
        mTRTCCloud.muteAllRemoteAudio(false);
        // The call starts on the earpiece, which matches the handsfree button being unselected in
        // initData.
        enableHandfree(false);
        TRTCCloudDef.TRTCParams TRTCParams = new TRTCCloudDef.TRTCParams();
        TRTCParams.userSig = mRtcToken;
        TRTCParams.roomId = mRoomId;
        TRTCParams.sdkAppId = rtcAppId;
        TRTCParams.userId = selfUserId;
        mTRTCCloud.enterRoom(TRTCParams, TRTCCloudDef.TRTC_APP_SCENE_AUDIOCALL);
    }

    private void exitRoom() {
        mTRTCCloud.exitRoom();
    }

    private String getShowTime(int timeCount) {
        String format = getString(R.string.tm_rtc_calling_called_time_format);
        // A fixed English locale keeps the digits Western whatever the app locale is. For example,
        // 125 seconds gives 2 minutes and 5 seconds to the format.
        return String.format(new Locale("en"), format, timeCount / 60, timeCount % 60);
    }

    private void initData() {
        // The intent must carry a TMAudioParam under EXTRA_AUDIO_PARAM and its room id must be a
        // decimal string, because parseInt throws on anything else, such as an empty id.
        TMAudioParam tmAudioParam = (TMAudioParam) getIntent().getExtras().get(Contants.EXTRA_AUDIO_PARAM);
        mRoomId = Integer.parseInt(tmAudioParam.getRoomId());
        mUserId = tmAudioParam.getTargetUserId();
        selfUserId = tmAudioParam.getSelfUserId();
        mRtcToken = tmAudioParam.getRtcToken();
        rtcAppId = tmAudioParam.getRtcAppId();
        mName = tmAudioParam.getName();
        mAvatorUrl = tmAudioParam.getAvatarUrl();
        isAnswer = tmAudioParam.isAnswer();
        mTRTCCloud = TRTCCloud.sharedInstance(this);
        TrtcAudioManager.getINSTANCE().setChatAudioListener(mChatAudioListener);
        mHandsfreeBtn.setActivated(true);
        mHandsfreeBtn.setSelected(false);
        // The timer has its own thread, which onDestroy quits after removing the timer task.
        mTimeHandlerThread = new HandlerThread("time-count-thread");
        mTimeHandlerThread.start();
        mTimeHandler = new Handler(mTimeHandlerThread.getLooper());
    }

    private void initListener() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        receiver = new RtcNetWorkBroadcastReceiver(this);
        // This is paired with unregisterReceiver in onDestroy.
        registerReceiver(receiver, filter);

        mHandsfreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isSelected = !mHandsfreeBtn.isSelected();
                enableHandfree(isSelected);
                mHandsfreeBtn.setSelected(isSelected);
            }
        });

        audio_btn_hang_up_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tm_tip.setVisibility(View.VISIBLE);
                tm_tip.setText(getString(R.string.tm_rtc_calling_hang_up));
                isCallMiss = true;
                // The 1.5 s delay leaves the tip visible before closing. The chat listener is
                // cleared before the delegate is told, so room-exit callbacks no longer reach this
                // activity.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (tmRtcAudioEventDelegate != null) {
                            TrtcAudioManager.getINSTANCE().setChatAudioListener(null);
                            tmRtcAudioEventDelegate.onHandUp(mUserId, mTimeCount);
                        }
                        finish();
                    }
                }, 1500);
            }
        });

        audio_btn_hang_up_wait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tm_tip.setVisibility(View.VISIBLE);
                tm_tip.setText(getString(R.string.tm_rtc_calling_refuse));
                isCallMiss = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (tmRtcAudioEventDelegate != null) {
                            TrtcAudioManager.getINSTANCE().setChatAudioListener(null);
                            tmRtcAudioEventDelegate.onRefuse();
                        }
                        finish();
                    }
                }, 1500);
            }
        });

        audio_wait_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tm_tip.setVisibility(View.VISIBLE);
                tm_tip.setText(getString(R.string.tm_rtc_calling_cancel));
                isCallMiss = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (tmRtcAudioEventDelegate != null) {
                            TrtcAudioManager.getINSTANCE().setChatAudioListener(null);
                            tmRtcAudioEventDelegate.onCancel();
                        }
                        finish();
                    }
                }, 1500);
            }
        });

        audio_btn_answer_wait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tm_tip.setVisibility(View.GONE);
                stopMusicService();
                // The callee enters the room only when it answers. The caller entered it in
                // onCreate.
                enterTRTCRoom();
                showCallingView();
            }
        });

        findViewById(R.id.tm_line1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVideoService();
            }
        });
    }

    private void initView() {
        tm_tip = findViewById(R.id.tm_tip);
        tm_avator_iv = findViewById(R.id.tm_avator_iv);
        tm_name = findViewById(R.id.tm_name);
        show_call_view = findViewById(R.id.show_call_view);
        audio_btn_hang_up_call = findViewById(R.id.tm_btn_hang_up_call);
        mHandsfreeBtn = findViewById(R.id.tm_btn_handsfree);
        tv_hang_up_call = findViewById(R.id.tm_tv_hang_up_call);
        audio_wait_answer = findViewById(R.id.audio_wait_lin_answer);
        audio_btn_hang_up_wait = findViewById(R.id.tm_audio_btn_hang_up_wait);
        audio_btn_answer_wait = findViewById(R.id.tm_audio_btn_answer_wait);
        wait_call_view = findViewById(R.id.audio_wait_lin_call);
        audio_wait_cancel = findViewById(R.id.audio_wait_cancel);
        mTextTime = findViewById(R.id.tm_tv_time);
        title_name_tv = findViewById(R.id.title_name_tv);
    }

    private void sendUpdateVoiceFloat(int timeCount) {
        // The time is broadcast only while the floating window service is running.
        if (ActivityUtil.isServiceRunning("com.prirator.library_rtc.call.service.VoiceFloatingService", this)) {
            Intent intent = new Intent(Contants.ACTION_UPDATE_TIME_FLOATING);
            intent.putExtra(Contants.EXTRA_TIME_COUNT, timeCount);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    private void setMsgTip(String error) {
        tm_tip.setVisibility(View.VISIBLE);
        tm_tip.setText(error);
    }

    private void setMsgTipDelayMiss() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tm_tip.setVisibility(View.GONE);
            }
        }, 2000);
    }

    private void showFloatingView() {
        // The call screen goes to the background before the floating window service starts.
        moveTaskToBack(true);
        Intent intent = new Intent(this, VoiceFloatingService.class);
        intent.putExtra(Contants.EXTRA_USERID, mUserId);
        intent.putExtra(Contants.EXTRA_USERID_AVATOR, mAvatorUrl);
        intent.putExtra(Contants.EXTRA_TIME_COUNT, mTimeCount);
        intent.putExtra(Contants.EXTRA_AUDIO_STATUS, audio_status);
        intent.putExtra(Contants.EXTRA_ANSWER, isAnswer);

        startService(intent);
    }

    private void showNoBodyResponseTip() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 15 s the tip switches to the timeout text, unless the remote side has
                // already joined.
                if (audio_status != Contants.AUDIO_COMMUNICATE) {
                    tm_tip.setText(getString(R.string.tm_rtc_calling_time_out));
                }
            }
        }, 15000);
    }

    private void showTimeCount() {
        // showCallingView can be reached twice, from the answer button and from
        // onRemoteUserEnterRoom. This guard keeps a second call from resetting the count or
        // posting a second runnable, which would make the clock tick twice per second.
        if (mTimeRunnable != null) return;

        mTimeCount = 0;
        mTextTime.setText(getShowTime(0));
        if (mTimeRunnable == null) {
            mTimeRunnable = new Runnable() {
                @Override
                public void run() {
                    // This runs on the time-count thread, so the text view is only touched through
                    // runOnUiThread.
                    mTimeCount++;
                    if (mTextTime != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mTextTime.setText(getShowTime(mTimeCount));
                            }
                        });
                    }
                    sendUpdateVoiceFloat(mTimeCount);
                    // The task reschedules itself every second until stopTimeCount removes it and
                    // clears mTimeRunnable.
                    mTimeHandler.postDelayed(mTimeRunnable, 1000);
                }
            };
        }
        mTimeHandler.postDelayed(mTimeRunnable, 1000);
    }

    public static void startCallSomeone(Context context, TMAudioParam audioParam) {
        Intent starter = new Intent(context, TMTRTCAudioCallActivity.class);
        starter.putExtra(Contants.EXTRA_AUDIO_PARAM, audioParam);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    private void startMusicService() {
        Intent intent = new Intent(this, PlayingMusicServices.class);
        startService(intent);
    }

    private void startVideoService() {
        // This flag stops the overlay settings screen from opening twice. onActivityResult clears
        // it for request 1002.
        if (isRequsetPermisssion) return;
        if (!RtcPermissionUtils.checkFloatPermission(this)) {
            isRequsetPermisssion = true;
            // Request code 1002 is matched in onActivityResult.
            requestFloatPermission(this, 1002);
            return;
        }
        showFloatingView();
    }

    private void stopMusicService() {
        Intent intent = new Intent(this, PlayingMusicServices.class);
        stopService(intent);
    }

    private void stopTimeCount() {
        mTimeHandler.removeCallbacks(mTimeRunnable);
        mTimeRunnable = null;
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Only uiMode is kept from the override. Everything else comes from the base context's
        // configuration, which carries the locale applied in attachBaseContext.
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Without a configured locale, the system locale is used.
        Locale locale = RtcConfigManager.getRtcConfigManager().getLocale();
        if (locale != null) {
            super.attachBaseContext(TrtcLocalManageUtil.setLocal(newBase, locale));
        } else {
            super.attachBaseContext(TrtcLocalManageUtil.setLocal(newBase, TrtcLocalManageUtil.getSystemLocale(newBase)));
        }
    }

    public void checkAudioPermission() {
        final String[] permissions = {Manifest.permission.RECORD_AUDIO};
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            if (AppConfig.useSystemPermissionRequest()) {
                // Request code 101 is handled in onRequestPermissionsResult and
                // showPermissionRationale.
                ActivityCompat.requestPermissions(this, permissions, 101);
            } else {
                if (PermissionRequesterProvider.getRequester() != null) {
                    PermissionRequesterProvider.getRequester().invoke(this, new Function1<List<String>, Unit>() {
                        @Override
                        public Unit invoke(List<String> allGranted) {
                            // The real grant state is checked again here, so the passed list is
                            // not relied on.
                            if (!EasyPermissions.hasPermissions(TMTRTCAudioCallActivity.this, permissions)) {
                                showPermissionRationale(Manifest.permission.RECORD_AUDIO, 101);
                            }
                            return null;
                        }
                    }, new Function1<List<String>, Unit>() {
                        @Override
                        public Unit invoke(List<String> allDenied) {
                            return null;
                        }
                    }, permissions);
                }
            }
        }
    }

    public void enableAudio(boolean isEable) {
        mTRTCCloud.muteAllRemoteAudio(!isEable);
        if (isEable) {
            mTRTCCloud.startLocalAudio();
        } else {
            mTRTCCloud.stopLocalAudio();
        }
    }

    public void enableHandfree(boolean isHandfree) {
        mTRTCCloud.setAudioRoute(isHandfree ? TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER : TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE);
    }

    public TMRtcAudioEventDelegate getTmRtcAudioEventDelegate() {
        // This fetches the delegate from TrtcAudioManager and tells it this activity has started.
        // The field stays null when the manager has none.
        tmRtcAudioEventDelegate = TrtcAudioManager.getINSTANCE().getTmRtcAudioEventDelegate();
        if (tmRtcAudioEventDelegate != null) {
            tmRtcAudioEventDelegate.onStartActivity(this);
        }
        return tmRtcAudioEventDelegate;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002) {
            isRequsetPermisssion = false;
            // The overlay permission is checked again 500 ms after returning from settings. If it
            // is granted, the floating window opens. If not, only a toast is shown.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (RtcPermissionUtils.checkFloatPermission(TMTRTCAudioCallActivity.this)) {
                        showFloatingView();
                    } else {
                        Toast.makeText(TMTRTCAudioCallActivity.this, getString(R.string.tm_rtc_request_float_tip), Toast.LENGTH_LONG).show();
                    }
                }
            }, 500);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_audio_call_activity);
        // initView must run before initData, because initData already uses mHandsfreeBtn.
        initView();
        initData();
        initListener();
        getTmRtcAudioEventDelegate();

        if (!isAnswer) {//给别人呼叫语音的流程
            showInvitingView();
            //主叫方开始进入TRTC
            enterTRTCRoom();
            showNoBodyResponseTip();
            onHandUpTimeOutForCaller();
        } else {//别人呼叫自己的流程
            showWaitingResponseView();
            // The callee is asked for microphone permission 1 s after the screen shows.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkAudioPermission();
                }
            }, 1000);
            //呼入方有个倒计时60s自动挂断逻辑
            onHandUpTimeOutForAnswer();
        }
        //呼入方和呼出方都启动响铃服务
        startMusicService();
    }

    /**
     * This sets isCallMiss first so the countdown stops replacing the tip. The activity then
     * finishes after 1 s.
     */
    public void onDelayFinishActivity() {
        isCallMiss = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The room is left before the timer and its thread are stopped.
        exitRoom();
        mTRTCCloud.setListener(null);
        stopTimeCount();
        // stopTimeCount has already removed the task, so nothing is queued when the thread quits.
        mTimeHandlerThread.quit();
        // The floating window is dismissed and its service stopped only when that service is
        // running.
        if (ActivityUtil.isServiceRunning("com.prirator.library_rtc.call.service.VoiceFloatingService", this)) {
            dismissFloatingView();
            Intent intent = new Intent(this, VoiceFloatingService.class);
            stopService(intent);
        }
        stopMusicService();
        if (tmRtcAudioEventDelegate != null) {
            // The delegate hears onExitRoom once more and is then dropped, so later callbacks skip
            // it.
            tmRtcAudioEventDelegate.onExitRoom();
            tmRtcAudioEventDelegate = null;
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        TrtcAudioManager.getINSTANCE().setChatAudioListener(null);
        finishAndRemoveTask();
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    public void onHandUpTimeOutForAnswer() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // audio_status changes from AUDIO_CALLING only in onRemoteUserEnterRoom, so a
                // connected call is never timed out here.
                if (audio_status == Contants.AUDIO_CALLING) {
                    if (tmRtcAudioEventDelegate != null) {
                        tmRtcAudioEventDelegate.onTimeOut();
                    }
                    onDelayFinishActivity();
                }
            }
        }, 60 * 1000);
    }

    public void onHandUpTimeOutForCaller() {
        if (audio_status == Contants.AUDIO_CALLING) {
            // Only the caller branch of onCreate starts this countdown. onRemoteUserEnterRoom
            // disposes it, so it ends once the callee joins.
            disposable = Observable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribe(new TickConsumer<Long>() {
                        @Override
                        public void accept(Long tick) throws Exception {
                            // The interval starts at tick 0 with no initial delay, so the tip
                            // counts 60, 59, … 1 once per second. At tick 60, about a minute in,
                            // result reaches 0 and the call times out.
                            long result = 60 - tick;
                            if (result <= 0) {
                                disposable.dispose();
                                if (!isAnswer) {
                                    setMsgTip(getString(R.string.tm_rtc_calling_hand_up_cancel));
                                }
                                if (tmRtcAudioEventDelegate != null) {
                                    tmRtcAudioEventDelegate.onTimeOut();
                                }
                                onDelayFinishActivity();
                            } else {
                                // isCallMiss is set by the hang-up, refuse and cancel buttons and
                                // by onDelayFinishActivity. Once it is set, the countdown stops
                                // overwriting the closing tip during the delay before finish.
                                if (!isCallMiss) {
                                    String replace = getResources().getString(R.string.tm_rtc_calling_tip, String.valueOf(result));
                                    setMsgTip(replace);
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key tries to open the floating window and is consumed so the screen stays alive.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startVideoService();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNetChange(int netMobile) {
        // A value of -1 is treated as network lost. The tip appears only if the network is still
        // down 10 s later, and it hides again after 2 s.
        if (netMobile == -1) {
            isLostNetWork = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isLostNetWork) {
                        setMsgTip(getString(R.string.tm_rtc_calling_network));
                        setMsgTipDelayMiss();
                    }
                }
            }, 10 * 1000);
        } else {
            isLostNetWork = false;
        }
    }

    public void onPermissoinErrorFinish() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Only a callee that has not connected yet is refused when the microphone
                // permission is missing.
                if (isAnswer && audio_status == Contants.AUDIO_CALLING) {
                    tm_tip.setVisibility(View.VISIBLE);
                    tm_tip.setText(getString(R.string.tm_rtc_calling_cancel));
                    if (tmRtcAudioEventDelegate != null) {
                        tmRtcAudioEventDelegate.onRefuse();
                    }
                    onDelayFinishActivity();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (101 == requestCode) {
            // An empty result, as when the request is interrupted, counts as denied.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showPermissionRationale(Manifest.permission.RECORD_AUDIO, 101);
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        dismissFloatingView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        dismissFloatingView();

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void processFriendInfo() {
        tm_name.setText(mName);
        Utils.loadFriendHeadImg(this, mAvatorUrl, tm_avator_iv);
        Utils.loadBgImage(this, mAvatorUrl, (ImageView) findViewById(R.id.audio_bg));
    }

    public void requestFloatPermission(Activity context, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivityForResult(intent, requestCode);
    }

    public void setToken(String token) {
        mRtcToken = token;
    }

    public void showCallingView() {
        showTimeCount();
        title_name_tv.setVisibility(View.GONE);
        show_call_view.setVisibility(View.VISIBLE);
        wait_call_view.setVisibility(View.GONE);
        audio_wait_answer.setVisibility(View.GONE);
        tv_hang_up_call.setText(getString(R.string.tm_rtc_calling_handerup));
    }

    public void showInvitingView() {
        //给别人打语音的时候显示的界面
        processFriendInfo();
        show_call_view.setVisibility(View.GONE);
        audio_wait_answer.setVisibility(View.GONE);
        wait_call_view.setVisibility(View.VISIBLE);
        tm_tip.setText(getString(R.string.tm_rtc_calling_call));
        tv_hang_up_call.setText(getString(R.string.tm_rtc_calling_handerup_cancel));
    }


    public void showPermissionRationale(String permission, int requestCode) {
        // Only the microphone request, code 101, leads to the toast and the refusal.
        if (requestCode == 101) {
            Toast.makeText(this, getString(R.string.tm_rtc_calling_check_record_permission), Toast.LENGTH_LONG).show();
            onPermissoinErrorFinish();
        }
    }

    public void showWaitingResponseView() {
        //别人给自己打语音的时候显示的界面
        processFriendInfo();
        show_call_view.setVisibility(View.GONE);
        wait_call_view.setVisibility(View.GONE);
        audio_wait_answer.setVisibility(View.VISIBLE);
        tm_tip.setText(getString(R.string.tm_rtc_calling_invite_audio_call));
        title_name_tv.setVisibility(View.VISIBLE);
    }
}
