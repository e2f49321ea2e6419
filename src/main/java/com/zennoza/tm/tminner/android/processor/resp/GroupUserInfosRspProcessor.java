/*
 * Processes one batch of group members for a single group. The response is parsed and each member
 * record is mapped into a GroupUser owned by the current user. The batch is then saved in the
 * background, together with a per-group sync timestamp taken when the response was handled. The
 * group's conversation refresh is requested right after the save is scheduled, so it may run
 * before the rows are written.
 */
package com.zennoza.tm.tminner.android.processor.resp;

import com.zennoza.tm.tminner.network.codec.TMProtocol;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.CmdWorker;
import com.zennoza.tm.tminner.utility.TimeUtils;
import com.prirator.tm.open.sdk.messages.protobuf.Messages;

import greendao.gen.GroupUser;
import greendao.gen.LastTimestamp;

import com.prirator.frame.common.util.Logger;
import mapper.GroupMapper;

import java.util.ArrayList;
import java.util.List;

/**群组成员按批返回*/
public class GroupUserInfosRspProcessor extends BaseProcessor {

    /**Logger*/
    private final Logger logger = new Logger(getClass().getSimpleName());

    public GroupUserInfosRspProcessor() {
        // GroupUserInfosRsp
    }

    /**
     * Upserts every member, then records the sync time for this group, keyed by the current user,
     * type 10004 and the group id. The list is read later on the background thread, so the caller
     * must not change it afterwards.
     */
    private void saveGroupUsers(final List<GroupUser> list, final String groupId, final long ts) {

        CmdWorker.runInBackground(new Runnable() {

            @Override public void run() {

                for (GroupUser groupUser : list) {
                    groupUserService().addOrUpdateGroupUser(groupUser);
                }

                // 更新数据库时间戳
                LastTimestamp lastTimestamp = new LastTimestamp();

                lastTimestamp.setUserId(currentUserId());
                lastTimestamp.setType(Long.valueOf(10004)); // 群成员GroupUser
                lastTimestamp.setContactId(groupId);
                lastTimestamp.setTimestamp(ts);

                // 保存
                lastTimestampService().addOrUpdate(lastTimestamp);
            }
        });
    }

    @Override
    public void handle(TMProtocol protocol) throws Throwable {

        Messages.GroupUserInfosRsp body;

        try {
            // Delays every batch by 500 ms on the calling thread before the body is even parsed.
            Thread.sleep(500);
            body = Messages.GroupUserInfosRsp.parseFrom(protocol.getBody());

            recordResponse(protocol.getHead(), body);


            String groupId = body.getGroupId();

            // Built completely on this thread before being handed to the background save, so the
            // runnable only reads a finished list.
            List<GroupUser> list = new ArrayList<GroupUser>();
            GroupUser groupUser = null;

            for (Messages.GroupUserInfoRsp info : body.getGroupUserInfosList()) {
                groupUser = new GroupUser();
                GroupMapper.fillGroupUser(groupUser, info);
                groupUser.setUserId(currentUserId());
                list.add(groupUser);
            }

            // 保存到数据库，获取完毕之后更新Conversion
            saveGroupUsers(list, groupId, TimeUtils.currentTime());

            // 刷新Conversion
            conversationHelper.updateConversation(1, groupId);

        } catch (Exception e) {
            // Any parsing or mapping failure is logged and swallowed. In that case no members, no
            // timestamp and no conversation refresh are applied.
            e.printStackTrace();
            logger.logException(e);
        }
    }
}
