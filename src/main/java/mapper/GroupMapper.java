package mapper;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.message.MTMessageType;
import com.zennoza.tm.tminner.android.pojo.message.MessageMetaJson;
import com.zennoza.tm.tminner.android.pojo.message.OfficialMsgTypeEnum;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;

import greendao.gen.DeviceMessage;
import greendao.gen.Friend;
import greendao.gen.Group;
import greendao.gen.GroupMessageDB;
import greendao.gen.GroupUser;
import greendao.gen.LastPersonMessage;
import greendao.gen.OfficialAccountMsg;
import greendao.gen.PersonMessage;

/**
 * Copies the IM SDK's data between its three forms: the protocol's messages, the stored entities and the
 * MessageInfo the screens show.
 */
public final class GroupMapper {
    private GroupMapper() {
    }

    /** A received or fetched chat message: userId is its sender, toUserId its receiver. */
    public static void copyFields(PersonMessage target, Messages.Message message) {
        target.setSvrMsgId(message.getSvrMsgId());
        target.setToUserId(message.getToUserId());
        target.setFriendUid(message.getUserId());
        target.setFromUserName(message.getFromUserName());
        target.setMsg(message.getMsg());
        target.setMsgMeta(message.getMsgMeta());
        target.setMsgType(message.getMsgTypeValue());
        target.setTimestamp(message.getTimestamp());
        target.setProcessFlag(message.getProcessFlag());
        target.setSendStatus(Boolean.TRUE);
        target.setReadStatus(0);
    }

    /** A message the user sends to a person, stored under the sender's id. */
    public static PersonMessage toPersonMessage(MessageInfo info) {
        PersonMessage message = new PersonMessage();
        message.setUserId(info.getFromUserId());
        message.setSvrMsgId(info.getSvrMsgId());
        message.setFriendUid(info.getToUserId());
        message.setToUserId(info.getToUserId());
        message.setFromUserName(info.getFromUserName());
        message.setMsg(info.getMessage());
        message.setMsgMeta(MessageMetaJson.toJson(info.getMsgMeta()));
        message.setMsgType(info.getMsgType() == null ? MTMessageType.TEXT.value() : info.getMsgType().value());
        message.setTimestamp(info.getTimestamp());
        message.setSendStatus(info.getSendStatus() == 1);
        message.setReadStatus(info.getReadStatus());
        message.setFromEquipment(com.prirator.tm.open.sdk.messages.protobuf.Messages.Equipment.forNumber(info.getFromEquipment()) == null ? null
                : com.prirator.tm.open.sdk.messages.protobuf.Messages.Equipment.forNumber(info.getFromEquipment()).name());
        return message;
    }

    /** A message the user sends to a group, stored under the sender's id. */
    public static GroupMessageDB toGroupMessage(MessageInfo info) {
        GroupMessageDB message = new GroupMessageDB();
        message.setUserId(info.getFromUserId());
        message.setSvrMsgId(info.getSvrMsgId());
        message.setGroupId(info.getToGroupId());
        message.setGroupUserId(info.getFromUserId());
        message.setGroupName(info.getGroupName());
        message.setFromUserName(info.getFromUserName());
        message.setMsg(info.getMessage());
        message.setMsgMeta(MessageMetaJson.toJson(info.getMsgMeta()));
        message.setMsgType(info.getMsgType() == null ? MTMessageType.TEXT.value() : info.getMsgType().value());
        message.setTimestamp(info.getTimestamp());
        message.setSendStatus(info.getSendStatus() == 1);
        message.setReadStatus(info.getReadStatus());
        message.setFromEquipment(com.prirator.tm.open.sdk.messages.protobuf.Messages.Equipment.forNumber(info.getFromEquipment()) == null ? null
                : com.prirator.tm.open.sdk.messages.protobuf.Messages.Equipment.forNumber(info.getFromEquipment()).name());
        return message;
    }

    public static MessageInfo toMessageInfo(PersonMessage message) {
        MessageInfo info = new MessageInfo();
        info.parseFrom(message);
        return info;
    }

    /** A stored group message as the screens show it. */
    public static MessageInfo toMessageInfo(GroupMessageDB message) {
        MessageInfo info = new MessageInfo();
        info.setSvrMsgId(message.getSvrMsgId());
        info.setFromUserId(message.getGroupUserId());
        info.setFromUserName(message.getFromUserName());
        info.setToGroupId(message.getGroupId());
        info.setGroupName(message.getGroupName());
        info.setContactType(1);
        info.setMsgType(MTMessageType.parse(message.getMsgType()));
        info.setMessage(message.getMsg());
        info.setMsgMeta(MessageMetaJson.parse(message.getMsgMeta()));
        info.setTimestamp(message.getTimestamp());
        info.setSendStatus(Boolean.FALSE.equals(message.getSendStatus()) ? 0 : 1);
        info.setReadStatus(message.getReadStatus() == null ? 0 : message.getReadStatus());
        return info;
    }

