/*
 * Holds a translation response: the source and target language codes and the list of result items.
 * getTransResult reduces that list to the single text a caller shows.
 */
package com.tm.support.mic.tmsupmicsdk.bean;

import common.StringUtils2;

import java.io.Serializable;
import java.util.List;

public class BaiduTranslateData implements Serializable {

    private String from;
    private String to;
    private List<BaiduTransResult> trans_result;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /**
     * Only the first result item is read, and any later items are ignored. A null or empty list
     * returns "", and an empty dst returns that item's src instead.
     */
    public String getTransResult() {
        String result = "";
        if (trans_result != null && trans_result.size() > 0) {
            result = trans_result.get(0).getDst();
            // fall back to the source text when there is no translation
            if (StringUtils2.isEmpty(result)) {
                return trans_result.get(0).getSrc();
            }

        }
        return result;
    }

    public List<BaiduTransResult> getTrans_result() {
        return trans_result;
    }

    public void setTrans_result(List<BaiduTransResult> trans_result) {
        this.trans_result = trans_result;
    }


}
