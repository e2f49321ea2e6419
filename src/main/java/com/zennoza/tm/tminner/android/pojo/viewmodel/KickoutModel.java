package com.zennoza.tm.tminner.android.pojo.viewmodel;

/**
 * Why the server signed this device out (events 3004/3006): kickoutType 1 comes with the server's own tip.
 */
public class KickoutModel implements AbstractModel {
    private int kickoutType;
    private String customTip;

    public int getKickoutType() {
        return kickoutType;
    }

    public void setKickoutType(int kickoutType) {
        this.kickoutType = kickoutType;
    }

    public String getCustomTip() {
        return customTip;
    }

    public void setCustomTip(String customTip) {
        this.customTip = customTip;
    }
}
