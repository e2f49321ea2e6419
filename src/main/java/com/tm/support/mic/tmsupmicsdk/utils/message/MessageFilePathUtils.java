package com.tm.support.mic.tmsupmicsdk.utils.message;

import com.tm.support.mic.tmsupmicsdk.utils.AvatarUrlUtils;
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;

import common.StringUtils2;

import java.io.File;

/**
 * Where a video message's picture and video are: the local file it was sent from while that file is there, else the
 * server's copies (the video under the account's token, its preview picture by the id the upload gave it).
 */
public final class MessageFilePathUtils {
    private MessageFilePathUtils() {
    }

    /** Forgets the message's local file once it is gone, so that the paths below fall back to the server's. */
    public static void updateFilePath(MessageInfo message) {
        if (StringUtils2.isNotEmpty(message.getMediaUrl()) && !new File(message.getMediaUrl()).exists()) {
            message.setMediaUrl(null);
        }
    }

    /** What shows for the video: the local file (its first frame), else the preview picture, else the video itself. */
    public static String getFilePath(MessageInfo message) {
        if (StringUtils2.isNotEmpty(message.getMediaUrl())) {
            return message.getMediaUrl();
        }
        MessageMeta.MultiMediaDescriptor media = media(message);
        MessageMeta.VideoInfo video = media == null ? null : media.getVideoInfo();
        if (video != null && StringUtils2.isNotEmpty(video.getVideoImgId())) {
            return AvatarUrlUtils.buildResourceUrl(video.getVideoImgId());
        }
        return getDownloadPath(message);
    }

    /** The video on the server (null before its upload gave it an id). */
    public static String getDownloadPath(MessageInfo message) {
        MessageMeta.MultiMediaDescriptor media = media(message);
        return media == null || StringUtils2.isEmpty(media.getFileId()) ? null : AvatarUrlUtils.buildAccountDownloadUrl(media.getFileId());
    }

    public static String getVideoPlayPath(MessageInfo message) {
        return StringUtils2.isNotEmpty(message.getMediaUrl()) && new File(message.getMediaUrl()).exists()
                ? message.getMediaUrl() : getDownloadPath(message);
    }

    /** The URL without its "&token=..." parameter, so that one video keeps one cache key whatever the token. */
    public static String stripToken(String url) {
        return url.replaceAll("&token=[^&]*", "");
    }

    private static MessageMeta.MultiMediaDescriptor media(MessageInfo message) {
        MessageMeta meta = message.getMsgMeta();
        if (meta == null || meta.getCustomMeta() == null || meta.getCustomMeta().getMultiMedias() == null
                || meta.getCustomMeta().getMultiMedias().isEmpty()) {
            return null;
        }
        return meta.getCustomMeta().getMultiMedias().get(0);
    }
}
