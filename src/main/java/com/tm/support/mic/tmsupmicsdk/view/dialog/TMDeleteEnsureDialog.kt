package com.tm.support.mic.tmsupmicsdk.view.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.tm.support.mic.tmsupmicsdk.R

/** Asks before a quick message is deleted; the listener hears the answer. */
class TMDeleteEnsureDialog : DialogFragment() {

    interface DeleteEnsureListener {
        fun cancel()
        fun onConfirm()
    }

    private var listener: DeleteEnsureListener? = null

    fun setDeleteEnsureListener(listener: DeleteEnsureListener): TMDeleteEnsureDialog = apply { this.listener = listener }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.tm_quick_message_delete_ensure)
            .setPositiveButton(R.string.tm_sure) { _, _ -> listener?.onConfirm() }
            .setNegativeButton(R.string.tm_cancel) { _, _ -> listener?.cancel() }
            .create()
}
