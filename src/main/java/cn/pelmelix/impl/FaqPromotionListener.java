package cn.pelmelix.impl;

import cn.pelmelix.model.TMFaqPromotionBean;

/**
 * A question picked from the FAQ and promotion groups.
 */
public interface FaqPromotionListener {

    void onFaqPromotionSelected(TMFaqPromotionBean bean);
}
