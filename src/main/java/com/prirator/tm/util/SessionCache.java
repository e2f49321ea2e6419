package com.prirator.tm.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Requests waiting for the server's receipt, by client message id.
 */
public class SessionCache {

    private static final Map<String, Object> CACHE = new ConcurrentHashMap<>();

    public static void put(String cliMsgId, Object session) {
        CACHE.put(cliMsgId, session);
    }

    public static Object get(String cliMsgId) {
        return CACHE.get(cliMsgId);
    }

    public static void remove(String cliMsgId) {
        CACHE.remove(cliMsgId);
    }
}
