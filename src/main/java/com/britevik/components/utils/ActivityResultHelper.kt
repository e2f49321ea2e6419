package com.britevik.components.utils

import android.content.Intent

/** Results of screens started for one (RouterFragmentV4, ActivityResultFragment) go back to their caller's callback. */
class ActivityResultHelper {
    interface ResultCallback {
        fun onActivityResult(resultCode: Int, data: Intent?)
    }
}
