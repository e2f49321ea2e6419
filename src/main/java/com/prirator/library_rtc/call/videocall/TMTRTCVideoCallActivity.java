/*
 * Runs a one-to-one video call over the TRTC SDK, for both the caller and the callee. onCreate
 * reads the call parameters from the launching Intent and wires a TrtcCallManager and a
 * TRTCRemoteUserManager around the shared TRTCCloud instance. The callee then waits on an
 * incoming-call screen until the answer button enters the room; the caller enters the room at
 * once. SDK callbacks, button clicks, network changes and several delayed Handler tasks share the
 * audio_status and isCallMiss flags, which decide whether timeouts and tips still act. Results go
 * to a delegate taken from TrtcVideoManager, and onDestroy leaves the room and releases the timer
 * thread, services and receiver.
 */
package com.prirator.library_rtc.call.videocall;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.prirator.library_rtc.call.manage.TRTCRemoteUserManager;
import com.prirator.library_rtc.call.model.TMAudioParam;
import com.prirator.library_rtc.call.service.PlayingMusicServices;
import com.prirator.library_rtc.call.service.VideoFloatingService;
import com.prirator.library_rtc.call.trtc.TrtcCallManager;
import com.prirator.library_rtc.call.trtc.TrtcCallManager.TrtcCallListener;
import com.prirator.library_rtc.call.trtc.TrtcCloudConfig;
import com.prirator.library_rtc.call.trtc.TrtcCloudEventListener;
import com.prirator.library_rtc.call.trtc.TrtcManager;
import com.prirator.library_rtc.call.trtc.TrtcRoomConfig;
import com.prirator.library_rtc.call.utils.ActivityUtil;
import com.prirator.library_rtc.call.utils.Contants;
import com.prirator.library_rtc.call.utils.RtcConfigManager;
import com.prirator.library_rtc.call.utils.RtcNetWorkBroadcastReceiver;
import com.prirator.library_rtc.call.utils.RtcPermissionUtils;
import com.prirator.library_rtc.call.utils.TrtcLocalManageUtil;
import com.prirator.library_rtc.call.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCStatistics;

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

import pub.devrel.easypermissions.EasyPermissions;

import app.util.SafeListeners;

import network.NetChangeListener;

import functions.TickConsumer;

/**
 * The activity serves as its own listener for clicks, SDK events, call events, network changes and
 * remote-view lookups, so initListener and initTRTCSDK pass this one instance to every manager and
 * receiver.
 */
