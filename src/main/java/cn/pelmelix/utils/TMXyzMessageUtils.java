package cn.pelmelix.utils;

import cn.pelmelix.SdkCore;
import cn.pelmelix.R;
import cn.pelmelix.model.TMXyzMessage;

/**
 * A chat row as one line of text, for notifications.
 */
public class TMXyzMessageUtils {

    public static String getMsgContent(TMXyzMessage msg) {
        if (msg.getMsgType() == 1) {
            return SdkCore.getInstance().getContext().getString(R.string.tm_picture);
        }
        return msg.getTxtMsg() == null ? "" : msg.getTxtMsg();
    }
}
