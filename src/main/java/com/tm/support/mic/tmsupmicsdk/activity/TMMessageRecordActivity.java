/*
 * Shows a date-bounded history of one message box between a source account and a target user,
 * fetched from the message box endpoints and paged as the list scrolls. Startup reads the chosen
 * day and both domain user ids from the intent, then fires three independent requests (account
 * list, target profile, box token), and only the token reply starts the first list query. Each
 * list reply is appended to historyMessages, the whole list is converted again and handed to
 * MessageRecordAdapter, while afterTimestamp, beforeTimestamp and initialTimestamp bound the query
 * and are reset by the date pickers and the account chooser. Users whose domain id ends in _00 get
 * isAdmin and may switch the source account; clicks on list items open previews, voice playback,
 * download or reply screens.
 */
package com.tm.support.mic.tmsupmicsdk.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import order.PlayStateHolder;

import tracking.ClickTracker;

import json.GsonUtils;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zennoza.tm.tminner.AppConfig;
import com.zennoza.tm.tminner.android.pojo.message.MTMessageType;
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.android.pojo.viewmodel.verification.FileDowmloadCode;
import com.zennoza.tm.tminner.greendao.DBHelper;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.mtcore.MTSDKCore;
import com.zennoza.tm.tminner.util.TrackEvent;
import com.zennoza.tm.tminner.util.TrackReporter;
import pub.devrel.easypermissions.EasyPermissions;
import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.talvino.tm_mid_transform_lib.viewmodel.friend.FriendInfoVM;
import com.britevik.future.checkview.view.checkview.FutureBaseChooseAdapter;
import com.britevik.future.common.model.FutureBounds;
import com.britevik.future.dateselection.pickerview.view.FutureDateSelectionDialog;
import com.britevik.future.selectdialog.model.FutureSelectDialogItemBean;
import com.britevik.future.selectdialog.view.FutureSelectDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.base.NewBaseActivity;
import com.tm.support.mic.tmsupmicsdk.base.DialogManager;
import com.tm.support.mic.tmsupmicsdk.bean.AudioBean;
import com.tm.support.mic.tmsupmicsdk.bean.ImageMessageBean;
import com.tm.support.mic.tmsupmicsdk.bean.ShowPhotoBean;
import com.tm.support.mic.tmsupmicsdk.bean.msgRecord.MsgRecordItem;
import com.tm.support.mic.tmsupmicsdk.biz.chat.adapter.MessageRecordAdapter;
import com.tm.support.mic.tmsupmicsdk.biz.record.bean.HistroyMsgBean;
import com.tm.support.mic.tmsupmicsdk.biz.record.bean.HistroyMsgResp;
import com.tm.support.mic.tmsupmicsdk.biz.record.bean.HistroyRecordMsgBean;
import com.tm.support.mic.tmsupmicsdk.biz.record.bean.MsgBoxTokenRsp;
import com.tm.support.mic.tmsupmicsdk.biz.record.bean.RecordAccountRsp;
import com.tm.support.mic.tmsupmicsdk.biz.record.bean.RecordUserInfoBean;
import com.tm.support.mic.tmsupmicsdk.biz.record.RecordUtils;
import com.tm.support.mic.tmsupmicsdk.http.AppOkHttpUtils;
import com.tm.support.mic.tmsupmicsdk.http.AppRespCallBack;
import com.tm.support.mic.tmsupmicsdk.http.Param;
import com.tm.support.mic.tmsupmicsdk.inteface.AutoReplyTracker;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;
import com.tm.support.mic.tmsupmicsdk.utils.ToastUtil;
import com.tm.support.mic.tmsupmicsdk.utils.ConversationManager;
import com.tm.support.mic.tmsupmicsdk.utils.DisplayUtil;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageBeanUtils;
import com.tm.support.mic.tmsupmicsdk.utils.message.FaqMessageUtils;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageUtils;
import com.tm.support.mic.tmsupmicsdk.utils.record.newRecord.AudioCacheManager;
import com.tm.support.mic.tmsupmicsdk.utils.record.newRecord.RecordPlayerManager;
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager;

import picker.OnDateSelectListener;

import greendao.gen.Account;
import greendao.gen.FileInfo;
import greendao.gen.Friend;
import greendao.gen.PersonMessage;

import common.StringUtils2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import permission.PermissionRequesterProvider;

import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

/**
 * Listeners set in initListener and updateAccountViewState all route through onClick; the
 * PlayStateHolder part is only the selectedMap getter and setter below.
 */
