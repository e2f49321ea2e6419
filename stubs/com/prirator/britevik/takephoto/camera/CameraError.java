// Stand-in for the app's own camera module (missing, and a device): why the camera failed.
package com.prirator.britevik.takephoto.camera;

public enum CameraError {
    OPEN_FAILED, TAKE_PICTURE_FAILED
}
