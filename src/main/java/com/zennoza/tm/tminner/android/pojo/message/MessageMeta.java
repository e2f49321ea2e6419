package com.zennoza.tm.tminner.android.pojo.message;

import java.util.List;

/**
 * What a message carries beside its text, sent as JSON in the message's msgMeta: the sender's part (media, link,
 * card, quote, call, translation, handover, visited page) and the server's part (FAQ and AI answers). The sender's
 * part is there, empty, on a meta that names none (a plain text's), as the chat's translation writes into it.
 */
public class MessageMeta {
    private CustomMeta customMeta = new CustomMeta();
    private ServerMeta serverMeta;

    public CustomMeta getCustomMeta() {
        return customMeta;
    }

    public void setCustomMeta(CustomMeta customMeta) {
        this.customMeta = customMeta;
    }

    public ServerMeta getServerMeta() {
        return serverMeta;
    }

    public void setServerMeta(ServerMeta serverMeta) {
        this.serverMeta = serverMeta;
    }

    private MultiMediaDescriptor firstMedia() {
        if (customMeta == null || customMeta.getMultiMedias() == null || customMeta.getMultiMedias().isEmpty()) {
            return null;
        }
        return customMeta.getMultiMedias().get(0);
    }

    private boolean mediaIs(String type) {
        MultiMediaDescriptor media = firstMedia();
        return media != null && type.equals(media.getUploadFileType());
    }

    public boolean isPic() {
        return mediaIs("pic");
    }

    public boolean isAudio() {
        return mediaIs("audio");
    }

    public boolean isVideo() {
        return mediaIs("video");
    }

    public boolean isFile() {
        return mediaIs("file");
    }

    public boolean isText() {
        return firstMedia() == null && !isLinkUrl();
    }

    public boolean isLinkUrl() {
        return customMeta != null && customMeta.getMultiLinkUrl() != null;
    }

    public boolean isQuoteMsg() {
        return customMeta != null && customMeta.getReid() != null && !customMeta.getReid().isEmpty();
    }

    public boolean isRtcMsg() {
        return customMeta != null && customMeta.getRtcInfo() != null;
    }

    public boolean isTransMsg() {
        return customMeta != null && customMeta.getExtraMsg() != null;
    }

    public boolean isAssignMsg() {
        return customMeta != null && customMeta.getMergeMsgDescriptor() != null;
    }

    public boolean isInquiryMsg() {
        return customMeta != null && customMeta.getCardDescriptor() != null;
    }

    public boolean isAccessPage() {
        return customMeta != null && customMeta.getAccessPageDescriptor() != null;
    }

    /** A buyer's inquiry sent from a page: the meta names the product it came from. */
    public boolean isAccessPageMsgForBuyer() {
        return customMeta != null && customMeta.getInquiryFrom() != null;
    }

    /** The still of a video. */
    public static class VideoInfo {
        private String videoImageUrl;
        private String videoImgId;
        private String videoImgExt;
        private long videoSize;
        private int videoPicWidth;
        private int videoPicHeight;
        private int duration;

        public String getVideoImageUrl() {
            return videoImageUrl;
        }

        public void setVideoImageUrl(String videoImageUrl) {
            this.videoImageUrl = videoImageUrl;
        }

        public String getVideoImgId() {
            return videoImgId;
        }

        public void setVideoImgId(String videoImgId) {
            this.videoImgId = videoImgId;
        }

        public String getVideoImgExt() {
            return videoImgExt;
        }

        public void setVideoImgExt(String videoImgExt) {
            this.videoImgExt = videoImgExt;
        }

        public long getVideoSize() {
            return videoSize;
        }

        public void setVideoSize(long videoSize) {
            this.videoSize = videoSize;
        }

        public int getVideoPicWidth() {
            return videoPicWidth;
        }

        public void setVideoPicWidth(int videoPicWidth) {
            this.videoPicWidth = videoPicWidth;
        }

        public int getVideoPicHeight() {
            return videoPicHeight;
        }

