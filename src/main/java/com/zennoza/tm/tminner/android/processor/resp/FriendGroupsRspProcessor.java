package com.zennoza.tm.tminner.android.processor.resp;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.sdkbean.friend.AllFriendGroupsModel;
import com.zennoza.tm.tminner.android.pojo.sdkbean.friend.FriendGroupsModel;
import com.zennoza.tm.tminner.android.pojo.sdkbean.friend.FriendModel;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;
import com.zennoza.tm.tminner.mtcore.IMidBizNotice;
import com.zennoza.tm.tminner.network.codec.TMProtocol;
import com.zennoza.tm.tminner.sdkstorage.MTDtManager;
import greendao.gen.Friend;
import greendao.gen.FriendGroup;
import greendao.gen.FriendGroupDao;
import java.util.ArrayList;

/**
 * The user's friend groups: stored in place of the ones before, each with its contacts handed to the screens; then the
 * conversation list is asked for, as the sign-in goes on after them.
 */
public class FriendGroupsRspProcessor extends BaseProcessor {

    @Override
    public void handleResponse(TMProtocol protocol) throws Throwable {
        Messages.FriendGroupsRsp rsp = Messages.FriendGroupsRsp.parseFrom(protocol.getBody());
        recordResponse(protocol.getHead(), rsp);
        String userId = currentUserId();
        FriendGroupDao dao = db().getDaoSession().getFriendGroupDao();
        dao.queryBuilder().where(FriendGroupDao.Properties.UserId.eq(userId)).buildDelete().executeDeleteWithoutDetachingEntities();
        AllFriendGroupsModel all = new AllFriendGroupsModel();
        for (Messages.FriendGroupInfo info : rsp.getFriendGroupsList()) {
            FriendGroup group = new FriendGroup(null, userId, info.getFriendGroupId(), info.getFriendGroupName(),
                    info.getFriendGroupType(), info.getFriendGroupOrder());
            dao.insert(group);
            FriendGroupsModel model = new FriendGroupsModel(group);
            model.setFriendsList(new ArrayList<>());
            for (Friend friend : friendService().getFriends(userId)) {
                if (group.getFriendGroupId().equals(friend.getFriendGroupId())) {
                    model.addNewFriend(new FriendModel(friend));
                }
            }
            all.addFriendGroup(model);
        }
        IMidBizNotice notice = MTDtManager.getDefault().getMidBizNotice();
        if (notice != null) {
            notice.onPostAllFriendDivide(all);
        }
        MessageType2.filterDisabled(MessageType2.REQ_RecentContacts).getProcessor().process(userId);
    }
}
