// Stand-in for the app's own camera module (missing, and a device: no camera is driven here). The view opens at
// once, offers 1:1 and 4:3, and takePicture() hands on a picked image: the file that the system property
// app.camera.image names, or, without it, a JPEG of the plain grey frame the stand-in shows.
package com.prirator.britevik.takephoto.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CameraView extends FrameLayout {
    private final List<Callback> callbacks = new ArrayList<>();
    private final Set<AspectRatio> supported = new LinkedHashSet<>(List.of(AspectRatio.of(1, 1), AspectRatio.of(4, 3)));
    private AspectRatio aspectRatio = AspectRatio.of(1, 1);
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private boolean opened;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.GRAY);
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public void start() {
        opened = true;
        post(() -> {
            for (Callback c : new ArrayList<>(callbacks)) c.onCameraOpened(this);
        });
    }

    public void stop() {
        if (!opened) return;
        opened = false;
        for (Callback c : new ArrayList<>(callbacks)) c.onCameraClosed(this);
    }

    public Set<AspectRatio> getSupportedAspectRatios() {
        return supported;
    }

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(AspectRatio ratio) {
        aspectRatio = ratio;
    }

    public int getFacing() {
        return facing;
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    public void takePicture() {
        byte[] data;
        String picked = System.getProperty("app.camera.image");
        try {
            if (picked != null) {
                data = Files.readAllBytes(Paths.get(picked));
            } else {
                int side = Math.max(1, Math.max(getWidth(), getHeight()));
                Bitmap frame = Bitmap.createBitmap(side, side * aspectRatio.getY() / aspectRatio.getX(), Bitmap.Config.ARGB_8888);
                frame.eraseColor(Color.GRAY);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                data = out.toByteArray();
            }
        } catch (IOException e) {
            for (Callback c : new ArrayList<>(callbacks)) c.onCameraError(this, CameraError.TAKE_PICTURE_FAILED, e.getMessage());
            return;
        }
        for (Callback c : new ArrayList<>(callbacks)) c.onPictureTaken(this, data);
    }

    public abstract static class Callback {
        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

        public void onCameraError(CameraView cameraView, CameraError cameraError, String error) {
        }

        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }
}
