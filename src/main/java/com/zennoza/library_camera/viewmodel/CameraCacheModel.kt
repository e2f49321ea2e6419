package com.zennoza.library_camera.viewmodel

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The photo and the video the camera screen took last, shared by its fragments until one is sent. */
class CameraCacheModel : ViewModel() {

    /** Where the last photo and video were saved. */
    data class CacheData(val imagePath: String? = null, val videoPath: String? = null)

    private val data = MutableLiveData(CacheData())

    val cacheData: LiveData<CacheData> get() = data

    fun setImagePath(path: String) = update(data.value!!.copy(imagePath = path))

    fun setVideoPath(path: String) = update(data.value!!.copy(videoPath = path))

    /** Set at once on the main thread; from the capture threads it reaches the main thread before what they post next. */
    private fun update(value: CacheData) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            data.value = value
        } else {
            data.postValue(value)
        }
    }
}
