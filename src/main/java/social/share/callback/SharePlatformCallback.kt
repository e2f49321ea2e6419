/*
 * Callback that receives a chosen SharePlatform, never null.
 */
package social.share.callback

import com.britevik.social.model.share.SharePlatform

interface SharePlatformCallback {
    fun onPlatformSelected(platform: SharePlatform)
}
