package com.tm.support.mic.tmsupmicsdk.utils.message;

import android.graphics.Point;

import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.tm.support.mic.tmsupmicsdk.utils.AvatarUrlUtils;
import com.tm.support.mic.tmsupmicsdk.utils.BitmapUtils;

import common.StringUtils2;

import java.io.File;

/**
 * Utility class for handling multimedia content in messages
 */
public class MultiMediaUtils {

    /**
     * Gets the first media file URL from message metadata
     * @param messageInfo Message information containing multimedia content
     * @return Media file URL or null if no media found
     */
    public static String getFirstMediaFileUrl(MessageInfo messageInfo) {
        // Stays null when any link in the chain is missing, when the list is empty, or when the
        // first descriptor or its file id is null.
        String browserUrl = null;

        if (messageInfo != null
                && messageInfo.getMsgMeta() != null
                && messageInfo.getMsgMeta().getCustomMeta() != null
                && messageInfo.getMsgMeta().getCustomMeta().getMultiMedias() != null
                && !messageInfo.getMsgMeta().getCustomMeta().getMultiMedias().isEmpty()) {

            // Only the first descriptor is used; any further media are ignored.
            MessageMeta.MultiMediaDescriptor multiMediaInfo =
                    messageInfo.getMsgMeta().getCustomMeta().getMultiMedias().get(0);

            if (multiMediaInfo != null && multiMediaInfo.getFileId() != null) {
                browserUrl = AvatarUrlUtils.buildResourceUrl(multiMediaInfo.getFileId());
            }
        }

        return browserUrl;
    }

    /**
     * Computes the display path for media, preferring local file if exists
     * @param messageInfo Message information containing multimedia content
     * @return Display path (local file path or thumbnail URL) or null if no media found
     */
    public static String getMediaDisplayPath(MessageInfo messageInfo) {
        // Null-safe over the whole chain. The result is null when the message has no media.
        String showPath = null;

        if (messageInfo != null
                && messageInfo.getMsgMeta() != null
                && messageInfo.getMsgMeta().getCustomMeta() != null
                && messageInfo.getMsgMeta().getCustomMeta().getMultiMedias() != null
                && !messageInfo.getMsgMeta().getCustomMeta().getMultiMedias().isEmpty()) {

            MessageMeta.MultiMediaDescriptor multiMediaInfo =
                    messageInfo.getMsgMeta().getCustomMeta().getMultiMedias().get(0);

            // A local path wins only if the file still exists on disk. A stale path falls back to
            // the remote thumbnail.
            if (StringUtils2.isNotEmpty(messageInfo.getMediaUrl())
                    && (new File(messageInfo.getMediaUrl()).exists())) {
                // Use local file path if it exists
                showPath = messageInfo.getMediaUrl();
            } else {
                // Build thumbnail URL
                try {
                    // Thumbnail size is derived from the original width and height. A null first
                    // descriptor or a failure here is printed, and null is returned.
                    Point point = BitmapUtils.computeThumbnailSize(multiMediaInfo.getWidth(), multiMediaInfo.getHeight());
                    showPath = AvatarUrlUtils.buildSizedImageUrl(multiMediaInfo.getFileId(), point.x, point.y);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return showPath;
    }
}
