package com.prirator.tm.android.db.gen;

/**
 * A message of the customer-service session, sent or received.
 */
public class Message {

    private String clientId;
    private String msgId;
    private String msgType;
    private String txtMsg;
    private String fileMsg;
    private boolean isUserMsg;
    private boolean sendSuccess;
    private long timestamp;
    private boolean enableRobot;
    private String prompt;
    private String richAnswer;
    private String relationSvrMsgId;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getTxtMsg() {
        return txtMsg;
    }

    public void setTxtMsg(String txtMsg) {
        this.txtMsg = txtMsg;
    }

    public String getFileMsg() {
        return fileMsg;
    }

    public void setFileMsg(String fileMsg) {
        this.fileMsg = fileMsg;
    }

    public boolean getIsUserMsg() {
        return isUserMsg;
    }

    public void setIsUserMsg(boolean isUserMsg) {
        this.isUserMsg = isUserMsg;
    }

    public boolean getSendSuccess() {
        return sendSuccess;
    }

    public void setSendSuccess(boolean sendSuccess) {
        this.sendSuccess = sendSuccess;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean getEnableRobot() {
        return enableRobot;
    }

    public void setEnableRobot(boolean enableRobot) {
        this.enableRobot = enableRobot;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public String getRichAnswer() {
        return richAnswer;
    }

    public void setRichAnswer(String richAnswer) {
        this.richAnswer = richAnswer;
    }

    public String getRelationSvrMsgId() {
        return relationSvrMsgId;
    }

    public void setRelationSvrMsgId(String relationSvrMsgId) {
        this.relationSvrMsgId = relationSvrMsgId;
    }
}
