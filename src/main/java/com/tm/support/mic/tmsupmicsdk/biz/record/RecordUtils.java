/*
 * Static helpers for chat-record screens. Two of them read and write the per-sender user info
 * cache held by the ConversationManager singleton, keyed by sender user id. The third copies a
 * history record bean into a greendao PersonMessage entity. The cache helpers share one map, so a
 * bean stored by updateCacheMsgUser is what getMsgUserFromCacheMap returns later for the same id.
 */
package com.tm.support.mic.tmsupmicsdk.biz.record;

import com.zennoza.tm.tminner.android.pojo.message.MTMessageType;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.tm.support.mic.tmsupmicsdk.biz.record.bean.HistroyRecordMsgBean;
import com.tm.support.mic.tmsupmicsdk.biz.record.bean.RecordUserInfoBean;
import com.tm.support.mic.tmsupmicsdk.utils.ConversationManager;

import greendao.gen.PersonMessage;

import java.util.Iterator;
import java.util.Map;

public class RecordUtils {

    //获取缓存好友信息
    public static RecordUserInfoBean getMsgUserFromCacheMap(String messageFromUserId){
        // Returns null when the map is null, empty, or lacks the id; otherwise the loop finds the
        // entry whose key equals the id, which gives the same result as a direct get.
        Map<String, RecordUserInfoBean> recordUserInfos = ConversationManager.getInstance().getRecordUserInfos();
        if (recordUserInfos!=null&&recordUserInfos.size()>0){
            if (recordUserInfos.containsKey(messageFromUserId)){
                Iterator<Map.Entry<String, RecordUserInfoBean>> iterator = recordUserInfos.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, RecordUserInfoBean> entry = iterator.next();
                    //已存在
                    if (entry.getKey().equals(messageFromUserId)) {
                        return entry.getValue();
                    }
                }
            }
        }
        return null;
    }
    /**
     * Unlike the getter, this does not check the map for null, so the cache must already exist; an
     * existing entry is replaced, and the end result is the same as a single put.
     */
    public static void updateCacheMsgUser(String fromUserId,RecordUserInfoBean recordUserInfoBean){
        Map<String, RecordUserInfoBean> recordUserInfos = ConversationManager.getInstance().getRecordUserInfos();
        if (recordUserInfos.containsKey(fromUserId)) {
            recordUserInfos.remove(fromUserId);
            recordUserInfos.put(fromUserId,recordUserInfoBean);
        }
        recordUserInfos.put(fromUserId,recordUserInfoBean);
    }

    /**
     * Fills the given entity in place and returns that same object, so the caller's reference is
     * changed too.
     */
    public static greendao.gen.PersonMessage toFriendMessage(greendao.gen.PersonMessage where, HistroyRecordMsgBean messageEntity) throws Exception {
        where.setMsg(messageEntity.getMsg());
        where.setMsgMeta(messageEntity.getMsgMeta());
        // A revokeFlag of 1 replaces the message type with a revoke type: the self-revoke type
        // when the sender is the current user, otherwise the plain revoke type. The original type
        // is not kept, but the msg and meta fields are still copied above.
        if(messageEntity.getRevokeFlag() == 1){
            // Calls equals on the sender id, so a revoked record with a null fromUserId throws
            // here.
            if (messageEntity.getFromUserId().equals(MTCoreData.getDefault().getUserid())) {
                where.setMsgType(MTMessageType.SELF_REVOKE_MESSAGE.value());
            }else {
                where.setMsgType(MTMessageType.REVOKE_MESSAGE.value());
            }
        }else{
            where.setMsgType(messageEntity.getMsgType());
        }
        where.setFriendUid(messageEntity.getFromUserId());
        where.setTimestamp(messageEntity.getTimestamp());
        where.setSvrMsgId(messageEntity.getSvrMsgId());
        where.setToUserId(messageEntity.getToUserId());
        where.setFromUserName(messageEntity.getFromUserNickname());
        where.setExtra(messageEntity.getExtra());
        return where;
    }
}
