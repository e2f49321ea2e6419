package com.tm.support.mic.tmsupmicsdk.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.tm.support.mic.tmsupmicsdk.inteface.SaveFileCallback;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Locale;

/** Copies a downloaded file into the device's shared media: pictures, videos, or else downloads. */
public final class MediaStoreHelper {
    private MediaStoreHelper() {
    }

    public static void saveFileToMediaStore(Context context, File file, SaveFileCallback callback) {
        String name = file.getName();
        String extension = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (mime == null) {
            mime = "application/octet-stream";
        }
        Uri collection = mime.startsWith("image/") ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : mime.startsWith("video/") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Downloads.EXTERNAL_CONTENT_URI;
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        ContentResolver resolver = context.getContentResolver();
        try {
            Uri item = resolver.insert(collection, values);
            if (item == null) {
                throw new IOException("the media store took no entry for " + name);
            }
            try (OutputStream out = resolver.openOutputStream(item)) {
                if (out == null) {
                    throw new IOException("no stream for " + item);
                }
                Files.copy(file.toPath(), out);
            } catch (IOException | RuntimeException e) {
                resolver.delete(item, null, null);
                throw e;
            }
            callback.onSuccess();
        } catch (IOException | RuntimeException e) {
            callback.onError(e);
        }
    }
}
