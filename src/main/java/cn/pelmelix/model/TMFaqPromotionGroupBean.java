package cn.pelmelix.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of FAQ or promotion questions.
 */
public class TMFaqPromotionGroupBean {

    private String mGroupTitle;
    private List<TMFaqPromotionBean> mList = new ArrayList<>();

    public String getmGroupTitle() {
        return mGroupTitle;
    }

    public List<TMFaqPromotionBean> getmList() {
        return mList;
    }
}
