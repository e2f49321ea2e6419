// Stand-in for the album picker library (com.zennoza.library_album), which the first commit uses but doesn't hold and
// no registry serves: AlbumPicker opens AlbumActivity, which lists the device's pictures (or videos) from MediaStore;
// the ones ticked come back as the picker's result, as content Uris and file paths.
package com.zennoza.library_album;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zennoza.library_album.engine.impl.GlideEngine;
import com.zennoza.library_album.internal.entity.SelectionSpec;

import java.util.ArrayList;
import java.util.List;

public final class AlbumPicker {
    static final String EXTRA_MIME = "album_mime";
    static final String EXTRA_MAX = "album_max";
    static final String EXTRA_URIS = "extra_result_selection";
    static final String EXTRA_PATHS = "extra_result_selection_path";
    /** 1: pictures were picked, 2: a video. */
    static final String EXTRA_TYPE = "extra_result_selection_type";

    private final Activity activity;
    private AlbumMimeType mimeType = AlbumMimeType.ofImage();
    private int maxImages = 1;
    private int maxVideos = 1;

    private AlbumPicker(Activity activity) {
        this.activity = activity;
    }

    public static AlbumPicker from(Activity activity) {
        return new AlbumPicker(activity);
    }

    public AlbumPicker choose(AlbumMimeType mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public AlbumPicker countable(boolean countable) {
        return this;
    }

    public AlbumPicker showSingleMediaType(boolean single) {
        return this;
    }

    public AlbumPicker maxSelectablePerMediaType(int maxImages, int maxVideos) {
        this.maxImages = maxImages;
        this.maxVideos = maxVideos;
        return this;
    }

    public AlbumPicker gridExpectedSize(int size) {
        return this;
    }

    public AlbumPicker restrictOrientation(int orientation) {
        return this;
    }

    public AlbumPicker thumbnailScale(float scale) {
        return this;
    }

    public AlbumPicker bottomButtonStyle(SelectionSpec.BottomButtonStyle style) {
        return this;
    }

    public AlbumPicker imageEngine(GlideEngine engine) {
        return this;
    }

    public AlbumPicker originalEnable(boolean enable) {
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(activity, AlbumActivity.class)
                .putExtra(EXTRA_MIME, mimeType.name())
                .putExtra(EXTRA_MAX, mimeType == AlbumMimeType.VIDEO ? maxVideos : maxImages);
        activity.startActivityForResult(intent, requestCode);
    }

    public static List<Uri> obtainUris(Intent data) {
        List<Uri> uris = data.getParcelableArrayListExtra(EXTRA_URIS);
        return uris == null ? new ArrayList<>() : uris;
    }

    public static List<String> obtainPaths(Intent data) {
        List<String> paths = data.getStringArrayListExtra(EXTRA_PATHS);
        return paths == null ? new ArrayList<>() : paths;
    }
}
