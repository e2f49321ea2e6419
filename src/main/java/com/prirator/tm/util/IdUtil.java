package com.prirator.tm.util;

/**
 * A request's client message id is its packet sequence id written in decimal.
 */
public class IdUtil {

    public static String fromSeqId(long seqId) {
        return String.valueOf(seqId);
    }
}
