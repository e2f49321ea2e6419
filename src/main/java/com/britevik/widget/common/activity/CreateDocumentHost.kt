package com.britevik.widget.common.activity

import android.net.Uri
import androidx.activity.result.ActivityResultLauncher

// Holds a CreateDocument launcher and the callback that receives its result.
interface CreateDocumentHost {
    /**
     * This is null until the host assigns it. The String passed to launch() is the suggested file
     * name.
     */
    var createDocumentLauncher: ActivityResultLauncher<String>?

    var resultCallback: ((Uri?) -> Unit)?
}
