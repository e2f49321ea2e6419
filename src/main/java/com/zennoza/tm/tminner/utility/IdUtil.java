package com.zennoza.tm.tminner.utility;

import java.util.UUID;

/**
 * Ids of the SDK: keys of pending requests by client sequence id, and ids of new local messages.
 */
public final class IdUtil {
    private IdUtil() {
    }

    public static String toKey(int cliSeqId) {
        return "cli_" + cliSeqId;
    }

    public static String generateId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
