package com.tm.support.mic.tmsupmicsdk.bean.chat;

import java.io.Serializable;

/** How a chat's messages are assigned: evenly among the supplier's staff, for an advanced member. */
public class AvgAssignInfo implements Serializable {
    private boolean avgMessageAssign;
    private boolean advancedMember;

    public boolean isAvgMessageAssign() {
        return avgMessageAssign;
    }

    public void setAvgMessageAssign(boolean avgMessageAssign) {
        this.avgMessageAssign = avgMessageAssign;
    }

    public boolean isAdvancedMember() {
        return advancedMember;
    }

    public void setAdvancedMember(boolean advancedMember) {
        this.advancedMember = advancedMember;
    }
}
