package com.zennoza.tm.tminner.android.pojo;

import java.util.List;

/** The user's common settings as the server keeps them, in JSON: the quick replies. */
public class CommonSettings {
    private List<String> listQuickReply;

    public List<String> getListQuickReply() {
        return listQuickReply;
    }

    public void setListQuickReply(List<String> listQuickReply) {
        this.listQuickReply = listQuickReply;
    }
}
