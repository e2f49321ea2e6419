package com.zennoza.tm.tminner.android.pojo.message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * A message's meta as it is stored and sent: JSON.
 */
public final class MessageMetaJson {
    private static final Gson gson = new Gson();

    private MessageMetaJson() {
    }

    /** The meta of the JSON; null for none or for JSON that is not a meta. */
    public static MessageMeta parse(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return gson.fromJson(json, MessageMeta.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static String toJson(MessageMeta meta) {
        return meta == null ? "" : gson.toJson(meta);
    }
}
