package com.zennoza.tm.tminner.android.processor.resp;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.network.codec.TMProtocol;
import greendao.gen.GroupUser;

/**
 * Members' admin role changed: stored and the group refreshed.
 */
public class SetGroupAdminRspProcessor extends BaseProcessor {

    @Override
    public void handleResponse(TMProtocol protocol) throws Throwable {
        Messages.SetGroupAdminRsp rsp = Messages.SetGroupAdminRsp.parseFrom(protocol.getBody());
        if (rsp.getCode() != 0) {
            return;
        }
        for (String member : rsp.getUserIdsList()) {
            GroupUser user = groupUserService().getGroupUser(currentUserId(), rsp.getGroupId(), member);
            if (user != null) {
                user.setRole(rsp.getAdmin() ? 1 : 0);
                groupUserService().addOrUpdateGroupUser(user);
            }
        }
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(rsp.getGroupId(), 1060)));
    }
}
