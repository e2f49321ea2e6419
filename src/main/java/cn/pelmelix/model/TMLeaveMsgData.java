package cn.pelmelix.model;

import java.io.Serializable;

/**
 * The leave-message form as the server gives it: the service's phone number.
 */
public class TMLeaveMsgData implements Serializable {

    private String phone;

    public String getPhone() {
        return phone;
    }
}
