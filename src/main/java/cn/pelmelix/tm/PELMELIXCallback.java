package cn.pelmelix.tm;

import cn.pelmelix.impl.WindowCloseCallback;

/**
 * What the host app hears from the chat: unread messages and the chat screen closing.
 */
public class PELMELIXCallback {

    private static final PELMELIXCallback INSTANCE = new PELMELIXCallback();

    private int unReadMsgCount;
    private WindowCloseCallback windowCloseCallBack;

    public static PELMELIXCallback getInstance() {
        return INSTANCE;
    }

    public int getUnReadMsgCount() {
        return unReadMsgCount;
    }

    public void setUnReadMsgCount(int count) {
        unReadMsgCount = count;
    }

    public WindowCloseCallback getWindowCloseCallBack() {
        return windowCloseCallBack;
    }
}
