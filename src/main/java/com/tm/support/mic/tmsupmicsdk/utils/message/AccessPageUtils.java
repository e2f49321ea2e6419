package com.tm.support.mic.tmsupmicsdk.utils.message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.AccessPageInfo;

import common.StringUtils2;

/**
 * Utility class for handling user access page information
 */
public class AccessPageUtils {

    /**
     * Process-wide state holding at most one page. parseAccessPageJson replaces it,
     * setCurrentAccessPage assigns it directly, and clearAccessPage resets it to null.
     */
    public static AccessPageInfo currentAccessPage;

    /**
     * Parses access page JSON string
     * @param accessPageJson JSON string containing access page info
     */
    public static void parseAccessPageJson(String accessPageJson) {
        // Exceptions are printed and swallowed. If parsing fails at any point, the previous page
        // stays; the new page is only published once every field has been read.
        try {
            JSONObject jsonObject = JSON.parseObject(accessPageJson);
            AccessPageInfo accessPageInfo = new AccessPageInfo();
            // getIntValue yields 0 for a missing key. The short keys ("eq", "type", "exUrl") must
            // match the ones toJsonString writes, or values will not survive a round trip.
            accessPageInfo.setEquipment(jsonObject.getIntValue("eq"));
            accessPageInfo.setAccessPageEnterType(jsonObject.getIntValue("type"));
            accessPageInfo.setExhibitionHallUrl(jsonObject.getString("exUrl"));
            accessPageInfo.setInquiryId(jsonObject.getString("inquiryId"));
            accessPageInfo.setInquiryName(jsonObject.getString("inquiryName"));
            accessPageInfo.setmLink(jsonObject.getString("mLink"));
            accessPageInfo.setLink(jsonObject.getString("link"));
            accessPageInfo.setProductId(jsonObject.getString("productId"));
            accessPageInfo.setProductName(jsonObject.getString("productName"));
            accessPageInfo.setInquiryUrl(jsonObject.getString("inquiryUrl"));
            accessPageInfo.setmInquiryUrl(jsonObject.getString("mInquiryUrl"));
            currentAccessPage = accessPageInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts metadata to AccessPageInfo object
     * @param metadata ExtraAccessPageDescriptor from message metadata
     * @return AccessPageInfo object
     */
    public static AccessPageInfo toAccessPageInfo(MessageMeta.ExtraAccessPageDescriptor metadata) {
        // Field-for-field copy into a new object, so metadata must be non-null. Later changes to
        // either object do not affect the other's fields.
        AccessPageInfo accessPageInfo = new AccessPageInfo();

        accessPageInfo.setAccessPageEnterType(metadata.getType() == 0 ? 0 : metadata.getType());
        accessPageInfo.setEquipment(metadata.getEq());
        accessPageInfo.setExhibitionHallUrl(metadata.getExhibitionHallUrl());
        accessPageInfo.setInquiryId(metadata.getInquiryId());
        accessPageInfo.setInquiryName(metadata.getInquiryName());
        accessPageInfo.setLink(metadata.getLink());
        accessPageInfo.setmLink(metadata.getmLink());
        accessPageInfo.setProductId(metadata.getProductId());
        accessPageInfo.setProductName(metadata.getProductName());
        accessPageInfo.setInquiryUrl(metadata.getInquiryUrl());
        accessPageInfo.setmInquiryUrl(metadata.getmInquiryUrl());

        return accessPageInfo;
    }

    /**
     * Generates default equipment JSON
     * @return JSON string with default equipment type
     */
    public static String defaultEquipmentJson() {
        JSONObject jsonObject = new JSONObject();
        // Carries only "eq" = 4. Parsing it with parseAccessPageJson gives type 0 and null for
        // every string field.
        jsonObject.put("eq", 4);
        return jsonObject.toJSONString();
    }

    /**
     * Converts AccessPageInfo to JSON string
     * @param accessPageInfo Access page information
     * @return JSON string representation
     */
    public static String toJsonString(AccessPageInfo accessPageInfo) {
        // Key names mirror parseAccessPageJson, and eq and type are written as numbers so
        // getIntValue can read them back. accessPageInfo must be non-null.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("eq", accessPageInfo.getEquipment());
        jsonObject.put("link", accessPageInfo.getLink());
        jsonObject.put("productName", accessPageInfo.getProductName());
        jsonObject.put("productId", accessPageInfo.getProductId());
        jsonObject.put("mLink", accessPageInfo.getmLink());
        jsonObject.put("exUrl", accessPageInfo.getExhibitionHallUrl());
        jsonObject.put("inquiryId", accessPageInfo.getInquiryId());
        jsonObject.put("inquiryName", accessPageInfo.getInquiryName());
        jsonObject.put("type", accessPageInfo.getAccessPageEnterType());
        jsonObject.put("inquiryUrl", accessPageInfo.getInquiryUrl());
        jsonObject.put("mInquiryUrl", accessPageInfo.getmInquiryUrl());
        return jsonObject.toJSONString();
    }

    /**
     * Checks if metadata contains valid access page data
     * @param metadata ExtraAccessPageDescriptor to check
     * @return true if metadata contains valid data, false otherwise
     */
    public static boolean hasAccessPageData(MessageMeta.ExtraAccessPageDescriptor metadata) {
        // Any one of these four fields is enough. Links, product name and inquiry URLs alone do
        // not count as access page data.
        return StringUtils2.isNotEmpty(metadata.getExhibitionHallUrl()) ||
               StringUtils2.isNotEmpty(metadata.getProductId()) ||
               StringUtils2.isNotEmpty(metadata.getInquiryId()) ||
               StringUtils2.isNotEmpty(metadata.getInquiryName());
    }

    /**
     * Gets display name from metadata
     * @param metadata ExtraAccessPageDescriptor containing product/inquiry information
     * @return Display name (inquiry name, product name, or empty string)
     */
    public static String getDisplayName(MessageMeta.ExtraAccessPageDescriptor metadata) {
        // Inquiry name takes priority over product name. The result is never null; it is empty
        // when both are empty.
        if (StringUtils2.isNotEmpty(metadata.getInquiryName())) {
            return metadata.getInquiryName();
        } else if (StringUtils2.isNotEmpty(metadata.getProductName())) {
            return metadata.getProductName();
        }
        return "";
    }

    /**
     * Gets the current access page information
     * @return Current AccessPageInfo or null
     */
    public static AccessPageInfo getCurrentAccessPage() {
        return currentAccessPage;
    }

    /**
     * Clears the current access page information
     */
    public static void clearAccessPage() {
        currentAccessPage = null;
    }

    /**
     * Sets the current access page information
     * @param accessPageInfo Access page information to set
     */
    public static void setCurrentAccessPage(AccessPageInfo accessPageInfo) {
        currentAccessPage = accessPageInfo;
    }
}