        public void setVideoPicHeight(int videoPicHeight) {
            this.videoPicHeight = videoPicHeight;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }
    }

    /** A picture, voice, video or file of a message: uploadFileType says which ("pic", "audio", "video", "file"). */
    public static class MultiMediaDescriptor {
        /** The local file of a media not uploaded yet. */
        private String file;

        public String getFile() {
            return file;
        }

        public void setFile(String file) {
            this.file = file;
        }

        private String uploadFileType;
        private String fileId;
        private String fileName;
        private String mediaUrl;
        private int width;
        private int height;
        private Integer size;
        private Integer extend = 0;
        private int second;
        private String emText;
        private String extra;
        private String recordId;
        private VideoInfo videoInfo;

        public String getUploadFileType() {
            return uploadFileType;
        }

        public void setUploadFileType(String uploadFileType) {
            this.uploadFileType = uploadFileType;
        }

        public String getFileId() {
            return fileId;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getMediaUrl() {
            return mediaUrl;
        }

        public void setMediaUrl(String mediaUrl) {
            this.mediaUrl = mediaUrl;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public Integer getSize() {
            return size;
        }

        public void setSize(Integer size) {
            this.size = size;
        }

        public Integer getExtend() {
            return extend;
        }

        public void setExtend(Integer extend) {
            this.extend = extend;
        }

        public int getSecond() {
            return second;
        }

        public void setSecond(int second) {
            this.second = second;
        }

        public String getEmText() {
            return emText;
        }

        public void setEmText(String emText) {
            this.emText = emText;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public String getRecordId() {
            return recordId;
        }

        public void setRecordId(String recordId) {
            this.recordId = recordId;
        }

        public VideoInfo getVideoInfo() {
            return videoInfo;
        }

        public void setVideoInfo(VideoInfo videoInfo) {
            this.videoInfo = videoInfo;
        }
    }

    /** A link in a text message, with its picture (field). */
    public static class LinkUrlDescriptor {
        private String field;
        private String url;
        private String title;

        public String getField() {
            return field;
        }

        public void setField(String field) {
            this.field = field;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /** Inquiry data of a card. */
    public static class CustomData {
        private String extractionResultId;

        public String getExtractionResultId() {
            return extractionResultId;
        }

        public void setExtractionResultId(String extractionResultId) {
            this.extractionResultId = extractionResultId;
        }

        private String fromInquiryId;
        private String toInquiryId;
        private int fromShowFlag;
        private int toShowFlag;
        private int extractionResultCode;

        public String getFromInquiryId() {
            return fromInquiryId;
        }

        public void setFromInquiryId(String fromInquiryId) {
            this.fromInquiryId = fromInquiryId;
        }

        public String getToInquiryId() {
            return toInquiryId;
        }

        public void setToInquiryId(String toInquiryId) {
            this.toInquiryId = toInquiryId;
        }

        public int getFromShowFlag() {
            return fromShowFlag;
        }

        public void setFromShowFlag(int fromShowFlag) {
            this.fromShowFlag = fromShowFlag;
        }

        public int getToShowFlag() {
            return toShowFlag;
        }

        public void setToShowFlag(int toShowFlag) {
            this.toShowFlag = toShowFlag;
        }

        public int getExtractionResultCode() {
            return extractionResultCode;
        }

        public void setExtractionResultCode(int extractionResultCode) {
            this.extractionResultCode = extractionResultCode;
        }
    }

    /** A card: an inquiry, an order or a product. */
    public static class CustomCardDescriptor {
        private int type;
        private String title;
        private String content;
        private String url;
        private String imageUrl;
        private CustomData customData;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public CustomData getCustomData() {
            return customData;
        }

        public void setCustomData(CustomData customData) {
            this.customData = customData;
        }
    }

    /** A conversation handed from one follower to another. */
    public static class MergeMsgDescriptor {
        private String assignId;
        private String buyer;
        private String admin;
        private String oriFollower;
        private String oldFollower;
        private String newFollower;
        private String remark;
        private int msgCount;
        private int inquiryCount;
        private long beforeTimestamp;
        private long afterTimestamp;
        private List<String> svrMsgIds;
        private boolean firstAssign;
        private boolean fromOssCheck;
        private boolean hasHistory;

        public String getAssignId() {
            return assignId;
        }

        public void setAssignId(String assignId) {
            this.assignId = assignId;
        }

        public String getBuyer() {
            return buyer;
        }

        public void setBuyer(String buyer) {
            this.buyer = buyer;
        }

        public String getAdmin() {
            return admin;
        }

        public void setAdmin(String admin) {
            this.admin = admin;
        }

        public String getOriFollower() {
            return oriFollower;
        }

        public void setOriFollower(String oriFollower) {
            this.oriFollower = oriFollower;
        }

        public String getOldFollower() {
            return oldFollower;
        }

        public void setOldFollower(String oldFollower) {
            this.oldFollower = oldFollower;
        }

        public String getNewFollower() {
            return newFollower;
        }

        public void setNewFollower(String newFollower) {
            this.newFollower = newFollower;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getMsgCount() {
            return msgCount;
        }

        public void setMsgCount(int msgCount) {
            this.msgCount = msgCount;
        }

        public int getInquiryCount() {
            return inquiryCount;
        }

        public void setInquiryCount(int inquiryCount) {
            this.inquiryCount = inquiryCount;
        }

        public long getBeforeTimestamp() {
            return beforeTimestamp;
        }

        public void setBeforeTimestamp(long beforeTimestamp) {
            this.beforeTimestamp = beforeTimestamp;
        }

        public long getAfterTimestamp() {
            return afterTimestamp;
        }

        public void setAfterTimestamp(long afterTimestamp) {
            this.afterTimestamp = afterTimestamp;
        }

        public List<String> getSvrMsgIds() {
            return svrMsgIds;
        }

        public void setSvrMsgIds(List<String> svrMsgIds) {
            this.svrMsgIds = svrMsgIds;
        }

        public boolean isFirstAssign() {
            return firstAssign;
        }

        public void setFirstAssign(boolean firstAssign) {
            this.firstAssign = firstAssign;
        }

        public boolean isFromOssCheck() {
            return fromOssCheck;
        }

        public void setFromOssCheck(boolean fromOssCheck) {
            this.fromOssCheck = fromOssCheck;
        }

        public boolean isHasHistory() {
            return hasHistory;
        }

        public void setHasHistory(boolean hasHistory) {
            this.hasHistory = hasHistory;
        }
    }

    /** How a voice or video call ended and how long it took. */
    public static class RtcInfo {
        private int status;
        private long rtcTime;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public long getRtcTime() {
            return rtcTime;
        }

        public void setRtcTime(long rtcTime) {
            this.rtcTime = rtcTime;
        }
    }

    /** A translation of the message. */
    public static class ExtraTransDescriptor {
        private boolean open;
        private String sourceMsg;
        private String targetLang;

        public boolean isOpen() {
            return open;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }

        public String getSourceMsg() {
            return sourceMsg;
        }

        public void setSourceMsg(String sourceMsg) {
            this.sourceMsg = sourceMsg;
        }

        public String getTargetLang() {
            return targetLang;
        }

        public void setTargetLang(String targetLang) {
            this.targetLang = targetLang;
        }
    }

    /** The page a buyer was on when writing. */
    public static class ExtraAccessPageDescriptor {
        private String mLink;
        private String mInquiryUrl;

        public String getmLink() {
            return mLink;
        }

        public void setmLink(String mLink) {
            this.mLink = mLink;
        }

        public String getmInquiryUrl() {
            return mInquiryUrl;
        }

        public void setmInquiryUrl(String mInquiryUrl) {
            this.mInquiryUrl = mInquiryUrl;
        }

        private int type;
        private int eq;
        private String link;
        private String productId;
        private String productName;
        private String inquiryId;
        private String inquiryName;
        private String inquiryUrl;
        private String exhibitionHallUrl;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getEq() {
            return eq;
        }

        public void setEq(int eq) {
            this.eq = eq;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getInquiryId() {
            return inquiryId;
        }

        public void setInquiryId(String inquiryId) {
            this.inquiryId = inquiryId;
        }

        public String getInquiryName() {
            return inquiryName;
        }

        public void setInquiryName(String inquiryName) {
            this.inquiryName = inquiryName;
        }

        public String getInquiryUrl() {
            return inquiryUrl;
        }

        public void setInquiryUrl(String inquiryUrl) {
            this.inquiryUrl = inquiryUrl;
        }

        public String getExhibitionHallUrl() {
            return exhibitionHallUrl;
        }

        public void setExhibitionHallUrl(String exhibitionHallUrl) {
            this.exhibitionHallUrl = exhibitionHallUrl;
        }
    }

    /** What the sender put beside the text. */
    public static class CustomMeta {
        private List<MultiMediaDescriptor> multiMedias;
        private LinkUrlDescriptor multiLinkUrl;
        private CustomCardDescriptor cardDescriptor;
        private MergeMsgDescriptor mergeMsgDescriptor;
        private RtcInfo rtcInfo;
        private ExtraAccessPageDescriptor accessPageDescriptor;
        private String reid;
        private int reidType;
        private ExtraTransDescriptor extraMsg;
        private MergeAccountMsg mergeAccountMsg;
        private ExtraAccessPageDescriptor inquiryFrom;

        public List<MultiMediaDescriptor> getMultiMedias() {
            return multiMedias;
        }

        public void setMultiMedias(List<MultiMediaDescriptor> multiMedias) {
            this.multiMedias = multiMedias;
        }

        public LinkUrlDescriptor getMultiLinkUrl() {
            return multiLinkUrl;
        }

        public void setMultiLinkUrl(LinkUrlDescriptor multiLinkUrl) {
            this.multiLinkUrl = multiLinkUrl;
        }

        public CustomCardDescriptor getCardDescriptor() {
            return cardDescriptor;
        }

        public void setCardDescriptor(CustomCardDescriptor cardDescriptor) {
            this.cardDescriptor = cardDescriptor;
        }

        public MergeMsgDescriptor getMergeMsgDescriptor() {
            return mergeMsgDescriptor;
        }

        public void setMergeMsgDescriptor(MergeMsgDescriptor mergeMsgDescriptor) {
            this.mergeMsgDescriptor = mergeMsgDescriptor;
        }

        public RtcInfo getRtcInfo() {
            return rtcInfo;
        }

        public void setRtcInfo(RtcInfo rtcInfo) {
            this.rtcInfo = rtcInfo;
        }

        public ExtraAccessPageDescriptor getAccessPageDescriptor() {
            return accessPageDescriptor;
        }

        public void setAccessPageDescriptor(ExtraAccessPageDescriptor accessPageDescriptor) {
            this.accessPageDescriptor = accessPageDescriptor;
        }

        public String getReid() {
            return reid;
        }

        public void setReid(String reid) {
            this.reid = reid;
        }

        public int getReidType() {
            return reidType;
        }

        public void setReidType(int reidType) {
            this.reidType = reidType;
        }

        public ExtraTransDescriptor getExtraMsg() {
            return extraMsg;
        }

        public void setExtraMsg(ExtraTransDescriptor extraMsg) {
            this.extraMsg = extraMsg;
        }

        public MergeAccountMsg getMergeAccountMsg() {
            return mergeAccountMsg;
        }

        public ExtraAccessPageDescriptor getInquiryFrom() {
            return inquiryFrom;
        }
    }

    /** A visitor's account merged into a member's: whose, to whom, and the unread messages it brings. */
    public static class MergeAccountMsg {
        private String mergeVisitorDomainUserId;
        private String toMemberId;
        private List<UnreadMessagePreviewDesc> unreadMessagePreview;
        private boolean hasChatWithBuyer;
        private boolean hasHistory;
        private boolean hasMore;

        public String getMergeVisitorDomainUserId() {
            return mergeVisitorDomainUserId;
        }

        public String getToMemberId() {
            return toMemberId;
        }

        public List<UnreadMessagePreviewDesc> getUnreadMessagePreview() {
            return unreadMessagePreview;
        }

        public boolean isHasChatWithBuyer() {
            return hasChatWithBuyer;
        }

        public boolean isHasHistory() {
            return hasHistory;
        }

        public boolean isHasMore() {
            return hasMore;
        }
    }

    /** A question of an FAQ list. */
    public static class FaqQuestion {
        private String faqId;
        private String question;

        public String getFaqId() {
            return faqId;
        }

        public void setFaqId(String faqId) {
            this.faqId = faqId;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }
    }

    /** The video of an FAQ answer. */
    public static class FaqVideoInfo {
        private String videoId;
        private String videoUrl;
        private String coverUrl;
        private String pictureUrl;
        private int videoPicWidth;
        private int videoPicHeight;
        private int duration;

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public int getVideoPicWidth() {
            return videoPicWidth;
        }

        public void setVideoPicWidth(int videoPicWidth) {
            this.videoPicWidth = videoPicWidth;
        }

        public int getVideoPicHeight() {
            return videoPicHeight;
        }

        public void setVideoPicHeight(int videoPicHeight) {
            this.videoPicHeight = videoPicHeight;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }
    }

    /** The product card of an FAQ answer. */
    public static class FaqCardInfo {
        private String productUrl;
        private String productName;
        private String imageUrl;

        public String getProductUrl() {
            return productUrl;
        }

        public void setProductUrl(String productUrl) {
            this.productUrl = productUrl;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }

    /** A picture of an AI answer. */
    public static class AiImage {
        private String pictureUrl;

        public String getPictureUrl() {
            return pictureUrl;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }
    }

    /** A catalogue file of a message. */
    public static class Catalog {
        private String fileName;
        private String downloadUrl;
        private long fileSize;

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public long getFileSize() {
            return fileSize;
        }

        public void setFileSize(long fileSize) {
            this.fileSize = fileSize;
        }
    }

    /** Unread messages previewed in a card. */
    public static class UnreadMessagePreviewDesc {
        private boolean hasMore;
        private int count;

        public boolean isHasMore() {
            return hasMore;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    /** What the server put beside the text. */
    public static class ServerMeta {
        private List<FaqQuestion> faqQuestionList;
        private FaqVideoInfo faqVideoInfo;
        private FaqCardInfo faqCardInfo;
        private AiImage aiImage;
        private Catalog catalog;
        private int aiResponseFlag;
        private List<String> failMsgIds;

        public List<FaqQuestion> getFaqQuestionList() {
            return faqQuestionList;
        }

        public void setFaqQuestionList(List<FaqQuestion> faqQuestionList) {
            this.faqQuestionList = faqQuestionList;
        }

        public FaqVideoInfo getFaqVideoInfo() {
            return faqVideoInfo;
        }

        public void setFaqVideoInfo(FaqVideoInfo faqVideoInfo) {
            this.faqVideoInfo = faqVideoInfo;
        }

        public FaqCardInfo getFaqCardInfo() {
            return faqCardInfo;
        }

        public void setFaqCardInfo(FaqCardInfo faqCardInfo) {
            this.faqCardInfo = faqCardInfo;
        }

        public AiImage getAiImage() {
            return aiImage;
        }

        public void setAiImage(AiImage aiImage) {
            this.aiImage = aiImage;
        }

        public Catalog getCatalog() {
            return catalog;
        }

        public void setCatalog(Catalog catalog) {
            this.catalog = catalog;
        }

        public int getAiResponseFlag() {
            return aiResponseFlag;
        }

        public void setAiResponseFlag(int aiResponseFlag) {
            this.aiResponseFlag = aiResponseFlag;
        }

        public List<String> getFailMsgIds() {
            return failMsgIds;
        }

        public void setFailMsgIds(List<String> failMsgIds) {
            this.failMsgIds = failMsgIds;
        }
    }
}
