package com.tm.support.mic.tmsupmicsdk.album.mediastore;

/** The name the album shows for a system folder (its folder name, as in MediaOptions.SYS_DIR_DCIM). */
public class NameMap {

    final String dir;
    final String name;

    public NameMap(String dir, String name) {
        this.dir = dir;
        this.name = name;
    }
}
