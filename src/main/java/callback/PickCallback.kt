package callback

import android.net.Uri
import com.prirator.britevik.takephoto.PickErrorReason
import model.PickedFile

/** What PhotoPicker reports of a pick; isCameraPicker tells a photo taken from one chosen. */
interface PickCallback {
    /** The files picked from the gallery. */
    fun onSuccess(fileList: List<PickedFile>?)

    /** The picked (or compressed) file; a null path when there was none. */
    fun onFileResult(filePath: String?, fileSize: Long, isCameraPicker: Boolean)

    /** The picked picture's address, for callers that don't want the path. */
    fun onUriResult(fileUri: Uri?, isCameraPicker: Boolean)

    fun onError(reason: PickErrorReason, isCameraPicker: Boolean)

    /** A permission the pick needs was refused. */
    fun onPermissionResult(isCameraPicker: Boolean) {}
}