@NBSInstrumented
public class TMMessageRecordActivity extends NewBaseActivity implements View.OnClickListener, PlayStateHolder {
    private LinearLayout backLayout;
    private ImageView backIcon;
    private TextView titleText;
    private RelativeLayout accountLayout;
    private TextView accountNameText;
    private RelativeLayout startTimeLayout;
    private RelativeLayout endTimeLayout;
    private TextView startTimeText;
    private TextView endTimeText;
    private RecyclerView msgRecyclerView;
    private LinearLayout noDataLayout;
    /**
     * Passed to RecordPlayerManager in playAudio together with the icon; its handleMessage resets
     * currentAudioView when it receives code 102.
     */
    public Handler handler = new RecordMessageHandler(this);
    private MessageRecordAdapter messageAdapter;
    private AutoReplyTracker clickListener;
    /**
     * Server-reported flag from the last successful list reply; the load-more listener fetches
     * another page only while it is true.
     */
    private boolean hasMore = true;
    /**
     * Raw beans from every page fetched for the current window and account. Each reply appends to
     * it and the whole list is converted again, so it must be cleared whenever the window or the
     * account changes, as both pickers and the account chooser do.
     */
    private List<HistroyMsgBean> historyMessages = new ArrayList<>();
    /**
     * Only the adapter's initial, empty data; later replies replace the adapter's data with a
     * freshly converted list via setNewData.
     */
    private List<MsgRecordItem> recordItems = new ArrayList<>();
    /**
     * Last token of the current account, read in initParams and sent as the token parameter of the
     * auth request; it stays empty when there is no current account.
     */
    private String token = "";
    /**
     * Token sent with each list query: it starts equal to token, is replaced by the auth reply,
     * and then by the msgBoxToken of every successful list reply.
     */
    private String msgBoxToken;
    /**
     * Domain user id of the account whose box is queried; queryMsgData does nothing while it is
     * empty, and the account chooser replaces it.
     */
    private String srcDomainUserId;
    private String targetDomainUserId;
    /**
     * Current user's domain id from MTCoreData; a _00 suffix sets isAdmin, and it keys the
     * accounts request and the fallback entry in buildUserNameList.
     */
    private String selfDomainUserId;
    /**
     * Day string from the intent in DateTimeUtils.FORMAT_DATE; initParams falls back to today's
     * date when it is missing or empty.
     */
    private String chooseTime;
    /**
     * Accounts from the accounts request, replaced only inside a main-looper task;
     * buildUserNameList adds the current account to it when it is empty.
     */
    private List<RecordUserInfoBean> userInfos = new ArrayList<>();
    /**
     * Lookup handed to the adapter at construction, keyed by TM user id and by domain user id;
     * filled from the local friend DB, the current account, the target's profile and the account
     * list, every write happening on the main thread.
     */
    private Map<String, RecordUserInfoBean> userInfoMap = new HashMap<>();
    /**
     * Query window: afterTimestamp is the lower bound and moves to the last shown message on
     * load-more, initialTimestamp keeps the start of the chosen start day so the window can be
     * rewound, and beforeTimestamp is the end of the chosen end day.
     */
    private long afterTimestamp;
    private long beforeTimestamp;
    private long initialTimestamp;
    /**
     * Success flags for the three startup requests; refreshData reruns only those still false, and
     * a 403 list reply clears msgTokenLoaded so the next refresh fetches a new token.
     */
    private boolean accountLoaded = false;
    private boolean otherUserLoaded = false;
    private boolean msgTokenLoaded = false;
    /**
     * Set in initParams when selfDomainUserId ends in _00; only then is the account row clickable.
     */
    private boolean isAdmin = false;
    private DialogManager loadingDialog;
    private LinearLayout errorLayout;
    private TextView refreshButton;
    private ImageView accountChooseImage;
    private FutureSelectDialog selectDialog;
    /**
     * Lets the page-load timer start in onStart and end in onResume just once per activity
     * instance.
     */
    private boolean pageLoadReported = false;
    /**
     * Opens a date-only picker for the end day, ranging from one year ago up to now or the current
     * end if that is later, and defaulting to the current end. A valid new day sets
     * beforeTimestamp to that day's end, rewinds afterTimestamp to initialTimestamp, drops loaded
     * pages and queries again.
     */
    private void showEndTimePicker() {
        Calendar from = Calendar.getInstance();
        from.add(Calendar.YEAR, -1);
        Calendar today = Calendar.getInstance();
        // Upper range is the later of now and beforeTimestamp, so a current end lying ahead of now
        // stays selectable.
        if(System.currentTimeMillis()>new Date(beforeTimestamp).getTime()){
            today.setTimeInMillis(System.currentTimeMillis());
        }else{
            today.setTimeInMillis(new Date(beforeTimestamp).getTime());
        }
        Calendar dd = Calendar.getInstance();
        dd.setTime(new Date(beforeTimestamp));
        new FutureDateSelectionDialog.Builder(this, new OnDateSelectListener() {
            @Override
            public void onDateSelected(Date date) {
                // Rejects an end at or before the current lower bound with the start-after-end
                // toast; a zero afterTimestamp skips the check.
                if (afterTimestamp != 0 && afterTimestamp >= date.getTime()) {
                    ToastUtil.showToast(TMMessageRecordActivity.this, "开始时间不能比结束时间大");
                    return;
                }
                String time = DateTimeUtils.format2(date.getTime(), DateTimeUtils.FORMAT_DATE);
                // Choosing the day already shown returns early, so no reload happens and loaded
                // pages are kept.
                if(time.equals(endTimeText.getText().toString())){
                    return;
                }
                endTimeText.setText(time);
                // End of the chosen day minus 20 ms: if parseDate gives T for the day's start, the
                // bound is T + 86,400,000 - 20 = T + 86,399,980.
                beforeTimestamp = DateTimeUtils.parseDate(time)+ 86400000 -20;
                // Rewinds any load-more progress so the new window is read from its start.
                afterTimestamp = initialTimestamp;
                historyMessages.clear();
                queryMsgData();
            }
        })
                .setType(new boolean[]{true,true,true,false,false,false})
                .setCancelable(true)
                .setRange(from,today)
                .setDefaultDate(dd).show();
    }
    /**
     * Opens the same picker for the start day, ranging from one year ago to now and defaulting to
     * initialTimestamp. A valid new day sets both afterTimestamp and initialTimestamp to that
     * day's start, drops loaded pages and queries again; beforeTimestamp is kept.
     */
    private void showStartTimePicker(){
        Calendar from = Calendar.getInstance();
        from.add(Calendar.YEAR, -1);
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(System.currentTimeMillis());
        Calendar dd = Calendar.getInstance();
        dd.setTime(new Date(initialTimestamp));
        new FutureDateSelectionDialog.Builder(this, new OnDateSelectListener() {
            @Override
            public void onDateSelected(Date date) {
                // Rejects a start at or after the current upper bound with the start-after-end
                // toast; a zero beforeTimestamp skips the check.
                if (beforeTimestamp != 0 && beforeTimestamp <= date.getTime()) {
                    ToastUtil.showToast(TMMessageRecordActivity.this, "开始时间不能比结束时间大");
                    return;
                }
                String time = DateTimeUtils.format2(date.getTime(), DateTimeUtils.FORMAT_DATE);
                if(time.equals(startTimeText.getText().toString())){
                    return;
                }
                startTimeText.setText(time);
                afterTimestamp = DateTimeUtils.parseDate(time);
                // Keeps the rewind point in step, so later resets from the end picker or the
                // account chooser return to this new start.
                initialTimestamp = afterTimestamp;
                historyMessages.clear();
                queryMsgData();
            }
        })
                .setType(new boolean[]{true,true,true,false,false,false})
                .setCancelable(true)
                .setRange(from,today)
                .setDefaultDate(dd).show();
    }
    /**
     * Exposes the map that PlayStateHolder asks for; the setter swaps in the caller's map rather
     * than merging into it.
     */
    @Override
    public void setSelectedMap(HashMap<String, Boolean> hashMap) {
        selectedMap = hashMap;
    }
    @Override
    public HashMap<String, Boolean> getSelectedMap() {
        return selectedMap;
    }
    public HashMap<String, Boolean> selectedMap = new HashMap<>();
    /**
     * Stores side data for one page before it is shown: offline-file messages get a local file
     * record, and any message quoting another is cached together with the quoted one. The try
     * wraps the whole loop, so an exception on one item silently skips the rest of that page.
     */
    private void cacheOfflineFiles(List<HistroyMsgBean> list){
        try {
            for (HistroyMsgBean offlineFileMessageInfo : list) {
                if (Messages.MessageType.OFFLINE_FILE.getNumber() == (offlineFileMessageInfo.getMsgType())) {
                    saveFileInfo(offlineFileMessageInfo);
                }
                if(offlineFileMessageInfo.getReferMsg()!=null){
                    cacheMessage(offlineFileMessageInfo);
                    cacheMessage(offlineFileMessageInfo.getReferMsg());
                }
            }
        }catch (Exception e){}

    }