    /** A group message received or fetched: stored under the receiving user's id. */
    public static GroupMessageDB toGroupMessage(Messages.GroupMessage message, String userId) {
        GroupMessageDB stored = new GroupMessageDB();
        stored.setUserId(userId);
        stored.setSvrMsgId(message.getSvrMsgId());
        stored.setGroupId(message.getGroupId());
        stored.setGroupUserId(message.getUserId());
        stored.setGroupName(message.getGroupName());
        stored.setFromUserName(message.getFromUserName());
        stored.setMsg(message.getMsg());
        stored.setMsgMeta(message.getMsgMeta());
        stored.setMsgType(message.getMsgTypeValue());
        stored.setTimestamp(message.getTimestamp());
        stored.setSendStatus(Boolean.TRUE);
        stored.setReadStatus(0);
        return stored;
    }

    /** The person message as its chat's last message. */
    public static LastPersonMessage toLastMessage(PersonMessage message) {
        LastPersonMessage last = new LastPersonMessage();
        if (message == null) {
            return last;
        }
        last.setUserId(message.getUserId());
        last.setFriendUid(message.getFriendUid());
        last.setSvrMsgId(message.getSvrMsgId());
        last.setFromUserName(message.getFromUserName());
        last.setMsg(message.getMsg());
        last.setMsgMeta(message.getMsgMeta());
        last.setMsgType(message.getMsgType());
        last.setTimestamp(message.getTimestamp());
        last.setSendStatus(message.getSendStatus());
        last.setReadStatus(message.getReadStatus());
        last.setMediaPlayed(message.getMediaPlayed());
        last.setFromEquipment(message.getFromEquipment());
        last.setProcessFlag(message.getProcessFlag());
        return last;
    }

    public static void fillDeviceMessage(DeviceMessage target, Messages.DeviceMessage message) {
        target.setSvrMsgId(message.getSvrMsgId());
        target.setMsg(message.getMsg());
        target.setMsgMeta(message.getMsgMeta());
        target.setMsgType(message.getMsgTypeValue());
        target.setTimestamp(message.getTimestamp());
        target.setFromEquipment(message.getFromEquipment().name());
        target.setToEquipment(message.getToEquipment().name());
        target.setSendStatus(Boolean.TRUE);
    }

    /** A contact's details from the server's user info. */
    public static void fillFriend(Friend friend, Messages.UserInfoRsp info) {
        friend.setFriendUserId(info.getUserId());
        friend.setDomainUserId(info.getDomainUserId());
        friend.setUserName(info.getUserName());
        friend.setUserNickName(info.getUserNickName());
        friend.setFullName(info.getUserNickName());
        friend.setCompanyName(info.getCompanyName());
        friend.setUserSignature(info.getSignature());
        friend.setUserHeadId(info.getUserHeadId());
        friend.setUserHeadType((long) info.getUserHeadType().getNumber());
        friend.setUserAvatarUrl(info.getUserAvatarUrl());
        friend.setPendantType(String.valueOf(info.getUserPendantType().getNumber()));
    }

    public static void fillGroupUser(GroupUser groupUser, Messages.GroupUserInfoRsp info) {
        groupUser.setGroupId(info.getGroupId());
        groupUser.setFriendUserId(info.getUserId());
        groupUser.setUserName(info.getUserName());
        groupUser.setUserNickname(info.getNickName());
        groupUser.setGroupNickName(info.getNickName());
        groupUser.setUserHeadId(info.getUserHeadId());
        groupUser.setUserHeadType((long) info.getUserHeadType().getNumber());
        groupUser.setRole(info.getRole());
        groupUser.setJoinTime(info.getJoinTime());
    }

    public static void mapToGroup(Group group, Messages.GroupInfoRsp info) {
        group.setGroupId(info.getGroupId());
        group.setGroupName(info.getGroupName());
        group.setOwnerId(info.getOwnerId());
        group.setGroupCategory(info.getGroupCategoryValue());
        group.setGroupHeadId(info.getGroupHeadId());
        group.setNotice(info.getNotice());
        group.setUserCount(info.getUserCount());
        group.setStatus(info.getStatus());
        group.setCreateTime(info.getCreateTime());
        group.setTimestamp(info.getTimestamp());
    }

    /** An official account's message as the screens show it. */
    public static MessageInfo convert(OfficialAccountMsg message) {
        MessageInfo info = new MessageInfo();
        info.setSvrMsgId(message.getSvrMsgId());
        info.setOfficialAccountId(message.getOfficialAccountId());
        info.setFromUserId(message.getOfficialAccountId());
        info.setSendId(message.getSendId());
        info.setContactType(3);
        info.setMsgType(MTMessageType.parse(message.getMsgType()));
        info.setMessage(message.getMsg());
        info.setOfficialMsgMate(message.getMsgMeta());
        info.setOfficialMsgType(OfficialMsgTypeEnum.of(message.getOfficialMsgType()));
        info.setTimestamp(message.getTimestamp());
        return info;
    }
}
