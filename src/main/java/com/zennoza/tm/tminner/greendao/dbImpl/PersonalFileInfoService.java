/*
 * Keeps file records for chat messages, looked up by user id, file id and server message id.
 * addOrUpdate finds a matching record through getPersonFileInfo and copies the new values onto it
 * when found, then inserts or replaces. A repeat call therefore writes to the stored entity rather
 * than to a fresh object. isExitPersonFileInfo reuses the same lookup as an existence test.
 */
package com.zennoza.tm.tminner.greendao.dbImpl;

import com.zennoza.tm.tminner.greendao.dbInf.IPersonalFileInfoService;
import com.zennoza.tm.tminner.utility.BeanCopyUtil;

import greendao.gen.DaoSession;
import greendao.gen.PersonalFileInfo;
import greendao.gen.PersonalFileInfoDao;

import common.EmptyUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class PersonalFileInfoService implements IPersonalFileInfoService {
    private PersonalFileInfoDao dao = null;
    public PersonalFileInfoService(DaoSession daoSession) throws Exception {
        if (daoSession == null) {
            throw new Exception("can't open greendao with null session");
        }
        dao = daoSession.getPersonalFileInfoDao();
    }


    @Override
    public void addOrUpdate(String userId, String fromUserId, String msgId, PersonalFileInfo personalFileInfo) {
        // With a match, the values are copied onto the stored entity and that entity is written;
        // otherwise the new object is written as given.
        PersonalFileInfo temp = getPersonFileInfo(userId, fromUserId, msgId);
        if(temp != null){
            BeanCopyUtil.copyProperties(personalFileInfo, temp);
            personalFileInfo = temp;
        }

        dao.insertOrReplace(personalFileInfo);
    }

    @Override
    public void deleteOne(String userId, String fromUserId, String msgId) {
    }

    public PersonalFileInfo getPersonFileInfo(String userId, String fromUserId, String msgId){
        // The FileId column is compared with the fromUserId argument. When several rows match, the
        // first returned is used; when none match, null is returned.
        List<PersonalFileInfo> chatFileInfos = dao.queryBuilder()
                .where(PersonalFileInfoDao.Properties.UserId.eq(userId),
                        PersonalFileInfoDao.Properties.FileId.eq(fromUserId),
                        PersonalFileInfoDao.Properties.SvrMsgId.eq(msgId)).list();
        if(chatFileInfos == null || chatFileInfos.isEmpty()){
            return null;
        }
        PersonalFileInfo personalFileInfo = chatFileInfos.get(0);
        if(personalFileInfo != null){
            return personalFileInfo;
        }else {
            return null;
        }
    }

    public boolean isExitPersonFileInfo(String userId, String fromUserId, String msgId){
        PersonalFileInfo fileInfo = getPersonFileInfo(userId,fromUserId,msgId);
        if(EmptyUtils.isNotEmpty(fileInfo)){
            return true;
        }else {
            return false;
        }
    }

    //Get chat file info by userId - Order by FileTime
    public List<PersonalFileInfo> getAllChatFileInfo(String userId, String FriendUid) {
        // Covers files in either direction between the two users, newest FileTime first. Returns
        // null instead of an empty list when there are none.
        QueryBuilder<PersonalFileInfo> qb = dao.queryBuilder();

        qb.where(
                PersonalFileInfoDao.Properties.UserId.eq(userId),
                PersonalFileInfoDao.Properties.FromUserId.in(FriendUid, userId),
                PersonalFileInfoDao.Properties.ToUserId.in(FriendUid,userId))
                .orderDesc(PersonalFileInfoDao.Properties.FileTime);

        List<PersonalFileInfo> fileInfos = qb.build().forCurrentThread().list();

        if (EmptyUtils.isNotEmpty(fileInfos)) {
            return fileInfos;
        } else {
            return null;
        }
    }
}
