/*
 * Wraps a real-time audio and video call library behind a lazily created singleton, and most
 * methods return at once when AppConfig.isRtcEnabled() is false. Outgoing calls go through
 * RtcManagerHelper, and a callback reports the call's final state to BlacklistHelper. Incoming
 * invites are read from a message's map and then take one of three paths: open a call screen, show
 * a host-app notification when the app is in the background, or answer Busy when a call screen is
 * already open. AccessPageUtils holds the current access page, which is set, parsed or cleared
 * around these steps. End states go to the server through TrtcUtils.sendRtcOverReq.
 */
package com.tm.support.mic.tmsupmicsdk.call;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.zennoza.tm.tminner.android.pojo.message.RtcState;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.AccessPageInfo;
import com.zennoza.tm.tminner.AppConfig;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.mtcore.MTSDKCore;
import com.prirator.library_rtc.call.audiocall.TMTRTCAudioCallActivity;
import com.prirator.library_rtc.call.audiocall.TrtcAudioManager;
import com.prirator.library_rtc.call.manage.RtcManagerHelper;
import com.prirator.library_rtc.call.manage.TrtcAudioRoomWatcher;
import com.prirator.library_rtc.call.manage.TrtcManager;
import com.prirator.library_rtc.call.manage.TrtcUtils;
import com.prirator.library_rtc.call.manage.TrtcVideoRoomWatcher;
import com.prirator.library_rtc.call.model.TMAudioParam;
import com.prirator.library_rtc.call.utils.RtcConfigManager;
import com.prirator.library_rtc.call.utils.SystemUtils;
import com.prirator.library_rtc.call.videocall.TMTRTCVideoCallActivity;
import com.prirator.library_rtc.call.videocall.TrtcVideoManager;
import com.tm.support.mic.tmsupmicsdk.inteface.RtcNotifyCallback;
import com.tm.support.mic.tmsupmicsdk.utils.BlacklistHelper;
import com.tm.support.mic.tmsupmicsdk.utils.ConversationManager;
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager;
import com.tm.support.mic.tmsupmicsdk.utils.message.AccessPageUtils;
import common.StringUtils2;

import java.util.Locale;
import java.util.Map;

import callback.RtcActivityCallback;

