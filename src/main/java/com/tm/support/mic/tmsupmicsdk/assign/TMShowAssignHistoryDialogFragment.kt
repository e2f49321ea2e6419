/*
 * Shows, in a bottom dialog, a scrollable history of messages tied to an assignment or a merged
 * message, fetched page by page through AppRequestCenter. onViewCreated wires the close button,
 * pull-to-refresh and an RxBus listener, then initData builds the list and calls reloadHistory,
 * which uses getAssignedMessage when a mergeMsgId argument is present and getNewAssignedMsg
 * otherwise. Every response goes through handleFusionData, which fills the first page or prepends
 * older pages to the adapter's list and may add a time-range tip at the top. Four layouts act as
 * one state switch (loading, failed, empty, list), and item clicks route through onClick to audio
 * playback, media preview or file download, each gated by a runtime permission where needed.
 */
package com.tm.support.mic.tmsupmicsdk.assign

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.zennoza.tm.tminner.AppConfig
import com.zennoza.tm.tminner.android.pojo.message.MTMessageType
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo
import com.zennoza.tm.tminner.util.LocaleUtils
import com.zennoza.tm.tminner.utility.RxBus
import pub.devrel.easypermissions.EasyPermissions
import com.prirator.frame.common.util.ScreenUtils
import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.dalvidex.focusanalytics.track_view_screen.ViewScreenTracker
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.tm.support.mic.tmsupmicsdk.R
import com.tm.support.mic.tmsupmicsdk.activity.ChatMediaPreViewActivity
import com.tm.support.mic.tmsupmicsdk.activity.TMDownLoadActivity
import com.tm.support.mic.tmsupmicsdk.activity.TmCatalogDownLoadActivity
import com.tm.support.mic.tmsupmicsdk.bean.AudioBean
import com.tm.support.mic.tmsupmicsdk.bean.ChatEntryType
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean
import com.tm.support.mic.tmsupmicsdk.bean.ImageMessageBean
import com.tm.support.mic.tmsupmicsdk.bean.inquiry.FusionDataRespInfo
import com.tm.support.mic.tmsupmicsdk.biz.mergeMsg.MergeSpacesItemDecoration
import com.tm.support.mic.tmsupmicsdk.http.retrofit.AppRequestCenter
import com.tm.support.mic.tmsupmicsdk.inteface.AutoReplyTracker
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils
import com.tm.support.mic.tmsupmicsdk.utils.SdkConfig
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager as SdkContext
import com.tm.support.mic.tmsupmicsdk.utils.ToastUtil
import com.tm.support.mic.tmsupmicsdk.utils.message.FaqMessageUtils
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageBeanUtils
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageListUtils
import com.tm.support.mic.tmsupmicsdk.utils.record.newRecord.AudioCacheManager
import com.tm.support.mic.tmsupmicsdk.utils.record.newRecord.RecordPlayerManager
import com.tm.support.mic.tmsupmicsdk.view.refresh.TmPullToRefreshView

import tracking.ClickTracker
import json.GsonUtils
import common.NetworkUtils2
import common.StringUtils2
import io.reactivex.disposables.Disposable
import permission.PermissionRequesterProvider
import annotations.ApiOperation

@NBSInstrumented
class TMShowAssignHistoryDialogFragment : DialogFragment(), View.OnClickListener {

    /**
     * Each view is looked up on first use through requireView(), so none of these may be touched
     * before onCreateView has returned a view; the first access, from setupEventSubscriptions
     * inside onViewCreated, meets that rule.
     */
    private val titleTv by lazy { requireView().findViewById<TextView>(R.id.assign_dialog_title_tv) }

    private val closeIv by lazy { requireView().findViewById<LinearLayout>(R.id.assign_dialog_close_ic) }

    private val loadingLayout by lazy { requireView().findViewById<LinearLayout>(R.id.assign_loading_lin) }

    private val loadFailLayout by lazy { requireView().findViewById<LinearLayout>(R.id.assign_fail_lin) }

    private val loadNoDataLayout by lazy { requireView().findViewById<LinearLayout>(R.id.assign_no_data_lin) }

    /**
     * This and conversationRefresh look up the same id, so both resolve to one view: this name is
     * used to show or hide the list, the other for refresh callbacks.
     */
    private val pullToRefreshView by lazy { requireView().findViewById<TmPullToRefreshView>(R.id.assign_pull_refresh) }

    private val recyclerView by lazy { requireView().findViewById<RecyclerView>(R.id.assign_rv) }

    private val conversationRefresh by lazy { requireView().findViewById<TmPullToRefreshView>(R.id.assign_pull_refresh) }

    /**
     * Set once in initData; most paths reach it with ?., a few with !!, and those assume initData
     * has already run.
     */
    private var adapter: AssignMsgListAdapter? = null

    /**
     * Holds the RxBus subscription so onDestroy can dispose it.
     */
    private var subscription: Disposable? = null

