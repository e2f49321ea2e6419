package com.tm.support.mic.tmsupmicsdk.utils;

import com.zennoza.tm.tminner.util.TrackReporter;

import java.util.HashMap;
import java.util.Map;

/** Reports the socket errors the server tells this client of, with the device that met them. */
public class AlarmReporter {

    private static final AlarmReporter INSTANCE = new AlarmReporter();

    public static AlarmReporter getInstance() {
        return INSTANCE;
    }

    public void postTcpError(String sender, Map<String, Object> detail) {
        Map<String, String> data = new HashMap<>();
        data.put("sender", sender);
        if (detail != null) {
            for (Map.Entry<String, Object> entry : detail.entrySet()) {
                data.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        TrackReporter.trackEventWithMap("tcp_error", data);
    }
}
