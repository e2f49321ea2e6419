package com.zennoza.tm.tminner.util.decodeMessage;

import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;

/**
 * The file a file message carries, as its meta describes it.
 */
public final class FileMessageParser {
    private FileMessageParser() {
    }

    private static MessageMeta.MultiMediaDescriptor file(MessageInfo info) {
        MessageMeta meta = info == null ? null : info.getMsgMeta();
        if (meta == null || meta.getCustomMeta() == null || meta.getCustomMeta().getMultiMedias() == null
                || meta.getCustomMeta().getMultiMedias().isEmpty()) {
            return null;
        }
        return meta.getCustomMeta().getMultiMedias().get(0);
    }

    public static String getFileName(MessageInfo info) {
        MessageMeta.MultiMediaDescriptor file = file(info);
        return file == null || file.getFileName() == null ? "" : file.getFileName();
    }

    public static String getFileSizeText(MessageInfo info) {
        MessageMeta.MultiMediaDescriptor file = file(info);
        return MessageDecoder.formatFileSize(file == null || file.getSize() == null ? 0 : file.getSize());
    }
}