    /**
     * Page of messages from the latest response, replaced by handleFusionData and cleared by
     * reloadHistory; the adapter's messageList is what the screen shows and what pages are
     * prepended to.
     */
    private var msgList: MutableList<MessageInfo> = mutableListOf()
    /**
     * User profiles keyed by chatDomainUserId; the same map instance is handed to the adapter, and
     * a later profile with the same key replaces the earlier one.
     */
    private val userInfoMap = hashMapOf<String, ChatUserInfoBean>()

    /**
     * Arguments are read lazily from the Bundle built by the Factory methods; a missing key yields
     * "" or false, so the merge factory, which sets only fromDomainId, mergeMsgId and the visitor
     * flag, leaves the other strings empty.
     */
    private val beforeTimestamp by lazy { arguments?.getString(KEY_BEFORE_TIMESTAMP) ?: "" }
    private val fromDomainId by lazy { arguments?.getString(KEY_FROM_DOMAIN_ID) ?: "" }
    private val toDomainId by lazy { arguments?.getString(KEY_TO_DOMAIN_ID) ?: "" }
    private val assignId by lazy { arguments?.getString(KEY_ASSIGN_ID) ?: "" }
    private val assignType by lazy { arguments?.getString(KEY_ASSIGN_TYPE) ?: "" }
    /**
     * Holds the showAssign flag of the factories and is forwarded as the last argument of both
     * history requests.
     */
    private val isVisitorMerge by lazy { arguments?.getBoolean(KEY_VISITOR_MERGE, false) ?: false }
    private val isReadStatus by lazy { arguments?.getBoolean(KEY_READ_STATUS, false) ?: false }
    /**
     * A non-empty value switches loading to getAssignedMessage and suppresses the time-range tip
     * (see isHistoryEmpty).
     */
    private val mergeMsgId by lazy { arguments?.getString(KEY_MERGE_MSG_ID) ?: "" }
    /**
     * Starts true so the first pull is allowed; each successful response overwrites it with the
     * server's has-more flag, and loadNewerMessages stops requesting once it is false.
     */
    private var hasMoreData: Boolean = true


