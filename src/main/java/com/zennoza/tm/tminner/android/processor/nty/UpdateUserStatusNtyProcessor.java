package com.zennoza.tm.tminner.android.processor.nty;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.sdkbean.friend.FriendModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.network.codec.TMProtocol;
import com.zennoza.tm.tminner.sdkstorage.MTDtManager;

/**
 * A member's devices changed status: the member's model takes them, and the screens are told (126, the model).
 */
public class UpdateUserStatusNtyProcessor extends BaseProcessor {

    @Override
    public void handleResponse(TMProtocol protocol) throws Throwable {
        Messages.UpdateUserStatusNty nty = Messages.UpdateUserStatusNty.parseFrom(protocol.getBody());
        FriendModel model = MTCoreData.getDefault().getFriendModelByfid(nty.getUserId());
        model.setStatusList(nty.getEquipmentsList());
        MTDtManager.getDefault().addOrUpdateFriendInfoModel(nty.getUserId(), model);
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(126, model)));
    }
}
