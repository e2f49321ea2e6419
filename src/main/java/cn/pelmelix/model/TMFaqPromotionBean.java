package cn.pelmelix.model;

/**
 * A question of a FAQ or promotion group.
 */
public class TMFaqPromotionBean {

    private String mGroupId;
    private String mShowTitleText;
    private int mFaqDetailId;

    public String getmGroupId() {
        return mGroupId;
    }

    public String getmShowTitleText() {
        return mShowTitleText;
    }

    public int getmFaqDetailId() {
        return mFaqDetailId;
    }
}
