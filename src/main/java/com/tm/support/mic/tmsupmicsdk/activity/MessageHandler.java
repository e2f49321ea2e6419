/*
 * Message handler built for exactly one owner: either a ContactFragment or a TMShowMergeActivity.
 * handleMessage checks the activity field and takes the activity path when it is set; otherwise it
 * runs the fragment switch. It holds a strong reference to its owner, and ContactFragment clears
 * its queue in onDestroy.
 */
package com.tm.support.mic.tmsupmicsdk.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;

import com.zennoza.tm.tminner.android.processor.MessageType2;
import com.talvino.tm_mid_transform_lib.viewmodel.friend.AllFriendGroupsVM;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.utils.ConversationManager;

import common.StringUtils2;

/**
 * Routes three message codes to the fragment. 1 redraws from ConversationManager, 3 shows a group
 * set carried in msg.obj, and 4 triggers a local group load.
 * For TMShowMergeActivity it handles what 1, the cache-fetch fallback that hides the loading
 * layout, and what 102, which resets the playing audio icon.
 */
@NBSInstrumented
class MessageHandler extends Handler {

    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    /**
     * Only one of these two fields is non-null, depending on the constructor used.
     */
    final ContactFragment fragment;
    final TMShowMergeActivity activity;

    MessageHandler(ContactFragment fragment) {
        this.fragment = fragment;
        this.activity = null;
    }

    MessageHandler(TMShowMergeActivity mergeActivity) {
        this.fragment = null;
        activity = mergeActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The activity path also calls Handler's default handleMessage before its own switch.
        if (activity != null) {
            handleMergeMessage(msg);
            return;
        }
        NBSRunnableInstrumentation.preRunMethod(this);
        switch (msg.what) {
            // Case 3 casts msg.obj, which the type 101 bus listener fills; showFriendGroups
            // accepts null.
            case 3:
                // 展示中台推送的好友分组
                AllFriendGroupsVM allFriendGroupsVm = (AllFriendGroupsVM) msg.obj;
                fragment.showFriendGroups(allFriendGroupsVm);
                break;
            case 1:
                fragment.logger.log("ContactFragment:HandlerLeak");
                allFriendGroupsVm = ConversationManager.getInstance().getFriendGroupsVm();
                fragment.showFriendGroups(allFriendGroupsVm); // 根据最新的数据集重新刷新界面
                break;
            // Case 4 runs the local group load only when ConversationManager has a non-empty user
            // id; nothing is passed back to the fragment here.
            case 4:
                // 已登录时从本地加载好友分组
                if (StringUtils2.isNotEmpty(ConversationManager.getInstance().getUserId())) {
                    MessageType2.filterDisabled(MessageType2.LOCAL_LOAD_MIC_FRIENDINFO_GROUPS).getHandler().handle(ConversationManager.getInstance().getUserId());
                }
                break;

            default:
                break;
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }

    private void handleMergeMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1:
                activity.hideFetchLoading();
                break;
            // 语音播放结束，复位图标
            case 102:
                // After play_received_audio is set, its drawable is cast to AnimationDrawable, so
                // that resource must be an animation drawable or the cast throws.
                if (activity.currentAudioIcon != null) {
                    activity.currentAudioIcon.setImageResource(R.drawable.play_received_audio);
                    AnimationDrawable ad = (AnimationDrawable) (activity.currentAudioIcon.getDrawable());
                    ad.stop();
                }
                break;
            default:
                break;
        }
    }
}
