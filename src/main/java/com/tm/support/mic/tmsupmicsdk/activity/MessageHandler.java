package com.tm.support.mic.tmsupmicsdk.activity;

import android.os.Handler;
import android.os.Message;

import com.zennoza.tm.tminner.android.processor.MessageType2;
import com.talvino.tm_mid_transform_lib.viewmodel.friend.AllFriendGroupsVM;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.tm.support.mic.tmsupmicsdk.utils.ConversationManager;

import common.StringUtils2;

/**
 * Routes three message codes to the fragment. 1 redraws from ConversationManager, 3 shows a group
 * set carried in msg.obj, and 4 triggers a local group load.
 */
@NBSInstrumented
class MessageHandler extends Handler {

    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    final ContactFragment fragment;

    MessageHandler(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        NBSRunnableInstrumentation.preRunMethod(this);
        switch (msg.what) {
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
}
