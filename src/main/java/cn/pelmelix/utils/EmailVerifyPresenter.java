package cn.pelmelix.utils;

import cn.pelmelix.R;
import cn.pelmelix.SdkCore;
import cn.pelmelix.TMCustomerLoginManager;
import cn.pelmelix.model.TMMessageCacheData;
import cn.pelmelix.model.TMXyzMessage;

/**
 * After a guest's first message of a session, a tip asks for an email address through the
 * leave-message form, so that the service can answer later.
 */
public class EmailVerifyPresenter {

    private static final EmailVerifyPresenter INSTANCE = new EmailVerifyPresenter();

    private String tippedSession;

    public static EmailVerifyPresenter getInstance() {
        return INSTANCE;
    }

    public void afterMessageSent() {
        TMMessageCacheData cache = TMMessageCacheData.getInstance();
        if (!TMCustomerLoginManager.getInstance().isVisitor() || cache.sessionId.equals(tippedSession)) {
            return;
        }
        tippedSession = cache.sessionId;
        cache.addXyzMsgToMemoryObserver(new TMXyzMessage(71,
                SdkCore.getInstance().getContext().getString(R.string.tm_leave_email_tip)));
    }
}
