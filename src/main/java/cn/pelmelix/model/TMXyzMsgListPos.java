package cn.pelmelix.model;

import java.util.List;

/**
 * Messages handed to the chat list together: position 0 puts them before the rows (history), 1
 * after them.
 */
public class TMXyzMsgListPos {

    private final int pos;
    private final List<TMXyzMessage> msgList;

    public TMXyzMsgListPos(int pos, List<TMXyzMessage> msgList) {
        this.pos = pos;
        this.msgList = msgList;
    }

    public int getPos() {
        return pos;
    }

    public List<TMXyzMessage> getMsgList() {
        return msgList;
    }
}
