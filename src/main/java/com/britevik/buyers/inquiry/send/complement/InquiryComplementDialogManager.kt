/*
 * Keeps a process-wide reference to the last complement dialog shown. showComplementDialog packs
 * the complement info and ids into fragment arguments and shows a dialog that cannot be cancelled.
 * dismissCurrentDialog closes that dialog and clears the reference.
 */
package com.britevik.buyers.inquiry.send.complement

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.britevik.buyers.inquiry.module.complement.ComplementInfo

object InquiryComplementDialogManager {
    var currentDialog: DialogFragment? = null

    fun dismissCurrentDialog() {
        // The dialog is dismissed only while a fragment manager is attached, and the reference is
        // cleared in either case.
        if (currentDialog?.fragmentManager != null) {
            currentDialog?.dismissAllowingStateLoss()
        }
        currentDialog = null
    }

    fun showComplementDialog(
        activity: Activity?,
        fragmentManager: FragmentManager,
        complementInfo: ComplementInfo,
        companyId: String?,
        productId: String?
    ) {
        currentDialog = InquiryComplementFragment().apply {
            val bundle = Bundle()
            bundle.putString("inquirySupplementId", complementInfo.inquirySupplementId)
            bundle.putParcelableArrayList("prodAttributes", complementInfo.attributes)
            bundle.putStringArrayList("concernedAbout", complementInfo.concernedList)
            bundle.putStringArrayList("typeList", complementInfo.typeList)
            // Null ids are stored as empty strings, so the fragment always finds a non-null string
            // under these keys.
            bundle.putString("companyId", companyId ?: "")
            bundle.putString("productId", productId ?: "")
            arguments = bundle
        }
        // A back press or an outside tap does not close the dialog, so it goes away only when it
        // is dismissed in code.
        currentDialog?.isCancelable = false
        // show() is skipped once the state is saved, because committing then would throw. The
        // reference is still set in that case.
        if (!fragmentManager.isStateSaved) {
            currentDialog?.show(fragmentManager, "InquiryComplementFragment")
        }
    }

}
