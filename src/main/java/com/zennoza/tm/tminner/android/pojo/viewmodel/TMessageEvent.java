package com.zennoza.tm.tminner.android.pojo.viewmodel;

/**
 * An event of the SDK to the chat screens: its code and what it carries.
 */
public class TMessageEvent implements AbstractModel {
    private int type;
    private Object param;

    public TMessageEvent(int type, Object param) {
        this.type = type;
        this.param = param;
    }

    public TMessageEvent() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getParam() {
        return param;
    }

    public void setParam(Object param) {
        this.param = param;
    }

    /** The login result a 3009 event carries, or null. */
    public com.zennoza.tm.tminner.android.pojo.sdkbean.account.UserInfoModel getUserInfoModel() {
        return param instanceof com.zennoza.tm.tminner.android.pojo.sdkbean.account.UserInfoModel
                ? (com.zennoza.tm.tminner.android.pojo.sdkbean.account.UserInfoModel) param : null;
    }

    /** The network change a 3000/3009 event carries, or null. */
    public com.zennoza.tm.tminner.android.pojo.viewmodel.network.NetworkEvent getNetworkEvent() {
        return param instanceof com.zennoza.tm.tminner.android.pojo.viewmodel.network.NetworkEvent
                ? (com.zennoza.tm.tminner.android.pojo.viewmodel.network.NetworkEvent) param : null;
    }

    /** Why a 3004/3006 event signed this device out; an empty one when the event carries none. */
    public KickoutModel getKickoutModel() {
        return param instanceof KickoutModel ? (KickoutModel) param : new KickoutModel();
    }
}
