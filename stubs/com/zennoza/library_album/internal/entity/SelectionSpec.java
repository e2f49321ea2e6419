// Stand-in for the album picker library (see com.zennoza.library_album.AlbumPicker): the picker's settings.
package com.zennoza.library_album.internal.entity;

public final class SelectionSpec {
    private SelectionSpec() {
    }

    /** The label of the picker's confirm button. */
    public enum BottomButtonStyle {
        SEND
    }
}