    /**
     * Bound to the looper of the thread that creates the fragment; it is passed to the adapter and
     * to RecordPlayerManager, and codes 101 and 102 put the icon of playingAudioView back to its
     * static image.
     */
    var handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            // Instrumentation hooks bracket the body; keep the pre and post calls paired if the
            // method ever gains an early return.
            NBSRunnableInstrumentation.preRunMethod(this)
            super.handleMessage(msg)
            when (msg.what) {
                // 重置发送语音的图标
                101 -> if (playingAudioView != null) {
                    val bean = playingAudioView?.tag
                    // Sent and received clips use different icons, so 101 only touches a sent clip
                    // and 102 only a received one; a message whose direction does not match is
                    // ignored.
                    if (bean is AudioBean) {
                        if (bean.ismIsSend()) {
                            // The cast below needs this resource to load as an AnimationDrawable;
                            // any other drawable type throws ClassCastException.
                            playingAudioView!!.setImageResource(R.drawable.play_sended_audio)
                            (playingAudioView!!.drawable as AnimationDrawable).stop()
                        }
                    }
                }

                // 重置接收语音的图标
                102 -> if (playingAudioView != null) {
                    val bean = playingAudioView?.tag
                    if (bean is AudioBean) {
                        if (!bean.ismIsSend()) {
                            playingAudioView!!.setImageResource(R.drawable.play_received_audio)
                            (playingAudioView!!.drawable as AnimationDrawable).stop()
                        }
                    }
                }
            }
            NBSRunnableInstrumentation.sufRunMethod(this)
        }
    }

    /**
     * 获取mic所需要的储存权限
     */
    private val storagePermissions: Array<String>
        /**
         * On API 33 and above the per-media read permissions for images and video are requested;
         * below it the single external-storage write permission is. The array is rebuilt on every
         * read.
         */
        private get() {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
                )
            } else {
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }
        }

    /**
     * Returns true only when RECORD_AUDIO is already held. Otherwise it starts a request, through
     * the system dialog with request code 101 or through the injected requester, and returns false
     * so the caller stops; the user must tap again after granting. When neither path applies
     * nothing is requested and false is still returned.
     */
    private fun requestRecordAudioPermission(): Boolean {
        val permissions = arrayOf(Manifest.permission.RECORD_AUDIO)
        if (!EasyPermissions.hasPermissions(requireActivity(), *permissions)) {
            if (AppConfig.useSystemPermissionRequest()) {
                ActivityCompat.requestPermissions(
                    requireActivity(),
                    permissions,
                    101
                )
            } else if (PermissionRequesterProvider.requester != null) {
                PermissionRequesterProvider.requester!!.invoke(
                    requireActivity(),
                    { permissions: List<String?>? ->
                        onStoragePermissionDenied(
                            103
                        )
                    },
                    AudioPermissionCallback,
                    permissions
                )
            }
            return false
        }
        return true
    }


    /**
     * Same pattern as requestRecordAudioPermission for the version-dependent storage set, using
     * request code 103; with several permissions, EasyPermissions reports ready only when every
     * one of them is held.
     */
    private fun requestStoragePermission(): Boolean {
        val STORAGE_PERMISSIONS: Array<String> = storagePermissions
        val ready = EasyPermissions.hasPermissions(requireActivity(), *STORAGE_PERMISSIONS)
        if (!ready) {
            if (AppConfig.useSystemPermissionRequest()) {
                ActivityCompat.requestPermissions(
                    requireActivity(),
                    STORAGE_PERMISSIONS,
                    103
                )
            } else if (PermissionRequesterProvider.requester != null) {
                PermissionRequesterProvider.requester!!.invoke(
                    requireActivity(),
                    { permissions: List<String?>? ->
                        onStoragePermissionDenied(
                            103
                        )
                    },
                    StoragePermissionCallback,
                    STORAGE_PERMISSIONS
                )
            }
            return false
        }
        return true
    }


    /**
     * Registers exposure and click tracking, the close button, pull-to-refresh and the RxBus
     * listener, in that order; all of it needs the view, so it runs from onViewCreated.
     */
    private fun setupEventSubscriptions() {
        val tracker: AutoReplyTracker = SdkContext.getInstance().getAutoReplyTracker()
        tracker.trackExposure(context, hashMapOf(
            Pair("module", "top_function"),
            Pair("ele_fmt", "fusion")
        ))

        tracker.bindViewTrack(TMShowAssignHistoryDialogFragment::class.java.name,
            this@TMShowAssignHistoryDialogFragment,
            closeIv,
            hashMapOf(
                Pair("module", "top_function"),
                Pair("ele_fmt", "fusion"),
                Pair("st", "47")
            )
        )

        closeIv.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ClickTracker.trackClick(view)
            dismiss()
            NBSActionInstrumentation.onClickEventExit()
        }
        // 下拉刷新
        conversationRefresh.setOnRefreshListener {
            // Offline pulls end the spinner and show a tip without calling the server, so
            // hasMoreData and the list stay unchanged.
            if (!NetworkUtils2.isNetworkConnected(activity)) {
                conversationRefresh.finishRefresh()
                ToastUtil.showToastById(activity, R.string.tm_rtc_network_tip)
                return@setOnRefreshListener
            }
            loadNewerMessages()
        }
        // Until onDestroy disposes it, each MessageModel posted on the bus reaches this block;
        // types other than the three below are ignored.
        subscription =
            RxBus.getInstance().toObservable(MessageModel::class.java).subscribe { messageData ->
                if (messageData != null) {
                    when (messageData.type) {
                        // Type 3076 closes the dialog.
                        3076 -> {
                            dismiss()
                        }
                        // Type 30441 asks the adapter to refresh one message; both keys must be
                        // present with the right types (a String id and a Boolean flag) or the
                        // event is dropped.
                        30441 -> {
                            val map_micKey = messageData.map_micKey
                            if (map_micKey != null) {
                                val svrMsgId = map_micKey["svrMsgId"]
                                val isReload =
                                    map_micKey["isReload"]
                                if (svrMsgId is String && isReload is Boolean) {
                                    adapter?.reFreshSingleMsgBySvrMsgId(
                                        svrMsgId,
                                        isReload
                                    )
                                }
                            }
                        }

                        // Type 106 carries a map of message lists; only the list under the first
                        // key is used, decoded and put ahead of the current items.
                        106 -> {
                            val messageData = messageData.getMap<List<MessageInfo>>()
                            if (messageData.isNotEmpty()) {
                                val keyIterator = messageData.keys.iterator()
                                if (keyIterator.hasNext()) {
                                    val firstKey = keyIterator.next()
                                    val messageList =
                                        messageData[firstKey.toString()]!!
                                    adapter!!.messageList.addAll(
                                        0,
                                        MessageListUtils.decodeMessages(messageList)
                                    )
                                    val layoutManager = recyclerView.layoutManager
                                    if (layoutManager != null) {
                                        // The target is the count added plus two, landing just
                                        // past the new block rather than at the top; with 8 added
                                        // messages it scrolls to position 10.
                                        layoutManager.scrollToPosition(messageList.size + 2)
                                    }
                                }
                            }
                        }
                    }
                }
            }
    }

    /**
     * 下拉加载更早的消息
     */
    private fun loadNewerMessages() {
        // The refresh indicator is closed at once; the result arrives later through the callback
        // and is merged by handleFusionData.
        conversationRefresh.finishRefresh(0)
        if (!hasMoreData) {
            ToastUtil.showToast(requireActivity(), getString(R.string.tm_msg_fetch_no_data_tip))
            return
        }
        // Index 0 is the oldest item because pages are prepended, and the anchor is one less than
        // its timestamp, so a top timestamp of 5000 sends "4999". An empty list anchors at the
        // current time instead.
        val timestamp = if (adapter!!.itemCount > 0) {
            adapter!!.messageList[0].timestamp - 1L
        } else {
            DateTimeUtils.currentTimeMillis()
        }
        println("pullDownRefresh time stamp :$timestamp,")
        // Unlike loadInitialHistory, a failure here leaves the state layouts alone, so a failed
        // pull keeps the current list on screen.
        AppRequestCenter.getNewAssignedMsg(
            object : DefaultCallback<FusionDataRespInfo>() {
                override fun onFailure(errorCode: String, errorMessage: String?) {
                    super.onFailure(errorCode, errorMessage)
                }

                override fun onMicSuccess(respInfo: FusionDataRespInfo) {
                    // Exceptions while merging are printed and dropped, so a malformed response
                    // leaves the list as it was up to the failing step.
                    try {
                        handleFusionData(respInfo)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            },
            fromDomainId,
            toDomainId,
            timestamp.toString(),
            assignId,
            assignType,
            isVisitorMerge
        )
    }

    /**
     * The clicked view's tag must be a MessageInfo. An AI response with a catalog opens
     * TmCatalogDownLoadActivity and an AI response without one opens nothing; any other file opens
     * TMDownLoadActivity with the first multimedia descriptor of its parsed meta.
     */
    private fun openFileMessage(view: View) {
        val messageInfo = view.tag as MessageInfo
        if (MessageBeanUtils.isAiResponseMessage(messageInfo)) {
            val fileInfo = MessageBeanUtils.getCatalog(messageInfo)
            if (fileInfo != null) {
                val intent = Intent(
                    requireActivity(),
                    TmCatalogDownLoadActivity::class.java
                )
                val bundle = Bundle()
                bundle.putString("file_msg_id", messageInfo.svrMsgId)
                bundle.putString("fileName", fileInfo.fileName)
                bundle.putString("downloadUrl", fileInfo.downloadUrl)
                intent.putExtras(bundle)
                startActivity(intent)
            }
            return
        }

        // Only the first descriptor is used; meta without custom media, or with an empty media
        // list, opens nothing.
        val messageMeta =
            GsonUtils.fromJson(messageInfo.msgMeta, MessageMeta::class.java)
        var multiMediaDescriptor: MessageMeta.MultiMediaDescriptor? = null
        val customMeta = messageMeta.customMeta
        if (customMeta != null && customMeta.multiMedias != null) {
            val multiMedias = customMeta.multiMedias
            if (multiMedias.isNotEmpty()) {
                multiMediaDescriptor = customMeta.multiMedias[0]
            }
        }

        if (multiMediaDescriptor != null) {
            val intent = Intent(
                requireActivity(),
                TMDownLoadActivity::class.java
            )
            val fileMeta = JSON.toJSONString(messageInfo.msgMeta)
            val bundle = Bundle()
            bundle.putString("fileId", multiMediaDescriptor.fileId)
            bundle.putInt("file_type", 0)
            bundle.putString("file_meta", fileMeta)
            bundle.putString("file_msg_id", messageInfo.svrMsgId)
            // The sender id falls back to the domain user id when fromUserId is empty.
            if (StringUtils2.isNotEmpty(messageInfo.fromUserId)) {
                bundle.putString("userId", messageInfo.fromUserId)
            } else {
                bundle.putString("userId", messageInfo.fromDomainUserId)
            }
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    /**
     * Storage permission is checked first, and a missing grant aborts this tap. Unlike file
     * clicks, the MessageInfo comes from the parent view's R.id.tm_msg tag, so the clicked view
     * must sit directly inside the view holding that tag.
     */
    private fun openImagePreview(view: View) {
        if (!requestStoragePermission()) {
            return
        }
        val parent = view.parent as View
        val messageInfo = parent.getTag(R.id.tm_msg) as MessageInfo
        val imagePathLists = ArrayList<ImageMessageBean>()
        // FAQ video, image and video messages each have their own bean builder; every other type
        // is handed to AudioCacheManager.toImageBean. A null bean leaves the list empty and
        // nothing opens.
        val imageMessageBean: ImageMessageBean? = if (messageInfo.msgType.value() == MTMessageType.FAQ_ANSWER_VIDEO.value() || messageInfo.msgType.value() == MTMessageType.IMAGE_MESSAGE.value() || messageInfo.msgType.value() == MTMessageType.VIDEO_MESSAGE.value()) {
            if (messageInfo.msgType.value() == MTMessageType.FAQ_ANSWER_VIDEO.value()) {
                FaqMessageUtils.buildFaqVideoMessageBean(
                    messageInfo
                )
            } else {
                if (messageInfo.msgType.value() == MTMessageType.IMAGE_MESSAGE.value()) {
                    MessageBeanUtils.buildImageMessageBean(messageInfo)
                } else {
                    if (messageInfo.msgType.value() == MTMessageType.VIDEO_MESSAGE.value()) {
                        MessageBeanUtils.buildFaqVideoMessageBean(
                            messageInfo
                        )
                    } else {
                        null
                    }
                }
            }
        } else {
            AudioCacheManager.getInstance().toImageBean(
                messageInfo
            )
        }
        if (imageMessageBean != null) {
            imagePathLists.add(imageMessageBean)
        }
        if (imagePathLists.size > 0) {
            val intent = Intent(
                requireActivity(),
                ChatMediaPreViewActivity::class.java
            )
            // The viewer receives a one-item list with index 1, an empty chat id and message type
            // 0.
            intent.putExtra("singleImageIndex", 1)
            intent.putExtra("chat_id_key", "")
            intent.putExtra("imagePathLists", imagePathLists)
            intent.putExtra("msg_type", 0)
            startActivity(intent)
            // Replaces the exit animation of the current activity with a fade-out.
            requireActivity().overridePendingTransition(0, R.anim.activity_fade_out)
        }
    }


    /**
     * The view must be an ImageView tagged with an AudioBean. It becomes playingAudioView so
     * handler can reset its icon later; playback starts only when the bean has a non-empty local
     * file path and a position other than -1, and the sent or received player is picked by the
     * bean's direction.
     */
    private fun playAudio(v: View) {
        if (!requestRecordAudioPermission()) {
            return
        }
        playingAudioView = v as ImageView
        val audioBean = playingAudioView?.tag as AudioBean
        val audioLocalFilePath = audioBean.getmLocalFilePath()
        val audioBeanPosition = audioBean.getPosition()
        if (!StringUtils2.isEmpty(audioLocalFilePath) && audioBeanPosition != -1) {
            if (audioBean.ismIsSend()) {
                RecordPlayerManager.getInstance().playSendAudio(requireContext(), audioLocalFilePath, audioBeanPosition, playingAudioView, handler)
            } else {
                RecordPlayerManager.getInstance().playReceiveAudio(requireContext(), audioLocalFilePath, audioBeanPosition, playingAudioView, handler)
            }
        }
    }


    /**
     * Last audio icon whose playback was started; read by handler for codes 101 and 102 and
     * replaced on each play tap.
     */
    private var playingAudioView: ImageView? = null

    /**
     * 处理接口返回的历史消息数据
     */
    private fun handleFusionData(fusionDataRespInfo: FusionDataRespInfo) {
        // Once the dialog is gone the response is ignored, so late callbacks change nothing on
        // screen.
        if (dialog == null) {
            return
        }
        // A null code throws here, which the callers catch and print; a null content then ends
        // processing before any state changes.
        val responseCode = fusionDataRespInfo.code!!.toInt()
        if (fusionDataRespInfo.content == null) {
            return
        }
        // Profiles are merged for any response code, before the code is checked, and the adapter
        // receives the whole map again each time.
        if (fusionDataRespInfo.content.tmUserInfos != null && fusionDataRespInfo.content.tmUserInfos.size > 0) {
            for (userInfoBean in fusionDataRespInfo.content.tmUserInfos) {
                val chatUserInfoBean = ChatUserInfoBean(userInfoBean)
                userInfoMap[chatUserInfoBean.chatDomainUserId] = chatUserInfoBean
            }
            adapter?.updateMsgUserBeanMap(userInfoMap)
        }
        // Only code 0 changes hasMoreData or the list. On the first page the adapter's list is
        // empty, so an empty response shows the no-data layout and otherwise the decoded messages
        // become the list; later pages take the else branch.
        if (responseCode == 0) {
            hasMoreData = fusionDataRespInfo.content.isHasMoreFlag
            msgList = MessageListUtils.convertFusionMessages(fusionDataRespInfo.content.messages, true)
            val messageList: MutableList<MessageInfo>? = adapter?.messageList
            if (adapter != null && messageList != null && messageList.size == 0) {
                if (msgList.size == 0) {
                    showNoDataView()
                } else {
                    adapter?.updateListData(MessageListUtils.decodeMessages(msgList))
                }
            } else {
                // An empty later page ends here: a toast, possibly the time-range tip, and an
                // early return that skips the scroll and the second tip check below.
                if (msgList.size == 0) {
                    ToastUtil.showToast(requireActivity(), getString(R.string.tm_msg_fetch_no_data_tip))
                    // 添加历史工单和咨询时间范围提示
                    if (isHistoryEmpty() && adapter?.messageList?.any { it.msgType == MTMessageType.ASSIGN_HISTORY_TIME_RANGE_TIP } != true ) {
                        val tmMsgQueryTimeRange = fusionDataRespInfo.content.getTmMsgQueryTimeRange()
                        val orderAndInquiryQueryTimeRange = fusionDataRespInfo.content.getOrderAndInquiryQueryTimeRange()
                        adapter?.messageList?.add(
                            0, MessageInfo().apply {
                                msgType = MTMessageType.ASSIGN_HISTORY_TIME_RANGE_TIP
                                message =
                                    getString(R.string.Chat_history_XXX_and_inquiryXorder_records_XXX_availableX, tmMsgQueryTimeRange, orderAndInquiryQueryTimeRange)
                            }
                        )
                        adapter?.notifyItemInserted(0)
                    }
                    return
                } else {
                    adapter?.apply {
                        // Older messages go in front of the existing ones, and
                        // notifyItemRangeInserted(0, n) keeps the adapter's positions in step with
                        // that insertion.
                        val olderMessages = MessageListUtils.decodeMessages(msgList)
                        this.messageList?.addAll(0, olderMessages)
                        notifyItemRangeInserted(0, olderMessages.size)
                    }
                }

                val layoutManager = recyclerView.layoutManager
                // Same offset as the bus handler: a page of 10 messages scrolls to position 12.
                layoutManager?.scrollToPosition(msgList.size + 2)
            }
            // 添加历史工单和咨询时间范围提示
            if (!hasMoreData && isHistoryEmpty() && adapter?.messageList?.any { it.msgType == MTMessageType.ASSIGN_HISTORY_TIME_RANGE_TIP } != true ) {
                val tmMsgQueryTimeRange = fusionDataRespInfo.content.getTmMsgQueryTimeRange()
                val orderAndInquiryQueryTimeRange = fusionDataRespInfo.content.getOrderAndInquiryQueryTimeRange()
                adapter?.messageList?.add(
                    0, MessageInfo().apply {
                        msgType = MTMessageType.ASSIGN_HISTORY_TIME_RANGE_TIP
                        message =
                            getString(R.string.Chat_history_XXX_and_inquiryXorder_records_XXX_availableX, tmMsgQueryTimeRange, orderAndInquiryQueryTimeRange)
                    }
                )
                adapter?.notifyItemInserted(0)
            }
        }
    }

    /**
     * Shows the loading layout and requests the first page anchored at beforeTimestamp. Failure
     * switches to the retry layout; success hides loading before merging, and because both hide
     * and no-data changes are posted to the main looper in order, an empty first page ends on the
     * no-data layout.
     */
    private fun loadInitialHistory() {
        showFetchLoading()
        //历史消息
        AppRequestCenter.getNewAssignedMsg(
            object : DefaultCallback<FusionDataRespInfo>() {
                override fun onFailure(errorCode: String, errorMessage: String?) {
                    super.onFailure(errorCode, errorMessage)
                    showFetchFail()
                }

                override fun onMicSuccess(respInfo: FusionDataRespInfo) {
                    try {
                        hideFetchLoading()
                        handleFusionData(respInfo)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            },
            fromDomainId,
            toDomainId,
            beforeTimestamp,
            assignId,
            assignType,
            isVisitorMerge
        )
    }

    /**
     * Entry point for the first load and for retry. It clears msgList, puts the adapter in
     * MergeActivity mode and picks the request by whether mergeMsgId is set.
     */
    private fun reloadHistory() {
        msgList.clear()
        adapter?.setChatEntryType(ChatEntryType.MergeActivity)
        if (mergeMsgId.isEmpty()) loadInitialHistory() else loadAssignedMessages()
    }

    /**
     * 加载已分配消息
     * */
    private fun loadAssignedMessages() {
        // Same flow as loadInitialHistory, but the request carries only mergeMsgId, fromDomainId
        // and the visitor flag, with no timestamp anchor.
        showFetchLoading()
        //历史消息
        AppRequestCenter.getAssignedMessage(
            object : DefaultCallback<FusionDataRespInfo>() {
                override fun onFailure(errorCode: String, errorMessage: String?) {
                    super.onFailure(errorCode, errorMessage)
                    showFetchFail()
                }

                override fun onMicSuccess(respInfo: FusionDataRespInfo) {
                    try {
                        hideFetchLoading()
                        handleFusionData(respInfo)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            },
            mergeMsgId,
            fromDomainId,
            isVisitorMerge
        )
    }

    /**
     * The four layouts act as one state; each show or hide method leaves exactly one visible. This
     * one sets them directly, so it must run on the main thread, while the others post to the main
     * looper.
     */
    private fun showFetchLoading() {
        if (dialog == null) {
            return
        }
        loadingLayout.visibility = View.VISIBLE
        loadFailLayout.visibility = View.GONE
        pullToRefreshView.visibility = View.GONE
        loadNoDataLayout.visibility = View.GONE
    }

    /**
     * 初始化数据
     * */
    private fun initData() {
        // Adds spacing between items; the value 28 is passed as is.
        recyclerView.addItemDecoration(MergeSpacesItemDecoration(28))

        val layoutManager = LinearLayoutManager(requireActivity())
        // stackFromEnd keeps a short list anchored to the bottom, where the newest messages sit.
        layoutManager.stackFromEnd = true
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager


        // The adapter shares userInfoMap and handler with this fragment, and item clicks come back
        // to onClick through setOnItemClickListener(this).
        adapter =
            AssignMsgListAdapter(
                requireContext(),
                msgList,
                userInfoMap,
                handler,
                isReadStatus
            )
        adapter?.setOnItemClickListener(this)

        recyclerView.adapter = adapter
        // Runs after the adapter is attached, since the request callbacks write into it.
        reloadHistory()
    }

    /**
     * Posted to the main looper so network callbacks on any thread can call it; it runs after any
     * earlier post, such as the one from hideFetchLoading.
     */
    private fun showNoDataView() {
        if (dialog == null) {
            return
        }
        Handler(Looper.getMainLooper()).post {
            loadingLayout.visibility = View.GONE
            loadFailLayout.visibility = View.GONE
            pullToRefreshView.visibility = View.GONE
            loadNoDataLayout.visibility = View.VISIBLE
        }
    }

    fun hideFetchLoading() {
        if (dialog == null) {
            return
        }
        Handler(Looper.getMainLooper()).post {
            loadingLayout.visibility = View.GONE
            loadFailLayout.visibility = View.GONE
            pullToRefreshView.visibility = View.VISIBLE
            loadNoDataLayout.visibility = View.GONE
        }
    }

    private fun onStoragePermissionDenied(permissionStorage: Int) {

    }

    /**
     * 是否未传入mergeMsgId
     * */
    private fun isHistoryEmpty(): Boolean {
        // True when no mergeMsgId was given, meaning assign-history mode; only then is the
        // time-range tip added.
        return mergeMsgId.isEmpty()
    }

    /**
     * Maps a request code to its denial toast (103 storage, 101 audio); other codes show nothing.
     */
    fun showPermissionDeniedTip(permission: String?, permissionRequestCode: Int) {
        when (permissionRequestCode) {
            103 -> ToastUtil.showToast(
                requireActivity(),
                getString(R.string.tm_msg_no_storage_permission)
            )

            101 -> ToastUtil.showToast(
                requireActivity(),
                getString(R.string.tm_msg_no_audio_permission)
            )
        }
    }

    /**
     * Passes the framework a context localized to the SDK config's language, or to the default
     * locale when no config is set.
     */
    override fun onAttach(context: Context) {

        val sdkConfig: SdkConfig? = SdkContext.getInstance().getSdkConfig()
        if (sdkConfig != null) {
            val attachContext = LocaleUtils.createLocalizedContext(context, sdkConfig.getLanguageConfig().getLocale())
            super.onAttach(attachContext)
        } else {
            val attachContext = LocaleUtils.createLocalizedContext(context, LocaleUtils.getDefaultLocale(context))
            super.onAttach(attachContext)
        }

    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        ClickTracker.trackClick(v)
        if (v.id == R.id.assign_audio_iv) {
            playAudio(v)
        } else if (v.id == R.id.assign_iv_video_pre) {
            openImagePreview(v)
        } else if (v.id == R.id.assign_pic_iv) {
            openImagePreview(v)
        } else if (v.id == R.id.assign_file_ll) {
            openFileMessage(v)
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Each factory packs its values into a Bundle under these keys, and the lazy fields above read
     * them back under the same keys.
     */
    companion object Factory {

        private const val KEY_FROM_DOMAIN_ID = "FromDomainId"
        private const val KEY_TO_DOMAIN_ID = "ToDomainId"
        private const val KEY_ASSIGN_ID = "assignId"
        private const val KEY_MERGE_MSG_ID = "mergeMsgId"
        private const val KEY_ASSIGN_TYPE = "assignType"
        private const val KEY_VISITOR_MERGE = "visitorMerge"
        private const val KEY_READ_STATUS = "readStatus"
        private const val KEY_BEFORE_TIMESTAMP = "BeforeTimestamp"

        /**
         * Merge mode: only fromDomainId and mergeMsgId are set, and the visitor flag stays false.
         */
        @ApiOperation
        fun newMergeInstance(
            fromDomainId: String,
            mergeMsgId: String
        ): TMShowAssignHistoryDialogFragment {
            return newMergeInstanceWithFlag(
                fromDomainId = fromDomainId,
                mergeMsgId = mergeMsgId
            )
        }

        /**
         * Assign-history mode with both flags false.
         */
        @ApiOperation
        fun newInstance(
            fromDomainId: String,
            toDomainId: String,
            beforeTimestamp: String,
            assignId: String,
            mergeMsgId: String,
            historyType: String
        ): TMShowAssignHistoryDialogFragment {
            return newInstanceWithFlags(fromDomainId, toDomainId, beforeTimestamp, assignId, mergeMsgId, historyType)
        }

        /**
         * Same as newInstance, but forwards isVisitorMerge into the visitor flag.
         */
        @ApiOperation
        fun newVisitorMergeInstance(
            fromDomainId: String,
            toDomainId: String,
            beforeTimestamp: String,
            assignId: String,
            mergeMsgId: String,
            historyType: String,
            isVisitorMerge: Boolean
        ): TMShowAssignHistoryDialogFragment {
            return newInstanceWithFlags(fromDomainId, toDomainId, beforeTimestamp, assignId, mergeMsgId, historyType, isVisitorMerge)
        }

        /**
         * showAssign is stored under the visitor-merge key and read back as isVisitorMerge;
         * showReadStatus reaches the adapter as isReadStatus.
         */
        @ApiOperation
        fun newInstanceWithFlags(
            fromDomainId: String,
            toDomainId: String,
            beforeTimestamp: String,
            assignId: String,
            mergeMsgId: String,
            historyType: String,
            showAssign: Boolean = false,
            showReadStatus: Boolean = false
        ): TMShowAssignHistoryDialogFragment {
            val bundle = Bundle()
            bundle.putString(KEY_ASSIGN_ID, assignId)
            bundle.putString(KEY_FROM_DOMAIN_ID, fromDomainId)
            bundle.putString(KEY_TO_DOMAIN_ID, toDomainId)
            bundle.putString(KEY_BEFORE_TIMESTAMP, beforeTimestamp)
            bundle.putString(KEY_MERGE_MSG_ID, mergeMsgId)
            bundle.putString(KEY_ASSIGN_TYPE, historyType)
            bundle.putBoolean(KEY_VISITOR_MERGE, showAssign)
            bundle.putBoolean(KEY_READ_STATUS, showReadStatus) // 是否展示已读未读
            val fragment = TMShowAssignHistoryDialogFragment()
            fragment.arguments = bundle
            return fragment
        }

        @ApiOperation
        fun newMergeInstanceWithFlag(fromDomainId: String, mergeMsgId: String, showAssign: Boolean = false): TMShowAssignHistoryDialogFragment {
            val bundle = Bundle()
            bundle.putString(KEY_FROM_DOMAIN_ID, fromDomainId)
            bundle.putString(KEY_MERGE_MSG_ID, mergeMsgId)
            bundle.putBoolean(KEY_VISITOR_MERGE, showAssign)
            val fragment = TMShowAssignHistoryDialogFragment()
            fragment.arguments = bundle
            return fragment
        }

    }


    /**
     * Only the first grant result is checked for each code; a denial shows the matching toast, and
     * a grant does nothing more, so the user taps again to continue.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (103 == requestCode) {
            val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
            if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showPermissionDeniedTip(permission, 103)
            }
        }
        if (101 == requestCode) {
            val permission = Manifest.permission.RECORD_AUDIO
            if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showPermissionDeniedTip(permission, 101)
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container)
        // Inflated with a null parent, so no container applies layout params to the root; the
        // dialog window is sized in onStart instead.
        val view = inflater.inflate(R.layout.tm_fragment_histroy_assign_msg, null)
        NBSFragmentSession.fragmentOnCreateViewEnd(this)
        return view
    }


    /**
     * These lifecycle overrides only forward hidden, pause, resume and visibility changes to the
     * tracking hooks around the framework calls.
     */
    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        ViewScreenTracker.trackFragmentHidden(this, hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this,hidden)
    }

    @NBSInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        NBSFragmentSession.fragmentResumeBegin(this)
        ViewScreenTracker.trackFragmentResume(this)
        super.onResume()
        NBSFragmentSession.fragmentResumeEnd(this)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        ViewScreenTracker.trackFragmentVisibility(this, isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this,isVisibleToUser)
    }

    /**
     * Disposing here stops RxBus events from reaching a destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        subscription?.dispose()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onStart() {
        NBSFragmentSession.fragmentStartBegin(this)
        super.onStart()
        if (dialog != null) {
            val window = dialog?.window
            if (window != null) {
                val params = window.attributes
                params.width = WindowManager.LayoutParams.MATCH_PARENT
                params.height = (ScreenUtils.getScreenHeight() * 0.93).toInt()
                params.gravity = Gravity.BOTTOM // 设置对话框位置
                params.windowAnimations = R.style.tm_bottomDialogAnimation // 设置窗口动画
                window.attributes = params
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                val outMetrics = DisplayMetrics()
                this.activity?.windowManager?.defaultDisplay?.getMetrics(outMetrics)
                // Width is reset to the display's pixel width from the activity's metrics, keeping
                // the height computed above.
                window.setLayout(outMetrics.widthPixels, window.attributes.height)
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            }
        }
        NBSFragmentSession.fragmentStartEnd(this)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
        super.onViewCreated(view, savedInstanceState)
        setupEventSubscriptions()
        initData()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * Shows the retry layout; tapping it calls reloadHistory, and each failure sets a new listener
     * in place of the previous one.
     */
    fun showFetchFail() {
        if (dialog == null) {
            return
        }
        Handler(Looper.getMainLooper()).post {
            loadingLayout.visibility = View.GONE
            loadFailLayout.visibility = View.VISIBLE
            pullToRefreshView.visibility = View.GONE
            loadNoDataLayout.visibility = View.GONE
            loadFailLayout.setOnClickListener { view ->
                NBSActionInstrumentation.onClickEventEnter(view)
                reloadHistory()
                NBSActionInstrumentation.onClickEventExit()
            }
        }
    }


    /**
     * Stateless callback handed to the injected requester for the audio request; its invoke does
     * nothing.
     */
    private object AudioPermissionCallback : (List<String?>?) -> Unit {
        override fun invoke(p1: List<String?>?) {
        }
    }

    /**
     * Stateless callback handed to the injected requester for the storage request; its invoke does
     * nothing.
     */
    private object StoragePermissionCallback : (List<String?>?) -> Unit {
        override fun invoke(p1: List<String?>?) {
        }
    }
}
