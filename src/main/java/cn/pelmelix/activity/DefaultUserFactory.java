package cn.pelmelix.activity;

import cn.pelmelix.TMCustomerLoginManager;
import cn.pelmelix.model.TMIMXYZData;

/**
 * The visitor the chat serves when its screen is opened without one: the one the app configured.
 */
class DefaultUserFactory {

    TMIMXYZData.User create() {
        return TMCustomerLoginManager.getInstance().getUser();
    }
}
