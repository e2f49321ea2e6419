package com.prirator.tm.util;

/**
 * Renders packet bytes for the log as hex.
 */
public class PacketFormatter {

    public static String format(byte[] data) {
        if (data == null) {
            return "null";
        }
        StringBuilder out = new StringBuilder(data.length * 2);
        for (byte b : data) {
            out.append(String.format("%02x", b & 0xff));
        }
        return out.toString();
    }
}
