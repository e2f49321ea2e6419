package com.zennoza.tm.tminner.android.pojo;

/**
 * An analytics event of a content the user saw or clicked.
 */
public class TMSensorEventContent {
    private String module;
    private String elementContent;
    private String rankNumber;
    private String screen_name;
    private String st;
    private String sfPlanId;
    private String serviceMessageId;
    private String is_sf_message;
    private String trackId;
    private String firstRead;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getElementContent() {
        return elementContent;
    }

    public void setElementContent(String elementContent) {
        this.elementContent = elementContent;
    }

    public String getRankNumber() {
        return rankNumber;
    }

    public void setRankNumber(String rankNumber) {
        this.rankNumber = rankNumber;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public String getSfPlanId() {
        return sfPlanId;
    }

    public void setSfPlanId(String sfPlanId) {
        this.sfPlanId = sfPlanId;
    }

    public String getServiceMessageId() {
        return serviceMessageId;
    }

    public void setServiceMessageId(String serviceMessageId) {
        this.serviceMessageId = serviceMessageId;
    }

    public String getIs_sf_message() {
        return is_sf_message;
    }

    public void setIs_sf_message(String is_sf_message) {
        this.is_sf_message = is_sf_message;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public String getFirstRead() {
        return firstRead;
    }

    public void setFirstRead(String firstRead) {
        this.firstRead = firstRead;
    }
}
