package com.tm.support.mic.tmsupmicsdk.album.event;

/** The folder the album's folder list picked, by its position in the list. */
public class PhotoDirSelectedEvent {

    private final int position;

    public PhotoDirSelectedEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
