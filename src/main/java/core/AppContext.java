package core;

import com.prirator.tm.BizInvokeCallback;
import com.prirator.tm.android.db.MessageManager;

import session.ChatSession;

/**
 * Global state of the customer-service session.
 */
public class AppContext {

    private static final AppContext INSTANCE = new AppContext();

    /** The current session: the visitor's and the agent's ids and the session id. */
    public static ChatSession chatSession = new ChatSession();

    /** 1 once a service has been got for the visitor on this connection. */
    public static int connectState = 0;

    /** The visitor is talking to the robot rather than to an agent. */
    public static boolean isRobotMode = false;

    /** The robot answers cards (travel cards) the visitor clicks. */
    public static boolean robotMode = false;

    /** Clicks on robot answers are taken. */
    public static boolean clickEnabled = true;

    private static final MessageManager MESSAGE_MANAGER = new MessageManager();

    private BizInvokeCallback bizInvokeCallback;

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public static MessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    public BizInvokeCallback getBizInvokeCallback() {
        return bizInvokeCallback;
    }

    public void setBizInvokeCallback(BizInvokeCallback callback) {
        this.bizInvokeCallback = callback;
    }
}