    /**
     * Builds chooser labels for the given accounts and, as it goes, indexes each one in
     * userInfoMap and in RecordUtils' message-user cache. When the list is empty it adds an entry
     * for the current account to the caller's list itself, so userInfos gains that entry and later
     * calls see one account.
     */
    private List<String> buildUserNameList(List<RecordUserInfoBean> recordUserInfoBeans) {
        // Fallback entry for the current account uses selfDomainUserId as its domain id; a null
        // head id becomes an empty string and a null head type becomes 0.
        if (recordUserInfoBeans == null || recordUserInfoBeans.size() == 0) {
            Account account = MTCoreData.getDefault().getCurrentAccount();
            if (account != null) {
                RecordUserInfoBean accountInfo = new RecordUserInfoBean();
                accountInfo.setHeadId(account.getUserHeadId() == null ? "" : account.getUserHeadId());
                accountInfo.setHeadType(account.getUserHeadType() == null ? 0 : account.getUserHeadType());
                accountInfo.setDomainUserId(selfDomainUserId);
                accountInfo.setTmUserId(account.getUserId()); 
                // 使用 getUserNickName / getUserAvatarUrl
                accountInfo.setUserNickname(account.getUserNickName());
                accountInfo.setUserAvatarUrl(account.getUserAvatarUrl());
                recordUserInfoBeans.add(accountInfo);
            }
        }
        List<String> userList  = new ArrayList<>();
        for (RecordUserInfoBean userInfo : recordUserInfoBeans) {
            // These label rules must match updateTitleName and selectAccountByName, because the
            // chooser compares labels with the shown account name and maps a chosen label back to
            // an account by the same rules; nickname A on domain id x_00 gets the admin suffix, a
            // deleted user gets the deleted suffix.
            if (userInfo.getDomainUserId().endsWith("_00")) {
                userList.add(userInfo.getUserNickname() + "（管理员）");
            } else if (userInfo.isUserDeleted()) {
                userList.add(userInfo.getUserNickname() + "（已删除）");
            } else {
                userList.add(userInfo.getUserNickname());
            }
            // Index the user by both TM user id and domain user id
            if (StringUtils2.isNotEmpty(userInfo.getTmUserId())) {
                userInfoMap.put(userInfo.getTmUserId(), userInfo);
            }
            if (StringUtils2.isNotEmpty(userInfo.getDomainUserId())) {
                userInfoMap.put(userInfo.getDomainUserId(), userInfo);
            }
            RecordUtils.updateCacheMsgUser(userInfo.getDomainUserId(), userInfo);
        }
        return userList;
    }

