package com.zennoza.library_camera.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** What the camera screen keeps while its fragments come and go: whether the hint is still to show, and the lens the user chose. */
class CameraStatusViewModel : ViewModel() {

    class CameraStatus(private val showHint: Boolean = true, private val lensFacing: Int? = null) {
        fun isShowHint(): Boolean = showHint

        /** The lens the user switched to, or null while they have not switched. */
        fun getLensFacing(): Int? = lensFacing

        fun copy(showHint: Boolean = this.showHint, lensFacing: Int? = this.lensFacing) = CameraStatus(showHint, lensFacing)
    }

    private val status = MutableLiveData(CameraStatus())

    fun getCameraStatus(): LiveData<CameraStatus> = status

    fun setShowHint(show: Boolean) {
        status.value = status.value!!.copy(showHint = show)
    }

    fun setLensFacing(lensFacing: Int) {
        status.value = status.value!!.copy(lensFacing = lensFacing)
    }
}
