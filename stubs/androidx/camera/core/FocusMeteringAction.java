// Stand-in for CameraX 1.0 (a device, not rebuilt here; the served CameraX lines no longer have this API): this host
// has no camera, so none is found and nothing is captured.
package androidx.camera.core;

import java.util.concurrent.TimeUnit;

public final class FocusMeteringAction {
    public static final int FLAG_AF = 1;

    public static final class Builder {
        public Builder(MeteringPoint point, int meteringMode) {
        }

        public Builder setAutoCancelDuration(long duration, TimeUnit timeUnit) {
            return this;
        }

        public FocusMeteringAction build() {
            return new FocusMeteringAction();
        }
    }
}
