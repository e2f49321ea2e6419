package com.zennoza.library_camera

/** What the camera screen's bound use cases can take: photos and videos, photos only, or videos only. */
enum class CaptureMode {
    ALL, IMAGE, VIDEO
}
