/*
 * Holds the profile and company fields cached for each user id and turns the string-coded status,
 * type and flag fields into booleans by exact string comparison.
 */
package com.britevik.tm.module;

import com.britevik.widget.common.util.FeatureUtils;

public class CompanyInfoGet {

    //昵称
    public String nickName;

    /**
     * 公司名称
     */
    public String comName;

    public String fullName;

    /**
     * 经营类型，businessType
     */
    public String comType;

    /**
     * 会员id，用户id，
     */
    public String domainUserId;

    /**
     * 0：未注册，1：包含 免费注册；2：封停
     */
    public String comStatus;

    //1展示，其他不展示
    public String showFlag;

    public boolean call;

    public String email;

    public String tips; //预留

    public String comId;

    /**
     * The literal goes first, so a null status gives false rather than throwing.
     */
    public static boolean isStatusFrozen(String comStatus) {
        return "2".equals(comStatus);
    }

    public static boolean isStatusNew(String comStatus) {
        return "0".equals(comStatus);
    }

    /**
     * Needs both the per-user flag and FeatureUtils.isCallSupported() to be true.
     */
    public boolean isShowCallEntrance() {
        return call && FeatureUtils.isCallSupported();
    }

    /**
     * Only a comType of exactly "0" counts as supplier; null or any other value does not.
     */
    public boolean isSupplier() {
        return "0".equals(comType);

    }
    public boolean showCompany() {
        return "1".equals(showFlag);
    }
}
