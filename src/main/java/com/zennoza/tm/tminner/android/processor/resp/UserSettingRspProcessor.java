package com.zennoza.tm.tminner.android.processor.resp;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.CommonSettings;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.processor.AsyncContentManager;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.network.codec.TMProtocol;
import com.zennoza.tm.tminner.sdkstorage.MTDtManager;
import com.zennoza.tm.tminner.util.QuickReplyHelper;
import com.zennoza.tm.tminner.utility.RxBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stores the user's settings as the server keeps them (notice 1104 when they answer the user's change), and shows their quick replies (stored in
 * the reverse of the shown order; the default ones while the user has saved none).
 */
public class UserSettingRspProcessor extends BaseProcessor {

    @Override
    public void handleResponse(TMProtocol protocol) throws Throwable {
        Messages.UserSettingRsp rsp = Messages.UserSettingRsp.parseFrom(protocol.getBody());
        recordResponse(protocol.getHead(), rsp);
        db().getSettingService().addOrUpdate(currentUserId(), rsp.getCommonSettings());
        // type 2: the answer to a change the user made (UpdateUserSettingReq): it is saved (1104)
        if (MTDtManager.getDefault().getUserSettingType() == 2) {
            AsyncContentManager.getInstance().remove(MessageType2.REQ_UPDATE_USERSETTIN.getValue());
            new Handler(Looper.getMainLooper()).post(() -> RxBus.getDefault().post(new MessageModel(1104)));
        }
        MTDtManager.getDefault().setUserSettingType(1);
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(3049)));
        CommonSettings settings = rsp.getCommonSettings().isEmpty() ? null : JSON.parseObject(rsp.getCommonSettings(), CommonSettings.class);
        List<String> replies = settings == null || settings.getListQuickReply() == null
                ? QuickReplyHelper.getQuickReplies() : new ArrayList<>(settings.getListQuickReply());
        if (settings != null && settings.getListQuickReply() != null) {
            Collections.reverse(replies);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            MTDtManager.getDefault().quickReplyList = replies;
            RxBus.getDefault().post(new MessageModel(1102));
        });
    }
}