public class RtcCallHelper {
    /**
     * Created on first use by getInstance and shared for the life of the process.
     */
    private static RtcCallHelper instance;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static RtcCallHelper getInstance() {
        if (instance == null) {
            synchronized (RtcCallHelper.class) {
                if (instance == null) {
                    instance = new RtcCallHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Passes the current conversation user id as the caller. The callback runs when the call
     * screen returns and receives the call's final state as an int.
     */
    public void startChatRtc(Context context, final String target, final String toUserName, String toUserAvatar, final int rtcType, final AccessPageInfo accessPageInfo) {
        if (!isSdkEnabled()) {
            return;
        }
        RtcManagerHelper.getInstance().chatToRtcActivity(context, ConversationManager.getInstance().getUserId(), rtcType, target, toUserName, toUserAvatar,
                new RtcActivityCallback() {
                    @Override
                    public void onRtcActivityResult(int rtcState) {
                        // With a page, it is made current only while its JSON is reported with the
                        // state, and is cleared afterwards. Without one, any stale page is cleared
                        // and the cancelled variant is reported instead.
                        if (accessPageInfo != null) {
                            AccessPageUtils.setCurrentAccessPage(accessPageInfo);
                            String accessPageInfoJsonString = AccessPageUtils.toJsonString(accessPageInfo);
                            BlacklistHelper.onCallActivityResult(toUserName, target, rtcState, accessPageInfoJsonString);
                            AccessPageUtils.clearAccessPage();
                        } else {
                            AccessPageUtils.clearAccessPage();
                            BlacklistHelper.onCallActivityCancelled(toUserName, target, rtcState);
                        }
                    }
                });
    }

    /**
     * Copies the level name from AppConfigManager's user config into the call library. setLocale2
     * also calls this, so a locale change refreshes it.
     */
    public void updateLevelName() {
        if (!isSdkEnabled()) {
            return;
        }
        String userLevelName = AppConfigManager.getInstance().getUserConfig().getLevelName();
        RtcManagerHelper.getInstance().setLevelName(userLevelName);
    }

    public boolean isSdkEnabled() {
        return AppConfig.isRtcEnabled();
    }

    /**
     * Skips the enabled check, so it reads the library's state even when calls are turned off.
     */
    public boolean isRtcActivityOpen() {
        return TrtcManager.getINSTANCE().isOpenRtcActivity();
    }

    public void onHomeActivity(Activity activity) {
        if (!isSdkEnabled()) {
            return;
        }
        String currentClassName = activity.getClass().getSimpleName();
        // Matches on the simple class name containing the text, so for example MainHomeActivity
        // also triggers the notify.
        if (currentClassName.contains("HomeActivity")) {
            notifyCallRtcActivity(activity);
        }
    }

    public void notifyCallRtcActivity(Activity activity) {
        if (!isSdkEnabled()) {
            return;
        }
        TrtcManager.getINSTANCE().onCallRtcActivity(activity);
    }

    /**
     * The invite's fields come from msgObj's map: roomId, fromUserId, rtcToken, ext (access-page
     * JSON) and rtcType. rtcType must be present as an Integer, because the int cast unboxes it.
     */
    public void handleRtcInvite(final MessageModel msgObj) {
        if (!isSdkEnabled()) {
            return;
        }
        if (!TrtcManager.getINSTANCE().isOpenRtcActivity()) {
            Map<String, Object> map = msgObj.getMap_micKey();
            final String channelName = (String) map.get("roomId");
            final String userId = (String) map.get("fromUserId");
            final String token = (String) map.get("rtcToken");
            String pageInfo = (String) map.get("ext");
            if (StringUtils2.isNotEmpty(pageInfo)) {
                AccessPageUtils.parseAccessPageJson(pageInfo);
            }
            final int rtcType = (int) map.get("rtcType");
            // Falls back to the core data's current user id when ConversationManager has none.
            String accountId = ConversationManager.getInstance().getUserId();
            if (StringUtils2.isEmpty(accountId)) {
                accountId = MTCoreData.getDefault().getCurrentUserId();
            }
            // Built for the invite's sender, room and token, with true where startRtcCall passes
            // false. A null result drops the invite without any reply.
            final TMAudioParam tmAudioParam = TrtcUtils.getTMAudioParam(userId, channelName, token, true, accountId);
            if (tmAudioParam != null) {
                // In the background, the invite is stored in TrtcManager as pending notify data.
                // The host app shows the text only if it registered an RtcNotifyCallback, and no
                // call screen is opened.
                if (!SystemUtils.isRunningForeground(MTSDKCore.getDefault().getAppContext())) {
                    TrtcManager.getINSTANCE().setNotifyData(true, tmAudioParam, rtcType);
                    String showText = TrtcUtils.showNotifyText(userId, rtcType);
                    RtcNotifyCallback callback = AppConfigManager.getInstance().getRtcNotifyCallback();
                    if (callback != null) {
                        callback.showRtcNotify(userId, showText);
                    }
                } else {
                    // In the foreground, the screen opens after 500 ms through a Handler bound to
                    // this thread's Looper, so the method must run on a thread that has one.
                    // rtcType 0 opens video and any other value opens audio.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (rtcType == 0) {
                                TrtcVideoRoomWatcher.getINSTANCE().joinRtcVideoActivity(MTSDKCore.getDefault().getAppContext(), tmAudioParam,
                                        userId, ConversationManager.getInstance().getUserId());
                            } else {
                                TrtcAudioRoomWatcher.getINSTANCE().joinRtcAudioActivity(MTSDKCore.getDefault().getAppContext(), tmAudioParam,
                                        userId, ConversationManager.getInstance().getUserId());
                            }
                        }
                    }, 500);
                }
            }
        } else {
            //正在聊天返回忙
            Map<String, Object> map = msgObj.getMap_micKey();
            // A call screen is already open, so the sender is told this user is busy. ext is still
            // parsed, which sets the access page.
            final String channelName = (String) map.get("roomId");
            final String userId = (String) map.get("fromUserId");
            String pageInfo = (String) map.get("ext");
            if (StringUtils2.isNotEmpty(pageInfo)) {
                AccessPageUtils.parseAccessPageJson(pageInfo);
            }
            final int rtcType = (int) map.get("rtcType");
            // The branches differ only in the rtcType they send: 0 for a video invite and 1 for
            // any other value.
            if (rtcType == 0) {
                TrtcUtils.sendRtcOverReq(channelName, userId, ConversationManager.getInstance().getUserId(), RtcState.Busy.value(), 0, 0, userId);
            } else {
                TrtcUtils.sendRtcOverReq(channelName, userId, ConversationManager.getInstance().getUserId(), RtcState.Busy.value(), 0, 1, userId);
            }
        }
    }

