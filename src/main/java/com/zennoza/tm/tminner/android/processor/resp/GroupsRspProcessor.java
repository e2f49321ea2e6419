package com.zennoza.tm.tminner.android.processor.resp;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.sdkbean.group.AllGroupDivideModel;
import com.zennoza.tm.tminner.android.pojo.sdkbean.group.GroupInfoModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.DataModel;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.mtcore.IMidBizNotice;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.network.codec.TMProtocol;
import com.zennoza.tm.tminner.sdkstorage.MTDtManager;
import greendao.gen.Group;
import mapper.GroupMapper;

/**
 * The groups the user is in: each stored, its members and the messages sent since the newest stored asked for, and
 * the group list shown.
 */
public class GroupsRspProcessor extends BaseProcessor {

    @Override
    public void handleResponse(TMProtocol protocol) throws Throwable {
        Messages.GroupsRsp rsp = Messages.GroupsRsp.parseFrom(protocol.getBody());
        recordResponse(protocol.getHead(), rsp);
        AllGroupDivideModel divides = MTCoreData.getDefault().getAllGroupDivideModel();
        for (Messages.GroupInfoRsp info : rsp.getGroupsList()) {
            Group group = new Group();
            GroupMapper.mapToGroup(group, info);
            group.setUserId(currentUserId());
            group = getGroupService().addOrUpdateGroup(group);
            MTDtManager.getDefault().putGroupInfo(group);
            GroupInfoModel model = new GroupInfoModel(group);
            model.setGroupId(group.getGroupId());
            divides.addGroupToDivide(model, group.getGroupDivideId());
            MessageType2.REQ_GroupUserInfo.getProcessor().process(group.getGroupId());
            MessageType2.RSP_FECTH_GROUP_MESSAGE_FOR_PART.getProcessor().process(group.getGroupId());
        }
        IMidBizNotice notice = MTDtManager.getDefault().getMidBizNotice();
        if (notice != null) {
            notice.onPostAllGroupDivide(divides);
        }
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new DataModel(2001, divides)));
    }
}
