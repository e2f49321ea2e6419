package com.zennoza.tm.tminner.android.processor.resp;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.AssignedMsgItem;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.TmUserInfo;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.network.codec.TMProtocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The messages an assignment handed on and who wrote them: notice 3055 {FetchAssignedMsgs, TmUserInfos}.
 */
public class FetchByAssignSvrMsgIdRspProcessor extends BaseProcessor {

    @Override
    public void handleResponse(TMProtocol protocol) throws Throwable {
        Messages.FetchByAssignSvrMsgIdRsp rsp = Messages.FetchByAssignSvrMsgIdRsp.parseFrom(protocol.getBody());
        List<AssignedMsgItem> items = new ArrayList<>();
        for (Messages.AssignedMessage message : rsp.getMessagesList()) {
            AssignedMsgItem item = new AssignedMsgItem();
            item.setSvrMsgId(message.getSvrMsgId());
            item.setMsg(message.getMsg());
            item.setMsgMeta(message.getMsgMeta());
            item.setMsgType(message.getMsgType());
            item.setTimestamp(message.getTimestamp());
            item.setFromDomainUserId(message.getFromDomainUserId());
            item.setToDomainUserId(message.getToDomainUserId());
            items.add(item);
        }
        List<TmUserInfo> users = new ArrayList<>();
        for (Messages.UserInfoRsp user : rsp.getUsersList()) {
            TmUserInfo info = new TmUserInfo();
            info.setTmUserId(user.getUserId());
            info.setDomainUserId(user.getDomainUserId());
            info.setUserNickName(user.getUserNickName());
            info.setFullName(user.getUserName());
            info.setUserAvatarUrl(user.getUserAvatarUrl());
            users.add(info);
        }
        Map<String, Object> fetched = new HashMap<>();
        fetched.put("FetchAssignedMsgs", items);
        fetched.put("TmUserInfos", users);
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(3055, fetched)));
    }
}
