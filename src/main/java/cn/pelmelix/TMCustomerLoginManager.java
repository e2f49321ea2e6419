package cn.pelmelix;

import android.net.Uri;

import cn.pelmelix.model.TMIMXYZData;

/**
 * Who the visitor is: a signed-in member or a guest.
 */
public class TMCustomerLoginManager {

    private static final TMCustomerLoginManager INSTANCE = new TMCustomerLoginManager();

    private boolean visitor = true;
    private TMIMXYZData.User user = new TMIMXYZData.User();

    public static TMCustomerLoginManager getInstance() {
        return INSTANCE;
    }

    public void setVisitor(boolean visitor) {
        this.visitor = visitor;
    }

    public boolean isVisitor() {
        return visitor;
    }

    public TMIMXYZData.User getUser() {
        return user;
    }

    public void setUser(TMIMXYZData.User user) {
        this.user = user;
    }

    /** The visitor as URL parameters. */
    public String getLoginParam() {
        return "loginId=" + Uri.encode(user.getLoginId()) + "&visitor=" + visitor;
    }
}
