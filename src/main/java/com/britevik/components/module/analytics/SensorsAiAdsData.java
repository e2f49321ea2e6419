package com.britevik.components.module.analytics;

import org.json.JSONObject;

/**
 * A product shown or clicked in a search or recommendation list: where (page, module, rank), which
 * product and supplier, and the ad it came from. SearchAdsTracker sends it.
 */
public class SensorsAiAdsData {
    private String pageName;
    private String moduleName;
    private Integer rankNum;
    private String adsId;
    private String adsType;
    private String comId;
    private String podId;
    private String trade_type;
    private String pvId;
    private String pgParams;
    private JSONObject eventParams;

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public Integer getRankNum() {
        return rankNum;
    }

    public void setRankNum(Integer rankNum) {
        this.rankNum = rankNum;
    }

    public String getAdsId() {
        return adsId;
    }

    public void setAdsId(String adsId) {
        this.adsId = adsId;
    }

    public String getAdsType() {
        return adsType;
    }

    public void setAdsType(String adsType) {
        this.adsType = adsType;
    }

    public String getComId() {
        return comId;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }

    public String getPodId() {
        return podId;
    }

    public void setPodId(String podId) {
        this.podId = podId;
    }

    public String getTrade_type() {
        return trade_type;
    }

    public void setTrade_type(String trade_type) {
        this.trade_type = trade_type;
    }

    public String getPvId() {
        return pvId;
    }

    public void setPvId(String pvId) {
        this.pvId = pvId;
    }

    public String getPgParams() {
        return pgParams;
    }

    public void setPgParams(String pgParams) {
        this.pgParams = pgParams;
    }

    public JSONObject getEventParams() {
        return eventParams;
    }

    public void setEventParams(JSONObject eventParams) {
        this.eventParams = eventParams;
    }
}
