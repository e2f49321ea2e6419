// Stand-in for CameraX 1.0 (a device, not rebuilt here; the served CameraX lines no longer have this API): the host's
// camera records the video file that the system property app.camera.video names; without one there is no camera to
// record from, and nothing is captured.
package androidx.camera.core;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Executor;

public final class VideoCapture extends UseCase {
    public static final int ERROR_INVALID_CAMERA = 5;
    public static final int ERROR_FILE_IO = 2;

    private OutputFileOptions recording;
    private Executor executor;
    private OnVideoSavedCallback callback;

    /** Records until stopRecording; fails on the executor when the host has no camera. */
    public void startRecording(OutputFileOptions options, Executor executor, OnVideoSavedCallback callback) {
        if (System.getProperty("app.camera.video", "").isEmpty()) {
            executor.execute(() -> callback.onError(ERROR_INVALID_CAMERA, "No camera", null));
            return;
        }
        this.recording = options;
        this.executor = executor;
        this.callback = callback;
    }

    /** Saves the recording to the options' file, then tells the callback on the executor. */
    public void stopRecording() {
        if (recording == null) {
            return;
        }
        File file = recording.file;
        Executor executor = this.executor;
        OnVideoSavedCallback callback = this.callback;
        recording = null;
        try {
            Files.copy(new File(System.getProperty("app.camera.video")).toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            executor.execute(() -> callback.onError(ERROR_FILE_IO, e.getMessage(), e));
            return;
        }
        executor.execute(() -> callback.onVideoSaved(new OutputFileResults(Uri.fromFile(file))));
    }

    public interface OnVideoSavedCallback {
        void onVideoSaved(OutputFileResults outputFileResults);

        void onError(int videoCaptureError, String message, Throwable cause);
    }

    public static final class OutputFileResults {
        private final Uri savedUri;

        OutputFileResults(Uri savedUri) {
            this.savedUri = savedUri;
        }

        public Uri getSavedUri() {
            return savedUri;
        }
    }

    public static final class OutputFileOptions {
        final File file;

        OutputFileOptions(File file) {
            this.file = file;
        }

        public static final class Builder {
            private final File file;

            public Builder(File file) {
                this.file = file;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file);
            }
        }
    }

    public static final class Builder {
        public Builder setTargetRotation(int rotation) {
            return this;
        }

        public Builder setTargetAspectRatio(int aspectRatio) {
            return this;
        }

        public Builder setVideoFrameRate(int frameRate) {
            return this;
        }

        public Builder setBitRate(int bitRate) {
            return this;
        }

        public VideoCapture build() {
            return new VideoCapture();
        }
    }
}
