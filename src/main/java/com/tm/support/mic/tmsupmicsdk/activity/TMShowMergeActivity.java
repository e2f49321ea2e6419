/*
 * Shows the messages inside a merged message or an inquiry conversation as a list, and lets the
 * user open files, play audio and preview images or videos from it. onCreate binds the views,
 * reads the intent extras, builds the adapter over the shared messageList and chatUserInfoMap,
 * starts the first load and subscribes to RxBus events. loadMessages picks one of three sources: a
 * session request when an inquiry id is present, a background fetch for domain user ids containing
 * "_001", or an assigned-message request otherwise. Each result handler fills the user map and the
 * list and switches between the loading, failure, empty and list views. Audio and media taps check
 * runtime permissions first and stop when a request had to be started.
 */
package com.tm.support.mic.tmsupmicsdk.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import order.CheckedStateHolder;

import com.alibaba.fastjson.JSON;
import com.zennoza.tm.tminner.TmInnerSdk;
import com.zennoza.tm.tminner.android.pojo.message.MTMessageType;
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.AssignedMsgItem;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.TmUserInfo;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.util.LocaleUtils;
import com.zennoza.tm.tminner.utility.RxBus;
import pub.devrel.easypermissions.EasyPermissions;
import com.prirator.britevik.httpclient.callback.DefaultCallback;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.base.NewBaseActivity;
import com.tm.support.mic.tmsupmicsdk.base.DialogManager;
import com.tm.support.mic.tmsupmicsdk.bean.AudioBean;
import com.tm.support.mic.tmsupmicsdk.bean.ChatEntryType;
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean;
import com.tm.support.mic.tmsupmicsdk.bean.ImageMessageBean;
import com.tm.support.mic.tmsupmicsdk.bean.inquiry.FusionDataRespInfo;
import com.tm.support.mic.tmsupmicsdk.bean.micResponse.TmUserBean;
import com.tm.support.mic.tmsupmicsdk.biz.mergeMsg.MergeMsgListAdapter;
import com.tm.support.mic.tmsupmicsdk.biz.mergeMsg.MergeSpacesItemDecoration;
import com.tm.support.mic.tmsupmicsdk.http.retrofit.AppRequestCenter;
import com.tm.support.mic.tmsupmicsdk.utils.ToastUtil;
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager;
import com.tm.support.mic.tmsupmicsdk.utils.BlacklistHelper;
import com.tm.support.mic.tmsupmicsdk.utils.LanguageConfig;
import com.tm.support.mic.tmsupmicsdk.utils.BackIconUtils;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageBeanUtils;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageUtils;
import com.tm.support.mic.tmsupmicsdk.utils.message.FaqMessageUtils;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageListUtils;
import com.tm.support.mic.tmsupmicsdk.utils.record.newRecord.AudioCacheManager;
import com.tm.support.mic.tmsupmicsdk.utils.record.newRecord.RecordPlayerManager;

import json.GsonUtils;

import common.StringUtils2;

import permission.PermissionRequesterProvider;

import tracking.ClickTracker;

import io.reactivex.functions.Consumer;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Handles clicks on the title bar and on the item view ids listed in onClick, and holds the
 * checked-state map through CheckedStateHolder.
 */
@NBSInstrumented
public class TMShowMergeActivity extends NewBaseActivity implements View.OnClickListener, View.OnLongClickListener, CheckedStateHolder {

    /**
     * Keyed by chat domain user id; the same map instance is handed to the adapter in initData and
     * refilled by every result handler, where a repeated id overwrites the earlier entry.
     */
    private Map<String, ChatUserInfoBean> chatUserInfoMap = new HashMap<>();
    /**
     * 消息列表
     */
    private List<MessageInfo> messageList = new ArrayList<>();
    /**
     * 消息列表适配器
     */
    private MergeMsgListAdapter adapter;

    /**
     * These three layouts and recyclerView form one set; each show and hide method below leaves
     * exactly one of the four visible.
     */
    private LinearLayout fetchLoadingLayout;
    private LinearLayout fetchNoDataLayout;
    private LinearLayout fetchFailLayout;

