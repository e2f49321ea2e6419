package com.zennoza.tm.tminner.android.pojo.req;

/** The user's message setting for an official account: 1 the account's messages are announced, 0 not. */
public class UpdateOfficialAccountUserSettingData {
    private final String officialAccountId;
    private final int messageSetting;

    public UpdateOfficialAccountUserSettingData(String officialAccountId, int messageSetting) {
        this.officialAccountId = officialAccountId;
        this.messageSetting = messageSetting;
    }

    public String getOfficialAccountId() {
        return officialAccountId;
    }

    public int getMessageSetting() {
        return messageSetting;
    }
}
