package cn.pelmelix.utils;

import android.app.Activity;

import cn.pelmelix.adapter.ChatListAdapter;
import cn.pelmelix.model.TMXyzMessage;
import cn.pelmelix.tm.TMViewAddCallback;

/**
 * Lets the host app add its own view under a received message.
 */
public class MessageManager {

    private static final MessageManager INSTANCE = new MessageManager();

    public static MessageManager getInstance() {
        return INSTANCE;
    }

    public void attachExtraViews(Activity activity, int position, TMXyzMessage msg, ChatListAdapter.ViewHolder holder,
                                 TMViewAddCallback callback) {
        if (callback != null) {
            callback.viewNeedCreate(activity, msg.getMsgType(), position, msg.getSvrMsgId(), 0, 0);
        }
    }
}