    private RecyclerView recyclerView;
    private LinearLayout titleBackLayout;
    private ImageView titleBackIcon;
    private TextView titleNameView;
    /**
     * Set by the 3047 event so the next successful handleAssignedMessages or handleSessionMessages
     * scrolls to the end and clears it; handleFetchedAssignedMsgs never reads it, so after a
     * reload through the fetch on a new thread it stays set.
     */
    private boolean scrollToBottomPending = false;
    /**
     * 上个页面传过来的MERGE ID
     */
    private String mergeMsgId;
    /**
     * Empty by default; initData replaces an empty value with the current domain user id before
     * the assigned-message request uses it.
     */
    private String fromDomainUserId = "";
    /**
     * A non-empty value selects the session-message source and the inquiry title; an empty value
     * means the merge view.
     */
    private String inquiryId;
    /**
     * Passed unchanged to the session-message request together with inquiryId.
     */
    private String storeDir;
    /**
     * The audio icon last tapped; RecordPlayerManager.play receives it together with the local
     * path.
     */
    ImageView currentAudioIcon;

    /**
     * Kept so onDestroy can dispose the RxBus subscription; otherwise events would keep reaching
     * this activity after it is destroyed.
     */
    public Disposable messageSubscription;

    public DialogManager dialogHelper;


