package com.zennoza.tm.tminner.util.decodeMessage;

import com.zennoza.tm.tminner.AppConfig;
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;

import java.util.List;

/**
 * Messages of text and pictures: their text part, and a one-line text with a marker per picture.
 */
public final class PicTextDecoder {
    private PicTextDecoder() {
    }

    /** The message's text without the picture markers. */
    public static String getText(MessageInfo info) {
        String text = info == null || info.getMessage() == null ? "" : info.getMessage();
        return text.replace(AppConfig.getImageMarker(), "").trim();
    }

    public static String buildText(String text, List<MessageMeta.MultiMediaDescriptor> medias) {
        StringBuilder builder = new StringBuilder(text == null ? "" : text);
        if (medias != null) {
            for (int i = 0; i < medias.size(); i++) {
                builder.append(AppConfig.getImageMarker());
            }
        }
        return builder.toString();
    }
}
