// Stand-in for CameraX 1.0 (a device, not rebuilt here; the served CameraX lines no longer have this API): this host
// has no camera, so none is found and nothing is captured.
package androidx.camera.core;

import com.google.common.util.concurrent.ListenableFuture;

public interface CameraControl {
    ListenableFuture<Void> startFocusAndMetering(FocusMeteringAction action);

    ListenableFuture<Void> setZoomRatio(float ratio);

    ListenableFuture<Void> enableTorch(boolean torch);
}
