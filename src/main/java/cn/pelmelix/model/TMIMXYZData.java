package cn.pelmelix.model;

import java.io.Serializable;

/**
 * What the host app tells the chat about the visitor and the product the chat is about.
 */
public class TMIMXYZData {

    public static class User implements Serializable {
        private String loginId = "";
        private String userName = "";
        private String headPicUrl = "";

        public String getLoginId() {
            return loginId;
        }

        public void setLoginId(String loginId) {
            this.loginId = loginId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getHeadPicUrl() {
            return headPicUrl;
        }
    }

    public static class GoodsBean implements Serializable {
    }
}
