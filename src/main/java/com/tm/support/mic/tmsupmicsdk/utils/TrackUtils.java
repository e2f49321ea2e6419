package com.tm.support.mic.tmsupmicsdk.utils;

import java.util.UUID;

/** Ids that tie the reports of one user action together. */
public class TrackUtils {

    public static String generateTrackId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