@NBSInstrumented
public class TMTRTCVideoCallActivity extends AppCompatActivity implements View.OnClickListener, TrtcCloudEventListener,
        TrtcCallListener, TRTCRemoteUserManager.IView, NetChangeListener {
    private LinearLayout show_call_view;
    private AppCompatImageButton tm_btn_camema;
    private AppCompatImageButton tm_video_btn_hang_up_call;
    private TextView tv_hang_up_call;

    private LinearLayout video_wait_answer_lin;
    private AppCompatImageButton video_btn_hang_up_wait;
    private AppCompatImageButton video_btn_answer_wait;

    private LinearLayout wait_call_view;
    private AppCompatImageButton video_wait_cancel;
    private TextView mTextTime;

    private ImageView tm_avator_iv;
    private TextView tm_name;
    private TextView tm_tip;
    private LinearLayout info_lin;
    private ImageView iv_back;
    /**
     * These defaults are replaced in initData from Intent extras. When its extra is absent,
     * hand-free mode falls back to true there, not to the false shown here.
     */
    private boolean mIsCustomCaptureAndRender = false;
    private boolean mReceivedVideo = true;
    private boolean mReceivedAudio = true;
    private int mVolumeType = 0;
    private boolean mIsAudioHandFreeMode = false;
    private TrtcCallManager mTmCloudManager;
    private TRTCRemoteUserManager mTRTCRemoteUserManager;
    private TMTRTCVideoFloatLayoutManager mTRTCVideoLayout;

    /**
     * Filled from the TMAudioParam extra in initData and copied into mTRTCParams in initTRTCSDK.
     * role is always the anchor role.
     */
    private int sdkAppId;
    private int roomId;
    private String targetUserId;
    private String userSig;
    private String selfUserId;
    private int role;
    private boolean isAnswer;
    private int mAppScene;
    private TRTCCloud mTRTCCloud;
    private TRTCCloudDef.TRTCParams mTRTCParams;

    /**
     * Fetched once in onCreate and set to null in onDestroy. Because some Handler tasks can still
     * run after that, every use checks it for null first.
     */
    private TMRtcVideoEventDelegate tmRtcVideoEventDelegate;

    private String mAvatorUrl = "";
    private String mName = "";
    /**
     * Starts as AUDIO_CALLING and changes to AUDIO_COMMUNICATE only in onRemoteUserEnterRoom. The
     * timeouts, the no-response tip, the permission finish path and the floating window all read
     * it to tell ringing from talking.
     */
    private int audio_status = Contants.AUDIO_CALLING;
    /**
     * Set while the overlay-permission settings screen is open, so repeated back presses or taps
     * cannot start a second settings request. onActivityResult clears it for request code 1002.
     */
    private boolean isRequsetPermisssion = false;
    /**
     * Set on return from the overlay settings screen so onRestart skips re-showing the remote
     * video once, because showFloatingView is about to run again. onRestart always resets it.
     */
    private boolean isFromSetting = false;


    /**
     * Holds the last argument passed to showAndHideView, so a tap on the first video toggles the
     * controls the other way.
     */
    private boolean isShowBottomMenu = true;
    /**
     * onNetChange sets this when the network is lost and clears it when any network returns. The
     * check posted 10 s later only shows the tip if the flag is still set.
     */
    private boolean isLostNetWork = false;
    private boolean isRecoveryNetWork = true;
    private int mConnectionLostSeq = 0;

    private RtcNetWorkBroadcastReceiver receiver;

    /**
     * The caller's 60-second countdown subscription. It is disposed when the remote user enters,
     * when the count reaches zero, and in onDestroy.
     */
    private Disposable disposable;

    /**
     * Set as soon as the call is ending by any path. From then on the caller countdown stops
     * writing its per-second tip, so the closing message stays on screen.
     */
    private boolean isCallMiss = false;

    /**
     * Seconds since the connected view appeared. The timer thread increments it, while the main
     * thread reads it for hang-up reports, the floating window extras and the leave callback.
     */
    private int mTimeCount;
    /**
     * mTimeRunnable is null whenever the timer is stopped; showTimeCount uses that to avoid
     * starting it twice. The runnable runs on mTimeHandlerThread, which initData creates and
     * onDestroy quits.
     */
    private Runnable mTimeRunnable;
    private Handler mTimeHandler;
    private HandlerThread mTimeHandlerThread;

    /**
     * Created while the activity is being constructed on the main thread, so it handles messages
     * there. Message 1 hides the in-call controls; hideBottomMenu schedules it 5 s after the
     * calling view appears or after a tap shows the controls.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                showAndHideView(false);
            }
        }
    };

    /**
     * Runs only on the callee side, 1 s after onCreate. If the camera or microphone permission is
     * missing, it either asks the system with request code 100, whose answer arrives in
     * onRequestPermissionsResult, or hands the request to the external requester. If no requester
     * is registered, nothing is asked.
     */
    public void checkTRTCVideoPermission() {
        String[] perms = {
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
        };

        if (!EasyPermissions.hasPermissions(this, perms)) {
            if (AppConfig.useSystemPermissionRequest()) {
                ActivityCompat.requestPermissions(this, perms, 100);
            } else {
                if (PermissionRequesterProvider.getRequester() != null) {
                    // The first callback re-checks both permissions and ends the incoming call
                    // through showPermissionRationale if either is still missing. The second
                    // callback returns without acting.
                    PermissionRequesterProvider.getRequester().invoke(this, new Function1<List<String>, Unit>() {
                        @Override
                        public Unit invoke(List<String> strings) {
                            if (!EasyPermissions.hasPermissions(TMTRTCVideoCallActivity.this, perms)) {
                                showPermissionRationale();
                            }
                            return null;
                        }
                    }, new Function1<List<String>, Unit>() {
                        @Override
                        public Unit invoke(List<String> strings) {

                            return null;
                        }
                    }, perms);
                }
            }
        }
    }


    @Override
    public void onEnterRoom(long result) {
        // A non-negative result counts as success. A negative one reports onError(true), marks the
        // call as ending and finishes at once; onDestroy then exits the room and reports
        // onExitRoom.
        if (result >= 0) {
            //进房成功
            if (tmRtcVideoEventDelegate != null) {
                tmRtcVideoEventDelegate.onEnterRoom();
            }
        } else {
            //进房失败，失败回调
            if (tmRtcVideoEventDelegate != null) {
                tmRtcVideoEventDelegate.onError(true);
            }
            isCallMiss = true;
            finish();
        }
    }

    @Override
    public void onExitRoom(int reason) {

    }

    /**
     * Every SDK error ends the call the same way, with no delay and no tip: onError(true) is
     * reported, isCallMiss is set, and the activity finishes.
     */
    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
        if (tmRtcVideoEventDelegate != null) {
            tmRtcVideoEventDelegate.onError(true);
        }
        isCallMiss = true;
        finish();
    }


    @Override
    public void onUserEnter(String userId) {
    }


    @Override
    public void onUserExit(String userId, int reason) {
        //当远端用户离开该房间时，需要将所有的控件回收
        mTRTCRemoteUserManager.removeRemoteUser(userId);
        // Both the big and the sub stream views are recycled because the user may have published
        // either one. The mix update afterwards drops them from the mixed layout.
        mTRTCVideoLayout.recyclerCloudViewView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
        mTRTCVideoLayout.recyclerCloudViewView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB);
        //一定要更新合流位置
        mTRTCRemoteUserManager.updateCloudMixtureParams();
    }

    @Override
    public void onUserVideoAvailable(final String userId, boolean available) {
        System.out.println("TMTRTCVideoCallActivity onUserVideoAvailable");
        // Only the big stream is routed into onVideoChange here; onUserSubStreamAvailable leaves
        // sub-stream changes unhandled.
        onVideoChange(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, available);
    }


    @Override
    public void onUserSubStreamAvailable(String userId, boolean available) {

    }

    @Override
    public void onUserAudioAvailable(String userId, boolean available) {

    }

    @Override
    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
        System.out.println("TMTRTCVideoCallActivity onFirstVideoFrame");
    }

    @Override
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {

    }

    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {

    }

    @Override
    public void onStatistics(TRTCStatistics statis) {
    }

    /**
     * Gives the connection 60 s to come back. onConnectionRecovery only flips the flag, so the
     * pending check still runs but does nothing when the link has recovered. Each loss posts its
     * own check, and only the check of the latest loss may act.
     */
    @Override
    public void onConnectionLost() {
        isRecoveryNetWork = false;
        // The pre-increment gives this loss its own number before the check is posted. For
        // example, a loss at 0 s takes seq 1; after a recovery, a loss at 30 s takes seq 2. The
        // check at 60 s sees 1 != 2 and does nothing, and the check at 90 s acts only if the link
        // is still down.
        final int seq = ++mConnectionLostSeq;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isRecoveryNetWork && seq == mConnectionLostSeq) {
                    tm_tip.setVisibility(View.VISIBLE);
                    tm_tip.setText(getString(R.string.tm_rtc_calling_hang_up));
                    if (tmRtcVideoEventDelegate != null) {
                        tmRtcVideoEventDelegate.onError(false);
                    }
                    onDelayFinishActivity();
                }
            }
        }, 1000 * 60);
    }

    @Override
    public void onConnectionRecovery() {
        isRecoveryNetWork = true;
    }

    @Override
    public void onAudioEffectFinished(int soundId, int code) {

    }

    @Override
    public void onAudioVolumeEvaluationChange(boolean enable) {

    }

    @Override
    public void onCameraDidReady() {
    }
    
    @Override
    public void onSnapshotRemoteView(Bitmap snapshot) {

    }

    @Override
    public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {

    }

    @Override
    public void onRecvSEIMsg(String userId, byte[] data) {

    }

    @Override
    public void onConnectOtherRoom(String userId, int errCode, String errMsg) {

    }

    @Override
    public void onDisConnectOtherRoom(int errCode, String errMsg) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window flags and requestWindowFeature must run before setContentView. initData must run
        // before initTRTCSDK, which needs the parameters and the layout found by initViews. The
        // delegate is fetched before any path that can report to it.
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.tm_trtc_video_activity);
        initData();
        initViews();
        initListener();
        getTmRtcVideoEventDelegate();
        initTRTCSDK();
        // The callee shows the incoming screen, asks for permissions after 1 s and arms a single
        // 60 s timeout. The caller enters the room right away, arms the 15 s no-response tip and
        // the 60 s countdown. Both sides start the music service, which is stopped when the call
        // connects.
        if (isAnswer) {
            //被呼叫
            showWaitingResponseView();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkTRTCVideoPermission();
                }
            }, 1000);
            onHandUpTimeOutForAnswer();
        } else {
            showInvitingView();
            enterRoom();
            showNoBodyResponseTip();
            onHandUpTimeOutForCaller();
        }
        startMusicService();
    }



    private void initData() {
        Intent intent = getIntent();
        // Throws if the Intent carries no extras, and Integer.valueOf throws NumberFormatException
        // if the room id is not a decimal integer. Neither case is checked.
        TMAudioParam param = (TMAudioParam) intent.getExtras().get(Contants.EXTRA_AUDIO_PARAM);
        mAppScene = TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL;
        roomId = Integer.valueOf(param.getRoomId());
        sdkAppId = param.getRtcAppId();
        targetUserId = param.getTargetUserId();
        selfUserId = param.getSelfUserId();
        userSig = param.getRtcToken();
        mName = param.getName();
        mAvatorUrl = param.getAvatarUrl();
        role = TRTCCloudDef.TRTCRoleAnchor;
        mIsCustomCaptureAndRender = intent.getBooleanExtra("custom_capture", false);
        mReceivedVideo = intent.getBooleanExtra("auto_received_video", true);
        mReceivedAudio = intent.getBooleanExtra("auto_received_audio", true);
        mVolumeType = intent.getIntExtra("auto_audio_volumeType", 0);
        mIsAudioHandFreeMode = intent.getBooleanExtra("HandFreeMode", true);
        isAnswer = param.isAnswer();

        // The timer thread is started here so mTimeHandler has a looper before showTimeCount can
        // post to it.
        mTimeHandlerThread = new HandlerThread("time-count-thread");
        mTimeHandlerThread.start();

        mTimeHandler = new Handler(mTimeHandlerThread.getLooper());
    }

    private void initViews() {
        mTRTCVideoLayout = findViewById(R.id.trtc_video_view_layout);
        mTRTCVideoLayout.initLayoutMode(1);
        info_lin = findViewById(R.id.info_lin);
        tm_tip = findViewById(R.id.tm_tip);
        tm_avator_iv = findViewById(R.id.tm_avator_iv);
        tm_name = findViewById(R.id.tm_name);
        iv_back = findViewById(R.id.tm_back_iv);

        show_call_view = findViewById(R.id.show_call_view);
        tm_video_btn_hang_up_call = findViewById(R.id.tm_video_btn_hang_up_call);
        tm_btn_camema = findViewById(R.id.tm_btn_camema);
        tv_hang_up_call = findViewById(R.id.tm_tv_hang_up_call);

        video_wait_answer_lin = findViewById(R.id.video_wait_answer_lin);
        video_btn_hang_up_wait = findViewById(R.id.tm_video_btn_hang_up_wait);
        video_btn_answer_wait = findViewById(R.id.tm_video_btn_answer_wait);

        wait_call_view = findViewById(R.id.video_wait_call_lin);
        video_wait_cancel = findViewById(R.id.video_wait_cancel);
        mTextTime = findViewById(R.id.tm_tv_time);
    }

    private void initListener() {
        video_btn_hang_up_wait.setOnClickListener(this);
        video_btn_answer_wait.setOnClickListener(this);
        video_wait_cancel.setOnClickListener(this);
        tm_btn_camema.setOnClickListener(this);
        tm_video_btn_hang_up_call.setOnClickListener(this);
        // Lets code outside the activity show or hide the floating window, or end the call,
        // through mChatVideoListener. onDestroy and each button-ended path clear this
        // registration.
        TrtcVideoManager.getINSTANCE().setChatVideoListener(mChatVideoListener);
        findViewById(R.id.tm_line1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVideoService();
            }
        });

        IntentFilter filter = new IntentFilter();
        // The receiver calls back onNetChange on connectivity broadcasts. onDestroy unregisters
        // it.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        receiver = new RtcNetWorkBroadcastReceiver(this);
        registerReceiver(receiver, filter);
    }

    private void initTRTCSDK() {
        //初始化 TRTCCloud
        TrtcCloudConfig trtcCloudConfig = TrtcManager.getInstance().getCloudConfig();
        trtcCloudConfig.setInitEnabled(false);

        // 创建 trtcParam 并设置进房的必要参数
        mTRTCParams = new TRTCCloudDef.TRTCParams(sdkAppId, selfUserId, userSig, roomId, "", "");
        mTRTCParams.role = role;

        //初始化 trtc 音视频处理类
        mTRTCCloud = TRTCCloud.sharedInstance(this);
        // The manager is wired to this activity as both cloud and call listener before
        // initCloudConfig, so no early callback is lost.
        mTmCloudManager = new TrtcCallManager(this, mTRTCCloud, mTRTCParams, mAppScene);
        mTmCloudManager.setCloudListener(this);
        //进入房间前对 TTRCCloud 进行初始化配置
        mTmCloudManager.setCallListener(this);
        mTmCloudManager.initCloudConfig(mIsCustomCaptureAndRender, mReceivedAudio, mReceivedVideo);
        mTmCloudManager.setAudioMode(2);
        mTmCloudManager.enableHandFree(mIsAudioHandFreeMode);
        //远端视频画面和本地视频画面管理类
        mTRTCRemoteUserManager = new TRTCRemoteUserManager(mTRTCCloud, this, mIsCustomCaptureAndRender);
        // The mix user id and the layout's own id both use the local user id, so mixing and local
        // rendering refer to the same user.
        mTRTCRemoteUserManager.setMixUserId(mTRTCParams.userId);
        //设置自己的 id，本地画面显示需要用到这个 id
        mTRTCVideoLayout.setMySelfUserId(mTRTCParams.userId);
        // Published on the TrtcVideoManager singleton so code outside this activity can reach the
        // same layout and remote-user manager instances.
        TrtcVideoManager.getINSTANCE().setmTRTCVideoLayout(mTRTCVideoLayout);
        TrtcVideoManager.getINSTANCE().setmTRTCRemoteUserManager(mTRTCRemoteUserManager);
    }

    //进入房间
    private void enterRoom() {
        // Called once: by the caller in onCreate, or by the callee when the answer button is
        // pressed. The local preview and the stream and call-state configs are applied before
        // enterRoom, and the outcome arrives later in onEnterRoom.
        TrtcCloudConfig trtcCloudConfig = TrtcManager.getInstance().getCloudConfig();
        TrtcRoomConfig trtcRoomConfig = TrtcManager.getInstance().getRoomConfig();
        //开启本地视频和音频预览
        startLocalPreview();
        trtcCloudConfig.setLocalVideoEnabled(true);
        trtcCloudConfig.setLocalAudioEnabled(true);
        mTmCloudManager.applyStreamConfig();
        //会中 UI
        trtcRoomConfig.setInCall(true);
        mTmCloudManager.applyCallState(trtcRoomConfig.getCallState());
        mTmCloudManager.enterRoom();
    }


    private void exitRoom() {
        //停止本地预览
        stopLocalPreview();
        //离开房间
        mTmCloudManager.exitRoom();
    }

    //开启用户本地的画面和声音
    private void startLocalPreview() {
        // The local preview takes a big-stream view under the local user id, the same key that
        // stopLocalPreview recycles.
        TXCloudVideoView localView = mTRTCVideoLayout.allocCloudVideoView(mTRTCParams.userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
        mTmCloudManager.setLocalPreviewView(localView);
        mTmCloudManager.startLocalPreview();
    }

    //关闭用户本地的画面和声音
    private void stopLocalPreview() {
        mTmCloudManager.stopLocalPreview();
        mTRTCVideoLayout.recyclerCloudViewView(mTRTCParams.userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
    }

    //通过 intent 获取参数，跳转到视频通话界面
    public static void startCallVideoToSomeone(Context context, TMAudioParam param) {
        // FLAG_ACTIVITY_NEW_TASK is needed because the caller may pass a non-Activity Context, and
        // Android requires a new task when starting an activity from one.
        Intent intent = new Intent(context, TMTRTCVideoCallActivity.class);
        intent.putExtra(Contants.EXTRA_AUDIO_PARAM, param);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }



    @Override
    public TXCloudVideoView getRemoteUserViewById(String userId, int streamType) {
        // Find-or-allocate, so the remote-user manager gets the view already shown for this user
        // and stream instead of a duplicate.
        TXCloudVideoView renderView = mTRTCVideoLayout.findCloudViewView(userId, streamType);
        if (renderView == null) {
            renderView = mTRTCVideoLayout.allocCloudVideoView(userId, streamType);
        }
        return renderView;
    }

    @Override
    public void onMuteLocalVideo(boolean mute) {
        // Mute is inverted into a visible flag, so muting the camera marks the local view as
        // having no video.
        mTRTCVideoLayout.updateVideoStatus(mTRTCParams.userId, !mute);
    }

    @Override
    public void onRemoteViewStatusUpdate(String userId, boolean enable) {
        mTRTCVideoLayout.updateVideoStatus(userId, enable);
    }

    //视频画面显示和关闭需要添加用户控件和回收用户控件
    private void onVideoChange(String userId, int streamType, boolean available) {
        // Also called with the remote user's big stream: with false by showFloatingView, and with
        // true by onRestart, so the full-screen video is released while the call runs in the
        // floating window and restored on return.
        System.out.println("TMTRTCVideoCallActivity onVideoChange");

        //在视频画面显示和关闭时需要更新 ui 界面，分配或者回收控件
        if (available) {
            //当画面显示时，分配控件
            TXCloudVideoView renderView = mTRTCVideoLayout.findCloudViewView(userId, streamType);
            if (renderView == null) {
                //为该用户分配画面 view
                renderView = mTRTCVideoLayout.allocCloudVideoView(userId, streamType);
            }
            if (renderView != null) {
                System.out.println("TMTRTCVideoCallActivity renderView");
                //将画面 view 显示出来
                mTRTCRemoteUserManager.remoteUserVideoAvailable(userId, streamType, renderView);
                if (!userId.equals(selfUserId)) {
                    mTRTCVideoLayout.updateVideoFill(userId);
                }
            }
        } else {
            //当画面关闭时，回收控件
            mTRTCRemoteUserManager.remoteUserVideoUnavailable(userId, streamType);
            if (streamType == TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB) {
                mTRTCVideoLayout.recyclerCloudViewView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB);
            }
        }

        if (streamType == TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG) {
            mTRTCVideoLayout.updateVideoStatus(userId, available);
        }

        // Runs on every change, so the mixed layout follows each allocation and release.
        mTRTCRemoteUserManager.updateCloudMixtureParams();
    }


    private void startVideoService() {
        // Called from the tm_line1 tap, the back key and the external onShowFloatView. Without
        // overlay permission it opens the settings screen with request code 1002 and waits for
        // onActivityResult; otherwise it shows the floating window at once.
        if (isRequsetPermisssion) {
            return;
        }

        if (!RtcPermissionUtils.checkFloatPermission(TMTRTCVideoCallActivity.this)) {
            isRequsetPermisssion = true;
            requestFloatPermission(TMTRTCVideoCallActivity.this, 1002);
        } else {
            //开启悬浮窗
            showFloatingView();
        }
    }


    private void startMusicService() {
        Intent intent = new Intent(this, PlayingMusicServices.class);
        // Started in onCreate for both roles. It is stopped on answer, on remote entry and in
        // onDestroy.
        startService(intent);
    }

    private void stopMusicService() {
        Intent intent = new Intent(this, PlayingMusicServices.class);
        stopService(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // SafeListeners sees every click before the ID dispatch below.
        SafeListeners.onViewClick(v);
        if (v.getId() == R.id.tm_btn_camema) {
            mTmCloudManager.switchCamera();
        } else if (v.getId() == R.id.tm_video_btn_hang_up_call) {
            //主动挂断
            tm_tip.setVisibility(View.VISIBLE);
            tm_tip.setText(getString(R.string.tm_rtc_calling_hang_up));
            isCallMiss = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tmRtcVideoEventDelegate != null) {
                        TrtcVideoManager.getINSTANCE().setChatVideoListener(null);
                        // Reports the talk time in seconds, read when the delayed task runs.
                        tmRtcVideoEventDelegate.onHandUp(targetUserId, mTimeCount);
                    }
                    finish();
                }
            }, 1500);
        } else if (v.getId() == R.id.video_wait_cancel) {
            //主叫
            tm_tip.setVisibility(View.VISIBLE);
            tm_tip.setText(getString(R.string.tm_rtc_calling_cancel));
            isCallMiss = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tmRtcVideoEventDelegate != null) {
                        TrtcVideoManager.getINSTANCE().setChatVideoListener(null);
                        tmRtcVideoEventDelegate.onCancel();
                    }
                    finish();
                }
            }, 1500);
        } else if (v.getId() == R.id.tm_video_btn_hang_up_wait) {
            //被叫拒接
            tm_tip.setVisibility(View.VISIBLE);
            tm_tip.setText(getString(R.string.tm_rtc_calling_refuse));
            isCallMiss = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tmRtcVideoEventDelegate != null) {
                        TrtcVideoManager.getINSTANCE().setChatVideoListener(null);
                        tmRtcVideoEventDelegate.onRefuse();
                    }
                    finish();
                }
            }, 1500);
        } else if (v.getId() == R.id.tm_video_btn_answer_wait) {
            //被叫允许
            tm_tip.setVisibility(View.GONE);
            // Answering starts the timer through showCallingView. When the remote entry later
            // calls showCallingView again, the mTimeRunnable guard keeps the count from resetting.
            stopMusicService();
            enterRoom();
            showCallingView();

        }
    }

    //远端用户进入房间
    @Override
    public void onRemoteUserEnterRoom(String userId) {
        // Ends the caller countdown as soon as anyone joins. The UI work is moved to the main
        // thread whatever thread the callback arrives on, and the status becomes AUDIO_COMMUNICATE
        // there.
        if (disposable != null) {
            disposable.dispose();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopMusicService();
                showCallingView();
                // mTimeCount is read now and passed by value, so the delayed broadcast carries the
                // count at entry, not the count 2 s later.
                sendUpdateVoiceFloatView(mTimeCount);
                audio_status = Contants.AUDIO_COMMUNICATE;
            }
        });
    }

    //15 秒后仍未接通时提示无人响应
    private void showNoBodyResponseTip() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Shows the no-response tip 15 s after the call starts, only if nobody has joined
                // by then.
                if (audio_status != Contants.AUDIO_COMMUNICATE) {
                    tm_tip.setVisibility(View.VISIBLE);
                    tm_tip.setText(getString(R.string.tm_rtc_calling_time_out));
                }
            }
        }, 15 * 1000);
    }

    private void showFloatingView() {
        // During a connected call the remote big stream is released first. After 300 ms the task
        // moves to the background and VideoFloatingService gets the target id, elapsed seconds,
        // status, avatar and role as extras.
        if (audio_status == Contants.AUDIO_COMMUNICATE) {
            onVideoChange(targetUserId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, false);
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                moveTaskToBack(true);
                Intent intent = new Intent(TMTRTCVideoCallActivity.this, VideoFloatingService.class);
                intent.putExtra(Contants.EXTRA_USERID, targetUserId);
                intent.putExtra(Contants.EXTRA_TIME_COUNT, mTimeCount);
                intent.putExtra(Contants.EXTRA_AUDIO_STATUS, audio_status);
                intent.putExtra(Contants.EXTRA_USERID_AVATOR, mAvatorUrl);
                intent.putExtra(Contants.EXTRA_ANSWER, isAnswer);
                startService(intent);
            }
        }, 300);
    }

    //远端用户退出房间
    @Override
    public void onRemoteUserLeaveRoom(final String userId, int reason) {
        System.out.println("TMTRTCVideoCallActivity onRemoteUserLeaveRoom");
        // Waits 3 s, then shows the hang-up tip, reports the talk seconds and finishes 1 s later,
        // about 4 s after the callback in all.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tm_tip.setVisibility(View.VISIBLE);
                tm_tip.setText(getString(R.string.tm_rtc_calling_hang_up));
                if (tmRtcVideoEventDelegate != null) {
                    tmRtcVideoEventDelegate.onRemoteUserLeaveRoom(userId, mTimeCount);
                }
                onDelayFinishActivity();
            }
        }, 3000);
    }

    /**
     * Built during construction, before onCreate, so initListener can register it. onVideoRoomExit
     * shows the given message and then closes like the other delayed exits.
     */
    private ChatVideoListener mChatVideoListener = new ChatVideoListener() {
        @Override
        public void onHideFloatView() {
            dismissFloatingView();
        }

        @Override
        public void onShowFloatView() {
            startVideoService();
        }

        @Override
        public void onVideoRoomExit(String msg) {
            setMsgTip(msg);
            onDelayFinishActivity();
        }
    };

    /**
     * isCallMiss is set at once so the caller countdown stops writing its tip, while the activity
     * stays on screen for 1 s to show the last message.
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the floating window and is consumed so the screen stays alive.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startVideoService();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the activity comes back from the background during a call, the remote big video is
        // restored 500 ms later, undoing showFloatingView. The return from the overlay settings
        // screen is skipped once, because onActivityResult reopens the floating window.
        if (!isFromSetting && audio_status == Contants.AUDIO_COMMUNICATE) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onVideoChange(targetUserId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, true);
                }
            }, 500);
        }
        isFromSetting = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume broadcasts the dismiss action, so the floating window closes whenever the
        // full-screen call is visible again.
        dismissFloatingView();
    }

    private void dismissFloatingView() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(Contants.ACTION_DISMISS_FLOATING));
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The room is left before the manager is destroyed further down, and the timer is stopped
        // before its thread quits.
        exitRoom();
        stopTimeCount();

        handler.removeCallbacksAndMessages(null);

        // Quitting also drops any tick still queued on the timer thread.
        mTimeHandlerThread.quit();

        // The service is found by its fully qualified class name as a string, so this text must
        // follow any rename or move of VideoFloatingService.
        if (ActivityUtil.isServiceRunning("com.prirator.library_rtc.call.service.VideoFloatingService", this)) {
            dismissFloatingView();
            Intent intent = new Intent(this, VideoFloatingService.class);
            stopService(intent);
        }

        stopMusicService();

        if (tmRtcVideoEventDelegate != null) {
            // The delegate hears onExitRoom on every finish path and is then set to null, so
            // delayed tasks that still run see no delegate.
            tmRtcVideoEventDelegate.onExitRoom();
            tmRtcVideoEventDelegate = null;
        }

        if (receiver != null) {
            unregisterReceiver(receiver);
        }

        TrtcVideoManager.getINSTANCE().setChatVideoListener(null);

        mTmCloudManager.destroy();
        // finishAndRemoveTask also removes the call's task, started with FLAG_ACTIVITY_NEW_TASK,
        // from the recent-apps list.
        finishAndRemoveTask();

        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    //通话计时
    private void showTimeCount() {
        // A non-null runnable means the timer is already running, so a second call neither
        // restarts nor resets the count.
        if (mTimeRunnable != null) {
            return;
        }
        mTimeCount = 0;
        mTextTime.setText(getShowTime(0));
        if (mTimeRunnable == null) {
            mTimeRunnable = new Runnable() {
                @Override
                public void run() {
                    // Runs on the timer thread: it increments the count, posts the text update to
                    // the main thread, broadcasts the count to the floating window, and re-posts
                    // itself 1 s later. After 75 ticks the label shows getShowTime(75).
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
                    mTimeHandler.postDelayed(mTimeRunnable, 1000);
                }
            };
        }
        // The first tick comes after 1 s, so the label shows getShowTime(0) for the first second.
        mTimeHandler.postDelayed(mTimeRunnable, 1000);
    }

    private void stopTimeCount() {
        mTimeHandler.removeCallbacks(mTimeRunnable);
        mTimeRunnable = null;
    }

    private void sendUpdateVoiceFloat(int time) {
        // Called from the timer thread every second, but it only broadcasts while the floating
        // service is running.
        if (ActivityUtil.isServiceRunning("com.prirator.library_rtc.call.service.VideoFloatingService", this)) {
            Intent intent = new Intent(Contants.ACTION_UPDATE_TIME_FLOATING);
            intent.putExtra(Contants.EXTRA_TIME_COUNT, time);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    /**
     * Unlike sendUpdateVoiceFloat, this checks for the service and sends
     * ACTION_UPDATE_VIEW_FLOATING 2 s after the call, not at once.
     */
    private void sendUpdateVoiceFloatView(int time) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ActivityUtil.isServiceRunning("com.prirator.library_rtc.call.service.VideoFloatingService", TMTRTCVideoCallActivity.this)) {
                    Intent intent = new Intent(Contants.ACTION_UPDATE_VIEW_FLOATING);
                    intent.putExtra(Contants.EXTRA_TIME_COUNT, time);
                    LocalBroadcastManager.getInstance(TMTRTCVideoCallActivity.this).sendBroadcast(intent);
                }
            }
        }, 2000);
    }

    private String getShowTime(int count) {
        String sTime = getString(R.string.tm_rtc_calling_called_time_format);
        // Minutes are count / 60 and seconds count % 60; for example 125 gives 2 and 5. The
        // English locale keeps the digits ASCII whatever language attachBaseContext set.
        return String.format(new Locale("en"), sTime, count / 60, count % 60);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // requestCode and grantResults are not read. Both permissions are checked again directly,
        // so any missing one ends the incoming call.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String[] perms =
                {
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            showPermissionRationale();
        }
    }

    public void showPermissionRationale() {
        // Shows one toast per missing permission, so both toasts appear when both are missing.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            Toast.makeText(this, getString(R.string.tm_rtc_calling_check_record_permission), Toast.LENGTH_LONG).show();
        }
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            Toast.makeText(this, getString(R.string.tm_rtc_calling_check_camera_permission), Toast.LENGTH_LONG).show();
        }
        onPermissoinErrorFinish();
    }

    public void onPermissoinErrorFinish() {
        // Posted to the next loop pass. It only ends the call for a callee still ringing;
        // otherwise only the toasts appear. The callee's outcome is reported as a refusal.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (isAnswer && audio_status == Contants.AUDIO_CALLING) {
                    tm_tip.setVisibility(View.VISIBLE);
                    tm_tip.setText(getString(R.string.tm_rtc_calling_cancel));
                    if (tmRtcVideoEventDelegate != null) {
                        tmRtcVideoEventDelegate.onRefuse();
                    }
                    onDelayFinishActivity();
                }
            }
        });
    }

    public void requestFloatPermission(Activity activity, int requestCode) {
        // Opens the overlay-permission page for this package; the return is handled in
        // onActivityResult under the same request code 1002.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, requestCode);
    }

    public void showCallingView() {
        //接听成功
        hideBottomMenu();
        hideUserInfo();
        showTimeCount();
        tm_tip.setText("");
        tm_tip.setVisibility(View.GONE);
        mTRTCVideoLayout.setVisibility(View.VISIBLE);
        show_call_view.setVisibility(View.VISIBLE);
        wait_call_view.setVisibility(View.GONE);
        video_wait_answer_lin.setVisibility(View.GONE);
        tv_hang_up_call.setText(getString(R.string.tm_rtc_calling_handerup));
        findViewById(R.id.video_title_name_tv).setVisibility(View.GONE);
    }

    /**
     * Callee layout: the name, the avatar, and a background image loaded from the avatar URL.
     */
    public void showUserInfo() {
        info_lin.setVisibility(View.VISIBLE);
        tm_name.setText(mName);
        findViewById(R.id.video_bg).setVisibility(View.VISIBLE);
        final ImageView imageView = findViewById(R.id.video_bg);
        Utils.loadBgImage(this, mAvatorUrl, imageView);
        Utils.loadFriendHeadImg(this, mAvatorUrl, tm_avator_iv);
    }

    /**
     * Caller layout: the same name and avatar, but without the background image.
     */
    public void showUserInfoForCall() {
        info_lin.setVisibility(View.VISIBLE);
        tm_name.setText(mName);
        findViewById(R.id.video_bg).setVisibility(View.GONE);
        Utils.loadFriendHeadImg(this, mAvatorUrl, tm_avator_iv);
    }

    private void setMsgTip(String msg) {
        tm_tip.setVisibility(View.VISIBLE);
        tm_tip.setText(msg);
    }

    private void setMsgTipDelayMiss(){
        // Hides the tip after 2 s whatever text it shows then, including a countdown tip written
        // in between.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tm_tip.setVisibility(View.GONE);
            }
        }, 2000);
    }

    private void hideBottomMenu() {
        // A tap while the controls are shown hides them and cancels the pending auto-hide. A tap
        // while they are hidden shows them and arms a new 5 s auto-hide.
        mTRTCVideoLayout.setFirstVideoClickListener(new TMTRTCVideoFloatLayoutManager.FirstViewClickListener() {
            @Override
            public void onFirstClickListener() {
                if (isShowBottomMenu) {
                    showAndHideView(false);
                    handler.removeMessages(1);
                } else {
                    showAndHideView(true);
                    handler.sendEmptyMessageDelayed(1, 5000);
                }
            }
        });
        // The first auto-hide fires 5 s after the connected view appears.
        handler.sendEmptyMessageDelayed(1, 5000);
    }

    final void showAndHideView(boolean isShow) {
        // Records the state first so the next tap on the first video toggles the controls the
        // right way.
        isShowBottomMenu = isShow;
        if (isShow) {
            findViewById(R.id.tm_line1).setVisibility(View.VISIBLE);
            iv_back.setVisibility(View.VISIBLE);
            show_call_view.setVisibility(View.VISIBLE);
            mTextTime.setVisibility(View.VISIBLE);
        } else {
            // The time label and back button hide along with the controls; the video layout stays
            // visible.
            findViewById(R.id.tm_line1).setVisibility(View.GONE);
            iv_back.setVisibility(View.GONE);
            mTextTime.setVisibility(View.GONE);
            show_call_view.setVisibility(View.GONE);

        }
    }

    public void showWaitingResponseView() {
        //被叫等待接听
        show_call_view.setVisibility(View.GONE);
        wait_call_view.setVisibility(View.GONE);
        mTRTCVideoLayout.setVisibility(View.VISIBLE);
        video_wait_answer_lin.setVisibility(View.VISIBLE);
        tm_tip.setVisibility(View.VISIBLE);
        tm_tip.setText(getString(R.string.tm_rtc_calling_invite_video_call));
        showUserInfo();
        findViewById(R.id.video_title_name_tv).setVisibility(View.VISIBLE);
    }

    public void showInvitingView() {
        //主叫等待对方接听
        show_call_view.setVisibility(View.GONE);
        mTRTCVideoLayout.setVisibility(View.VISIBLE);
        video_wait_answer_lin.setVisibility(View.GONE);
        wait_call_view.setVisibility(View.VISIBLE);
        tm_tip.setVisibility(View.VISIBLE);
        tm_tip.setText(getString(R.string.tm_rtc_calling_call));
        tv_hang_up_call.setText(getString(R.string.tm_rtc_calling_handerup_cancel));
        showUserInfoForCall();
    }

    public void hideUserInfo() {
        findViewById(R.id.video_bg).setVisibility(View.GONE);
        info_lin.setVisibility(View.INVISIBLE);
    }

    public void onHandUpTimeOutForCaller() {
        //主叫超过60s自动挂断
        if (audio_status == Contants.AUDIO_CALLING)
            disposable = Observable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribe(new TickConsumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            long currentSecond = 60 - aLong;

                            if (currentSecond <= 0) {
                                //发送自动挂断事件
                                disposable.dispose();
                                if (!isAnswer) {
                                    setMsgTip(getString(R.string.tm_rtc_calling_hand_up_cancel));
                                }
                                if (tmRtcVideoEventDelegate != null) {
                                    tmRtcVideoEventDelegate.onTimeOut();
                                }
                                onDelayFinishActivity();
                            } else {
                                if (isCallMiss) {
                                    return;
                                }
                                String tip = getResources().getString(R.string.tm_rtc_calling_tip,
                                        String.valueOf(currentSecond));
                                setMsgTip(tip);
                            }
                        }
                    });
    }


    public void onHandUpTimeOutForAnswer() {
        //被叫60s未接听自动挂断
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A single check after 60 s. If nobody has joined by then, the callee reports a
                // timeout and finishes; joining in time only changes the status, so this check
                // does nothing.
                if (audio_status == Contants.AUDIO_CALLING) {
                    if (tmRtcVideoEventDelegate != null) {
                        tmRtcVideoEventDelegate.onTimeOut();
                    }
                    onDelayFinishActivity();
                }
            }
        }, 60 * 1000);
    }

    public TMRtcVideoEventDelegate getTmRtcVideoEventDelegate() {
        // The delegate comes from the TrtcVideoManager singleton and is told about this activity
        // before the SDK is set up.
        tmRtcVideoEventDelegate = TrtcVideoManager.getINSTANCE().getTmRtcVideoEventDelegate();
        if (tmRtcVideoEventDelegate != null) {
            tmRtcVideoEventDelegate.onStartActivity(this);
        }
        return tmRtcVideoEventDelegate;
    }

    @Override
    public void onNetChange(int netMobile) {
        // -1 is treated as a lost network. The tip appears only if no other value arrives within
        // 10 s, and setMsgTipDelayMiss then hides it 2 s later.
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
            }, 10000);
        } else {
            isLostNetWork = false;
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before any resource is loaded, using the locale from
        // RtcConfigManager or, when it has none, the system locale.
        Locale language = RtcConfigManager.getRtcConfigManager().getLocale();
        if (language != null) {
            super.attachBaseContext(TrtcLocalManageUtil.setLocal(newBase, language));
        } else {
            super.attachBaseContext(TrtcLocalManageUtil.setLocal(newBase, TrtcLocalManageUtil.getSystemLocale(newBase)));
        }
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            // The override takes the base context's full configuration, including the locale set
            // in attachBaseContext, and keeps only its own uiMode.
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not read. The guard is cleared, isFromSetting is set for onRestart,
        // and the overlay permission is checked again 500 ms later to decide between the floating
        // window and a toast.
        if (requestCode == 1002) {
            System.out.println("onRestart isRequsetPermisssion 2");

            isRequsetPermisssion = false;
            isFromSetting = true;

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (RtcPermissionUtils.checkFloatPermission(TMTRTCVideoCallActivity.this)) {
                        //开启悬浮窗
                        showFloatingView();
                    } else {
                        Toast.makeText(TMTRTCVideoCallActivity.this, getString(R.string.tm_rtc_request_float_tip), Toast.LENGTH_LONG).show();
                    }
                }
            }, 500);
        }
    }
}
