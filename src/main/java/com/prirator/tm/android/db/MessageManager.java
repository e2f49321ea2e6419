package com.prirator.tm.android.db;

import com.prirator.tm.android.db.gen.Message;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the messages of the session by server message id.
 */
public class MessageManager {

    private final Map<String, Message> messages = new ConcurrentHashMap<>();

    /**
     * Saves the message; one without a server id gets a new one. Returns the server id.
     */
    public String saveMessage(Message msg) {
        if (msg.getMsgId() == null || msg.getMsgId().isEmpty()) {
            msg.setMsgId(UUID.randomUUID().toString());
        }
        messages.put(msg.getMsgId(), msg);
        return msg.getMsgId();
    }

    public Message getMessage(String svrMsgId) {
        return messages.get(svrMsgId);
    }
}
