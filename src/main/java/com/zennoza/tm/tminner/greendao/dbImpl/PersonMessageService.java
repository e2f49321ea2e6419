/*
 * Stores and queries one-to-one chat messages through a greenDAO PersonMessageDao taken from the
 * session given to the constructor. Rows are scoped by UserId. A conversation is selected by
 * requiring both FriendUid and ToUserId to be one of the two participants, so messages sent either
 * way match. Writes check for an existing server message id before storing: add and addOrUpdate
 * test MTDtManager's cached id map, while addOrUpdateSend and update query the table. Raw SQL goes
 * through NBSSQLiteInstrumentation when the greenDAO Database wraps an Android SQLiteDatabase, and
 * straight to the Database otherwise.
 */
package com.zennoza.tm.tminner.greendao.dbImpl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zennoza.tm.tminner.android.pojo.message.MTMessageType;
import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.sdkstorage.MTDtManager;
import com.zennoza.tm.tminner.utility.BeanCopyUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import greendao.gen.DaoSession;
import greendao.gen.PersonMessage;
import greendao.gen.PersonMessageDao;

import common.EmptyUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

@NBSInstrumented
public class PersonMessageService {
    /**
     * Set once by the constructor and never reassigned, so every method uses the DAO from that one
     * session.
     */
    private PersonMessageDao dao = null;

    /**
     * Throws on a null session rather than leaving dao null, which would make every later call
     * throw a NullPointerException.
     */
    public PersonMessageService(DaoSession daoSession) throws Exception {
        if (daoSession == null) {
            throw new Exception("PersonMessageService can't creat by invalid session");
        }

        dao = daoSession.getPersonMessageDao();
    }

    //要先判断当前msgId是否已经存在，避免重复插入消息。
    public boolean add(PersonMessage content) {

        // isExist(String) checks only the cached id map from MTDtManager, not the table, so a
        // cached id causes the message to be skipped here without an insert.
        if (isExist(content.getSvrMsgId())) {
            // A repeat delivery of either revoke type overwrites the stored row through update.
            // The method still returns false because no new row was inserted.
            if(content.getMsgType() == MTMessageType.REVOKE_MESSAGE.value() ||
                    content.getMsgType() == MTMessageType.SELF_REVOKE_MESSAGE.value() ){
                update(content);
            }
            return false;
        }

        QueryBuilder<PersonMessage> qbWhere = dao.queryBuilder();

        // insert returns the new row id, so a positive value means the row was written.
        long count = dao.insert(content);

        return count > 0;
    }

    /**
     * Uses the message found by findMessage as an anchor and returns every message in the same
     * conversation whose timestamp is at or after the anchor's, the anchor included. Returns null,
     * not an empty list, when the id is not stored for this user.
     */
    public List<PersonMessage> personMessagesByMsgId(String userId, String uid, String msgId) {
        PersonMessage pmsg = findMessage(userId,msgId);
        if (pmsg != null) {
            return dao.queryBuilder().where(
                    PersonMessageDao.Properties.UserId.eq(userId),
                    PersonMessageDao.Properties.ToUserId.in(userId, uid),
                    PersonMessageDao.Properties.FriendUid.in(userId, uid),
                    PersonMessageDao.Properties.Timestamp.ge(pmsg.getTimestamp())
            )
                    .build().forCurrentThread().list();
        } else {
            return null;
        }

    }

    //删除与好友之间的聊天记录
    public void clearMessage(String userId, String FriendUid, String ToUserId) {

        // Both columns must be one of the two ids, so with A and B a row A→B and a row B→A both
        // qualify.
        List<PersonMessage> msgClearedList = dao.queryBuilder()
                .where(
                        PersonMessageDao.Properties.UserId.eq(userId),
                        PersonMessageDao.Properties.FriendUid.in(FriendUid, ToUserId),
                        PersonMessageDao.Properties.ToUserId.in(FriendUid, ToUserId)
                ).build().forCurrentThread().list();

        if (msgClearedList != null && msgClearedList.size() > 0) {
            // deleteInTx removes the whole batch in one transaction.
            dao.deleteInTx(msgClearedList);
        }
    }

