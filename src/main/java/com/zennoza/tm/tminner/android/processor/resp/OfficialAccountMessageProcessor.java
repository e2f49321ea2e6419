package com.zennoza.tm.tminner.android.processor.resp;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.network.codec.TMProtocol;
import greendao.gen.OfficialAccountMsg;
import mapper.GroupMapper;

/**
 * An official account's message pushed to the user: stored (once, by its send id) and made the last message of the
 * account's conversation (contact type 3), which the conversation list then shows (notice 302), and handed to the
 * account's chat if it is open (802).
 */
public class OfficialAccountMessageProcessor extends BaseProcessor {

    @Override
    public void handleResponse(TMProtocol protocol) throws Throwable {
        Messages.OfficialAccountMessage message = Messages.OfficialAccountMessage.parseFrom(protocol.getBody());
        recordResponse(protocol.getHead(), message);
        store(message);
    }

    /** Also for the messages fetched at sign-in. */
    public void store(Messages.OfficialAccountMessage message) {
        if (db().getOfficialAccountMsgService().findMessage(currentUserId(), message.getOfficialAccountId(), message.getSendId()) != null) {
            return;
        }
        OfficialAccountMsg stored = new OfficialAccountMsg(null, currentUserId(), message.getOfficialAccountId(), message.getSvrMsgId(),
                message.getSendId(), message.getMsg(), message.getMsgMeta(), message.getMsgTypeValue(), message.getTimestamp(),
                message.getOfficialMsgType());
        db().getOfficialAccountMsgService().addOrUpdate(stored);
        if (buildConversationInfo(GroupMapper.convert(stored), true) != null) {
            BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(302)));
        }
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(802, GroupMapper.convert(stored))));
    }
}