    /**
     * Shows the loading view, then requests the session messages for inquiryId and storeDir;
     * failure switches to the retry view, success hides loading and hands the response to
     * handleSessionMessages.
     */
    private void loadSessionMessages(String inquiryId, String storeDir) {
        showFetchLoading();
        AppRequestCenter.INSTANCE.getSessionMessage(new DefaultCallback<FusionDataRespInfo>() {
            @Override
            public void onFailure(@NonNull String code, @Nullable String msg) {
                super.onFailure(code, msg);
                showFetchFail();
            }

            @Override
            public void onMicSuccess(FusionDataRespInfo response) {
                // hideFetchLoading runs first, so the list view appears even if handling throws;
                // an exception from parsing the code or filling the list is printed instead of
                // escaping the callback.
                try {
                    hideFetchLoading();
                    handleSessionMessages(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, inquiryId, storeDir);
    }

    /**
     * Empties the current list, tags the adapter with the entry type and picks a source: a
     * non-empty inquiryId uses the session request as ExchangeConversation; otherwise, as
     * MergeActivity, a domain user id containing "_001" uses the fetch on a new thread and any
     * other uses the assigned-message request. Needs adapter, so initData must build it first; the
     * 3047 event and the retry tap call it again.
     */
    private void loadMessages() {
        messageList.clear();
        if (StringUtils2.isNotEmpty(inquiryId)) {
            adapter.setChatEntryType(ChatEntryType.ExchangeConversation);
            loadSessionMessages(inquiryId, storeDir);
        } else {
            adapter.setChatEntryType(ChatEntryType.MergeActivity);
            if (MTCoreData.getDefault().getDomainUserid().contains("_001")) {
                loadMergeMessagesFromCache();
            } else {
                loadAssignedMessages();
            }
        }
    }


    /**
     * Wraps the base context in one localized to the configured locale, or to the locale
     * LocaleUtils gives as default when no LanguageConfig is set, so resources load in that
     * language.
     */
    @Override
    protected void attachBaseContext(Context baseContext) {
        LanguageConfig languageConfig = AppConfigManager.getInstance().getLanguageConfig();
        if (languageConfig != null) {
            super.attachBaseContext(LocaleUtils.createLocalizedContext(
                    baseContext,languageConfig.getLocale())
            );
        }else{
            super.attachBaseContext(LocaleUtils.createLocalizedContext(
                    baseContext,LocaleUtils.getDefaultLocale(baseContext))
            );
        }
    }

    // Called after a permission is granted; nothing else to do here.
    private void handleStoragePermissionResult(int requestCode) {
    }

    /**
     * Filled when the activity is constructed; getRequiredPermissions only reads SDK_INT, so no
     * Context is needed yet.
     */
    String[] storagePermissions = getRequiredPermissions();

    /**
     * On API 33 (TIRAMISU) and later, storage access is requested as the two media-read
     * permissions; earlier versions request WRITE_EXTERNAL_STORAGE.
     */
    private String[] getRequiredPermissions() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            return new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
            };
        } else {
            return new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }
    }

    /**
     * 点击文件消息
     */
    private void onFileItemClick(View v) {
        // The clicked view carries its MessageInfo as its plain tag.
        MessageInfo messageInfo = (MessageInfo) v.getTag();
        // AI responses go to the catalog download screen; one without a catalog does nothing.
        if (MessageBeanUtils.isAiResponseMessage(messageInfo)) {
            MessageMeta.Catalog catalog = MessageBeanUtils.getCatalog(messageInfo);
            if (catalog != null) {
                Intent intent = new Intent(this, TmCatalogDownLoadActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("file_msg_id", messageInfo.getSvrMsgId());
                bundle.putString("fileName", catalog.getFileName());
                bundle.putString("downloadUrl", catalog.getDownloadUrl());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } else {
            // Other messages parse msgMeta with Gson and use only the first multimedia descriptor;
            // with no descriptor the tap does nothing.
            MessageMeta.CustomMeta customMeta = GsonUtils.fromJson(messageInfo.getMsgMeta(), MessageMeta.class).getCustomMeta();
            MessageMeta.MultiMediaDescriptor multiMediaDescriptor = null;
            if (customMeta != null && customMeta.getMultiMedias() != null && !customMeta.getMultiMedias().isEmpty()) {
                multiMediaDescriptor = customMeta.getMultiMedias().get(0);
            }
            if (multiMediaDescriptor != null) {
                Intent intent = new Intent(this, TMDownLoadActivity.class);
                // file_meta carries the msgMeta value serialized again by fastjson, and file_type
                // is always 0 on this route.
                String msgMeta = JSON.toJSONString(messageInfo.getMsgMeta());
                Bundle bundle = new Bundle();
                bundle.putString("fileId", multiMediaDescriptor.getFileId());
                bundle.putInt("file_type", 0);
                bundle.putString("file_meta", msgMeta);
                bundle.putString("file_msg_id", messageInfo.getSvrMsgId());
                // The sender is fromUserId when it is non-empty, otherwise fromDomainUserId.
                if (StringUtils2.isNotEmpty(messageInfo.getFromUserId())) {
                    bundle.putString("userId", messageInfo.getFromUserId());
                } else {
                    bundle.putString("userId", messageInfo.getFromDomainUserId());
                }
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * Returns at once when storage permission is missing; a request is started then, and the user
     * has to tap again after granting.
     */
    private void previewMedia(View v) {
        if (!checkStoragePermission()) return;

        // Unlike file items, the message sits on the parent view under the R.id.tm_msg key.
        MessageInfo tag = (MessageInfo) ((View) v.getParent()).getTag(R.id.tm_msg);
        // 图片预览Activity
        Intent intent = null;
        ArrayList<ImageMessageBean> imagePathLists = new ArrayList<ImageMessageBean>();
        ImageMessageBean imageMessageBean = null;
        // 顺便查询faq图片，视频
        if (tag.getMsgType().value() == MTMessageType.FAQ_ANSWER_VIDEO.value() || tag.getMsgType().value() == MTMessageType.IMAGE_MESSAGE.value() || tag.getMsgType().value() == MTMessageType.VIDEO_MESSAGE.value()) {
            if (tag.getMsgType().value() == MTMessageType.FAQ_ANSWER_VIDEO.value()) {
                imageMessageBean = FaqMessageUtils.buildFaqVideoMessageBean(tag);
            } else if (tag.getMsgType().value() == MTMessageType.IMAGE_MESSAGE.value()) {
                imageMessageBean = MessageBeanUtils.buildImageMessageBean(tag);
            } else if (tag.getMsgType().value() == MTMessageType.VIDEO_MESSAGE.value()) {
                imageMessageBean = MessageBeanUtils.buildFaqVideoMessageBean(tag);
            }
        } else {
            imageMessageBean = AudioCacheManager.getInstance().toImageBean(tag);
        }
        // A builder may return null; then the list stays empty and no preview opens.
        if (StringUtils2.isNotNull(imageMessageBean))
            imagePathLists.add(imageMessageBean);
        if (imagePathLists.size() > 0) {
            //如果path集合大于0，那么就启动图片预览activity
            intent = new Intent(this, ChatMediaPreViewActivity.class);
            intent.putExtra("singleImageIndex", 01);
            intent.putExtra("chat_id_key", "");
            intent.putExtra("imagePathLists", imagePathLists);
            intent.putExtra("msg_type", 0);
            startActivity(intent);
            // 0 means no enter animation; the leaving screen uses the fade-out resource.
            overridePendingTransition(0, R.anim.activity_fade_out);  //打开Activity动画效果
        }
    }

    /**
     * Denial needs no action here; the no-permission toast only comes through
     * onRequestPermissionsResult, that is from the system dialog. Returns null as the Kotlin Unit
     * result.
     */
    private static Unit onStoragePermissionDenied(List<String> perms) {
        return null;
    }

    /**
     * A grant from the custom requester calls handleStoragePermissionResult, whose body is empty,
     * so the tapped audio does not play until the user taps again.
     */
    private Unit onAudioPermissionGranted(List<String> perms) {
        handleStoragePermissionResult(103);
        return null;
    }

    private static Unit onAudioPermissionDenied(List<String> perms) {
        return null;
    }

    /**
     * Plays the AudioBean tagged on the tapped view through RecordPlayerManager with this
     * activity's handler. It needs audio permission, a bean tag, a non-empty local path and a
     * position other than -1.
     */
    private void onAudioClick(View view) {
        if (!checkAudioPermission()) {
            return;
        }
        // 播放语音
        currentAudioIcon = (ImageView) view;
        AudioBean audioBean = (AudioBean) view.getTag();
        if (audioBean == null) {
            return;
        }
        // 获取当前语音的路径
        String audioPath = audioBean.getmLocalFilePath();
        // getPosition is used as the play duration; -1 means not available and blocks playback, so
        // a bean with a path but position -1 is ignored.
        int audioDuration = audioBean.getPosition();
        // 已经获取到语音的本地路径
        if (!StringUtils2.isEmpty(audioPath) && audioDuration != -1) {
            RecordPlayerManager.getInstance().play(this, audioPath,
                    audioDuration, currentAudioIcon, handler);
        }
    }

    /**
     * Copies the base context's full configuration into the override and keeps only the override's
     * uiMode. For example, a night-mode override stays in night mode but takes the locale set in
     * attachBaseContext from the base resources.
     */
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    /**
     * Checked state per key, exposed through CheckedStateHolder; setCheckedStates replaces the
     * whole map rather than merging into it.
     */
    public HashMap<String, Boolean> checkedStates = new HashMap<>();

    @Override
    public void setCheckedStates(HashMap<String, Boolean> state) {
        this.checkedStates = state;
    }

    @Override
    public HashMap<String, Boolean> getCheckedStates() {
        return this.checkedStates;
    }

    /**
     * Parses the response code before the content null check, so a non-numeric code throws and is
     * caught in onMicSuccess. User infos go into chatUserInfoMap first, and messages are converted
     * and decoded only when the code is 0. Unlike the session path it never shows the no-data
     * view, so an empty result leaves an empty list showing.
     */
    private void handleAssignedMessages(FusionDataRespInfo response) {
        int result = Integer.valueOf(response.getCode());
        if (response.getContent() == null) {
            return;
        }
        List<TmUserBean> serviceDataList = response.getContent().getTmUserInfos();
        if (serviceDataList != null && serviceDataList.size() > 0) {
            for (TmUserBean serviceData : serviceDataList) {
                ChatUserInfoBean chatUserInfoBean = new ChatUserInfoBean(serviceData);
                chatUserInfoMap.put(chatUserInfoBean.getChatDomainUserId(), chatUserInfoBean);
            }
            adapter.updateListData(chatUserInfoMap);
        }
        if (result == 0) {
            // messageList is replaced rather than refilled, so the scroll helpers later use the
            // size of this new list.
            messageList = MessageListUtils.convertFusionMessages(response.getContent().getMessages(), false);
            adapter.updateListData(MessageListUtils.decodeMessages(messageList));
            // Uses up the flag set by the 3047 reload: after the list update it scrolls once and
            // clears the flag.
            if (scrollToBottomPending) {
                scrollToBottomDelayed();
                scrollToBottomPending = false;
            }
        }
    }

    /**
     * 根据会话id 拉取历史消息
     */
    private void handleSessionMessages(FusionDataRespInfo response) {
        // Same flow as handleAssignedMessages, but the converted list goes to the adapter without
        // decodeMessages, and an empty result switches to the no-data view.
        int result = Integer.valueOf(response.getCode());
        if (response.getContent() == null) {
            return;
        }
        List<TmUserBean> serviceDataList = response.getContent().getTmUserInfos();
        if (serviceDataList != null && serviceDataList.size() > 0) {
            for (TmUserBean serviceData : serviceDataList) {
                ChatUserInfoBean chatUserInfoBean = new ChatUserInfoBean(serviceData);
                chatUserInfoMap.put(chatUserInfoBean.getChatDomainUserId(), chatUserInfoBean);
            }
            adapter.updateListData(chatUserInfoMap);
        }
        if (result == 0) {
            messageList = MessageListUtils.convertFusionMessages(response.getContent().getMessages(), false);
            if (!messageList.isEmpty()) {
                adapter.updateListData(messageList);
            } else {
                showFetchNoData();
            }
            if (scrollToBottomPending) {
                scrollToBottomDelayed();
                scrollToBottomPending = false;
            }
        }
    }

    /**
     * Handles the lists carried by the 3055 event. An empty message list returns before anything
     * is stored, so its user infos are dropped too. Otherwise each TmUserInfo is converted to a
     * TmUserBean for the map, and the items are converted and decoded into the list.
     */
    private void handleFetchedAssignedMsgs(List<AssignedMsgItem> fetchedAssignedMsgs, List<TmUserInfo> fetchedTmUserInfos) {
        List<AssignedMsgItem> items = fetchedAssignedMsgs;
        if (items.size() <= 0) {
            return;
        }
        List<TmUserInfo> serviceDataList = fetchedTmUserInfos;
        // 将数据中的consultant list 也进行保存
        if (serviceDataList != null && serviceDataList.size() > 0) {
            for (TmUserInfo serviceData : serviceDataList) {
                TmUserBean toUserBean = MessageUtils.toTmUserBean(serviceData);
                ChatUserInfoBean chatUserInfoBean = new ChatUserInfoBean(toUserBean);
                // 保存到map中
                chatUserInfoMap.put(chatUserInfoBean.getChatDomainUserId(), chatUserInfoBean);
            }
            adapter.updateListData(chatUserInfoMap);
        }
        if (items.size() > 0) {
            messageList = MessageListUtils.convertAssignedItems(fetchedAssignedMsgs);

            adapter.updateListData(MessageListUtils.decodeMessages(messageList));
        }
    }

    /**
     * Requests the messages of mergeMsgId for fromDomainUserId, with the same loading, failure and
     * success handling as loadSessionMessages.
     */
    private void loadAssignedMessages() {
        showFetchLoading();
        AppRequestCenter.INSTANCE.getAssignedMessage(new DefaultCallback<FusionDataRespInfo>() {
            @Override
            public void onFailure(@NonNull String code, @Nullable String msg) {
                super.onFailure(code, msg);
                showFetchFail();
            }

            @Override
            public void onMicSuccess(FusionDataRespInfo response) {
                try {
                    hideFetchLoading();
                    handleAssignedMessages(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, mergeMsgId, fromDomainUserId, false);
    }

    /**
     * Runs the blacklist helper's merge-message fetch on a new thread and reads no result here.
     * Message 1 is queued on handler for 5000 ms later; the 3055 event removes it and hides
     * loading, so it is only delivered when no 3055 event comes within five seconds.
     */
    private void loadMergeMessagesFromCache() {
        showFetchLoading();

        new Thread(new Runnable() {
            @Override
            public void run() {
                BlacklistHelper.fetchMergeMessages(mergeMsgId);
            }
        }).start();

        handler.sendEmptyMessageDelayed(1, 5000);
    }

    /**
     * Waits 300 ms, scrolls to the last index of messageList (position 11 for 12 messages), then
     * calls scrollToBottom, which repeats the scroll 2000 ms later. The local Handler hides the
     * handler field, so these posts do not go through it.
     */
    public void scrollToBottomDelayed() {
        Handler handler = new Handler(Looper.getMainLooper());
        // 延迟300毫秒执行以等待 RecyclerView measure/layout
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the scroll when the adapter is missing or empty, which keeps the target
                // from being -1.
                if (adapter != null && adapter.getItemCount() > 0) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    layoutManager.scrollToPosition(messageList.size() - 1);
                    scrollToBottom();
                }
            }
        }, 300);
    }

    /**
     * 获取没数据状态
     */
    public void showFetchNoData() {
        // Changes views directly without posting, so it must run on the main thread.
        fetchLoadingLayout.setVisibility(View.GONE);
        fetchFailLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        fetchNoDataLayout.setVisibility(View.VISIBLE);
    }


    /**
     * 订阅消息事件
     */
    public void subscribeMessageEvents() {
        // Back taps reach onClick, which finishes the activity.
        titleBackLayout.setOnClickListener(this);
        // 订阅数据消息
        messageSubscription = RxBus.getDefault().toObservable(MessageModel.class).subscribe(new Consumer<MessageModel>() {
            // Dispatches on the MessageModel type; any type not listed is ignored.
            @Override
            public void accept(@io.reactivex.annotations.NonNull MessageModel messageInfo) throws Exception {
                if (messageInfo != null) {
                    switch (messageInfo.getType()) {
                        // Reloads from the same source chosen at start and asks the next network
                        // result to scroll to the end.
                        case 3047:
                            loadMessages();
                            scrollToBottomPending = true;
                            break;
                        // Reads svrMsgId and isReload from the event map and refreshes that one
                        // item. rfs is declared in this case but is in scope for the whole switch,
                        // which is why the 3048 case assigns it without declaring it.
                        case 30441:
                            Map<String, Object> map5 = messageInfo.getMap_micKey();
                            String svrMsgId = "";
                            boolean rfs = false;
                            if (map5 != null) {
                                svrMsgId = (String) map5.get("svrMsgId");
                                rfs= (boolean) map5.get("isReload");
                                adapter.reFreshSingleMsgBySvrMsgId(svrMsgId,rfs);
                            }
                            break;
                        // Same as 30441, but finds the item by inquiryId.
                        case 3048:
                            Map<String, Object> map6 = messageInfo.getMap_micKey();
                            String inquiryId2 = "";
                            if (map6 != null) {
                                inquiryId2 = (String) map6.get("inquiryId");
                                rfs = (boolean) map6.get("isReload");
                                adapter.reFreshSingleMsgByInquiryId(inquiryId2, rfs);
                            }
                            break;
                        // Removes the queued message 1 from loadMergeMessagesFromCache so it is
                        // not delivered, hides loading, and passes on the FetchAssignedMsgs and
                        // TmUserInfos lists.
                        case 3055:
                            handler.removeMessages(1);
                            hideFetchLoading();
                            Map<String, Object> map7 = messageInfo.getMap_micKey();
                            List<AssignedMsgItem> fetchedAssignedMsgs = null;
                            List<TmUserInfo> fetchedTmUserInfos = null;
                            if (map7 != null) {
                                fetchedAssignedMsgs = (List<AssignedMsgItem>) map7.get("FetchAssignedMsgs");
                                fetchedTmUserInfos = (List<TmUserInfo>) map7.get("TmUserInfos");
                                handleFetchedAssignedMsgs(fetchedAssignedMsgs, fetchedTmUserInfos);
                            }
                            break;
                    }
                }
            }
        });
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Gesture instrumentation sees each touch first; the return value is still super's, so
        // dispatch is unchanged.
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    public void hideFetchLoading() {
        // Posts to the main looper so callers on any thread, such as network callbacks, can use
        // it; views must only change on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                fetchLoadingLayout.setVisibility(View.GONE);
                fetchFailLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                fetchNoDataLayout.setVisibility(View.GONE);
            }
        });
    }

    public void initData() {
        // getExtras() is dereferenced directly, so the extras must be present. merge_msg_id has no
        // default and may be null; the other three default to empty.
        mergeMsgId = getIntent().getExtras().getString("merge_msg_id");
        fromDomainUserId = getIntent().getExtras().getString("fromDomainUserId", "");
        inquiryId = getIntent().getExtras().getString("inquiryId", "");
        storeDir = getIntent().getExtras().getString("storeDir", "");
        // The adapter gets the same messageList and chatUserInfoMap instances, and it must exist
        // before loadMessages, which sets its entry type.
        adapter = new MergeMsgListAdapter(this, messageList, chatUserInfoMap, this, this);
        recyclerView.setAdapter(adapter);
        if (StringUtils2.isNotEmpty(inquiryId)) {
            titleNameView.setText(getResources().getString(R.string.tm_inquiry_all_detail));
        } else {
            titleNameView.setText(getResources().getString(R.string.tm_merge_detail));
        }
        // Falls back to the domain user id from MTCoreData, so the assigned-message request gets a
        // user id when none was passed.
        if (StringUtils2.isEmpty(fromDomainUserId)) {
            fromDomainUserId = MTCoreData.getDefault().getDomainUserid();
        }
        titleBackIcon.setVisibility(View.VISIBLE);
        loadMessages();
    }

    /**
     * Must run before initData, which uses recyclerView and the title views.
     */
    public void initViews() {
        dialogHelper = new DialogManager(this);
        titleBackLayout = findViewById(R.id.view_title_ll_back);
        titleBackIcon = findViewById(R.id.view_title_iv_back);
        titleNameView = findViewById(R.id.view_title_tv_name);

        recyclerView = findViewById(R.id.dialog_list);

        fetchLoadingLayout = findViewById(R.id.fetch_loading_lin);
        fetchFailLayout = findViewById(R.id.fetch_fail_lin);
        fetchNoDataLayout = findViewById(R.id.fetch_no_data_lin);

        recyclerView.addItemDecoration(new MergeSpacesItemDecoration(28));

        // A vertical LinearLayoutManager; both scroll helpers call scrollToPosition on it.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

    }

    /**
     * Returns true only when RECORD_AUDIO is already granted. Otherwise it starts a request,
     * through the system dialog under code 101 or through the requester from
     * PermissionRequesterProvider, and returns false so the caller stops. When no requester is
     * registered and the system dialog is off, nothing is asked.
     */
    public boolean checkAudioPermission() {
        String[] perms = {Manifest.permission.RECORD_AUDIO};
        if (EasyPermissions.hasPermissions(this, perms)) {
            return true;
        }
        if (TmInnerSdk.useSystemPermissionDialog()) {
            ActivityCompat.requestPermissions(this, perms, 101);
        } else {
            if ((PermissionRequesterProvider.getRequester()) != null) {
                (PermissionRequesterProvider.getRequester())
                        .invoke(this,
                                (Function1<List<String>, Unit>) (perm -> onAudioPermissionGranted((List<String>) perm)),
                                (Function1<List<String>, Unit>) (perm -> onAudioPermissionDenied((List<String>) perm)),
                                perms);
            }
        }
        return false;
    }

    /**
     * Same pattern for storagePermissions under code 103; a grant through the requester reaches
     * the anonymous callback, which calls the empty handleStoragePermissionResult.
     */
    public boolean checkStoragePermission() {
        String[] perms = storagePermissions;
        if (EasyPermissions.hasPermissions(this, perms)) {
            return true;
        }
        if (TmInnerSdk.useSystemPermissionDialog()) {
            ActivityCompat.requestPermissions(this, perms, 103);
        } else {
            if ((PermissionRequesterProvider.getRequester()) != null) {
                (PermissionRequesterProvider.getRequester())
                        .invoke(this,
                                (Function1<List<String>, Unit>) (new Function1<List<String>, Unit>() {
                                                                     @Override
                                                                     public Unit invoke(List<String> perm) {
                                                                         handleStoragePermissionResult(103);
                                                                         return null;
                                                                     }
                                                                 }),
                                (Function1<List<String>, Unit>) (perm -> onStoragePermissionDenied((List<String>) perm)),
                                perms);
            }
        }
        return false;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Analytics and performance hooks wrap the dispatch, and the exit hook runs after every
        // branch, including finish.
        NBSActionInstrumentation.onClickEventEnter(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);;
        ClickTracker.onViewClick(v);
        // Video and picture taps both go to previewMedia, which decides by message type.
        if (v.getId() == R.id.view_title_ll_back) {
            this.finish();
        } else if (v.getId() == R.id.merge_audio_iv) {
            onAudioClick(v);
        } else if (v.getId() == R.id.iv_video_pre) {//预览视频文件
            previewMedia(v);
        } else if (v.getId() == R.id.pic_tv) {//预览图片
            previewMedia(v);
        } else if (v.getId() == R.id.merge_file_ll) {
            onFileItemClick(v);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout is inflated, views are bound, then extras are read and the
        // first load starts, then events are subscribed and the back icon adjusted.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        int layResID = getLayoutResId();
        setContentView(layResID);
        initViews();
        initData();
        subscribeMessageEvents();
        if (BackIconUtils.shouldAdjust()){
            BackIconUtils.adjust(titleBackIcon);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        // Disposes the RxBus subscription and clears the field, so a second call does nothing.
        super.onDestroy();
        if (messageSubscription != null) {
            messageSubscription.dispose();
            messageSubscription = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns false, so long presses are not consumed and go on to any other handling.
        NBSActionInstrumentation.onLongClickEventEnter(v);
        NBSActionInstrumentation.onLongClickEventExit();
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops audio playback when the screen leaves the foreground, using the same handler that
        // play received.
        com.tm.support.mic.tmsupmicsdk.utils.record.newRecord.RecordPlayerManager.getInstance().stop(handler);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked; with the two media permissions on API 33 and later,
        // the toast depends on READ_MEDIA_IMAGES alone.
        if (103 == requestCode && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            showPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, 103);
        }
        if (101 == requestCode && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            showPermissionRationale(Manifest.permission.RECORD_AUDIO, 101);
        }
    }

    @Override
    public void onRestart() {
        // Instrumentation begin and end hooks wrap each lifecycle call here and below.
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    public int getLayoutResId() {
        // onCreate inflates this layout before initViews binds its ids.
        return R.layout.tm_activity_show_merge_msg;
    }


    public void showFetchFail() {
        // Posted to the main looper like hideFetchLoading. The fail layout gets a new listener
        // each time, replacing the previous one, and a tap reloads through loadMessages.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                fetchLoadingLayout.setVisibility(View.GONE);
                fetchFailLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                fetchNoDataLayout.setVisibility(View.GONE);
                fetchFailLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        loadMessages();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        });
    }

    public void showFetchLoading() {
        // Changes views without posting, so callers must be on the main thread; each network
        // source and the fetch on a new thread call it first.
        fetchLoadingLayout.setVisibility(View.VISIBLE);
        fetchFailLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        fetchNoDataLayout.setVisibility(View.GONE);
    }

    public void showPermissionRationale(String permission, int requestCode) {
        // The toast is chosen by request code alone: 103 gives the storage message, 101 the audio
        // message, and any other code nothing.
        if (requestCode == 103) {
            ToastUtil.show(this, getString(R.string.tm_msg_no_storage_permission));
        } else if (requestCode == 101) {
            ToastUtil.show(this, getString(R.string.tm_msg_no_audio_permission));
        }
    }

    /**
     * Receives the delayed message 1 from loadMergeMessagesFromCache and is handed to
     * RecordPlayerManager for play and stop.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new MessageHandler(this);

    public void scrollToBottom() {
        // Scrolls to the last index of messageList after 2000 ms on its own main-looper Handler,
        // with the same guard against an empty adapter.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapter != null && adapter.getItemCount() > 0) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    layoutManager.scrollToPosition(messageList.size() - 1);
                }
            }
        }, 2000);
    }

    /**
     * Orders two non-null messages by timestamp; equal timestamps give 0. A null on either side
     * gives 0.
     */
    public static class TimestampComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            // A null on either side returns 0 before any cast.
            if (o1 != null && o2 != null) {
                MessageInfo m1 = (MessageInfo) o1;
                MessageInfo m2 = (MessageInfo) o2;
                // Explicit branches return only -1, 0 or 1; for example timestamps 2000 and 1500
                // give 1, and 1500 and 2000 give -1.
                if (m1.getTimestamp() > m2.getTimestamp()) {
                    return 1;
                } else if (m1.getTimestamp() < m2.getTimestamp()) {
                    return -1;
                } else {
                    return 0;
                }
            }
            return 0;
        }
    }

}
