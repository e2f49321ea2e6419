/*
 * Handles a group-detail response. It parses the protobuf body and maps it into a Group stamped
 * with the current user. It stores the group in memory and through the group service, requests the
 * group's members, then updates the shared group-division model and posts notices on BizRxBus.
 * Both post helpers run on every response, adding first and then updating, so listeners see the
 * add notice before the update notices. Any exception is printed and logged, not rethrown.
 */
package com.zennoza.tm.tminner.android.processor.resp;

import com.zennoza.tm.tminner.android.pojo.sdkbean.group.AllGroupDivideModel;
import com.zennoza.tm.tminner.android.pojo.sdkbean.group.GroupInfoModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.DataModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.processor.MessageType2;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.mtcore.IMidBizNotice;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.network.codec.TMProtocol;
import com.zennoza.tm.tminner.sdkstorage.MTDtManager;
import com.prirator.tm.open.sdk.messages.protobuf.Messages;

import greendao.gen.Group;
import com.prirator.frame.common.util.Logger;
import mapper.GroupMapper;

/**
 * 处理初始化群组信息
 */
public class GroupInfoRspProcessor extends BaseResponseProcessor {

    private final Logger logger = new Logger(getClass().getSimpleName());

    /**
     * 在缓存列表插入新增群组
     */
    private void postGroupAdded(Group group) {
        // Works on the shared MTCoreData division model; the target division is chosen by the
        // mapped Group's divide id.
        AllGroupDivideModel model11 = MTCoreData.getDefault().getAllGroupDivideModel();
        GroupInfoModel groupInfoModel = new GroupInfoModel(group);
        groupInfoModel.setGroupId(group.getGroupId());
        model11.addGroupToDivide(groupInfoModel, group.getGroupDivideId());

        // The mid-level notice hook is optional; when none is registered, only the bus post below
        // informs listeners.
        IMidBizNotice midBizNotice = MTDtManager.getDefault().getMidBizNotice();
        if (midBizNotice != null) {
            midBizNotice.onPostAllGroupDivide(model11);
        }

        // Posts the whole division model with data code 2001, not just the new group.
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new DataModel(2001, model11)));
        logger.info("RspSingleGroupInfoProcessor is post all data" + group.getGroupId());
    }


    /**
     * 群组信息改变
     */
    private void postGroupUpdated(Group group) {

        AllGroupDivideModel model12 = MTCoreData.getDefault().getAllGroupDivideModel();
        GroupInfoModel groupInfoModel = new GroupInfoModel(group);
        groupInfoModel.setGroupId(group.getGroupId());
        // Updates the entry by division id and group id; handleResponse calls postGroupAdded just
        // before, so the entry has just been inserted.
        model12.updateGroupInfo(group.getGroupDivideId(), group.getGroupId(), groupInfoModel);

        //发送广播更新群列表
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(303)));
        MTCoreData.getDefault().getAllConversationInfoModel();
        // Refreshes the conversation for this group, passing type value 1 with the group id,
        // before notice 208 goes out.
        conversationManager.updateConversation(1, group.getGroupId());
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(208)));


        // The last notice carries the group id, so a listener for code 1060 can act on this one
        // group.
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(group.getGroupId(), 1060)));
    }

    /**
     * 处理群组详情回复
     */
    @Override
    public void handleResponse(TMProtocol protocol) throws Throwable {
        try {

            protocol.getHead().getCliSeqId();

            Messages.GroupInfoRsp rsp = Messages.GroupInfoRsp.parseFrom(protocol.getBody());
            // Header processing runs right after parsing, before any mapping or storage.
            processHead(protocol.getHead(), rsp);

            Group group = new Group();
            GroupMapper.mapToGroup(group, rsp);
            group.setUserId(this.getCurrentUserId());

            // Held in memory first, then persisted; the member request below takes its id from the
            // response itself.
            MTDtManager.getDefault().putGroupInfo(group);
            getGroupService().addOrUpdateGroup(group);

            //请求群组成员
            MessageType2.REQ_GroupUserInfo.getProcessor().process(rsp.getGroupId());

            postGroupAdded(group);

            postGroupUpdated(group);

        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex);
        }
    }


}
