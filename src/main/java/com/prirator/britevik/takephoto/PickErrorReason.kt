package com.prirator.britevik.takephoto

/** Why a picture pick gave nothing. */
enum class PickErrorReason {
    ACTIVITY_NOT_FOUND,
    FILE_NOT_FOUND,
    COMPRESS_FAILED,
}
