/*
 * Callback that receives a Bitmap result, which may be null.
 */
package social.share.callback

import android.graphics.Bitmap

interface BitmapCallback {
    fun onBitmapResult(bitmap: Bitmap?)
}
