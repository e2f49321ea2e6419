package com.tm.support.mic.tmsupmicsdk.utils;

import com.zennoza.tm.tminner.android.pojo.message.MTMessageType;
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.tm.support.mic.tmsupmicsdk.utils.message.FaqMessageUtils;

import java.util.Locale;

/** The duration label of a video message. */
public final class MessageSummaryUtils {
    private MessageSummaryUtils() {
    }

    /** "m:ss" of a length in seconds: 75 gives "1:15". */
    public static String formatDuration(int seconds) {
        return String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60);
    }

    /** An FAQ answer's video length, or a sent video's (its media's seconds); "" when the message has neither. */
    public static String getVideoTime(MessageInfo message) {
        if (message.getMsgType() == MTMessageType.FAQ_ANSWER_VIDEO) {
            MessageMeta.FaqVideoInfo faqVideo = FaqMessageUtils.getFaqVideoInfo(message);
            return faqVideo == null ? "" : formatDuration(faqVideo.getDuration());
        }
        MessageMeta.CustomMeta meta = message.getMsgMeta() == null ? null : message.getMsgMeta().getCustomMeta();
        if (meta == null || meta.getMultiMedias() == null || meta.getMultiMedias().isEmpty()) {
            return "";
        }
        return formatDuration(meta.getMultiMedias().get(0).getSecond());
    }
}
