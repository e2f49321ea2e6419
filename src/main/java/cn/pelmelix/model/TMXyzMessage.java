package cn.pelmelix.model;

import android.view.View;

import com.prirator.tm.android.db.gen.Message;
import com.prirator.tm.android.service.processor.msg.MsgType;

import java.util.List;

/**
 * A row of the customer-service chat. msgType: 0 text, 1 picture, 4 and 5 text (5 a robot answer),
 * 6 FAQ groups, 7 system notice, 8 a message that carries its own view, 9 a view only, 10 the rating,
 * 11 FAQ answer, 13 travel card, 71 tip. msgSendFlag: 0 sent by the visitor, 1 received. sendState:
 * 1 sending, 2 sent, 3 failed.
 */
public class TMXyzMessage implements Cloneable {

    private int msgType;
    private String txtMsg;
    private String svrMsgId;
    private String clientId;
    private long mClientMsgId;
    private String richAnswer;
    private String relationSvrMsgId;
    private View view;
    private long timeStamp;
    private int msgSendFlag = 1;
    private int sendState;
    private String localFilePath;
    private String serverFilePath;
    private boolean enableRotbot;
    private boolean eavl;
    private boolean mHasEvaluated;
    private boolean tipTurnToManual;
    private long audioDuration;
    private String intentJson;
    private TMFootprintItemInfo travelCard;
    private List<TMFaqPromotionGroupBean> faqGroupList;
    private List<TMRoBotMSg.SuggestQuestionsBean> suggestQuestions;
    private List<TMRoBotMSg.linkDescDtosBean> linkDescDtosBeans;
    private List<TMRoBotMSg.MenuAnswerListBean> menuAnswerList;

    public TMXyzMessage() {
    }

    /**
     * A local notice of the given type, such as 7 (system notice) or 10 (rating, its text the
     * default score).
     */
    public TMXyzMessage(int msgType, String txtMsg) {
        this.msgType = msgType;
        this.txtMsg = txtMsg;
    }

    public TMXyzMessage(Message message) {
        this.msgType = typeOf(message.getMsgType());
        this.txtMsg = message.getTxtMsg();
        this.svrMsgId = message.getMsgId();
        this.clientId = message.getClientId();
        if (clientId != null && clientId.matches("\\d+")) {
            this.mClientMsgId = Long.parseLong(clientId);
        }
        this.timeStamp = message.getTimestamp();
        this.msgSendFlag = message.getIsUserMsg() ? 0 : 1;
        this.sendState = message.getSendSuccess() ? 2 : 1;
        this.serverFilePath = message.getFileMsg();
        this.enableRotbot = message.getEnableRobot();
        this.richAnswer = message.getRichAnswer();
        this.relationSvrMsgId = message.getRelationSvrMsgId();
    }

    public TMXyzMessage(TMMSGData.ChatMessage chatMessage) {
        this.msgType = typeOf(chatMessage.getMsgType());
        this.txtMsg = chatMessage.getMsg();
        this.svrMsgId = chatMessage.getSvrMsgId();
        this.timeStamp = chatMessage.getUtcDateTime();
        this.msgSendFlag = chatMessage.isUserMsg() ? 0 : 1;
        this.sendState = 2;
        this.serverFilePath = chatMessage.getFileMsg();
    }

    private static int typeOf(String msgType) {
        if (MsgType.SYS.name().equals(msgType)) {
            return 7;
        }
        return MsgType.IMG.name().equals(msgType) ? 1 : 0;
    }

    @Override
    public TMXyzMessage clone() throws CloneNotSupportedException {
        return (TMXyzMessage) super.clone();
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getTxtMsg() {
        return txtMsg;
    }

    public void setTxtMsg(String txtMsg) {
        this.txtMsg = txtMsg;
    }

    public String getSvrMsgId() {
        return svrMsgId;
    }

    public String getClientId() {
        return clientId;
    }

    public long getmClientMsgId() {
        return mClientMsgId;
    }

    public void setmClientMsgId(long mClientMsgId) {
        this.mClientMsgId = mClientMsgId;
    }

    public String getRichAnswer() {
        return richAnswer;
    }

    public String getRelationSvrMsgId() {
        return relationSvrMsgId;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getMsgSendFlag() {
        return msgSendFlag;
    }

    public void setMsgSendFlag(int msgSendFlag) {
        this.msgSendFlag = msgSendFlag;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public String getServerFilePath() {
        return serverFilePath;
    }

    public void setServerFilePath(String serverFilePath) {
        this.serverFilePath = serverFilePath;
    }

    public boolean isEnableRotbot() {
        return enableRotbot;
    }

    public void setEnableRotbot(boolean enableRotbot) {
        this.enableRotbot = enableRotbot;
    }

    public boolean isEavl() {
        return eavl;
    }

    public void setEavl(boolean eavl) {
        this.eavl = eavl;
    }

    public boolean ismHasEvaluated() {
        return mHasEvaluated;
    }

    public void setmHasEvaluated(boolean mHasEvaluated) {
        this.mHasEvaluated = mHasEvaluated;
    }

    public boolean isTipTurnToManual() {
        return tipTurnToManual;
    }

    public long getAudioDuration() {
        return audioDuration;
    }

    public String getIntentJson() {
        return intentJson;
    }

    public TMFootprintItemInfo getTravelCard() {
        return travelCard;
    }

    public void setTravelCard(TMFootprintItemInfo travelCard) {
        this.travelCard = travelCard;
    }

    public List<TMFaqPromotionGroupBean> getFaqGroupList() {
        return faqGroupList;
    }

    public void setFaqGroupList(List<TMFaqPromotionGroupBean> faqGroupList) {
        this.faqGroupList = faqGroupList;
    }

    public List<TMRoBotMSg.SuggestQuestionsBean> getSuggestQuestions() {
        return suggestQuestions;
    }

    public List<TMRoBotMSg.linkDescDtosBean> getLinkDescDtosBeans() {
        return linkDescDtosBeans;
    }

    public List<TMRoBotMSg.MenuAnswerListBean> getMenuAnswerList() {
        return menuAnswerList;
    }
}
