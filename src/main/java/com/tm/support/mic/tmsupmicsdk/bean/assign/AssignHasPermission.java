package com.tm.support.mic.tmsupmicsdk.bean.assign;

/** Whether this account may assign chats to colleagues. */
public class AssignHasPermission {
    private boolean hasPermission;

    public boolean getHasPermission() {
        return hasPermission;
    }

    public void setHasPermission(boolean hasPermission) {
        this.hasPermission = hasPermission;
    }
}
