package com.zennoza.tm.tminner.android.pojo.message;

/**
 * Kinds of video file a message carries, by code.
 */
public enum VideoExtend {
    MP4(0, "mp4"),
    MOV(1, "mov"),
    THREE_GP(2, "3gp"),
    AVI(3, "avi");

    private final int value;
    private final String extension;

    VideoExtend(int value, String extension) {
        this.value = value;
        this.extension = extension;
    }

    public int value() {
        return value;
    }

    /** The file extension of a code; an unknown code is mp4. */
    public static String getType(int value) {
        for (VideoExtend kind : values()) {
            if (kind.value == value) {
                return kind.extension;
            }
        }
        return MP4.extension;
    }

    /** The kind of a file, by its extension; an unknown one is mp4. */
    public static VideoExtend ofPath(String path) {
        String lower = path == null ? "" : path.toLowerCase(java.util.Locale.ROOT);
        for (VideoExtend kind : values()) {
            if (lower.endsWith("." + kind.extension)) {
                return kind;
            }
        }
        return MP4;
    }
}
