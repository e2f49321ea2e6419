/*
 * Sends a prebuilt UpdateUserSettingReq unchanged and registers a task keyed by the message type
 * value, without checking the connection first. On timeout, only a store setting type of 2 posts
 * notice 1105; type 1 and any other value post nothing.
 */
package com.zennoza.tm.tminner.android.processor.req;

import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.processor.AsyncContentManager;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.android.processor.RequestTask;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.sdkstorage.MTDtManager;
import com.prirator.tm.open.sdk.messages.protobuf.Messages;

/**
 * UpdateUserSettingProcessor
 */
public class UpdateUserSettingProcessor extends BaseProcessor<Messages.UpdateUserSettingReq, Void> {

    @Override
    public Void execute(Messages.UpdateUserSettingReq request) {

        MessageType2 messageType = MessageType2.REQ_UPDATE_USERSETTIN;
        send(messageType.getValue(), request);
        // The time arguments here are 30 and 10, unlike the 30 and 30 used by the other requests.
        RequestTask<Messages.UpdateUserSettingReq> task = new RequestTask<>(messageType.getValue(),
                30, 10,
                1, request);
       
        // Keyed by the message type value rather than by a name string.
        AsyncContentManager.getInstance().addTask(messageType.getValue(), task);

        return super.execute(request);
    }

    @Override
    public void onTimeout(Messages.UpdateUserSettingReq request) {

        super.onTimeout(request);
        // The setting type is read from the store when the timeout fires, so it reflects whatever
        // was last set there, not necessarily the value at send time.
        if (MTDtManager.getDefault().getUserSettingType() == 1) {
        } else if (MTDtManager.getDefault().getUserSettingType() == 2) {
            BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, 
                    new MessageModel(1105)));
        }
    }
}
