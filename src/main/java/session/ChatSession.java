package session;

/**
 * The state of a customer-service session: the visitor, the agent serving it and the session ids.
 * A request waiting for its receipt is cached as a ChatSession holding the client id of its message.
 */
public class ChatSession {

    private long userId;
    private long serverId;
    private String sessionId = "";
    private String cometdId = "";
    private long lastMsgTime;
    private long clientMsgId;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setCometdId(String cometdId) {
        this.cometdId = cometdId;
    }

    public void setLastMsgTime(long lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public long getClientMsgId() {
        return clientMsgId;
    }

    public void setClientMsgId(long clientMsgId) {
        this.clientMsgId = clientMsgId;
    }
}
