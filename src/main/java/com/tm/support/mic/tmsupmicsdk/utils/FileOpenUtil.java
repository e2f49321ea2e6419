package com.tm.support.mic.tmsupmicsdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.britevik.components.utils.FileUriProvider;

import java.io.File;

/** A chat's downloaded file opened in another app, through the app's file provider. */
public final class FileOpenUtil {
    private FileOpenUtil() {
    }

    /** extension is the file's ("pdf", "docx" ...), which gives the type other apps are asked to open. */
    public static void openFile(Context context, File file, String extension) {
        context.startActivity(FileUriProvider.getOpenFileIntent(FileUriProvider.getUriForFile(file), extension));
    }

    /** The file's content URI; the app the intent opens may read it. */
    public static Uri getUriForFile(Intent intent, Context context, File file) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return FileUriProvider.getUriForFile(file);
    }
}
