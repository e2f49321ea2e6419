package com.tm.support.mic.tmsupmicsdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The chat's picture files. */
public class FileUtil {

    /** The picture turned by degree, saved as a JPEG in dir; the path unchanged when it can't be read or written. */
    public static String rotateImage(int degree, String path, String dir) {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            return path;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        File out = new File(dir, "rotated_" + new File(path).getName());
        try (FileOutputStream stream = new FileOutputStream(out)) {
            rotated.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            return out.getPath();
        } catch (IOException e) {
            return path;
        }
    }
}
