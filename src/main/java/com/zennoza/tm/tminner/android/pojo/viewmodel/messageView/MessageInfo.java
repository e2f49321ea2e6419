package com.zennoza.tm.tminner.android.pojo.viewmodel.messageView;

import android.graphics.Point;
import android.view.View;

import com.zennoza.tm.tminner.utility.IdUtil;
import com.zennoza.tm.tminner.android.pojo.message.MTMessageType;
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.android.pojo.message.MessageMetaJson;
import com.zennoza.tm.tminner.android.pojo.message.OfficialMsgTypeEnum;
import greendao.gen.DeviceMessage;
import greendao.gen.PersonMessage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A chat message as the SDK and its screens handle it: to a person (contact type 0), a group (1) or the user's own devices (3).
 */
public class MessageInfo {
    /** A new message gets its id here; the server keeps it. */
    private String svrMsgId = IdUtil.generateId();
    private String sendId;
    private String fromUserId;
    private String fromUserName;
    private String fromDomainUserId;
    private String toUserId;
    private String toDomainUserId;
    private String toGroupId;
    private String groupName;
    private Integer contactType;
    private MTMessageType msgType;
    private String message;
    private MessageMeta msgMeta;
    private long timestamp;
    private int sendStatus;
    private int readStatus;
    private boolean resend;
    private boolean reload;
    private boolean sendHasRead;
    private boolean sensorHasRead;
    private boolean faqQuestionExpand;
    private String mediaUrl;
    private Integer extra;
    private String title;
    private int fromEquipment;
    private int virusStatus;
    private String officialAccountId;
    private String officialMsgMate;
    private OfficialMsgTypeEnum officialMsgType;
    private int fromType;
    private int showType;

    public String getSvrMsgId() {
        return svrMsgId;
    }

