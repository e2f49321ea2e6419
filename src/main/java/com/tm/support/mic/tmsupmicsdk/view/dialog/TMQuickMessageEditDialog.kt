package com.tm.support.mic.tmsupmicsdk.view.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.alibaba.fastjson.JSON
import com.prirator.tm.open.sdk.messages.protobuf.Messages
import com.tm.support.mic.tmsupmicsdk.R
import com.tm.support.mic.tmsupmicsdk.utils.BlacklistHelper
import com.tm.support.mic.tmsupmicsdk.utils.ConversationManager
import com.zennoza.tm.tminner.android.pojo.CommonSettings
import com.zennoza.tm.tminner.greendao.DBHelper
import com.zennoza.tm.tminner.sdkstorage.MTDtManager
import common.StringUtils2

/**
 * Adds a quick message, or edits the one at the given position: the saved list goes to the
 * server in the user's common settings, in the stored order (the reverse of the shown one).
 */
class TMQuickMessageEditDialog : DialogFragment() {

    interface QuickMessageDismissListener {
        fun dismiss()
    }

    private var editPosition = -1
    private var dismissListener: QuickMessageDismissListener? = null

    fun setEditPosition(position: Int) {
        editPosition = position
    }

    fun setDismissListener(listener: QuickMessageDismissListener) {
        dismissListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val shown = ArrayList<String?>(MTDtManager.getDefault().quickReplyList)
        val input = EditText(requireContext())
        input.setHint(R.string.tm_chat_quick_message)
        if (editPosition in shown.indices) {
            input.setText(shown[editPosition])
        }
        return AlertDialog.Builder(requireContext())
            .setView(input)
            .setPositiveButton(R.string.tm_sure) { _, _ ->
                val text = input.text.toString().trim()
                if (text.isNotEmpty()) {
                    if (editPosition in shown.indices) shown[editPosition] = text else shown.add(0, text)
                    save(shown.reversed())
                }
            }
            .setNegativeButton(R.string.tm_cancel, null)
            .create()
    }

    private fun save(list: List<String?>) {
        val builder = Messages.UpdateUserSettingReq.newBuilder()
        val settings = DBHelper.getDefault().settingService.getUserSetting(ConversationManager.getInstance().userId)
        if (settings != null && StringUtils2.isJsonString(settings.commonSettings)) {
            val commonSettings = JSON.parseObject(settings.commonSettings)
            commonSettings["listQuickReply"] = list
            builder.commonSettings = commonSettings.toJSONString()
        } else {
            builder.commonSettings = JSON.toJSONString(CommonSettings().apply { listQuickReply = list })
        }
        BlacklistHelper.updateUserSetting(builder.build())
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.dismiss()
    }
}
