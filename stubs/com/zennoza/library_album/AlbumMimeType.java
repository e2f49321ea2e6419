// Stand-in for the album picker library (see AlbumPicker): which media the picker lists.
package com.zennoza.library_album;

public enum AlbumMimeType {
    IMAGE, VIDEO;

    public static AlbumMimeType ofImage() {
        return IMAGE;
    }
}
