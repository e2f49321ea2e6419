package com.tm.support.mic.tmsupmicsdk.utils.upLoadLog;

import com.zennoza.tm.tminner.util.TrackReporter;

import java.util.Collections;

/** Sends a notice the server pushed to this client back as a log event. */
public class LogUploader {

    public static void upload(String notice) {
        TrackReporter.trackEventWithMap("log_upload", Collections.singletonMap("notice", String.valueOf(notice)));
    }
}
