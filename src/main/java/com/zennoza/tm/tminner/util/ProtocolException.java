package com.zennoza.tm.tminner.util;

/**
 * A received frame the SDK could not read.
 */
public class ProtocolException extends Exception {
    public ProtocolException() {
        super("unreadable IM frame");
    }
}
