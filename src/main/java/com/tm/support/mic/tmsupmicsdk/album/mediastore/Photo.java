package com.tm.support.mic.tmsupmicsdk.album.mediastore;

/** One picture of the device's media: its file. */
public class Photo {

    private final String path;

    public Photo(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
