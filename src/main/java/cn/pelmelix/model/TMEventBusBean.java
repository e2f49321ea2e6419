package cn.pelmelix.model;

import com.prirator.tm.android.db.gen.Message;

import cn.pelmelix.tm.TMEvent;

/**
 * An SDK event on EventBus, with the message it concerns where there is one.
 */
public class TMEventBusBean {

    private final TMEvent event;
    private TMXyzMessage xyzMessage;
    private Message message;
    private int code;

    public TMEventBusBean(TMEvent event) {
        this.event = event;
    }

    public TMEventBusBean(TMEvent event, int code, TMXyzMessage xyzMessage) {
        this.event = event;
        this.code = code;
        this.xyzMessage = xyzMessage;
    }

    public TMEventBusBean(TMEvent event, Message message) {
        this.event = event;
        this.message = message;
    }

    public TMEvent getEvent() {
        return event;
    }

    public TMXyzMessage getXyzMessage() {
        return xyzMessage;
    }

    public Message getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
