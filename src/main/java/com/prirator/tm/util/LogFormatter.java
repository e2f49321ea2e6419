package com.prirator.tm.util;

/**
 * Formats a log line as "[category][behavior] message".
 */
public class LogFormatter {

    public enum LogCategory {
        NET, PACKET
    }

    public enum BehaviorType {
        CONNECT, CLOSE, EXCEPTION, NET_STAT, SEND
    }

    public static String format(LogCategory category, BehaviorType behavior, String format, Object... args) {
        return "[" + category + "][" + behavior + "] " + String.format(format, args);
    }

    /**
     * The pattern of a packet line: its header, then its body.
     */
    public static String packetFormat() {
        return "header=%s body=%s";
    }
}
