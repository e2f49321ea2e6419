/*
 * Keeps a small in-memory cache of rating entry info keyed by friend domain id, and checks rating
 * permission with a server request before opening a page. A success whose content carries both
 * fields goes to handleRightFlag. That method opens url in a web page with a float bar when
 * rightFlag is true and otherwise shows the invalid-content toast. Any other success or a failure
 * ends in showErrorToast. Every result path first dismisses the shared CommonProgressDialog
 * instance.
 */
package com.britevik.components.manager

import android.content.Context
import android.view.Gravity
import androidx.collection.LruCache
import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.britevik.components.R
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.module.rating.RateEntryInfo
import com.britevik.components.module.rating.RatingPermissionResp
import com.britevik.future.common.model.FutureGravity
import com.britevik.widget.dialog.CommonProgressDialog
import toast.util.FutureToast

object RatingManager {

    /**
     * Holds at most 30 entries. Putting a 31st evicts the least recently used one.
     */
    val rateCache: LruCache<String, RateEntryInfo> = LruCache(30)

    fun getRateEntryInfo(friendDomainId: String): RateEntryInfo? {
        return rateCache.get(friendDomainId)
    }

    fun putRateEntryInfo(friendDomainId: String, rateEntryInfo: RateEntryInfo) {
        rateCache.put(friendDomainId, rateEntryInfo)
    }

    fun showErrorToast(context: Context, errMsg: String?) {
        CommonProgressDialog.getInstance().dismiss()

        // A null or empty message falls back to the invalid-content string resource, so
        // showErrorToast(context, "") shows that default text.
        val msg = if (errMsg.isNullOrEmpty()) context.resources.getString(R.string.The_content_you_are_viewing_is_invalid) else errMsg
        val toast = FutureToast.createCustomToast(context, msg, allowQueue = true, gravity = FutureGravity(Gravity.CENTER))
        toast?.show()
    }

    fun handleRightFlag(context: Context, rightFlag: Boolean, url: String?) {
        CommonProgressDialog.getInstance().dismiss()

        if (rightFlag) {
            IntentHelper.openWebPageWithFloatBar(context, url, false)
        } else {
            showErrorToast(context, context.resources.getString(R.string.The_content_you_are_viewing_is_invalid))
        }
    }

    fun requestRatingPermission(context: Context, sourceType: Int, sourceId: String, reviewPermissionCode: Int, url: String?) {
        ComponentsRequestCenter.reqRatePermission(
            sourceType,
            sourceId,
            reviewPermissionCode,
            "",
            object : DefaultCallback<RatingPermissionResp>() {
                public override fun onMicSuccess(obj: RatingPermissionResp) {
                    // Both permissionCode and rightFlag must be present. Only rightFlag then
                    // decides the outcome, and permissionCode is not read further.
                    if (obj.content?.permissionCode != null && obj.content?.rightFlag != null) {
                        val rightFlag = obj.content?.rightFlag
                        handleRightFlag(context, rightFlag!!, url)
                    } else {
                        showErrorToast(context, "")
                    }
                }

                /**
                 * 接口访问出错，关闭进度条，并弹 toast 提示
                 */
                override fun onFailure(errorCode: String, errorMsg: String?) {
                    showErrorToast(context, errorMsg)
                }
            })
    }
}
