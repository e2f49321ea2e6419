package com.zennoza.tm.tminner.greendao.dbImpl;

import greendao.gen.DaoSession;
import greendao.gen.FileInfo;
import greendao.gen.FileInfoDao;

import java.util.List;

/**
 * The files of a user's messages, one record per file and message (the message's id is the record's index).
 */
public class FileInfoService {
    private final FileInfoDao dao;

    public FileInfoService(DaoSession daoSession) {
        dao = daoSession.getFileInfoDao();
    }

    /** The record of the file of a message; a file not uploaded yet has no file id. */
    public FileInfo find(String userId, String fileId, String svrMsgId) {
        return dao.queryBuilder().where(FileInfoDao.Properties.UserId.eq(userId),
                fileId == null ? FileInfoDao.Properties.FileId.isNull() : FileInfoDao.Properties.FileId.eq(fileId),
                FileInfoDao.Properties.Index.eq(svrMsgId)).build().forCurrentThread().unique();
    }

    /** The latest record of the file, whatever message it came with; null without one. */
    public FileInfo findByFileId(String userId, String fileId) {
        List<FileInfo> found = dao.queryBuilder().where(FileInfoDao.Properties.UserId.eq(userId),
                FileInfoDao.Properties.FileId.eq(fileId)).orderDesc(FileInfoDao.Properties.Id).limit(1).list();
        return found.isEmpty() ? null : found.get(0);
    }

    public boolean isExitFileInfoWithSvrMsgId(String userId, String fileId, String svrMsgId) {
        return find(userId, fileId, svrMsgId) != null;
    }

    /** Stores the file of the user's message (the file info names the message). */
    public void addOrUpdate(String userId, String fileId, FileInfo fileInfo) {
        fileInfo.setUserId(userId);
        fileInfo.setFileId(fileId);
        addOrUpdate(fileInfo);
    }

    public void addOrUpdate(FileInfo fileInfo) {
        FileInfo stored = find(fileInfo.getUserId(), fileInfo.getFileId(), fileInfo.getIndex());
        if (stored == null && fileInfo.getFileId() != null) {
            stored = find(fileInfo.getUserId(), null, fileInfo.getIndex());
        }
        if (stored != null) {
            fileInfo.setId(stored.getId());
        }
        dao.insertOrReplace(fileInfo);
    }
}
