package com.zennoza.library_camera.util

import java.io.File

/** The folders the camera saves photos and videos in. */
object CameraStorage {
    /** Creates the folder when it is missing; true when it is there afterwards. */
    @JvmStatic
    fun ensureDir(dir: File): Boolean = dir.isDirectory || dir.mkdirs()
}
