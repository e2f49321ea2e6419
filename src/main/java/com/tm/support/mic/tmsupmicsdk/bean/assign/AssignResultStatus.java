package com.tm.support.mic.tmsupmicsdk.bean.assign;

/** Where an assign request stands: 0 still in progress, anything else ended. */
public class AssignResultStatus {
    private int assignStatus;

    public int getAssignStatus() {
        return assignStatus;
    }
}