    public void deletePersonMsg(){
        try {
            // Deletes every row in PERSON_MESSAGE for all users, not only one. The instanceof test
            // sends the statement through the instrumentation wrapper when the handle is an
            // Android SQLiteDatabase; otherwise it runs on the greenDAO Database directly.
            Database db = dao.getDatabase();
            if ((Object) db instanceof SQLiteDatabase){
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db,"delete from PERSON_MESSAGE");
            } else {
                db.execSQL("delete from PERSON_MESSAGE");
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Returns the row for this user and server message id, or null. limit(1) keeps unique() from
     * meeting more than one row if the id was stored twice.
     */
    public PersonMessage findMessage(String userId, String msgId){
        QueryBuilder<PersonMessage> qb = dao.queryBuilder();
        qb.where(
                PersonMessageDao.Properties.UserId.eq(userId),
                PersonMessageDao.Properties.SvrMsgId.eq(msgId)
        );
        return qb.limit(1).build().forCurrentThread().unique();
    }

    //Getting user chat messages about userId by Timestamp
    //Timestamp is earlier than time param
    public List<PersonMessage> getMessagesByTime(String userId, String uid, long secondsSpan, Integer limit) {
        // secondsSpan is the exclusive upper timestamp bound and results run newest first, so with
        // limit 20 this returns the 20 messages just before that time. limit must be non-null,
        // since it is unboxed to int.
        QueryBuilder<PersonMessage> qb = dao.queryBuilder();
        long timeFrom = secondsSpan;

        qb.where(
                PersonMessageDao.Properties.UserId.eq(userId),
                PersonMessageDao.Properties.FriendUid.in(uid, userId),
                PersonMessageDao.Properties.ToUserId.in(uid, userId),
                PersonMessageDao.Properties.Timestamp.lt(timeFrom)
        ).orderDesc(PersonMessageDao.Properties.Timestamp).
                        limit(limit);

        return qb.build().list();
    }


    //Getting user chat messages about userId by Timestamp
    //Timestamp is earlier than time param
    public List<PersonMessage> getMessagesByTimeForExternal(String userId, String uid, long secondsSpan, Integer limit) {
        // Runs the same filters, order and limit as getMessagesByTime, with the same non-null
        // requirement on limit.
        QueryBuilder<PersonMessage> qb = dao.queryBuilder();
        long timeFrom = secondsSpan;

        qb.where(
                PersonMessageDao.Properties.UserId.eq(userId),
                PersonMessageDao.Properties.FriendUid.in(uid, userId),
                PersonMessageDao.Properties.ToUserId.in(uid, userId),
                PersonMessageDao.Properties.Timestamp.lt(timeFrom)
        ).orderDesc(PersonMessageDao.Properties.Timestamp).
                        limit(limit);

        return qb.build().list();
    }


    //获取用户询单消息
    public List<PersonMessage > getMessagesByTimeForInquiry(String userId,long secondsSpan) {
        // Not restricted to a conversation: returns every CUSTOMISE-type message of this user
        // older than secondsSpan, newest first, with no limit.
        QueryBuilder<PersonMessage> qb = dao.queryBuilder();
        long timeFrom = secondsSpan;

        qb.where(
                PersonMessageDao.Properties.UserId.eq(userId),
                PersonMessageDao.Properties.MsgType.in(MTMessageType.CUSTOMISE.value()),
                PersonMessageDao.Properties.Timestamp.lt(timeFrom)
        ).orderDesc(PersonMessageDao.Properties.Timestamp);

        return qb.build().list();
    }

    //Latest messages first
    public List<PersonMessage> getMessages(String userId, String uid, Integer limit) {
        // Newest messages of the conversation first. limit must be non-null, since it is unboxed
        // to int.
        QueryBuilder<PersonMessage> qb = dao.queryBuilder();

        qb.where(
                PersonMessageDao.Properties.UserId.eq(userId),
                PersonMessageDao.Properties.FriendUid.in(uid, userId),
                PersonMessageDao.Properties.ToUserId.in(uid, userId)
        ).orderDesc(PersonMessageDao.Properties.Timestamp).
                        limit(limit);

        return qb.build().list();
    }

    //Latest message
    public PersonMessage getLastMessage(String userId, String uid) {
        // Single newest message of the conversation, of any type, or null when there is none.
        QueryBuilder<PersonMessage> qb = dao.queryBuilder();

        qb.where(
                PersonMessageDao.Properties.UserId.eq(userId),
                PersonMessageDao.Properties.FriendUid.in(uid, userId),
                PersonMessageDao.Properties.ToUserId.in(uid, userId)
        ).orderDesc(PersonMessageDao.Properties.Timestamp);


        return qb.limit(1).build().forCurrentThread().unique();
    }

    public PersonMessage getLastMessageForExternal(String userId, String uid) {
        // Like getLastMessage but leaves out MESSAGE_LOADING rows, so a placeholder is never
        // returned as the latest message.
        QueryBuilder<PersonMessage> qb = dao.queryBuilder();

        qb.where(
                PersonMessageDao.Properties.UserId.eq(userId),
                PersonMessageDao.Properties.FriendUid.in(uid, userId),
                //排除占位消息
                PersonMessageDao.Properties.MsgType.notIn(MTMessageType.MESSAGE_LOADING.value()),
                PersonMessageDao.Properties.ToUserId.in(uid, userId)
        ).orderDesc(PersonMessageDao.Properties.Timestamp);


        return qb.limit(1).build().forCurrentThread().unique();
    }

    //Timestamp is oldest
    public long getLastMsgTimeFromDb(String userId) {
        // Ascending order with limit 1 yields the oldest timestamp stored for this user across all
        // conversations. Returns 0 when the user has no rows.
        QueryBuilder<PersonMessage> qb = dao.queryBuilder();

        qb.where(PersonMessageDao.Properties.UserId.eq(userId))
                .orderAsc(PersonMessageDao.Properties.Timestamp)
                .limit(1);

        List<PersonMessage> entity = qb.build().forCurrentThread().list();

        return (entity != null && entity.size() > 0) ? entity.get(0).getTimestamp() : 0;
    }


    //Second latest message
    public PersonMessage getLastSecondMessage(String userId, String uid) {
        // offset(1) skips the newest row, so this returns the second newest, or null when the
        // conversation has fewer than two messages.
        QueryBuilder<PersonMessage> qb = dao.queryBuilder();

        qb.where(
                PersonMessageDao.Properties.UserId.eq(userId),
                PersonMessageDao.Properties.FriendUid.in(uid, userId),
                PersonMessageDao.Properties.ToUserId.in(uid, userId)
        ).orderDesc(PersonMessageDao.Properties.Timestamp);

        return qb.limit(1).offset(1).build().forCurrentThread().unique();
    }

    //Messages with timeFrom <= Timestamp < timeTo, excluding auto reply, friend add and shake
    public List<PersonMessage> getPersonBtwMsg(String userId, String uid, long timeFrom, long timeTo) {

        // Uses the half-open range [timeFrom, timeTo), so a message exactly at timeTo is left out.
        // Results are oldest first and capped at 500 rows; anything beyond the first 500 is not
        // returned.
        QueryBuilder<PersonMessage> qb = dao.queryBuilder();

        qb.where(
                PersonMessageDao.Properties.UserId.eq(userId),
                PersonMessageDao.Properties.ToUserId.in(userId, uid),
                PersonMessageDao.Properties.FriendUid.in(userId, uid),
                PersonMessageDao.Properties.Timestamp.ge(timeFrom),
                PersonMessageDao.Properties.Timestamp.lt(timeTo),
                PersonMessageDao.Properties.MsgType.notIn(MTMessageType.AUTO_REPLY.value(),
                        MTMessageType.FRIEND_ADD.value(),MTMessageType.SHAKE.value()));

        List<PersonMessage> result = qb.orderAsc(PersonMessageDao.Properties.Timestamp).
                limit(500).
                build().forCurrentThread().list();

        return result;
    }

    public List<PersonMessage> getSearchMessages(String userId, String toUserId, String searchText) {
        List<PersonMessage> result;

        QueryBuilder<PersonMessage> qb = dao.queryBuilder();
        // searchText is wrapped in % for a substring LIKE match, so any % or _ inside it also acts
        // as a wildcard. Only TEXT and MULTI_MEDIA messages are searched.
        qb.where(
                PersonMessageDao.Properties.UserId.eq(userId),
                PersonMessageDao.Properties.ToUserId.in(userId, toUserId),
                PersonMessageDao.Properties.FriendUid.in(userId, toUserId),
                PersonMessageDao.Properties.Msg.like("%" + searchText + "%"),
                PersonMessageDao.Properties.MsgType.in(MTMessageType.TEXT.value(), MTMessageType.MULTI_MEDIA.value()));
        // distinct() drops duplicate rows, and the newest matches come first.
        result = qb.orderDesc(PersonMessageDao.Properties.Timestamp).
                distinct().
                build().forCurrentThread().list();
        return result;
    }

    public int unReadCount(String userId, String FriendUid, long timeFrom){

        // FriendUid must equal the friend exactly while ToUserId may be either side. Only messages
        // strictly after timeFrom are counted, with no type filter.
        QueryBuilder<PersonMessage> qb = dao.queryBuilder();

        //查询之间点对点聊天未读消息
        qb.where(
                PersonMessageDao.Properties.UserId.eq(userId),
                PersonMessageDao.Properties.FriendUid.in(FriendUid),
                PersonMessageDao.Properties.ToUserId.in(FriendUid, userId),
                PersonMessageDao.Properties.Timestamp.gt(timeFrom));

        int result = (int) qb.count();
        return result;
    }

    //Getting user id of unread chat person message record
    public int getUnreadCountByUserId(String userId, String FriendUid, long timeFrom){

        int unreadCount = 0;
        // timeFrom is formatted into the SQL text rather than bound. The English locale keeps %d
        // producing ASCII digits whatever the device locale is. Only the four listed message types
        // are counted.
        String sql = String.format(new Locale("en"),"select count(*) from PERSON_MESSAGE where USER_ID = ? and FRIEND_UID = " +
                        "? and MSG_TYPE in (%d,%d,%d,%d) and timestamp > %d",
                0, 1, 7, 34, timeFrom);
        String[] args = new String[]{userId, FriendUid};

        Cursor cursor;
        Database db = dao.getDatabase();
        // Uses the same routing as deletePersonMsg: instrumented rawQuery for an SQLiteDatabase
        // handle, plain rawQuery otherwise.
        if ((Object) db instanceof SQLiteDatabase){
            cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) (Object) db,sql, args);
        } else {
            cursor = db.rawQuery(sql, args);
        }
        // The count stays 0 when no cursor comes back or it has no first row. The cursor is closed
        // whenever one was returned.
        if (cursor != null && cursor.moveToFirst()) {
            unreadCount = cursor.getInt(0);
        }

        if (cursor != null) {
            cursor.close();
        }
        return unreadCount;
    }