    public void setSvrMsgId(String svrMsgId) {
        this.svrMsgId = svrMsgId;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getFromDomainUserId() {
        return fromDomainUserId;
    }

    public void setFromDomainUserId(String fromDomainUserId) {
        this.fromDomainUserId = fromDomainUserId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getToDomainUserId() {
        return toDomainUserId;
    }

    public void setToDomainUserId(String toDomainUserId) {
        this.toDomainUserId = toDomainUserId;
    }

    public String getToGroupId() {
        return toGroupId;
    }

    public void setToGroupId(String toGroupId) {
        this.toGroupId = toGroupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public Integer getContactType() {
        return contactType;
    }

    public void setContactType(Integer contactType) {
        this.contactType = contactType;
    }

    public MTMessageType getMsgType() {
        return msgType;
    }

    public void setMsgType(MTMessageType msgType) {
        this.msgType = msgType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** Never null: a message that came or goes without meta has an empty one, as the chat's readers expect. */
    public MessageMeta getMsgMeta() {
        if (msgMeta == null) {
            msgMeta = new MessageMeta();
        }
        return msgMeta;
    }

    public void setMsgMeta(MessageMeta msgMeta) {
        this.msgMeta = msgMeta;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public void setResend(boolean resend) {
        this.resend = resend;
    }

    public boolean isReload() {
        return reload;
    }

    public void setReload(boolean reload) {
        this.reload = reload;
    }

    public boolean isSendHasRead() {
        return sendHasRead;
    }

    public void setSendHasRead(boolean sendHasRead) {
        this.sendHasRead = sendHasRead;
    }

    public boolean isSensorHasRead() {
        return sensorHasRead;
    }

    public void setSensorHasRead(boolean sensorHasRead) {
        this.sensorHasRead = sensorHasRead;
    }

    public boolean isFaqQuestionExpand() {
        return faqQuestionExpand;
    }

    public void setFaqQuestionExpand(boolean faqQuestionExpand) {
        this.faqQuestionExpand = faqQuestionExpand;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    /** The picture's or video's width and height as its first media descriptor gives them (0 x 0 without one). */
    public Point getMediaSize() {
        MessageMeta.CustomMeta meta = msgMeta == null ? null : msgMeta.getCustomMeta();
        if (meta == null || meta.getMultiMedias() == null || meta.getMultiMedias().isEmpty()) {
            return new Point();
        }
        MessageMeta.MultiMediaDescriptor media = meta.getMultiMedias().get(0);
        return new Point(media.getWidth(), media.getHeight());
    }

    public Integer getExtra() {
        return extra;
    }

    public void setExtra(Integer extra) {
        this.extra = extra;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getFromEquipment() {
        return fromEquipment;
    }

    public void setFromEquipment(int fromEquipment) {
        this.fromEquipment = fromEquipment;
    }

    public int getVirusStatus() {
        return virusStatus;
    }

    public void setVirusStatus(int virusStatus) {
        this.virusStatus = virusStatus;
    }

    public String getOfficialAccountId() {
        return officialAccountId;
    }

    public void setOfficialAccountId(String officialAccountId) {
        this.officialAccountId = officialAccountId;
    }

    public String getOfficialMsgMate() {
        return officialMsgMate;
    }

    public void setOfficialMsgMate(String officialMsgMate) {
        this.officialMsgMate = officialMsgMate;
    }

    public OfficialMsgTypeEnum getOfficialMsgType() {
        return officialMsgType;
    }

    public void setOfficialMsgType(OfficialMsgTypeEnum officialMsgType) {
        this.officialMsgType = officialMsgType;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    /** Shown as assigned to the current follower. */
    public boolean isAssign;
    /** The AI's welcome message: it takes no reply. */
    public boolean isAiWelcomMsg;
    /** A card the user can act on (reply to). */
    public boolean isOperation;
    private transient View view;

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public boolean getResend() {
        return resend;
    }

    /** The protocol's number of a stored equipment name; 0 (PC) when unknown. */
    private static int equipment(String name) {
        try {
            return name == null ? 0 : com.prirator.tm.open.sdk.messages.protobuf.Messages.Equipment.valueOf(name).getNumber();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /** Fills this from a person message: the sender is the owner unless the owner received it; one with no owner (a message box record) is from its friendUid. */
    public void parseFrom(PersonMessage message) {
        svrMsgId = message.getSvrMsgId();
        boolean received = message.getUserId() == null || message.getUserId().equals(message.getToUserId());
        fromUserId = received ? message.getFriendUid() : message.getUserId();
        toUserId = message.getToUserId();
        fromUserName = message.getFromUserName();
        contactType = 0;
        msgType = MTMessageType.parse(message.getMsgType());
        this.message = message.getMsg();
        msgMeta = MessageMetaJson.parse(message.getMsgMeta());
        timestamp = message.getTimestamp();
        sendStatus = Boolean.FALSE.equals(message.getSendStatus()) ? 0 : 1;
        readStatus = message.getReadStatus() == null ? 0 : message.getReadStatus();
        fromEquipment = equipment(message.getFromEquipment());
    }

    /** Fills this from a stored message between the user's own devices. */
    public void parseFrom(DeviceMessage message) {
        svrMsgId = message.getSvrMsgId();
        fromUserId = message.getUserId();
        toUserId = message.getUserId();
        contactType = 3;
        msgType = MTMessageType.parse(message.getMsgType());
        this.message = message.getMsg();
        msgMeta = MessageMetaJson.parse(message.getMsgMeta());
        timestamp = message.getTimestamp();
        sendStatus = Boolean.FALSE.equals(message.getSendStatus()) ? 0 : 1;
        fromEquipment = equipment(message.getFromEquipment());
    }

    private MessageMeta.CustomMeta customMeta() {
        if (msgMeta == null) {
            msgMeta = new MessageMeta();
        }
        if (msgMeta.getCustomMeta() == null) {
            msgMeta.setCustomMeta(new MessageMeta.CustomMeta());
        }
        return msgMeta.getCustomMeta();
    }

    private void quote(QuoteInfo quoteInfo) {
        if (quoteInfo != null && quoteInfo.getReid() != null && !quoteInfo.getReid().isEmpty()) {
            customMeta().setReid(quoteInfo.getReid());
            customMeta().setReidType(quoteInfo.getReidType());
        }
    }

    private void accessPage(AccessPageInfo info) {
        if (info != null) {
            MessageMeta.ExtraAccessPageDescriptor page = new MessageMeta.ExtraAccessPageDescriptor();
            page.setType(info.getAccessPageEnterType());
            page.setEq(info.getEquipment());
            page.setLink(info.getLink());
            page.setmLink(info.getmLink());
            page.setmInquiryUrl(info.getmInquiryUrl());
            page.setProductId(info.getProductId());
            page.setProductName(info.getProductName());
            page.setInquiryId(info.getInquiryId());
            page.setInquiryName(info.getInquiryName());
            page.setInquiryUrl(info.getInquiryUrl());
            page.setExhibitionHallUrl(info.getExhibitionHallUrl());
            customMeta().setAccessPageDescriptor(page);
        }
    }

    private MessageMeta.MultiMediaDescriptor media(String type, String path) {
        MessageMeta.MultiMediaDescriptor media = new MessageMeta.MultiMediaDescriptor();
        media.setUploadFileType(type);
        media.setMediaUrl(path);
        media.setFileName(path == null ? null : new File(path).getName());
        media.setSize(path == null ? 0 : (int) new File(path).length());
        List<MessageMeta.MultiMediaDescriptor> medias = new ArrayList<>();
        medias.add(media);
        customMeta().setMultiMedias(medias);
        mediaUrl = path;
        return media;
    }

    /** A text message; metaText, when given, goes with it as the text it was translated from. */
    public void resetMediaAsText(String metaText, QuoteInfo quoteInfo) {
        msgType = MTMessageType.TEXT;
        msgMeta = null;
        if (metaText != null && !metaText.isEmpty()) {
            MessageMeta.ExtraTransDescriptor trans = new MessageMeta.ExtraTransDescriptor();
            trans.setSourceMsg(metaText);
            customMeta().setExtraMsg(trans);
        }
        quote(quoteInfo);
    }

    public void resetMediaAsText(String metaText) {
        resetMediaAsText(metaText, null);
    }

    public void resetMediaAsTextForAccessPage(String metaText, AccessPageInfo accessPageInfo, QuoteInfo quoteInfo) {
        resetMediaAsText(metaText, quoteInfo);
        accessPage(accessPageInfo);
    }

    /** A picture from a local file, sent once uploaded. */
    public void resetMediaAsPicture(String path, String extension, int width, int height) {
        msgType = MTMessageType.MULTI_MEDIA;
        msgMeta = null;
        MessageMeta.MultiMediaDescriptor media = media("pic", path);
        media.setWidth(width);
        media.setHeight(height);
        media.setExtra(extension);
    }

    public void resetMediaAsPictureForAccessPage(String path, String extension, int width, int height,
                                                 AccessPageInfo accessPageInfo) {
        resetMediaAsPicture(path, extension, width, height);
        accessPage(accessPageInfo);
    }

    /** A voice message from a local file of the given length in seconds. */
    public void resetMediaAsVoiceFile(String path, int duration) {
        msgType = MTMessageType.MULTI_MEDIA;
        msgMeta = null;
        media("audio", path).setSecond(duration);
    }

    /** A short video from a local file; duration in milliseconds as the video's metadata gives it, videoType its VideoExtend code. */
    public void resetMediaAsVideo(String duration, String path, int videoType, int width, int height) {
        msgType = MTMessageType.SHORT_VIDEO;
        msgMeta = null;
        MessageMeta.MultiMediaDescriptor media = media("video", path);
        media.setSecond((int) (Long.parseLong(duration) / 1000));
        media.setExtend(videoType);
        media.setWidth(width);
        media.setHeight(height);
        MessageMeta.VideoInfo video = new MessageMeta.VideoInfo(); // its first frame is filled in before the upload
        video.setVideoPicWidth(width);
        video.setVideoPicHeight(height);
        video.setDuration(media.getSecond());
        media.setVideoInfo(video);
    }

    public void resetMediaAsVideoForAccessPage(String duration, String path, int videoType, int width, int height,
                                               AccessPageInfo accessPageInfo) {
        resetMediaAsVideo(duration, path, videoType, width, height);
        accessPage(accessPageInfo);
    }

    /** A file to a person (contact type 0) or a group (1), from the local path set as the media url. */
    public void resetMediaAsFile(int contactType, String fileName, String time, long fileSize) {
        msgType = contactType == 1 ? MTMessageType.GROUP_FILE : MTMessageType.OFFLINE_FILE;
        msgMeta = null;
        MessageMeta.MultiMediaDescriptor media = media("file", mediaUrl);
        media.setFileName(fileName);
        media.setSize((int) fileSize);
        media.setRecordId(time);
    }

    /** A question of an FAQ list, by its id. */
    public void resetMediaAsFaqText(String faqId) {
        msgType = MTMessageType.FAQ_QUESTION;
        msgMeta = null;
        customMeta().setReid(faqId);
    }

    private MessageMeta.CustomCardDescriptor card(MTMessageType type, int cardType, String content) {
        msgType = type;
        msgMeta = null;
        MessageMeta.CustomCardDescriptor card = new MessageMeta.CustomCardDescriptor();
        card.setType(cardType);
        card.setContent(content);
        card.setCustomData(new MessageMeta.CustomData());
        customMeta().setCardDescriptor(card);
        return card;
    }

    /** An inquiry card. */
    public void resetMediaAsInquiry(String inquiryId) {
        card(MTMessageType.CUSTOMISE, 1, inquiryId).getCustomData().setFromInquiryId(inquiryId);
    }

    /** An order card: its order message id and the order as JSON. */
    public void resetMediaAsOrder(String messageId, String json) {
        card(MTMessageType.ORDER_MESSAGE, 2, json).setTitle(messageId);
    }

    /** The result of reading an inquiry out of a chat, as JSON, with its status code. */
    public void resetMediaAsExtractionResult(String json, Integer status) {
        card(MTMessageType.INQUIRY_EXTRACTION_RESULT, 3, json).getCustomData()
                .setExtractionResultCode(status == null ? 0 : status);
    }

    /** Marks a question as one the server's AI answers. */
    public void resetAiMeta(MessageInfo messageInfo) {
        MessageMeta meta = messageInfo.getMsgMeta() == null ? new MessageMeta() : messageInfo.getMsgMeta();
        if (meta.getServerMeta() == null) {
            meta.setServerMeta(new MessageMeta.ServerMeta());
        }
        meta.getServerMeta().setAiResponseFlag(1);
        messageInfo.setMsgMeta(meta);
    }
}
