package com.tm.support.mic.tmsupmicsdk.album.mediastore;

import android.os.Bundle;

/**
 * What MediaStoreHelper makes of the device's pictures, written into the arguments it is handed: a folder of all the
 * pictures first, and the names shown for the system folders.
 */
public class MediaOptions {
    /** The system folders, as the end of a folder's path. */
    public static final String SYS_DIR_DCIM = "DCIM/Camera";
    public static final String SYS_DIR_PIC = "Pictures/Screenshots";
    public static final String SYS_DIR_DOWNLOADS = "Download";

    static final String KEY_SHOW_ALL = "SHOW_PHOTO_DIR_ALL";
    static final String KEY_ALL_NAME = "PHOTO_DIR_ALL_NAME";
    static final String KEY_NAME_DISPLAY = "NAME_DISPLAY";
    static final String KEY_NAMES = "NAME_MAP";

    public static Builder builder(Bundle args) {
        return new Builder(args);
    }

    public static class Builder {
        private final Bundle args;

        Builder(Bundle args) {
            this.args = args;
        }

        /** Whether a folder of all the pictures, under that name, comes first. */
        public Builder showPhotoDirAll(boolean show, String name) {
            args.putBoolean(KEY_SHOW_ALL, show);
            args.putString(KEY_ALL_NAME, name);
            return this;
        }

        /** Whether the system folders are shown under the given names. */
        public Builder nameDisplay(boolean display, NameMap... names) {
            Bundle map = new Bundle();
            for (NameMap name : names) {
                map.putString(name.dir, name.name);
            }
            args.putBoolean(KEY_NAME_DISPLAY, display);
            args.putBundle(KEY_NAMES, map);
            return this;
        }
    }
}
