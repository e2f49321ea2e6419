package com.tm.support.mic.tmsupmicsdk.album.mediastore;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The device's pictures from its media store, newest first, grouped by the folder that holds them (a folder's name is
 * its own, unless MediaOptions names it). SHOW_GIF false in the arguments leaves GIFs out.
 */
public class MediaStoreHelper {

    public interface PhotosResultCallback {
        void onResultCallback(List<PhotoDirectory> directories);
    }

    /** Reads the media store off the main thread; the callback has the folders on the main thread. */
    public static void getPhotoDirs(Context context, Bundle args, PhotosResultCallback callback) {
        ContentResolver resolver = context.getContentResolver();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            List<PhotoDirectory> directories = query(resolver, args);
            main.post(() -> {
                if (!(context instanceof Activity) || !((Activity) context).isDestroyed()) {
                    callback.onResultCallback(directories);
                }
            });
        }, "album-media-store").start();
    }

    static List<PhotoDirectory> query(ContentResolver resolver, Bundle args) {
        boolean showGif = args.getBoolean("SHOW_GIF");
        Map<String, PhotoDirectory> byFolder = new LinkedHashMap<>();
        PhotoDirectory all = new PhotoDirectory();
        all.setName(args.getString(MediaOptions.KEY_ALL_NAME));
        all.setDir("");
        try (Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA}, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(1);
                if (path == null || !showGif && path.toLowerCase(Locale.ROOT).endsWith(".gif")) {
                    continue;
                }
                File folder = new File(path).getParentFile();
                PhotoDirectory directory = byFolder.get(folder.getPath());
                if (directory == null) {
                    directory = new PhotoDirectory();
                    directory.setDir(folder.getPath());
                    directory.setName(folder.getName());
                    byFolder.put(folder.getPath(), directory);
                }
                directory.getPhotos().add(new Photo(path));
                all.getPhotos().add(new Photo(path));
            }
        }
        List<PhotoDirectory> directories = new ArrayList<>(byFolder.values());
        Bundle names = args.getBundle(MediaOptions.KEY_NAMES);
        if (args.getBoolean(MediaOptions.KEY_NAME_DISPLAY) && names != null) {
            for (PhotoDirectory directory : directories) {
                for (String dir : names.keySet()) {
                    if (directory.getDir().endsWith(File.separator + dir)) {
                        directory.setName(names.getString(dir));
                    }
                }
            }
        }
        if (args.getBoolean(MediaOptions.KEY_SHOW_ALL) && !all.getPhotos().isEmpty()) {
            directories.add(0, all);
        }
        return directories;
    }
}
