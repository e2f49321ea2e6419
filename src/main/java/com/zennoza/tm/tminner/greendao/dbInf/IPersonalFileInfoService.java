package com.zennoza.tm.tminner.greendao.dbInf;

import greendao.gen.PersonalFileInfo;

/**
 * Storage of the files sent in a user's person chats, one record per file and message.
 */
public interface IPersonalFileInfoService {
    void addOrUpdate(String userId, String fromUserId, String msgId, PersonalFileInfo personalFileInfo);

    void deleteOne(String userId, String fromUserId, String msgId);
}
