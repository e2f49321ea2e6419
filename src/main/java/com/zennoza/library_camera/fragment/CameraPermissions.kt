package com.zennoza.library_camera.fragment

import android.Manifest

/** What the camera screen needs granted: the camera, and the microphone for videos. */
object CameraPermissions {
    val permission = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
}