    public void cancelRtcCall(String enterRoomId, String userId, String targetIds, int duration, int reason, int rtcType, String targetId) {
        if (!isSdkEnabled()) {
            return;
        }
        // The account id always comes from ConversationManager and is never taken from the
        // arguments.
        String accountId = ConversationManager.getInstance().getUserId();
        // Reports Cancel with the given sender, duration and target.
        TrtcUtils.sendRtcOverReq(enterRoomId, userId, accountId,
                RtcState.Cancel.value(), duration, rtcType, targetId);
    }

    /** Opens the call screen in the room the other side let the user into (rtcType 0 video, else voice). */
    public void startRtcCall(Context context, String target, String roomId, String rtcToken, int rtcType, AccessPageInfo accessPageInfo) {
        if (!isSdkEnabled()) {
            return;
        }
        // The target is the other party here. A null param returns before the access page is set.
        TMAudioParam param = TrtcUtils.getTMAudioParam(target, roomId, rtcToken, false, ConversationManager.getInstance().getUserId());
        if (param == null) {
            return;
        }
        AccessPageUtils.setCurrentAccessPage(accessPageInfo);
        if (rtcType == 0) {
            // Each branch registers its room watcher as the event delegate of its manager, then
            // starts the matching activity with the same param.
            TrtcVideoManager.getINSTANCE().setTmRtcVideoEventDelegate(TrtcVideoRoomWatcher.getINSTANCE());
            TMTRTCVideoCallActivity.startCallVideoToSomeone(context, param);
        } else {
            TrtcAudioManager.getINSTANCE().setTmRtcAudioEventDelegate(TrtcAudioRoomWatcher.getINSTANCE());
            TMTRTCAudioCallActivity.startCallSomeone(context, param);
        }
    }

    /** Tells the server the call in the room ended in state (an RtcState value). */
    public void sendRtcStateMsg(String roomId, String fromUserId, String accountId, int state, int duration, int rtcType, String targetId) {
        if (!isSdkEnabled()) {
            return;
        }
        // Passes the arguments straight through, so state must already be an RtcState value.
        TrtcUtils.sendRtcOverReq(roomId, fromUserId, accountId, state, duration, rtcType, targetId);
    }

    public void setLocale2(Locale locale2) {
        if (!isSdkEnabled()) {
            return;
        }
        // Both the level-name refresh and the locale change are skipped when calls are disabled.
        updateLevelName();
        RtcConfigManager.getRtcConfigManager().setLocale(locale2);
    }

    public void showFloatWindowIfCallActivity(Activity currentActivity) {
        if (!isSdkEnabled()) {
            return;
        }
        // Only the library's two call screens trigger the floating window, which is shown with the
        // application context.
        if (currentActivity instanceof TMTRTCVideoCallActivity || currentActivity instanceof TMTRTCAudioCallActivity) {
            TrtcManager.getINSTANCE().showFloatWindow(currentActivity.getApplicationContext());
        }
    }

    /**
     * Runs without the enabled check. room_id is put as an int extra. NEW_TASK lets a non-activity
     * context, such as the application, start the screen.
     */
    public void startRtcRoomActivity(Context context, int roomId, String trtcToken, String userId, String userAvator, String userName,
                                     boolean flag, Class<?> rtcRoomActivityClass) {
        Intent intent = new Intent(context, rtcRoomActivityClass);
        intent.putExtra("room_id", roomId);
        intent.putExtra("trtc_token", trtcToken);
        intent.putExtra("user_id", userId);
        intent.putExtra("user_avator", userAvator);
        intent.putExtra("user_name", userName);
        intent.putExtra("flag", flag);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Host variant: host_user_id replaces avatar, name and flag. CLEAR_TOP brings an existing
     * instance of the class to the front and removes the activities above it.
     */
    public void startRtcRoomActivityForHost(Context context, int roomId, String trtcToken, String userId, String hostUserId, Class<?> rtcRoomActivityClass) {
        Intent intent = new Intent(context, rtcRoomActivityClass);
        intent.putExtra("trtc_token", trtcToken);
        intent.putExtra("room_id", roomId);
        intent.putExtra("user_id", userId);
        intent.putExtra("host_user_id", hostUserId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
