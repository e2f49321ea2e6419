/*
 * Receives the result of CameraVideoFragment.takeImage on the fragment's capture executor. On
 * success it picks the path from the saved Uri when CameraX reports one, otherwise the file it was
 * built with, stores it in the fragment's cache model and navigates to the image preview on the UI
 * thread. On failure it logs the exception and shows its message in a toast.
 */
package com.zennoza.library_camera.fragment

import android.util.Log
import android.widget.Toast
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.navigation.fragment.findNavController

import com.zennoza.library_camera.R

import java.io.File

class ImageSavedListener(
    private val file: File,
    private val fragment: CameraVideoFragment):ImageCapture.OnImageSavedCallback {
    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
        val imgPath = if (outputFileResults.savedUri != null) {
            outputFileResults.savedUri?.path!!
        } else {
            file.absolutePath
        }
        fragment.cacheModel.setImagePath(imgPath)
        // Navigation must run on the main thread; if the fragment is detached, activity is null
        // and no navigation happens, though the path stays stored.
        fragment.activity?.runOnUiThread {
            navigateToImagePreview(fragment)
        }
    }

    override fun onError(exception: ImageCaptureException) {
        Log.e("ImageSavedListener", "Photo capture failed", exception)
        fragment.activity?.let { activity ->
            activity.runOnUiThread {
                Toast.makeText(activity, exception.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    companion object {
        private fun navigateToImagePreview(fragment: CameraVideoFragment) {
            fragment.findNavController().navigate(R.id.imagePreViewFragment)
        }
    }
}
