package com.tm.support.mic.tmsupmicsdk.utils.message;

import com.alibaba.fastjson.JSON;
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.tm.support.mic.tmsupmicsdk.bean.ImageMessageBean;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class for handling FAQ (Frequently Asked Questions) related messages
 */
public class FaqMessageUtils {

    /**
     * Gets FAQ card information from message metadata
     * @param messageInfo Message information
     * @return FaqCardInfo or null if not available
     */
    public static MessageMeta.FaqCardInfo getFaqCardInfo(MessageInfo messageInfo) {
        // getMsgMeta() must be non-null; only the server meta and the card may be missing.
        MessageMeta.ServerMeta serverMeta = messageInfo.getMsgMeta().getServerMeta();
        if (serverMeta != null && serverMeta.getFaqCardInfo() != null) {
            return serverMeta.getFaqCardInfo();
        }
        return null;
    }

    /**
     * Gets FAQ question list from message metadata
     * @param messageInfo Message information
     * @return List of FaqQuestion objects (empty list if not available)
     */
    public static List<MessageMeta.FaqQuestion> getFaqQuestionList(MessageInfo messageInfo) {
        MessageMeta.ServerMeta serverMeta = messageInfo.getMsgMeta().getServerMeta();
        // Never returns null. When the server supplies a list, that same list is returned, so
        // changes to it show up in the meta.
        List<MessageMeta.FaqQuestion> faqQuestions = new ArrayList<>();
        if (serverMeta != null && serverMeta.getFaqQuestionList() != null) {
            faqQuestions = serverMeta.getFaqQuestionList();
        }
        return faqQuestions;
    }

    /**
     * Gets FAQ video information from message metadata
     * @param messageInfo Message information
     * @return FaqVideoInfo or null if not available
     */
    public static MessageMeta.FaqVideoInfo getFaqVideoInfo(MessageInfo messageInfo) {
        MessageMeta.ServerMeta serverMeta = messageInfo.getMsgMeta().getServerMeta();
        if (serverMeta != null && serverMeta.getFaqVideoInfo() != null) {
            return serverMeta.getFaqVideoInfo();
        }
        return null;
    }

    /**
     * Parses FAQ video info from JSON metadata string
     * @param metaJson JSON string containing message metadata
     * @return FaqVideoInfo or null if parsing fails
     */
    public static MessageMeta.FaqVideoInfo parseFaqVideoInfo(String metaJson) {
        // Malformed JSON and missing video info both yield null, so callers cannot tell them
        // apart. The local named serverMeta holds the whole MessageMeta.
        try {
            MessageMeta serverMeta = JSON.parseObject(metaJson, MessageMeta.class);
            if (serverMeta != null && serverMeta.getServerMeta() != null && serverMeta.getServerMeta().getFaqVideoInfo() != null) {
                return serverMeta.getServerMeta().getFaqVideoInfo();
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds ImageMessageBean from FAQ video message metadata
     * @param messageInfo Message information with FAQ video metadata
     * @return ImageMessageBean or null if not available
     */
    public static ImageMessageBean buildFaqVideoMessageBean(MessageInfo messageInfo) {
        // Same as MessageBeanUtils.buildFaqVideoMessageBean, except the displayed image comes from
        // getPictureUrl() rather than getCoverUrl().
        MessageMeta.FaqVideoInfo videoInfo = getFaqVideoInfo(messageInfo);
        if (videoInfo != null) {
            ImageMessageBean bean = new ImageMessageBean();
            bean.setFileId("");
            bean.setFormatType(1);
            bean.setShowPath(videoInfo.getPictureUrl());
            bean.setDownloadPath(videoInfo.getVideoUrl());
            bean.setVideoPlayPath(videoInfo.getVideoUrl());
            bean.setSize(0);
            bean.setMeta_str(JSON.toJSONString(messageInfo.getMsgMeta()));
            bean.setIsXiyizhanGif(0);
            bean.setWidth(videoInfo.getVideoPicWidth());
            bean.setHeight(videoInfo.getVideoPicHeight());
            bean.setFileName("tm_video_" + DateTimeUtils.currentTimeMillis() + ".mp4");
            bean.setMediaType(1); // Video
            bean.setIsFaqVideo(1); // Is FAQ video
            return bean;
        }
        return null;
    }
}
