package com.tm.support.mic.tmsupmicsdk.utils.message;

import com.alibaba.fastjson.JSON;
import com.zennoza.tm.tminner.android.pojo.message.MTMessageType;
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.tm.support.mic.tmsupmicsdk.bean.ImageMessageBean;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;
import com.tm.support.mic.tmsupmicsdk.utils.DisplayUtil;

/**
 * Utility class for handling message bean conversions and media message building
 */
public class MessageBeanUtils {

    /**
     * Gets catalog metadata from message
     * @param messageInfo Message information
     * @return Catalog metadata or null
     */
    public static MessageMeta.Catalog getCatalog(MessageInfo messageInfo) {
        // getMsgMeta() is dereferenced without a check, so the message must carry a meta. Only the
        // server meta and the catalog may be absent.
        MessageMeta.ServerMeta serverMeta = messageInfo.getMsgMeta().getServerMeta();
        if (serverMeta != null && serverMeta.getCatalog() != null) {
            return serverMeta.getCatalog();
        }
        return null;
    }

    /**
     * Checks if this is a loading message
     * @param messageInfo Message information
     * @return true if loading message, false otherwise
     */
    public static boolean isLoadingMessage(MessageInfo messageInfo) {
        return messageInfo.getMsgType() == MTMessageType.MESSAGE_LOADING;
    }

    /**
     * Checks if this is an AI response message
     * @param messageInfo Message information
     * @return true if AI response message, false otherwise
     */
    public static boolean isAiResponseMessage(MessageInfo messageInfo) {
        // Only these seven types can count as AI responses. Any other type returns false even when
        // the server flag is set.
        if (messageInfo.getMsgType() == MTMessageType.TEXT
                || messageInfo.getMsgType() == MTMessageType.IMAGE_MESSAGE
                || messageInfo.getMsgType() == MTMessageType.VIDEO_MESSAGE
                || messageInfo.getMsgType() == MTMessageType.CATALOG_MESSAGE
                || messageInfo.getMsgType() == MTMessageType.EXTEND_PRODUCT_MESSAGE
                || messageInfo.getMsgType() == MTMessageType.EXTEND_ORDER_MESSAGE
                || messageInfo.getMsgType() == MTMessageType.MESSAGE_LOADING) {
            MessageMeta messageMeta = messageInfo.getMsgMeta();
            // Unlike the getters in this class, a missing meta is tolerated here. The flag must
            // equal exactly 1.
            return messageMeta != null
                    && messageMeta.getServerMeta() != null
                    && messageMeta.getServerMeta().getAiResponseFlag() == 1;
        }
        return false;
    }

    /**
     * Builds ImageMessageBean from AI image message metadata
     * @param messageInfo Message information with AI image metadata
     * @return ImageMessageBean or null if not available
     */
    public static ImageMessageBean buildImageMessageBean(MessageInfo messageInfo) {
        // Returns null when there is no server meta or no AI image.
        MessageMeta.AiImage aiImage = getAiImage(messageInfo);
        if (aiImage != null) {
            ImageMessageBean bean = new ImageMessageBean();
            // There is no file id and the size is 0, so the image is both shown and downloaded
            // from the picture URL.
            bean.setFileId("");
            bean.setFormatType(3);
            bean.setShowPath(aiImage.getPictureUrl());
            bean.setDownloadPath(aiImage.getPictureUrl());
            bean.setSize(0);
            // The whole message meta travels with the bean as a JSON string.
            bean.setMeta_str(JSON.toJSONString(messageInfo.getMsgMeta()));
            bean.setIsXiyizhanGif(0);
            // A fixed 180dp square converted to pixels, whatever the picture's real size.
            bean.setWidth(DisplayUtil.dpToPx(180.0F));
            bean.setHeight(DisplayUtil.dpToPx(180.0F));
            // The millisecond timestamp separates names from different calls. Unlike the video
            // name, this one has no extension.
            bean.setFileName("tm_image_" + DateTimeUtils.currentTimeMillis());
            bean.setMediaType(0); // Image: 0
            return bean;
        }
        return null;
    }

    /**
     * Gets AI image metadata from message
     * @param messageInfo Message information
     * @return AiImage metadata or null
     */
    public static MessageMeta.AiImage getAiImage(MessageInfo messageInfo) {
        MessageMeta.ServerMeta serverMeta = messageInfo.getMsgMeta().getServerMeta();
        if (serverMeta != null && serverMeta.getAiImage() != null) {
            return serverMeta.getAiImage();
        }
        return null;
    }

    /**
     * Gets FAQ video information from message metadata
     * @param messageInfo Message information
     * @return FaqVideoInfo or null
     */
    public static MessageMeta.FaqVideoInfo getFaqVideoInfo(MessageInfo messageInfo) {
        MessageMeta.ServerMeta serverMeta = messageInfo.getMsgMeta().getServerMeta();
        if (serverMeta != null && serverMeta.getFaqVideoInfo() != null) {
            return serverMeta.getFaqVideoInfo();
        }
        return null;
    }

    /**
     * Builds ImageMessageBean from FAQ video message metadata
     * @param messageInfo Message information with FAQ video metadata
     * @return ImageMessageBean or null if not available
     */
    public static ImageMessageBean buildFaqVideoMessageBean(MessageInfo messageInfo) {
        // This version shows getCoverUrl(), while FaqMessageUtils.buildFaqVideoMessageBean shows
        // getPictureUrl(). The two builders are not interchangeable.
        MessageMeta.FaqVideoInfo videoInfo = getFaqVideoInfo(messageInfo);
        if (videoInfo != null) {
            ImageMessageBean bean = new ImageMessageBean();
            bean.setFileId("");
            // The video bean uses format type 1 and media type 1, while the AI image bean uses 3
            // and 0.
            bean.setFormatType(1);
            // The cover is displayed, but download and playback both use the video URL.
            bean.setShowPath(videoInfo.getCoverUrl());
            bean.setDownloadPath(videoInfo.getVideoUrl());
            bean.setVideoPlayPath(videoInfo.getVideoUrl());
            bean.setSize(0);
            bean.setMeta_str(JSON.toJSONString(messageInfo.getMsgMeta()));
            bean.setIsXiyizhanGif(0);
            bean.setWidth(videoInfo.getVideoPicWidth());
            bean.setHeight(videoInfo.getVideoPicHeight());
            // Timestamp plus ".mp4" gives names like "tm_video_1700000000000.mp4".
            bean.setFileName("tm_video_" + DateTimeUtils.currentTimeMillis() + ".mp4");
            bean.setMediaType(1); // Video: 1
            bean.setIsFaqVideo(1); // Is FAQ video: 1
            return bean;
        }
        return null;
    }
}
