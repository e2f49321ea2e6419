/*
 * Shows the user's quick-reply phrases as a vertical list and lets the user pick, add, edit or
 * delete one. At construction the list is filled from MTDtManager's quickReplyList. An RxBus
 * subscription reloads that list whenever a MessageModel of type 1102 arrives, and it is disposed
 * when the view leaves the window. A tap decodes the phrase and hands it to the EditDialogListener
 * installed with setEditDialogListener. A long press opens a popup with edit and delete actions; a
 * delete is sent as an updated user setting and never changes the adapter here. Every dialog is
 * shown through the host context, which must be an AppCompatActivity or the cast throws.
 */
package com.tm.support.mic.tmsupmicsdk.view.chatView

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zennoza.tm.tminner.android.pojo.CommonSettings
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel
import com.zennoza.tm.tminner.android.processor.NoticeType
import com.zennoza.tm.tminner.greendao.DBHelper
import com.zennoza.tm.tminner.mtcore.BizMtNotice
import com.zennoza.tm.tminner.mtcore.BizRxBus
import com.zennoza.tm.tminner.sdkstorage.MTDtManager
import com.zennoza.tm.tminner.util.TrackEvent
import com.zennoza.tm.tminner.util.TrackReporter
import com.zennoza.tm.tminner.util.decodeMessage.MessageDecoder
import com.zennoza.tm.tminner.utility.RxBus
import com.prirator.tm.open.sdk.messages.protobuf.Messages
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.tm.support.mic.tmsupmicsdk.R
import com.tm.support.mic.tmsupmicsdk.utils.BlacklistHelper
import com.tm.support.mic.tmsupmicsdk.utils.ConversationManager
import com.tm.support.mic.tmsupmicsdk.utils.DisplayUtil
import com.tm.support.mic.tmsupmicsdk.view.dialog.ChatDialog
import com.tm.support.mic.tmsupmicsdk.view.dialog.TMDeleteEnsureDialog
import com.tm.support.mic.tmsupmicsdk.view.dialog.TMQuickMessageEditDialog
import greendao.gen.Settings
import io.reactivex.disposables.Disposable
import common.StringUtils2