    /**
     * Reads the intent extras, sets the window to the whole chosen day and fires the startup
     * requests. It writes to the time and account views, so initViews must have run first; with no
     * extras nothing is set and no request starts.
     */
    private void initParams() {
        if (getIntent() != null && getIntent().getExtras()!=null) {
            Bundle parames=getIntent().getExtras();
            chooseTime = parames.getString("chooseTime", "");
            srcDomainUserId = parames.getString("srcDomainUserId", "");
            targetDomainUserId = parames.getString("targetDomainUserId", "");
            if (StringUtils2.isEmpty(chooseTime)) {
                chooseTime = DateTimeUtils.format2(new Date().getTime(), DateTimeUtils.FORMAT_DATE);
            }
            // Example: if parseDate gives T for chooseTime, afterTimestamp and initialTimestamp
            // become T and beforeTimestamp becomes T + 86,399,980, so both pickers start on the
            // same day.
            afterTimestamp = DateTimeUtils.parseDate(chooseTime);
            initialTimestamp = afterTimestamp;
            beforeTimestamp = DateTimeUtils.parseDate(chooseTime) + 86400000 - 20;
            startTimeText.setText(chooseTime);
            endTimeText.setText(chooseTime);
            selfDomainUserId = MTCoreData.getDefault().getDomainUserid();
            if (StringUtils2.isNotEmpty(selfDomainUserId) && selfDomainUserId.endsWith("_00")) {
                isAdmin = true;
            }
            // MTCoreData: getCurrentAccount().getLastToken()
            if (MTCoreData.getDefault().getCurrentAccount() != null) {
                // msgBoxToken starts equal to the account token and is replaced once the auth
                // request succeeds.
                token = MTCoreData.getDefault().getCurrentAccount().getLastToken();
                msgBoxToken=token;
            }
            updateAccountViewState();
            // The three requests run independently; only the token request leads on to
            // queryMsgData, so the first list depends on the token and not on the account or
            // profile replies.
            queryAccountInfo();
            queryOtherUserInfo();
            queryMsgBoxToken();
        }
    }
    /**
     * Converts raw beans to adapter items through a PersonMessage and a MessageInfo, copying both
     * domain ids across. Returns null for null or empty input; handleHistoryResponse only calls it
     * after adding a non-empty page, so it never receives an empty list from there.
     */
    private List<MsgRecordItem> convertToRecordItems(List<HistroyMsgBean> httpListItems) {
        if (httpListItems == null || httpListItems.size() <= 0) {
            return null;
        }
        List<MsgRecordItem> recordItems = new ArrayList<MsgRecordItem>();
        for (int i = 0; i < httpListItems.size(); i++) {
            PersonMessage message = new PersonMessage();
            try {
                RecordUtils.toFriendMessage(message, httpListItems.get(i));
                MessageInfo messageInfo = new MessageInfo();
                messageInfo.parseFrom(message);
                messageInfo.setFromDomainUserId(httpListItems.get(i).getFromDomainUserId());
                messageInfo.setToDomainUserId(httpListItems.get(i).getToDomainUserId());
                // Leaves out OFFLINE_FILE_RECV_SUCCESS, SOCIAL_RISK, AI_RESP_FAIL_SVR_MSG_IDS,
                // INQUIRY_EXTRACTION_RESULT, INQUIRY_EXTRACTION_NTY and loading messages, so these
                // never appear as list items.
                if (messageInfo.getMsgType() != MTMessageType.OFFLINE_FILE_RECV_SUCCESS
                        && messageInfo.getMsgType() != MTMessageType.SOCIAL_RISK
                        && MTMessageType.AI_RESP_FAIL_SVR_MSG_IDS != messageInfo.getMsgType()
                        && MTMessageType.INQUIRY_EXTRACTION_RESULT != messageInfo.getMsgType()
                        && MTMessageType.INQUIRY_EXTRACTION_NTY != messageInfo.getMsgType()
                        && !MessageBeanUtils.isLoadingMessage(messageInfo)) {
                    recordItems.add(new MsgRecordItem(messageInfo));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return recordItems;
    }
    /**
     * Wraps the conversation manager's photo bean for one message in a list, which stays empty
     * when no bean is returned.
     */
    private ArrayList<ShowPhotoBean> getPhotos(MessageInfo messageInfo) {
        ShowPhotoBean showPhotoBean;
        ArrayList<ShowPhotoBean> photos = new ArrayList<>();
        showPhotoBean = ConversationManager.getInstance().getShowPhotoBean(messageInfo);
        if (StringUtils2.isNotNull(showPhotoBean)) {
            photos.add(showPhotoBean);
        }
        return photos;
    }

    /**
     * Turns labels into single-choice dialog items, checking the one equal to oldName; returns
     * null for a null or empty list. oldName must be non-null because equals is called on it.
     */
    private List<FutureSelectDialogItemBean> buildSelectItems(String oldName, List<String> oldItems) {
        List<FutureSelectDialogItemBean> selectItems = null;
        if (oldItems != null && oldItems.size() > 0) {
            selectItems = new ArrayList<>();
            for (int i = 0; i < oldItems.size(); i++) {
                FutureSelectDialogItemBean futureSelectDialogItemBean = new FutureSelectDialogItemBean();
                futureSelectDialogItemBean.setContent(oldItems.get(i));
                futureSelectDialogItemBean.setChecked(oldName.equals(oldItems.get(i)));
                futureSelectDialogItemBean.setEnable(true);
                selectItems.add(futureSelectDialogItemBean);
            }
        }
        return selectItems;
    }

    /**
     * On API 29 and above this reports true without checking WRITE_EXTERNAL_STORAGE; below that it
     * asks EasyPermissions.
     */
    private boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= 29) {
            return true;
        }
        return EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Sets the account label from the entry of userInfos whose domain id equals srcDomainUserId,
     * using the same suffix rules as buildUserNameList; with no match the label keeps its text. It
     * posts to the main looper, so when called from a posted task it runs after that task ends.
     */
    private void updateTitleName() {
        new Handler(getMainLooper()).post(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                for (RecordUserInfoBean userInfo : userInfos) {
                    if (userInfo.getDomainUserId().equals(srcDomainUserId)) {
                        if (srcDomainUserId.endsWith("_00")) {
                            accountNameText.setText(userInfo.getUserNickname() + "（管理员）");
                        } else if (userInfo.isUserDeleted()) {
                            accountNameText.setText(userInfo.getUserNickname() + "（已删除）");
                        } else {
                            accountNameText.setText(userInfo.getUserNickname());
                        }
                        break;
                    }
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }
    /**
     * Seeds userInfoMap from local data first so the adapter can resolve the friend and the
     * current user before any server reply, then builds the adapter and wires paging.
     */
    private void initRecyclerView() {
        loadFriendAndAccountInfo();
        msgRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        messageAdapter=new MessageRecordAdapter(this, recordItems, userInfoMap, this);
        messageAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The next page starts after the last shown message: afterTimestamp becomes that
                // item's timestamp while beforeTimestamp stays, so the window narrows from below.
                if (hasMore) {
                    messageAdapter.setEnableLoadMore(true);
                    int dataCount = messageAdapter.getDataCount();
                    // Reads the last item, so it relies on the adapter holding at least one item
                    // when load-more fires.
                    afterTimestamp = messageAdapter.getItem(dataCount - 1).getMessageInfo().getTimestamp();
                    queryMsgData();
                } else {
                    // No more pages: load-more is switched off and the pending load is marked
                    // finished.
                    messageAdapter.setEnableLoadMore(false);
                    messageAdapter.loadMoreComplete();
                }
            }
        }, msgRecyclerView);
        // Turns load-more off when the first page does not fill the screen.
        messageAdapter.disableLoadMoreIfNotFullPage(msgRecyclerView);
        msgRecyclerView.setAdapter(messageAdapter);
        // Tells the adapter which ids are target and source; the account chooser calls it again
        // after changing srcDomainUserId.
        messageAdapter.setTargetDomainUserId(targetDomainUserId,srcDomainUserId);
    }
    /**
     * Seeds userInfoMap from the local friend database and the current account. The friend is
     * looked up by chatUid and targetDomainUserId and keyed only by friend user id; the account
     * entry has no domain id set and is keyed only by user id. An exception is logged and the rest
     * of this step is skipped.
     */
    private void loadFriendAndAccountInfo() {
        try {
            String chatUid = MTCoreData.getDefault().chatUid;
            Friend friend = DBHelper.getDefault().getFriendDb().getFriendByDomainUserId(chatUid, targetDomainUserId);
            if(friend != null) {
                FriendInfoVM friendInfoVM = new FriendInfoVM(friend);
                RecordUserInfoBean recordUserInfoBean = new RecordUserInfoBean();
                recordUserInfoBean.setHeadId(friend.getUserHeadId());
                recordUserInfoBean.setHeadType(friend.getUserHeadType());
                recordUserInfoBean.setUserNickname(friendInfoVM.displayName());
                recordUserInfoBean.setDomainUserId(friend.getDomainUserId());
                recordUserInfoBean.setTmUserId(friend.getFriendUserId());
                recordUserInfoBean.setUserAvatarUrl(friend.getUserAvatarUrl());
                if (StringUtils2.isNotEmpty(friend.getFriendUserId())) {
                    userInfoMap.put(friend.getFriendUserId(), recordUserInfoBean);
                }
            }
            Account account = MTCoreData.getDefault().getCurrentAccount();
            if(account!=null){
                RecordUserInfoBean myAccountInfo = new RecordUserInfoBean();
                myAccountInfo.setHeadId(account.getUserHeadId());
                myAccountInfo.setHeadType(account.getUserHeadType());
                myAccountInfo.setUserNickname(account.getUserNickName());
                myAccountInfo.setUserAvatarUrl(account.getUserAvatarUrl());
                if (StringUtils2.isNotEmpty(account.getUserId())) {
                    userInfoMap.put(account.getUserId(), myAccountInfo);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Opens the media preview for a picture or video cell. It reads the message and a file path
     * from tags on the clicked view's parent, and does nothing unless storage permission is
     * already held and the path tag is non-empty.
     */
    private void openMediaPreview(View v) {
        if (!checkStoragePermission()) {
            return;
        }
        final MessageInfo msg = (MessageInfo) ((View) v.getParent()).getTag(R.id.tm_msg);
        String fileType = (String) ((View) v.getParent()).getTag(R.id.tm_file_id_path);
        String localFileId = msg.getSvrMsgId();
        if (StringUtils.isNotEmpty(fileType)) {
            ImageMessageBean chatMessage = null;
            ArrayList<ImageMessageBean> chatMessages = new ArrayList<>();
            // FAQ_ANSWER_VIDEO, IMAGE_MESSAGE and VIDEO_MESSAGE each use their own builder; any
            // other type is converted through AudioCacheManager.
            if (msg.getMsgType().value() == MTMessageType.FAQ_ANSWER_VIDEO.value() || msg.getMsgType().value() == MTMessageType.IMAGE_MESSAGE.value() || msg.getMsgType().value() == MTMessageType.VIDEO_MESSAGE.value()) {
                if (msg.getMsgType().value() == MTMessageType.FAQ_ANSWER_VIDEO.value()) {
                    chatMessage = FaqMessageUtils.buildFaqVideoMessageBean(msg);
                }else if (msg.getMsgType().value() == MTMessageType.IMAGE_MESSAGE.value()) {
                    chatMessage = MessageBeanUtils.buildImageMessageBean(msg);
                }else if (msg.getMsgType().value() == MTMessageType.VIDEO_MESSAGE.value()) {
                    chatMessage = MessageBeanUtils.buildFaqVideoMessageBean(msg);
                }
            } else {
                chatMessage = AudioCacheManager.getInstance().toImageBean(msg);
            }
            if (StringUtils2.isNotNull(chatMessage)) {
                chatMessages.add(chatMessage);
            }
            // The preview opens with a one-item list and a fade-out transition; when the builder
            // returned null nothing opens.
            if (chatMessages.size() > 0) {
                Intent intent = new Intent(this, ChatMediaPreViewActivity.class);
                intent.putExtra("singleImageIndex", 1);
                intent.putExtra("chat_id_key", targetDomainUserId);
                intent.putExtra("imagePathLists", chatMessages);
                intent.putExtra("msg_type", 0);
                startActivity(intent);
                overridePendingTransition(0, R.anim.activity_fade_out);
            }
        }
    }

    /**
     * Opens a download screen for the file message in the view's tag. AI response messages go to
     * the catalog download screen when a catalog exists and stop here either way; other messages
     * need a first multimedia descriptor in their meta, otherwise nothing opens.
     */
    private void onFileClick(View view) {
        MessageInfo messageInfo = (MessageInfo) view.getTag();
        if (MessageBeanUtils.isAiResponseMessage(messageInfo)) {
            MessageMeta.Catalog catalog = MessageBeanUtils.getCatalog(messageInfo);
            if(catalog!=null){
                Intent fileDownDetailIntent = new Intent(this, TmCatalogDownLoadActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("file_msg_id", messageInfo.getSvrMsgId());
                bundle.putString("fileName", catalog.getFileName());
                bundle.putString("downloadUrl", catalog.getDownloadUrl());
                fileDownDetailIntent.putExtras(bundle);
                startActivity(fileDownDetailIntent);
            }
            return;
        }
        MessageMeta.CustomMeta customMeta = (GsonUtils.fromJson(messageInfo.getMsgMeta(), MessageMeta.class)).getCustomMeta();
        MessageMeta.MultiMediaDescriptor multiMediaDescriptor = null;
        if (customMeta != null && customMeta.getMultiMedias() != null && !customMeta.getMultiMedias().isEmpty()) {
            multiMediaDescriptor = customMeta.getMultiMedias().get(0);
        }
        if (multiMediaDescriptor != null) {
            Intent fileDownDetailIntent = new Intent(this, TmRecordDownLoadActivity.class);
            String metaDom = JSON.toJSONString(messageInfo.getMsgMeta());
            Bundle bundle = new Bundle();
            bundle.putString("fileId", multiMediaDescriptor.getFileId());
            bundle.putInt("file_type", 0);
            bundle.putString("file_meta", metaDom);
            bundle.putString("file_msg_id", messageInfo.getSvrMsgId());
            bundle.putString("userId", messageInfo.getFromUserId());
            fileDownDetailIntent.putExtras(bundle);
            startActivity(fileDownDetailIntent);
        }
    }
    /**
     * Opens the reply viewer in record mode: the msgIds list holds the clicked message's id, while
     * the currentMsgId extra carries the id of the message it replies to, both read from tags on
     * the view.
     */
    private void onReplyClick(View v) {
        String currentMsgId = (String) v.getTag(R.id.tm_current_msg_id);
        String replyMsgId = (String) v.getTag(R.id.tm_reply_msg_id);
        ArrayList<String> msgIdRecord = new ArrayList<>();
        msgIdRecord.add(currentMsgId);
        Intent intent = new Intent(this, TMShowViewReplyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromRecord",true);
        bundle.putStringArrayList("msgIds",msgIdRecord);
        bundle.putString("currentMsgId",replyMsgId);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private Unit onAudioPermissionGranted(List list) {
        onPermissionDenied(103);
        return null;
    }
    /**
     * Denial callbacks for the external permission requester; they take no action and return null
     * as their Unit result.
     */
    private static Unit onAudioPermissionDenied(List list) {
        return null;
    }
    private static Unit onStoragePermissionDenied(List list) {
        return null;
    }
    /**
     * Voice icon of the clip last started; package-visible so RecordMessageHandler can reset its
     * drawable when playback signals.
     */
    ImageView currentAudioView;
    /**
     * Plays a voice message from its icon's AudioBean tag. It needs audio permission already
     * granted, a non-empty local file path and a position other than -1; the icon and the handler
     * go to the player so playback can update the icon.
     */
    private void playAudio(View v) {
        if (!checkAudioPermission()) {
            return;
        }
        currentAudioView = (ImageView) v;
        AudioBean bean = (AudioBean) currentAudioView.getTag();
        if (bean == null) {
            return;
        }
        String resId = bean.getmLocalFilePath();
        int msgPosition = bean.getPosition();
        if (!StringUtils2.isEmpty(resId) && msgPosition != -1) {
            RecordPlayerManager.getInstance().play(this, resId, msgPosition, currentAudioView, handler);
        }
    }

    /**
     * Applies one list reply on the main thread. On 200 it stores hasMore and the new msgBoxToken,
     * appends a non-empty page and rebuilds the adapter data from every page so far, or shows the
     * empty view if nothing was loaded at all. On 403 it only clears msgTokenLoaded so the next
     * refreshData asks for a new token; any other code shows the error view.
     */
    private void handleHistoryResponse(HistroyMsgResp data) {
        if (loadingDialog != null) {
            loadingDialog.dismissProgress();
        }
        int code = data.getCode();
        if (code == HTTP_OK) {
            hasMore = data.isHasMore();
            msgBoxToken = data.getMsgBoxToken();
            if (hasMore) {
                // Load-more is only switched on here; switching it off is left to the load-more
                // listener once hasMore is false.
                messageAdapter.setEnableLoadMore(true);
            }
            List<HistroyMsgBean> messages = data.getMessages();
            if (StringUtils2.isNotNull(messages) && messages.size() > 0) {
                showListView();
                cacheOfflineFiles(messages);
                historyMessages.addAll(messages);
                // Converts the whole accumulated list each time: with two pages of 20 beans, the
                // second reply converts all 40.
                messageAdapter.setNewData(convertToRecordItems(historyMessages));
            } else {
                // An empty page after earlier pages keeps the list as it is.
                if (historyMessages.size() <= 0) {
                    showEmptyView();
                }
            }
        } else if (code == HTTP_FORBIDDEN) {
            msgTokenLoaded = false;
            System.out.println("TMMessageRecordActivity:prcessMsgData 403");
        } else {
            showErrorView();
        }
    }
    private static final int HTTP_OK = 200;
    private static final int HTTP_FORBIDDEN = 403;
    /**
     * Registers an offline file in the local files table as not downloaded, keyed by sender user
     * id, file id and server message id. If that record already exists, or the meta has no
     * multimedia descriptor, nothing is written.
     */
    private void saveFileInfo(HistroyMsgBean recordItem) {
        MessageMeta messageMeta = GsonUtils.fromJsonSafe(recordItem.getMsgMeta(), MessageMeta.class);
        MessageMeta.CustomMeta customMeta = messageMeta.getCustomMeta();
        MessageMeta.MultiMediaDescriptor multiMediaDescriptor = null;
        if (customMeta != null && customMeta.getMultiMedias() != null && !customMeta.getMultiMedias().isEmpty()) {
            multiMediaDescriptor = customMeta.getMultiMedias().get(0);
        }
        if (multiMediaDescriptor != null) {
            if (DBHelper.getDefault().getFilesService().isExitFileInfoWithSvrMsgId(recordItem.getFromUserId(), multiMediaDescriptor.getFileId(), recordItem.getSvrMsgId())) {
                return;
            }
            FileInfo fileInfoNewBean = new FileInfo();
            fileInfoNewBean.setFileExt("");
            fileInfoNewBean.setFileId(multiMediaDescriptor.getFileId());
            fileInfoNewBean.setUserId(recordItem.getFromUserId());
            fileInfoNewBean.setFileName(multiMediaDescriptor.getFileName());
            fileInfoNewBean.setFileSize(Long.valueOf(multiMediaDescriptor.getSize()));
            // The server message id is stored as the record's index, matching the existence check
            // above.
            fileInfoNewBean.setIndex(recordItem.getSvrMsgId());
            fileInfoNewBean.setFileStatus(FileDowmloadCode.NOT_DOWNLOAD.getCode() + "");
            DBHelper.getDefault().getFilesService().addOrUpdate(recordItem.getFromUserId(), multiMediaDescriptor.getFileId(), fileInfoNewBean);
        }
    }

    /**
     * Converts one bean the same way as convertToRecordItems and puts it in MessageUtils' cache;
     * any exception is swallowed and the bean is simply not cached.
     */
    private void cacheMessage(HistroyRecordMsgBean httpListItems) {
        PersonMessage message = new PersonMessage();
        try {
            RecordUtils.toFriendMessage(message, httpListItems);
            MessageInfo messageInfo = new MessageInfo();
            messageInfo.parseFrom(message);
            messageInfo.setFromDomainUserId(httpListItems.getFromDomainUserId());
            messageInfo.setToDomainUserId(httpListItems.getToDomainUserId());
            MessageUtils.cacheMessage(messageInfo);
        } catch (Exception e) {
        }
    }

    /**
     * Fetches the box's accounts for selfDomainUserId. On a 200 reply the list replaces userInfos
     * on the main looper; whatever the parse outcome, a later main-looper task rebuilds the name
     * index and the title, so the current-account fallback appears even when the reply is
     * unusable. A transport failure only logs.
     */
    private void queryAccountInfo() {
        System.out.println("TMMessageRecordActivity: queryAccountInfo selfDomainUserId" + selfDomainUserId);
        AppOkHttpUtils.requestAsyncGetByTag(
                AppConfig.getBaseUrl() + "/message/box/accounts",
                new AppRespCallBack() {
                    @Override
                    public void onRespFail() {
                        System.out.println("TMMessageRecordActivity: queryAccountInfo onRespFail");
                    }

                    @Override
                    public void onRespSuccess(Response response) {
                        try {
                            String responseBody = response.body().string();
                            RecordAccountRsp accountData = JSON.parseObject(responseBody, RecordAccountRsp.class);
                            if (StringUtils2.isNotNull(accountData) && accountData.getCode() == HTTP_OK) {
                                accountLoaded = true;
                                // Copied here and swapped into userInfos inside a posted task, so
                                // userInfos changes only on the main thread.
                                final List<RecordUserInfoBean> userInfoBeans = new ArrayList<>(accountData.getUserInfos());
                                new Handler(getMainLooper()).post(() -> {
                                    userInfos.clear();
                                    userInfos.addAll(userInfoBeans);
                                });
                                notifyAdapterChanged();
                            } else {
                                System.out.println("TMMessageRecordActivity: queryAccountInfo error");
                            }
                        } catch (Exception e) {
                            System.out.println("TMMessageRecordActivity: queryAccountInfo error");
                            e.printStackTrace();
                        } finally {
                            // Queued after the swap task on the same main looper, so
                            // buildUserNameList sees the new accounts; updateTitleName posts once
                            // more and therefore runs after this rebuild.
                            new Handler(getMainLooper()).post(() -> {
                                buildUserNameList(userInfos);
                                updateTitleName();
                            });
                        }
                    }
                },
                new Param("domainUserId", selfDomainUserId)
        );
    }

    /**
     * Exchanges the account token for a message box token. Success sets msgTokenLoaded, stores the
     * token and starts the first list query; a failed request, an unparsable body or a non-200
     * code shows the error view, from which refreshData can retry.
     */
    private void queryMsgBoxToken() {
        AppOkHttpUtils.requestAsyncGetByTag(
                AppConfig.getBaseUrl() + "/message/box/auth",
                new AppRespCallBack() {
                    @Override
                    public void onRespFail() {
                        showErrorView();
                    }
                    @Override
                    public void onRespSuccess(Response response) {
                        try {
                            String responseBody = response.body().string();
                            System.out.println("TMMessageRecordActivity: queryMsgBoxToken");
                            MsgBoxTokenRsp tokenData = JSON.parseObject(responseBody, MsgBoxTokenRsp.class);
                            if (StringUtils2.isNotNull(tokenData) && tokenData.getCode() == HTTP_OK) {
                                msgTokenLoaded = true;
                                msgBoxToken = tokenData.getMsgBoxToken();
                                queryMsgData();
                            } else {
                                showErrorView();
                            }
                        } catch (Exception e) {
                            showErrorView();
                            e.printStackTrace();
                        }
                    }
                },
                new Param("token", token)
        );
    }

    /**
     * Fetches the target user's profile. Any non-null parse counts as loaded, with no status code
     * check; the profile goes into userInfoMap by TM user id and into RecordUtils' message-user
     * cache by domain id, then the list is redrawn.
     */
    private void queryOtherUserInfo() {
        AppOkHttpUtils.requestAsyncGetByTag(
                AppConfig.getBaseUrl() + "/message/box/userinfo",
                new AppRespCallBack() {
                    @Override
                    public void onRespFail() {
                        System.out.println("TMMessageRecordActivity: queryOtherUserInfo onRespFail");
                    }
                    @Override
                    public void onRespSuccess(Response response) {
                        try {
                            String responseBody = response.body().string();
                            RecordUserInfoBean userInfoBean = JSON.parseObject(responseBody, RecordUserInfoBean.class);
                            if (StringUtils2.isNotNull(userInfoBean)) {
                                otherUserLoaded = true;
                                if (StringUtils2.isNotEmpty(userInfoBean.getTmUserId())) {
                                    // Posted so this write to userInfoMap also happens on the main
                                    // thread, like every other write to it.
                                    new Handler(getMainLooper()).post(() -> userInfoMap.put(userInfoBean.getTmUserId(), userInfoBean));
                                }
                                RecordUtils.updateCacheMsgUser(userInfoBean.getDomainUserId(), userInfoBean);
                                notifyAdapterChanged();
                            } else {
                                System.out.println("TMMessageRecordActivity: queryOtherUserInfo error");
                            }
                        } catch (Exception e) {
                            System.out.println("TMMessageRecordActivity: queryOtherUserInfo error");
                            e.printStackTrace();
                        }
                    }
                },
                new Param("domainUserId", targetDomainUserId)
        );
    }

    /**
     * Reachable only for admins, since only they get the account row listener. It rebuilds labels
     * from userInfos, which also reindexes userInfoMap, and checks the current one; choosing a
     * different label rewinds the window to initialTimestamp, drops loaded pages, switches
     * srcDomainUserId by that label and queries again.
     */
    private void showAccountSelectDialog() {
        List<String> userNameList = buildUserNameList(userInfos);
        String displayName = accountNameText.getText().toString();
        List<FutureSelectDialogItemBean> selectItems = buildSelectItems(displayName, userNameList);
        selectDialog = new FutureSelectDialog.Builder(this)
                .setMultiSelect(false)
                .setCheckedIcon(ContextCompat.getDrawable(this, R.drawable.tm_ic_single_selected_supplier),
                        new ColorDrawable(ContextCompat.getColor(this, R.color.lib_widget_common_color_white)),
                        new FutureBounds(0, 0, DisplayUtil.dpToPxWithContext(this,16f), DisplayUtil.dpToPxWithContext(this,16f)))
                .setItems(selectItems)
                .setOnItemCheckedListener(new FutureBaseChooseAdapter.ItemCheckedListener() {
                    @Override
                    public void onCheckedChanged(boolean isChecked, @NotNull FutureBaseChooseAdapter<?, ?> adapter, int position) {
                        selectDialog.dismiss();
                        if (clickListener != null) {
                            // Reports the chosen label with the click event before checking
                            // whether it changed.
                            clickListener.onTMClickEvent("13132", "T0000", selectItems.get(position).getContent());
                        }
                        String deviceName = accountNameText.getText().toString();
                        // Labels, not ids, are compared, so two accounts with the same label
                        // resolve to the first one in selectAccountByName.
                        if (selectItems.get(position).getContent().equals(deviceName)) {
                            return;
                        } else {
                            historyMessages.clear();
                            afterTimestamp = initialTimestamp;
                            selectAccountByName(selectItems.get(position).getContent());
                            if (messageAdapter != null) {
                                messageAdapter.setTargetDomainUserId(targetDomainUserId,srcDomainUserId);
                            }
                            queryMsgData();
                        }
                    }
                })
                .show();
    }

    /**
     * Starts in the empty state. initParams must follow initViews and precede initRecyclerView;
     * request replies reach the adapter only through main-looper tasks, which cannot run before
     * onCreate returns, so the adapter exists by then.
     */
    private void initData() {
        noDataLayout.setVisibility(View.VISIBLE);
        msgRecyclerView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        titleText.setText(getString(R.string.tm_record_msg));
        initParams();
        initRecyclerView();
    }

    /**
     * The account row is not wired here; updateAccountViewState decides that from isAdmin.
     */
    private void initListener() {
        backLayout.setOnClickListener(this);
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
    }
    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.view_title_ll_back);
        backIcon = (ImageView) findViewById(R.id.view_title_iv_back);
        titleText = (TextView) findViewById(R.id.view_title_tv_name);
        accountLayout = (RelativeLayout) findViewById(R.id.account_rel);
        accountNameText = (TextView) findViewById(R.id.account_name);
        startTimeLayout = (RelativeLayout) findViewById(R.id.start_time_rel);
        startTimeText = (TextView) findViewById(R.id.start_time_tv);
        endTimeLayout = (RelativeLayout) findViewById(R.id.end_time_rel);
        endTimeText = (TextView) findViewById(R.id.end_time_tv);
        msgRecyclerView = (RecyclerView) findViewById(R.id.msg_recycle_list);
        noDataLayout = (LinearLayout) findViewById(R.id.has_no_data_lin);
        accountChooseImage = (ImageView) findViewById(R.id.account_choose_image);
        errorLayout = (LinearLayout) findViewById(R.id.error_request_lin);
        refreshButton = (TextView) findViewById(R.id.refresh_data_btn);
    }

    private void onPermissionDenied(int requestCode) {
    }

    /**
     * Admins get the chooser listener and arrow icon; for others the listener is removed and the
     * icon hidden.
     */
    private void updateAccountViewState() {
        if (isAdmin) {
            accountLayout.setOnClickListener(this);
            accountChooseImage.setVisibility(View.VISIBLE);
        } else {
            accountLayout.setOnClickListener(null);
            accountChooseImage.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the first account whose label, built with the same rules as buildUserNameList, equals
     * the given name, then switches srcDomainUserId and the shown label to it; with no match both
     * stay unchanged.
     */
    private void selectAccountByName(String DeviceName) {
        for (RecordUserInfoBean userInfo : userInfos) {
            String userNickName;
            if (userInfo.getDomainUserId().endsWith("_00")) {
                userNickName = userInfo.getUserNickname() + "（管理员）";
            } else if (userInfo.isUserDeleted()) {
                userNickName = userInfo.getUserNickname() + "（已删除）";
            } else {
                userNickName = userInfo.getUserNickname();
            }
            if (userNickName.equals(DeviceName)) {
                srcDomainUserId = userInfo.getDomainUserId();
                accountNameText.setText(DeviceName);
                break;
            }
        }
    }

    /**
     * Returns true only when RECORD_AUDIO is already granted. Otherwise it starts a request,
     * directly with code 101 when AppConfig allows it or through the external requester if one is
     * registered, and returns false, so the caller stops and the user must tap again after
     * granting.
     */
    public boolean checkAudioPermission() {
        String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
        if (EasyPermissions.hasPermissions(this, permissions)) {
            return true;
        } else {
            if (AppConfig.canRequestPermissionDirectly()) {
                ActivityCompat.requestPermissions(this, permissions, 101);
            } else {
                if (PermissionRequesterProvider.getRequester() != null) {
                    PermissionRequesterProvider.getRequester().invoke(this,
                            list -> onAudioPermissionGranted(list),
                            list -> onAudioPermissionDenied(list),
                            permissions);
                }
            }
            return false;
        }
    }

    /**
     * Same pattern for WRITE_EXTERNAL_STORAGE with request code 103; on API 29 and above
     * hasStoragePermission makes it return true at once.
     */
    public boolean checkStoragePermission() {
        if (!hasStoragePermission()) {
            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (AppConfig.canRequestPermissionDirectly()) {
                ActivityCompat.requestPermissions(this, permissions, 103);
            } else {
                if (PermissionRequesterProvider.getRequester() != null) {
                    PermissionRequesterProvider.getRequester().invoke(this,
                            list -> {
                                onPermissionDenied(103);
                                return null;
                            },
                            list -> onStoragePermissionDenied(list),
                            permissions);
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Retry from the error view: repeats only the startup requests that have not succeeded. With
     * no token yet, the list is queried from the token callback; otherwise it is queried at once
     * with the current window.
     */
    public void refreshData() {
        showLoading();
        if (!accountLoaded) {
            queryAccountInfo();
        }
        if (!otherUserLoaded) {
            queryOtherUserInfo();
        }
        if (!msgTokenLoaded) {
            queryMsgBoxToken();
        } else {
            queryMsgData();
        }
    }
    /**
     * Requests one page for the current source, target and window. An inverted or empty window
     * (afterTimestamp >= beforeTimestamp) shows the start-after-end toast and stops, and an empty
     * srcDomainUserId stops silently; both return before the loading dialog appears.
     */
    public void queryMsgData() {
        if (afterTimestamp>=beforeTimestamp){
            ToastUtil.showToast(this,"开始时间不能比结束时间大");
            return;
        }
        if (StringUtils2.isEmpty(srcDomainUserId)) {
            return;
        }
        showLoading();
        System.out.println("queryMsgData srcDomainUserId" + srcDomainUserId);
        System.out.println("queryMsgData afterTimestamp" + afterTimestamp);
        System.out.println("queryMsgData beforeTimestamp" + beforeTimestamp);
        AppOkHttpUtils.requestAsyncGetByTag(
                    AppConfig.getBaseUrl() + "/message/box/list",
                    new AppRespCallBack() {
                        @Override
                        public void onRespFail() {
                            showErrorView();
                        }
                        @Override
                        public void onRespSuccess(Response response) {
                            try {
                                String responseBody = response.body().string();
                                System.out.println("TMMessageRecordActivity:queryMsgData");
                                HistroyMsgResp histroyMsgResp = JSON.parseObject(responseBody, HistroyMsgResp.class);
                                if (StringUtils2.isNotNull(histroyMsgResp)) {
                                    // The reply is applied on the main looper because it touches
                                    // views and the adapter; a null parse or any exception shows
                                    // the error view instead.
                                    new Handler(getMainLooper()).post(new Runnable() {
                                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                                        @Override
                                        public void run() {
                                            NBSRunnableInstrumentation.preRunMethod(this);
                                            handleHistoryResponse(histroyMsgResp);
                                            NBSRunnableInstrumentation.sufRunMethod(this);
                                        }
                                    });

                                } else {
                                    showErrorView();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showErrorView();
                            }
                        }
                    },
                    new Param("msgBoxToken", msgBoxToken),
                    new Param("srcDomainUserId", srcDomainUserId),
                    new Param("targetDomainUserId", targetDomainUserId),
                    new Param("afterTimestamp", afterTimestamp),
                    new Param("beforeTimestamp", beforeTimestamp)
            );
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Each of the three show-view helpers dismisses the progress dialog and makes exactly one of
     * the error, empty and list views visible; all post to the main looper so request callbacks
     * can call them.
     */
    public void showEmptyView() {
        new Handler(getMainLooper()).post(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (loadingDialog != null) {
                    loadingDialog.dismissProgress();
                }
                errorLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                msgRecyclerView.setVisibility(View.GONE);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    public void showListView() {
        new Handler(getMainLooper()).post(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (loadingDialog != null) {
                    loadingDialog.dismissProgress();
                }
                errorLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
                msgRecyclerView.setVisibility(View.VISIBLE);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    /**
     * loadingDialog is created in onCreate before initData starts any request, so it exists when
     * this task runs.
     */
    public void showLoading() {
        new Handler(getMainLooper()).post(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                loadingDialog.showProgressByRes(R.string.tm_loading);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }
    public void showErrorView() {
        new Handler(getMainLooper()).post(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (loadingDialog != null) {
                    loadingDialog.dismissProgress();
                }
                errorLayout.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
                msgRecyclerView.setVisibility(View.GONE);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    /**
     * Only dismisses the progress dialog, leaving whichever content view is visible unchanged.
     */
    public void hideLoading() {
        new Handler(getMainLooper()).post(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (loadingDialog != null) {
                    loadingDialog.dismissProgress();
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    /**
     * Redraws the whole list on the main looper after the account or profile replies.
     */
    public void notifyAdapterChanged() {
        new Handler(getMainLooper()).post(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                messageAdapter.notifyDataSetChanged();
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }
    /**
     * Every click first goes through the three tracking calls, then is routed by view id; the
     * picture, audio, file, video and reply ids belong to list item views, and the time rows and
     * back arrow report a click code before acting.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ClickTracker.trackClick(v);
        if (v.getId() == R.id.account_rel) {
            showAccountSelectDialog();
        } else if (v.getId() == R.id.start_time_rel) {
            if (clickListener != null) {
                clickListener.onTMClickEvent("13138");
            }
            showStartTimePicker();
        } else if (v.getId() == R.id.end_time_rel) {
            if (clickListener != null) {
                clickListener.onTMClickEvent("13139");
            }
            showEndTimePicker();
        } else if (v.getId() == R.id.view_title_iv_back) {
            if (clickListener != null) {
                clickListener.onTMClickEvent("13140");
            }
            finish();
        } else if (v.getId() == R.id.picture_iv) {
            openMediaPreview(v);
        } else if (v.getId() == R.id.audio_iv) {
            playAudio(v);
        } else if (v.getId() == R.id.file_ll) {
            onFileClick(v);
        } else if (v.getId() == R.id.refresh_data_btn) {
            refreshData();
        } else if (v.getId() == R.id.video_iv) {
            openMediaPreview(v);
        } else if (v.getId() == R.id.reply_linear) {
            onReplyClick(v);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
    /**
     * Order matters: the layout is set before initViews looks up its views, loadingDialog exists
     * before initData starts requests, and listeners are attached last.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        clickListener = AppConfigManager.getInstance().getAutoReplyTracker();
        setContentView(R.layout.tm_message_record_layout);
        // When the core does not report a disconnected TCP state, it resets the connect status to
        // online, tagged with this screen.
        if (!MTSDKCore.getDefault().onTcpDisConnectStatus()) {
            boolean onlineStatus = true;
            MTSDKCore.getDefault().reSetConnectStatus(onlineStatus, "TMMessageRecordActivity onCreate");
        }
        loadingDialog = new DialogManager(this);
        initViews();
        initData();
        initListener();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }
    /**
     * A denial of the storage (103) or audio (101) request shows a toast through
     * showPermissionRationale; only the first result is checked, and a grant does nothing further,
     * so the user must tap the item again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (103 == requestCode) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                String[] storagePermissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
                showPermissionRationale(storagePermissions[0], 103);
            }
        }
        if (101 == requestCode) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                String[] audioPermissions = new String[]{"android.permission.RECORD_AUDIO"};
                showPermissionRationale(audioPermissions[0], 101);
            }
        }
    }
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * Ends the page-load timer started in onStart and reports it with the screen name, once per
     * instance.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        if (!pageLoadReported) {
            pageLoadReported = true;
            TrackReporter.endTimerWithProps(TrackEvent.PageLoadTime.PAGE_LOAD, new HashMap<String, String>() {{
                put("name", "TMMessageRecordActivity");
                put("sdkVersion", "8.0.1.0");
            }});
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }
    /**
     * Starts the page-load timer on each start until onResume has reported it.
     */
    @Override
    protected void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        if (!pageLoadReported) {
            TrackReporter.startTimer(TrackEvent.PageLoadTime.PAGE_LOAD);
        }
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
    /**
     * Maps request code 103 to the no-storage toast and 101 to the no-audio toast; any other code
     * shows nothing.
     */
    public void showPermissionRationale(String permission, int myRequestCode) {
        if (myRequestCode == 103) {
            ToastUtil.showToast(this, getString(R.string.tm_msg_no_storage_permission));
        } else if (myRequestCode == 101) {
            ToastUtil.showToast(this, getString(R.string.tm_msg_no_audio_permission));
        }
    }
}
