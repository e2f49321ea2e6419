package cn.pelmelix.model;

import java.util.List;

/**
 * A page of the session's history as the server sends it.
 */
public class TMMSGData {

    private long totalPage;
    private List<ChatMessage> chatMessages;

    public long getTotalPage() {
        return totalPage;
    }

    public List<ChatMessage> getChatMessages() {
        return chatMessages;
    }

    public static class ChatMessage {
        private String svrMsgId;
        private String msgType;
        private String msg;
        private String fileMsg;
        private boolean userMsg;
        private long utcDateTime;

        public String getSvrMsgId() {
            return svrMsgId;
        }

        public String getMsgType() {
            return msgType;
        }

        public String getMsg() {
            return msg;
        }

        public String getFileMsg() {
            return fileMsg;
        }

        public boolean isUserMsg() {
            return userMsg;
        }

        public long getUtcDateTime() {
            return utcDateTime;
        }
    }
}
