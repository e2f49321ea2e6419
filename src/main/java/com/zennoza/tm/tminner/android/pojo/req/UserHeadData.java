package com.zennoza.tm.tminner.android.pojo.req;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;

/**
 * A new avatar: a system one by id, or a custom one from a local file.
 */
public class UserHeadData {
    private Messages.HeadType headType;
    private String userHeadId;
    private String fileName;

    public Messages.HeadType getHeadType() {
        return headType;
    }

    public void setHeadType(Messages.HeadType headType) {
        this.headType = headType;
    }

    public String getUserHeadId() {
        return userHeadId;
    }

    public void setUserHeadId(String userHeadId) {
        this.userHeadId = userHeadId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
