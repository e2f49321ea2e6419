/*
 * Sends a request that turns the no-disturb setting for one friend on or off, registering a
 * waiting task before the packet goes out and keeping the packet's client id in preferences; with
 * no live connection, or when onError runs, it posts a notice with code 3015 instead.
 */
package com.zennoza.tm.tminner.android.processor.req;

import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.processor.AsyncContentManager;
import com.zennoza.tm.tminner.android.processor.MessageType2;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.android.processor.RequestTask;
import com.zennoza.tm.tminner.android.processor.resp.BaseResponseProcessor;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.mtcore.MTCoreService;
import com.zennoza.tm.tminner.mtcore.MTSDKCore;
import com.zennoza.tm.tminner.util.PreferenceUtil;
import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.prirator.frame.common.util.Logger;

import java.util.Map;

/**
 * 修改好友免打扰设置
 */
public class FriendNoDisturbProcessor extends BaseResponseProcessor<Map<String, Object>, Void> {

    private Logger logger = new Logger(FriendNoDisturbProcessor.class.getSimpleName());

    @Override
    public Void sendRequest(Map<String, Object> map) {
        // 验证是否连接
        if (!this.getConnection().isConnected() || !MTCoreService.isReconnectSuccess()) {
            // Both the socket and the service's reconnect flag must be up; otherwise nothing is
            // sent and the 3015 failure notice is posted at once.
            BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(3015))); //修改屏蔽消息失败
            return super.sendRequest(map);
        }
        // 构建消息
        String friUid = (String) map.get("friUid");
        // The map must hold a Boolean under this key; a missing value makes the unboxing throw
        // NullPointerException.
        boolean noDisturbSetting = (Boolean) map.get("noDisturbSetting");
        Messages.UpdateFriendNoDisturbReq.Builder builder = Messages.UpdateFriendNoDisturbReq.newBuilder();
        builder.setFriendUserId(friUid);
        // true is sent as Enable value 1, false as 0.
        if (noDisturbSetting) {
            builder.setNoDisturbSetting(Messages.Enable.valueOf(1));
        } else {
            builder.setNoDisturbSetting(Messages.Enable.valueOf(0));
        }
        String key = MessageType2.REQ_FRIEND_NO_DISTURB.getValue();
        // The answer may come before sendProtobuf returns: the task waits for it from before the request goes out.
        RequestTask task = new RequestTask<>(key, 5, 5, 1, map);
        AsyncContentManager.getInstance().submit("UpdateFriendNoDisturbReq", task);
        // The client id from sendProtobuf is stored under one fixed preference key, so each
        // request overwrites the id saved by the one before.
        int clientId = sendProtobuf(key, builder.build());

        // 保存mapkey,关联clientId
        PreferenceUtil.putInt(MTSDKCore.getDefault().getAppContext(),
                "UpdateFriendNoDisturbReqCliId",
                clientId);
        return super.sendRequest(map);
    }

    @Override
    public void onError(Map<String, Object> map) {
        super.onError(map);
        // Runs after the base error handling and posts the same 3015 notice as the offline path.
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(3015))); //修改屏蔽消息失败
    }
}