    //Count of messages with a chatFrom meta after timeTag, grouped by message id
    public int getUnReadAccessPageNum(String userId, String timeTag){
        Database db = dao.getDatabase();
        // The LIKE keeps rows whose MSG_META text contains the key "chatFrom" followed by a colon.
        // GROUP BY SVR_MSG_ID folds rows that share an id, so getCount gives the number of
        // distinct ids after timeTag.
        String sql = "Select * from PERSON_MESSAGE where USER_ID = ? and TIMESTAMP > ? and MSG_META LIKE '%\"chatFrom\":%'  group by SVR_MSG_ID";
        Cursor cursor;
        if ((Object) db instanceof SQLiteDatabase){
            cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) (Object) db,sql,
                    new String[]{userId, timeTag});
        } else {
            cursor = db.rawQuery(sql,
                    new String[]{userId, timeTag});
        }

        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    //Adding user chat messages about userId in batch
    public void insertOrReplaceTX(List<PersonMessage> content) {
        // A null or empty list returns without touching the database.
        if(content == null || content.size() < 1){
            return;
        }
        // insertOrReplaceInTx replaces any row with the same primary key, all within one
        // transaction.
        dao.insertOrReplaceInTx(content);
    }

    //Adding one user chat message
    public void insertTx(PersonMessage personMessage) {
        if(personMessage == null){
            return;
        }
        // Unlike the two insertOrReplaceTX overloads, this does a plain insert.
        dao.insert(personMessage);
    }

    //Adding one user chat message in a transaction
    public void insertOrReplaceTX(PersonMessage personMessage) {
        if(personMessage == null){
            return;
        }
        dao.insertOrReplaceInTx(personMessage);
    }

    //Copy the new values onto the stored message with the same user id and message id
    public void update(PersonMessage content) {
        // Matches on user id and server message id, and nothing is written when no row matches.
        // The values are copied onto the stored object and dao.update writes that object, so the
        // row found is the one changed.
        QueryBuilder<PersonMessage> qb = dao.queryBuilder();
        qb.where(
                PersonMessageDao.Properties.UserId.eq(content.getUserId()),
                PersonMessageDao.Properties.SvrMsgId.eq(content.getSvrMsgId())
        );

        PersonMessage tempMsg = qb.limit(1).build().forCurrentThread().unique();

        if (EmptyUtils.isNotEmpty(tempMsg)) {
            BeanCopyUtil.copyProperties(content, tempMsg);
            dao.update(tempMsg);
        }
    }

    public void updateMsgMeta(String userId, String msgId, String msgMeta){
        // Finds the row through findPersonMsgByMsgId, so with duplicate rows only the one with the
        // highest Id is changed.
        PersonMessage tempMsg = findPersonMsgByMsgId(userId, msgId);
        if(tempMsg != null){
            tempMsg.setMsgMeta(msgMeta);
            dao.update(tempMsg);
        }
    }

    public PersonMessage updateMsgReadStatus(String userId, String msgId, int status){
        // Returns the updated entity, or null when no row matched.
        PersonMessage tempMsg = findPersonMsgByMsgId(userId, msgId);
        if(tempMsg != null){
            tempMsg.setReadStatus(status);
            dao.update(tempMsg);
            return tempMsg;
        }

        return null;
    }

    public void setMsgPlay(String userId, String msgId){
        // Unlike updateMsgMeta, every row with this user and message id is marked played, one
        // update per row.
        List<PersonMessage> msgPlayedList = dao.queryBuilder()
                .where(
                        PersonMessageDao.Properties.UserId.eq(userId),
                        PersonMessageDao.Properties.SvrMsgId.eq(msgId)
                ).build().forCurrentThread().list();

        if (msgPlayedList != null && msgPlayedList.size() > 0) {
            for (PersonMessage msgTemp:msgPlayedList) {
                if(msgTemp != null ){
                    msgTemp.setMediaPlayed(true);
                    dao.update(msgTemp);
                }
            }
        }
    }

    public PersonMessage findPersonMsgByMsgId(String userId, String msgId) {
        QueryBuilder<PersonMessage> qb = dao.queryBuilder();
        qb.where(PersonMessageDao.Properties.UserId.eq(userId),
                PersonMessageDao.Properties.SvrMsgId.eq(msgId));

        // Ordering by Id descending picks the row inserted last when the same id was stored more
        // than once; findMessage has no such order.
        qb.orderDesc(PersonMessageDao.Properties.Id);

        List<PersonMessage> result = qb.limit(1).build().forCurrentThread().list();

        if (result != null && result.size() > 0) {
            return result.get(0);
        }

        return null;
    }

    /**
     * Checks the table itself, scoped to this user.
     */
    public boolean isExist(String userId, String msgId) {
        QueryBuilder<PersonMessage> qb = dao.queryBuilder();
        qb.where(PersonMessageDao.Properties.UserId.eq(userId),
                PersonMessageDao.Properties.SvrMsgId.eq(msgId));
        return qb.count() > 0;
    }

    //Checks the cached message ids
    public boolean isExist(String msgId) {
        // Looks only at MTDtManager's cached id map, with no user scope and no database access.
        return MTDtManager.getDefault().getPersonMsgIds().containsKey(msgId);
    }

    public PersonMessage addOrUpdate(PersonMessage personMsg) {

        //Invalid message data
        if (EmptyUtils.isEmpty(personMsg)) {
            return null;
        }

        // Rejects messages whose FriendUid equals ToUserId, unless they are one of the four
        // inquiry assign types. FriendUid must not be null here, or equals throws.
        if(personMsg.getFriendUid().equals(personMsg.getToUserId())
                && personMsg.getMsgType() != MTMessageType.INQUIRY_ASSIGN_B2N.value()
                && personMsg.getMsgType() != MTMessageType.INQUIRY_ASSIGN_B2O.value()
                && personMsg.getMsgType() != Messages.MessageType.INQUIRY_ASSIGN_B2A.getNumber()
                && personMsg.getMsgType() != MTMessageType.INQUIRY_ASSIGN_N2B.value()){
            return null;
        }

        // A cache hit here may have no matching row in the table for this user. If it does not,
        // findMessage returns null and the message is stored as received.
        if (MTDtManager.getDefault().getPersonMsgIds().containsKey(personMsg.getSvrMsgId())) {
            PersonMessage temp = findMessage(personMsg.getUserId(), personMsg.getSvrMsgId());
            if (temp != null) {
                // The stored type is saved before copying so that a revoke survives. For example,
                // if the stored row is REVOKE_MESSAGE and the incoming copy says TEXT, the type is
                // set back to REVOKE_MESSAGE afterwards.
                int msgType = temp.getMsgType();
                BeanCopyUtil.copyProperties(personMsg, temp);
                if(msgType == MTMessageType.REVOKE_MESSAGE.value() ||
                        msgType == MTMessageType.SELF_REVOKE_MESSAGE.value() ){
                    temp.setMsgType(msgType);
                }
                // From here the stored entity, now carrying the incoming values, is what gets
                // written and returned.
                personMsg = temp;
            }
        }

        //The sender name can't be empty, it is blank by default
        if (EmptyUtils.isEmpty(personMsg.getFromUserName())) {
            personMsg.setFromUserName("");
        }

        // Checked after the merge, so it tests the final ToUserId. A message without one is not
        // stored, and null is returned.
        if (EmptyUtils.isEmpty(personMsg.getToUserId())) {
            return null;
        }

        // Writes the merged stored entity when one was found, otherwise the incoming message.
        dao.insertOrReplace(personMsg);

        return personMsg;
    }


    /**
     * Always queries the table rather than the id cache. It keeps no revoke type and skips the
     * FriendUid and ToUserId checks that addOrUpdate makes.
     */
    public PersonMessage addOrUpdateSend(PersonMessage personMsg){
        //Invalid message data
        if (EmptyUtils.isEmpty(personMsg)) {
            return null;
        }

        PersonMessage temp = findMessage(personMsg.getUserId(), personMsg.getSvrMsgId());
        if (temp != null){
            BeanCopyUtil.copyProperties(personMsg, temp);
            personMsg = temp;
        }

        //The sender name can't be empty, it is blank by default
        if (EmptyUtils.isEmpty(personMsg.getFromUserName())) {
            personMsg.setFromUserName("");
        }

        dao.insertOrReplace(personMsg);

        return personMsg;
    }


    /**
     * Collects the server message ids of this user's messages in the window (now − 86,400,000 ms,
     * now], where 86,400,000 is 24*60*60*1000. Keys are the ids and every value is null, so the
     * map works as a set.
     */
    public HashMap<String,Object> get7DaysMsgIds(String userId)
    {
        HashMap<String,Object> result = new HashMap<>();
        long currentTimeMillis = System.currentTimeMillis();
        // The English locale keeps both %d values as plain ASCII digits in the SQL text.
        String sql = String.format(new Locale("en"),
                "SELECT SVR_MSG_ID FROM PERSON_MESSAGE WHERE USER_ID = ? AND TIMESTAMP > %d AND TIMESTAMP <= %d",
                currentTimeMillis-24*60*60*1000L,currentTimeMillis);
        String[] args = new String[]{userId};
        Cursor cursor;
        Database db = dao.getDatabase();
        if ((Object) db instanceof SQLiteDatabase){
            cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) (Object) db,sql, args);
        } else {
            cursor = db.rawQuery(sql, args);
        }
        if (cursor != null)
        {
            while (cursor.moveToNext()){
                result.put(cursor.getString(0),null);
            }
            cursor.close();
        }
        return result;
    }
}
