package com.prirator.tm;

/**
 * What the session core tells the chat side: connection changes and the service's notices. Each
 * String argument named svrMsgId is the id of the message saved for the notice.
 */
public interface BizInvokeCallback {

    void privateNetworkChanged(String networkType);

    void privateConnected();

    void privateDisconnected();

    void privateKickout(String prompt);

    void getUserId(long userId);

    void sendSessionId(String sessionId);

    void waitService(String svrMsgId);

    void newService(String svrMsgId);

    void noService(String svrMsgId);

    void newMessage(String svrMsgId);

    void messageSent(long clientMsgId, boolean success);

    void sessionWarn(String prompt);

    void sessionTimeout(String svrMsgId);

    void sessionClose(String svrMsgId, String messages);

    void sessionChangeSuccess(String svrMsgId);

    void serverOutline(String svrMsgId);

    void turnToManual(String notice);

    void faPushSetting(String setting);
}
