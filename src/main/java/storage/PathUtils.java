package storage;

import android.content.Context;

import java.io.File;

/**
 * Where the IM SDK keeps its files: a folder of the app's private files.
 */
public final class PathUtils {
    private PathUtils() {
    }

    /** The SDK's root folder, "tm" in the app's files. */
    public static String getRootPath(Context context) {
        return new File(context.getFilesDir(), "tm").getPath();
    }

    /** Makes the folder if it isn't there; returns the path. */
    public static String ensureDir(String path) {
        File dir = new File(path);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IllegalStateException("can't make " + path);
        }
        return path;
    }
}
