package com.zennoza.tm.tminner.android.pojo.message;

/**
 * Kinds of picture file a message carries.
 */
public enum PictureExtend {
    JPG("jpg"),
    PNG("png"),
    GIF("gif");

    private final String value;

    PictureExtend(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