@NBSInstrumented
class QuickMessageRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : RecyclerView(context, attrs, defStyle), BaseQuickAdapter.OnItemClickListener,
    BaseQuickAdapter.OnItemLongClickListener, View.OnClickListener {

    /**
     * Created in initView; its data drives the 30-item limit check in showAddDialog and the phrase
     * lookup in onItemClick.
     */
    private var bottomAdapter: BottomQuickMessageAdapt? = null
    /**
     * While null, taps still pass the debounce and are tracked, but no phrase is delivered and
     * dialog dismissals go unreported.
     */
    private var editListener: EditDialogListener? = null
    /**
     * Subscribed once, from init, and disposed in onDetachedFromWindow; nothing subscribes again
     * afterwards.
     */
    private var subscription: Disposable? = null
    /**
     * Holds the most recently created edit dialog; each add or edit replaces it, and
     * isEditDialogShowing reads it.
     */
    private var editDialog: TMQuickMessageEditDialog? = null
    /**
     * Created on the first limit warning and reused for every later one.
     */
    private var inputDialog: ChatDialog? = null


    /**
     * Runs at construction, so the adapter and the bus subscription exist before the view is
     * attached.
     */
    init {
        initView()
    }

    private fun showNumberLimitDialog() {
        if (this.inputDialog == null) {
            this.inputDialog = ChatDialog(
                this.context,
                this.context.getString(R.string.tm_chat_quick_message_number_hint),
                ChatDialog.DialogStyle.NO_TITLE_ONE
            )
        }
        // Cancel is disabled, Back is consumed by the key listener returning true, and outside
        // touches are ignored, so none of these closes the warning.
        this.inputDialog?.setCancelable(false)
        this.inputDialog?.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
        this.inputDialog?.setDialogCallback(object : ChatDialog.DialogCallback {
            override fun clickOk(input: String?, tag: Int) {}
            override fun clickCancel(tag: Int) {}
            override fun singleOk(input: String?, tag: Int) {
            }
        })
        this.inputDialog?.show()
        this.inputDialog?.setPositiveText(this.context.getString(R.string.tm_sure))
        this.inputDialog?.setCanceledOnTouchOutside(false)
    }

    private fun initView() {
        // Starts with null data; the list is supplied by setNewData straight afterwards.
        bottomAdapter = BottomQuickMessageAdapt(R.layout.tm_item_chat_quick_message, null)
        val data = MTDtManager.getDefault().quickReplyList
        bottomAdapter?.setNewData(data)
        layoutManager = LinearLayoutManager(context)
        adapter = bottomAdapter
        bottomAdapter?.setOnItemClickListener(this)
        bottomAdapter?.setOnItemLongClickListener(this)
        // Receives every MessageModel posted on RxBus; null events are skipped and only type 1102
        // reloads the whole list.
        subscription = RxBus.getDefault().toObservable(MessageModel::class.java).subscribe { messageModel: MessageModel? ->
            if (messageModel == null) {
                return@subscribe
            }
            // 快速消息列表有更新时刷新
            if (messageModel.type == 1102) {
                val data = MTDtManager.getDefault().quickReplyList
                bottomAdapter?.setNewData(data)
            }
        }
    }

    /**
     * Binds one phrase per row. The top divider shows only on the first row and the bottom divider
     * on every row but the last. With 3 items, row 0 shows both dividers, row 1 only the bottom
     * one, and row 2 neither.
     */
    internal inner class BottomQuickMessageAdapt(layoutResId: Int, data: MutableList<String>?) :
        BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: String?) {
            helper.setText(R.id.tv_chat_replay_content, item)
            helper.setVisible(
                R.id.tv_chat_replay_top_divider,
                helper.layoutPosition == 0
            )
            helper.setVisible(
                R.id.tv_chat_replay_bottom_divider,
                helper.layoutPosition != itemCount - 1
            )
        }
    }


    /**
     * Returns true only when editDialog exists and its inner dialog exists and is showing; any
     * missing piece gives false.
     */
    fun isEditDialogShowing(): Boolean {
        if (editDialog == null || editDialog!!.dialog == null || editDialog!!.dialog != null && !editDialog!!.dialog!!.isShowing) {
            return false
        }
        return true
    }


    /**
     * The 3057 notice is posted before the limit check, so it is sent even when the limit dialog
     * appears instead. With 30 or more phrases in the adapter (say 30) the limit dialog opens;
     * with 29 a new edit dialog opens with no edit position set.
     */
    fun showAddDialog() {
        // 弹窗计数
        BizRxBus.getDefault().post(BizMtNotice(NoticeType.UNKNOWN, MessageModel(3057)))
        //快速消息已达30条时，提示用户应添加不超过30条快速消息
        if (bottomAdapter != null && bottomAdapter!!.data != null && bottomAdapter!!.data.size >= 30) {
            showNumberLimitDialog()
            return
        }
        editDialog = TMQuickMessageEditDialog()
        editDialog!!.show((context as AppCompatActivity).supportFragmentManager, "")
        // On dismissal it posts the 3056 notice and then tells editListener, so the listener hears
        // about the dialog closing after the bus does.
        editDialog?.setDismissListener(object : TMQuickMessageEditDialog.QuickMessageDismissListener {
            override fun dismiss() {
                // 关闭弹窗计数
                BizRxBus.getDefault().post(BizMtNotice(NoticeType.UNKNOWN, MessageModel(3056)))
                editListener?.onDialogDismissed()
            }

        })
    }

    override fun onClick(v: View?) {
    }

    /**
     * Disposing here stops list reloads from reaching a view that is no longer on screen.
     */
    override fun onDetachedFromWindow() {
        subscription?.dispose()
        subscription = null
        super.onDetachedFromWindow()
    }

    /**
     * Ignores a tap that comes within 200 ms of the last accepted one, and ignored taps leave
     * lastClickTime unchanged. Taps at 1000 and 1150 ms: the second is dropped (150 ≤ 200), and a
     * third at 1250 ms is accepted (250 after 1000).
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - lastClickTime <= 200) {
            Log.i(
                "currentTimeMillis",
                "onDeleteClick:不满200毫秒 "
            )
            return
        }
        lastClickTime = currentTimeMillis
        // Any exception, including a position outside the adapter data, silently skips both the
        // delivery and the tracking event.
        try {
            if (editListener != null) {
                var msgContent = bottomAdapter?.data?.get(position)
                // The stored phrase is passed through MessageDecoder.toUnicode before delivery; a
                // null result is delivered as an empty string.
                msgContent = MessageDecoder.toUnicode(msgContent) //解密
                editListener?.onMessageSelected(msgContent ?: "")
            }
            TrackReporter.trackSimpleEvent(TrackEvent.QuickReplyMessageClick.eventName)
        } catch (e: Exception) {
        }
    }

    override fun onItemLongClick(
        adapter: BaseQuickAdapter<*, *>?,
        view: View,
        position: Int
    ): Boolean {
        val popupWindowView = View.inflate(context, R.layout.tm_quick_message_longclick_menu, null)


        val popupWindow = PopupWindow(
            popupWindowView,
            android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
            android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true
        )
        // The x offset is half the item width. The y offset lifts the popup by the item's height,
        // plus 33 dp more (converted by DisplayUtil) for every row except the first.
        popupWindow.showAsDropDown(
            view, view.measuredWidth / 2,
            -view.measuredHeight - if (position != 0) DisplayUtil.dpToPx(33f)  else 0,
            Gravity.CENTER
        )

        val tvEdit: TextView = popupWindowView.findViewById(R.id.tv_quick_message_menu_edit)
        val tvDelete: TextView = popupWindowView.findViewById(R.id.tv_quick_message_menu_delete)

        // The edit dialog is bound to the position captured at long-press time through
        // setEditPosition.
        tvEdit.setOnClickListener {
            popupWindow.dismiss()
            editDialog = TMQuickMessageEditDialog()
            editDialog?.setEditPosition(position)
            editDialog?.show((context as AppCompatActivity).supportFragmentManager, "")
            editDialog?.setDismissListener(object : TMQuickMessageEditDialog.QuickMessageDismissListener {
                override fun dismiss() {
                    // 关闭弹窗计数
                    BizRxBus.getDefault().post(BizMtNotice(NoticeType.UNKNOWN, MessageModel(3056)))
                    editListener?.onDialogDismissed()
                }

            })
        }
        tvDelete.setOnClickListener {
            popupWindow.dismiss()
            val dialog = TMDeleteEnsureDialog().setDeleteEnsureListener(object : TMDeleteEnsureDialog.DeleteEnsureListener {
                override fun cancel() {
                }

                override fun onConfirm() {
                    try {
                        // Works on a copy of the stored quickReplyList, not the adapter data, and
                        // stops if the position is no longer in range.
                        val quickReplyList = MTDtManager.getDefault().quickReplyList
                        val tempList =
                            ArrayList<String?>(quickReplyList)
                        if (tempList.size <= position) {
                            return
                        }
                        tempList.removeAt(position)
                        // The remaining phrases are sent in reverse order. For [a, b, c] with
                        // position 1 deleted, [a, c] is sent as [c, a].
                        tempList.reverse()
                        val builder = Messages.UpdateUserSettingReq.newBuilder()
                        val settings: Settings? =
                            DBHelper.getDefault().settingService.getUserSetting(
                                ConversationManager.getInstance().userId
                            )
                        // Without stored settings for the current user, nothing is sent.
                        if (settings == null) {
                            return
                        }

                        // If the existing commonSettings is JSON, only its listQuickReply key is
                        // replaced and the other keys are kept. Otherwise a fresh CommonSettings
                        // holding just the list is sent, and the old content is dropped.
                        if (StringUtils2.isJsonString(settings.commonSettings)) {
                            var commonSettings = JSON.parseObject(settings.commonSettings)
                            commonSettings["listQuickReply"] = tempList as List<*>
                            builder.commonSettings = commonSettings.toJSONString()
                        } else {
                            val commonSetting = CommonSettings()
                            commonSetting.listQuickReply = tempList
                            builder.commonSettings = JSON.toJSONString(commonSetting)
                        }
                        // Failures anywhere in this handler are only printed; the user sees no
                        // error.
                        BlacklistHelper.updateUserSetting(builder.build())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

            })
            dialog.show((context as AppCompatActivity).supportFragmentManager, "")
        }

        // true reports the long press as consumed.
        return true
    }

    /**
     * Passing null stops phrase delivery and dismiss notices; onItemClick checks for this.
     */
    fun setEditDialogListener(editDialogListener: EditDialogListener?) {
        editListener = editDialogListener
    }

    // 编辑弹窗的接口类
    interface EditDialogListener{
        // 快捷消息被选中时
        fun onMessageSelected(msg :String?)

        // 弹窗被销毁时
        fun onDialogDismissed()
    }


    /**
     * Starts at 0, so the first tap always passes the 200 ms debounce.
     */
    private var lastClickTime: Long = 0
}
