/*
 * Listener for share start, cancel, completion, failure and platform errors; most events carry the
 * nullable target platform.
 */
package social.share.callback

import com.britevik.social.model.share.SharePlatform

interface ShareCallback {
    fun showPlatformError(platform: SharePlatform?)
    fun showShareFailed()
    fun showShareError()
    fun showShareCompleted(platform: SharePlatform?)
    fun onShareStart(platform: SharePlatform?)
    fun onShareCancel(platform: SharePlatform?)
}
