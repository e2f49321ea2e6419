// Stand-in for CameraX 1.0 (a device, not rebuilt here; the served CameraX lines no longer have this API): the host's
// camera takes any use case, and a photo it takes is a JPEG of a plain grey frame.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.ZoomState;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public final class ProcessCameraProvider {
    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return Futures.immediateFuture(new ProcessCameraProvider());
    }

    public boolean hasCamera(CameraSelector cameraSelector) {
        return true;
    }

    public void unbindAll() {
    }

    public Camera bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector, UseCase... useCases) {
        MutableLiveData<ZoomState> zoom = new MutableLiveData<>(() -> 1f);
        CameraControl control = new CameraControl() {
            @Override
            public ListenableFuture<Void> startFocusAndMetering(FocusMeteringAction action) {
                return Futures.immediateFuture(null);
            }

            @Override
            public ListenableFuture<Void> setZoomRatio(float ratio) {
                zoom.postValue(() -> ratio);
                return Futures.immediateFuture(null);
            }

            @Override
            public ListenableFuture<Void> enableTorch(boolean torch) {
                return Futures.immediateFuture(null);
            }
        };
        return new Camera() {
            @Override
            public CameraControl getCameraControl() {
                return control;
            }

            @Override
            public CameraInfo getCameraInfo() {
                return () -> zoom;
            }
        };
    }
}
