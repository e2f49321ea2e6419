/*
 * Shows one quoted message plus its reply chain: the current message is rendered into a single
 * container by a type-specific view, while the other chain messages go to a non-scrolling
 * RecyclerView sorted by timestamp. onCreate sets the type resolver, builds views, then initData
 * creates the adapter and reads intent extras, which choose between synchronous cache loading
 * (history or record) and remote loading on a background thread. Remote results arrive as RxBus
 * event 3043, which cancels the 5-second handler timeout. userInfoMap is shared by the adapter and
 * message views and is refilled from the server, the record cache, the friend DB or events. Clicks
 * route to audio playback, media preview or file download, each gated by a permission check.
 */
package com.tm.support.mic.tmsupmicsdk.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import com.zennoza.tm.tminner.AppConfig;
import com.zennoza.tm.tminner.android.pojo.message.MTMessageType;
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.android.pojo.sdkbean.friend.FriendModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.greendao.DBHelper;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.util.decodeMessage.MessageDecoder;
import com.zennoza.tm.tminner.utility.RxBus;
import pub.devrel.easypermissions.EasyPermissions;
import com.prirator.britevik.httpclient.callback.DefaultCallback;
import com.talvino.tm_mid_transform_lib.viewmodel.friend.FriendInfoVM;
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
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean;
import com.tm.support.mic.tmsupmicsdk.bean.ImageMessageBean;
import com.tm.support.mic.tmsupmicsdk.bean.MsgCardType;
import com.tm.support.mic.tmsupmicsdk.bean.micResponse.TmUserBean;
import com.tm.support.mic.tmsupmicsdk.bean.micResponse.TmUserRespInfo;
import com.tm.support.mic.tmsupmicsdk.biz.record.bean.RecordUserInfoBean;
import com.tm.support.mic.tmsupmicsdk.biz.record.RecordUtils;
import com.tm.support.mic.tmsupmicsdk.biz.viewReply.ViewReplayAudioView;
import com.tm.support.mic.tmsupmicsdk.biz.viewReply.ViewReplyCatalogView;
import com.tm.support.mic.tmsupmicsdk.biz.viewReply.ViewReplyExtendMsgView;
import com.tm.support.mic.tmsupmicsdk.biz.viewReply.ViewReplyFaqVideoView;
import com.tm.support.mic.tmsupmicsdk.biz.viewReply.ViewReplyFileView;
import com.tm.support.mic.tmsupmicsdk.biz.viewReply.ViewReplyImageView;
import com.tm.support.mic.tmsupmicsdk.biz.viewReply.ViewReplyMsgListAdapter;
import com.tm.support.mic.tmsupmicsdk.biz.viewReply.ViewReplyOrderMsgView;
import com.tm.support.mic.tmsupmicsdk.biz.viewReply.ViewReplyProductMsgView;
import com.tm.support.mic.tmsupmicsdk.biz.viewReply.ViewReplySpacesItemDecoration;
import com.tm.support.mic.tmsupmicsdk.biz.viewReply.ViewReplyText;
import com.tm.support.mic.tmsupmicsdk.biz.viewReply.ViewReplyVideoView;
import com.tm.support.mic.tmsupmicsdk.http.retrofit.AppRequestCenter;
import com.tm.support.mic.tmsupmicsdk.inteface.AccessPageListener;
import com.tm.support.mic.tmsupmicsdk.utils.ToastUtil;
import com.tm.support.mic.tmsupmicsdk.utils.BlacklistHelper;
import com.tm.support.mic.tmsupmicsdk.utils.ConversationManager;
import com.tm.support.mic.tmsupmicsdk.utils.BackIconUtils;
import com.tm.support.mic.tmsupmicsdk.utils.message.FaqMessageUtils;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageBeanUtils;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageUtils;
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager;
import com.tm.support.mic.tmsupmicsdk.utils.record.newRecord.AudioCacheManager;
import com.tm.support.mic.tmsupmicsdk.utils.record.newRecord.RecordPlayerManager;

import converter.FriendVmConverter;

import greendao.gen.Friend;
import greendao.gen.PersonMessage;

import common.StringUtils2;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import json.GsonUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import mapper.GroupMapper;

import org.apache.commons.lang3.StringUtils;

import permission.PermissionRequesterProvider;

import tracking.ClickTracker;

/**
 * Serves as the click listener for the title bar and for every bound message view (each bindHolder
 * receives this), and as the CheckedStateHolder that exposes itemStateMap.
 */
@NBSInstrumented
public class TMShowViewReplyActivity extends NewBaseActivity implements View.OnClickListener, CheckedStateHolder {
    /**
     * Keyed by user id; a server response stores one bean under both its tm user id and its domain
     * user id, so lookups by either id in bindMessageView succeed. Each change is pushed to the
     * adapter through updateListData.
     */
    private Map<String, ChatUserInfoBean> userInfoMap = new HashMap<>();
    private LinearLayout titleBackLayout;
    private ImageView titleBackIcon;
    private TextView titleView;
    private RecyclerView recyclerView;
    private ViewReplyMsgListAdapter adapter;
    /**
     * The field is replaced by a new list in loadLocalMessages and on event 3043, so the adapter
     * only sees new content through updateListData.
     */
    private List<MessageInfo> msgList = new ArrayList<>();//不包含当前测要展示的信息
    /**
     * Only chatType 0 triggers the person-message DB lookups, friend and account info, and revoke
     * marking; any other value leaves renderMessageChain with nothing to show.
     */
    private int chatType = 0;
    /**
     * Created in onResume and disposed in onPause and onDestroy, so bus events are handled only
     * while the activity is resumed.
     */
    public Disposable disposable;
    private String chatId;
    private ArrayList<String> msgIds = new ArrayList<>();//回复链msgId
    private String currentMsgId;//当前要展示内容的消息
    private MessageInfo currentMessage;
    /**
     * Together with fromRecord this selects the loading path in readIntentExtras; fromRecord also
     * makes fetchUserInfos read users from the record cache instead of the server.
     */
    private boolean localHistory = false;//本地历史 默认为false
    private boolean fromRecord = false;
    private LinearLayout replyContainer;
    public DialogManager progressHelper;
    /**
     * Set by playAudio before playback so ReplyHandler knows which icon to reset on message 102.
     */
    ImageView currentAudioIcon;
    @SuppressLint("HandlerLeak")
    public Handler handler = new ReplyHandler(this);
    /**
     * Replaced wholesale by setCheckedStates rather than merged.
     */
    public HashMap<String, Boolean> itemStateMap = new HashMap<>();
    /**
     * Computed once while the object is constructed, before onCreate; the choice depends only on
     * the SDK level.
     */
    String mediaPermissions[] = getMediaPermissions();
    /**
     * Assigned in onCreate before initData, because loading already calls resolveMsgType; may be
     * null, in which case the raw message type is used.
     */
    private AccessPageListener msgTypeResolver;
    public int getLayoutId(){
        return R.layout.tm_activity_show_view_reply_msg;
    }

    /**
     * Receives the request code from the requester grant callbacks; its body is empty, so the
     * action the user tapped runs only when they tap again.
     */
    private void onPermissionResult(final int requestCode) {
    }
    /**
     * Removes all existing children first, so the container always shows only the most recently
     * bound view; the margins are in pixels because LayoutParams takes pixel values.
     */
    private void addViewToContainer(LinearLayout lin,View view){
        lin.removeAllViews();
        //设置layoutParams
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = 10;
        lp.bottomMargin = 10;
        lin.addView(view, lp);
    }
    /**
     * Chooses a view class by the code from resolveMsgType and binds it with the sender's info,
     * using fromUserId or, if empty, fromDomainUserId. For types 1 and 46 the message text must
     * equal an AppConfig placeholder; for example, a type-1 message whose text matches neither the
     * image nor the audio placeholder adds nothing, and the previous view stays visible. Codes not
     * listed, including -1, reach the final branch.
     */
    private void bindMessageView(MessageInfo message ){
        int msgType = resolveMsgType(message);
        String userId = message.getFromUserId();
        if(StringUtils2.isEmpty(userId))
            userId = message.getFromDomainUserId();
        ViewReplyText viewReplyText;
        // These codes all render as plain text.
        if(msgType == 0
                || msgType == 201
                || msgType == 200
                || msgType == 51
                || msgType == 50
        ){
            viewReplyText = new ViewReplyText(this);
            viewReplyText.bindHolder(this,message,userInfoMap.get(userId));
            addViewToContainer(replyContainer,viewReplyText.getView());
        }else if(msgType == 1){
            // Type 1 is split by comparing the message text with the image and audio placeholder
            // strings from AppConfig.
            if(message.getMessage().equals(AppConfig.imageMessageText())){
                ViewReplyImageView viewReplyImageView = new ViewReplyImageView(this);
                viewReplyImageView.bindHolder(this,message,userInfoMap.get(userId),this);
                addViewToContainer(replyContainer,viewReplyImageView.getView());
            }else if(message.getMessage().equals(AppConfig.audioMessageText())){
                ViewReplayAudioView viewReplyAudioView = new ViewReplayAudioView(this);
                viewReplyAudioView.bindHolder(this,message,userInfoMap.get(userId),this);
                addViewToContainer(replyContainer,viewReplyAudioView.getView());
            }
        }else if(msgType == 66){
            ViewReplyImageView viewReplyImageView = new ViewReplyImageView(this);
            viewReplyImageView.bindHolder(this,message,userInfoMap.get(userId),this);
            addViewToContainer(replyContainer,viewReplyImageView.getView());
        }else if(msgType == 46){
            if(message.getMessage().equals(AppConfig.videoMessageText()) ){
                ViewReplyVideoView viewReplyVideoView = new ViewReplyVideoView(this);
                viewReplyVideoView.bindHolder(this,message,userInfoMap.get(userId),this);
                addViewToContainer(replyContainer,viewReplyVideoView.getView());
            }

        } else if(msgType == 7){
            // Unsupported file types fall back to a text view and return before the file view is
            // built.
            if(MessageUtils.isUnsupportedFileType(message)){
                viewReplyText = new ViewReplyText(this);
                viewReplyText.bindHolder(this,message,userInfoMap.get(userId));
                addViewToContainer(replyContainer,viewReplyText.getView());
                return;
            }
            ViewReplyFileView viewReplyFileView = new ViewReplyFileView(this);
            viewReplyFileView.bindholder(this,message,userInfoMap.get(userId),this);
            addViewToContainer(replyContainer,viewReplyFileView.getView());
        } else if(msgType == 74){
            ViewReplyCatalogView viewReplyCatalogView = new ViewReplyCatalogView(this);
            viewReplyCatalogView.bindholder(this,message,userInfoMap.get(userId),this);
            addViewToContainer(replyContainer,viewReplyCatalogView.getView());
        }else if((msgType == 53) || (msgType == 67)){
            ViewReplyFaqVideoView viewReplyFaqVideoView  =  new ViewReplyFaqVideoView(this);
            viewReplyFaqVideoView.bindHolder(this,message,userInfoMap.get(userId),this);
            addViewToContainer(replyContainer,viewReplyFaqVideoView.getView());
        } else if(msgType == 55){
            // Unknown card types overwrite the message text with the localized unknown-message
            // tip, which changes currentMessage for later rebinds as well.
            if(MessageUtils.getCardType(message) == MsgCardType.UnKnownCard){
                viewReplyText = new ViewReplyText(this);
                message.setMessage(getResources().getString(R.string.tm_unknow_msg_tip));
                viewReplyText.bindHolder(this, message, userInfoMap.get(userId));
                addViewToContainer(replyContainer, viewReplyText.getView());
                return;
            }
            // Drops any view held on the message before a new view is bound to it, as the 3052 and
            // 30441 event handlers also do before rebinding.
            if(message.getView()!=null){
                message.setView(null);
            }

            ViewReplyExtendMsgView viewReplyExtendMsgView = new ViewReplyExtendMsgView(this);
            viewReplyExtendMsgView.bindHolder(this,message,userInfoMap.get(userId),this);
            addViewToContainer(replyContainer,viewReplyExtendMsgView.getView());
        } else if(msgType == 73){
            if(message.getView()!=null){
                message.setView(null);
            }
            ViewReplyOrderMsgView viewReplyOrderMsgView = new ViewReplyOrderMsgView(this);
            viewReplyOrderMsgView.bindHolder(this,message,userInfoMap.get(userId),this);
            addViewToContainer(replyContainer,viewReplyOrderMsgView.getView());
        } else if(msgType ==MTMessageType.EXTEND_PRODUCT_MESSAGE.value() || msgType == MTMessageType.EXTEND_ORDER_MESSAGE.value()){
            ViewReplyProductMsgView viewReplyProductMsgView = new ViewReplyProductMsgView(this);
            viewReplyProductMsgView.bindHolder(this,message,userInfoMap.get(userId),this);
            addViewToContainer(replyContainer,viewReplyProductMsgView.getView());
        }else{
            viewReplyText = new ViewReplyText(this);
            message.setMessage(MessageUtils.getUnsupportedMsgTip(message.getMsgType().value(), this));
            viewReplyText.bindHolder(this,message,userInfoMap.get(userId));
            addViewToContainer(replyContainer,viewReplyText.getView());
        }
    }

    /**
     * For person chats, looks up each message's stored copy by server id and copies a revoke or
     * self-revoke type onto the in-memory message, so it renders as revoked.
     */
    private void markRevokedMessages(List<MessageInfo> messageInfoList) {
        if(this.chatType==0) {
            for (MessageInfo messageInfo : messageInfoList) {
                PersonMessage db = MTCoreData.getDefault().findPersonMsgByMsgId(ConversationManager.getInstance().getUserId(), messageInfo.getSvrMsgId());
                if (db.getMsgType() == MTMessageType.REVOKE_MESSAGE.value()) {
                    messageInfo.setMsgType(MTMessageType.REVOKE_MESSAGE);
                } else if (db.getMsgType() == MTMessageType.SELF_REVOKE_MESSAGE.value()) {
                    messageInfo.setMsgType(MTMessageType.SELF_REVOKE_MESSAGE);
                }
            }
        }
    }
    /**
     * Collects distinct, non-empty domain user ids from the chain plus the current message,
     * keeping first-seen order; for example, senders A, B, A with current sender B yield [A, B].
     * It then resolves them synchronously from the record cache or asynchronously from the server.
     */
    private void fetchUserInfos(List<MessageInfo> messageInfoList,MessageInfo messageInfo){
        List<String> userIds = new ArrayList<>();
        for (MessageInfo messageInfo1 : messageInfoList) {
            if (StringUtils2.isNotEmpty(messageInfo1.getFromDomainUserId())) {
                String domainUserId = messageInfo1.getFromDomainUserId();
                if (!userIds.contains(domainUserId))
                    userIds.add(domainUserId);
            }
        }
        if (StringUtils2.isNotEmpty(messageInfo.getFromDomainUserId())) {
            String domainUserId = messageInfo.getFromDomainUserId();
            if (!userIds.contains(domainUserId))
                userIds.add(domainUserId);
        }
        if (fromRecord)
            loadUsersFromCache(userIds);
        else
            fetchUsersFromServer(userIds);
    }
    /**
     * The response code string is parsed as an integer and 0 means success; a non-numeric code
     * throws, and that is caught in fetchUsersFromServer. On a non-empty user list it fills the
     * map, refreshes the adapter and rebinds the current message so names and avatars appear; an
     * empty list changes nothing.
     */
    private void handleUserInfoResponse(TmUserRespInfo tmUserRespInfo) {
        if ((Integer.valueOf(tmUserRespInfo.getCode())).intValue() == 0) {
            List<TmUserBean> tmUserBeans = tmUserRespInfo.getContent().getTmUserInfos();
            if (tmUserBeans != null && tmUserBeans.size() > 0) {
                for (TmUserBean bean: tmUserBeans) {
                    ChatUserInfoBean chatUserInfoBean = new ChatUserInfoBean(bean);
                    this.userInfoMap.put(bean.getTmUserId(), chatUserInfoBean);
                    this.userInfoMap.put(bean.getDomainUserId(), chatUserInfoBean);
                }
                this.adapter.updateListData(userInfoMap);
                bindMessageView(currentMessage);
            }
        }
    }
    /**
     * Maps each cached record user into a ChatUserInfoBean keyed by tm user id only, refreshing
     * the adapter on every iteration. Because this runs synchronously inside loadLocalMessages
     * before bindMessageView, the current message is bound with these users already present.
     */
    private void loadUsersFromCache(List<String> userIds) {
        RecordUserInfoBean recordUserInfoBean;
        ChatUserInfoBean tempBean;
        for (String userid : userIds) {
            recordUserInfoBean = RecordUtils.getMsgUserFromCacheMap(userid);
            if (recordUserInfoBean != null) {
                tempBean = new ChatUserInfoBean();
                tempBean.setChatDomainUserId(recordUserInfoBean.getDomainUserId());
                tempBean.setChatUserId(recordUserInfoBean.getTmUserId());
                tempBean.setChatUserName(recordUserInfoBean.getUserNickname());
                // Head type is converted to a string by concatenation.
                tempBean.setChatUserHeadType(recordUserInfoBean.getHeadType() + "");
                tempBean.setChatMasterUrl(recordUserInfoBean.getUserAvatarUrl());
                tempBean.setChatUserHeadId(recordUserInfoBean.getHeadId());
                userInfoMap.put(recordUserInfoBean.getTmUserId(), tempBean);
            }
            adapter.updateListData(userInfoMap);
        }

    }
    /**
     * Takes a string resource id for the loading dialog text.
     */
    public void showLoadingTipById(int msgId){
        progressHelper.showLoadingDialog(msgId);
    }
    /**
     * Sends the ids as one comma-joined parameter, for example [A, B] becomes "A,B". Success is
     * handled on callback; any exception there is printed and swallowed, and failure goes to the
     * default callback handling.
     */
    private void fetchUsersFromServer(List<String> userIds) {
        String tmUserIds = StringUtils.join(userIds, ",");
        AppRequestCenter.INSTANCE.getTmUserInfo(new DefaultCallback<TmUserRespInfo>() {
            @Override
            public void onMicSuccess(final TmUserRespInfo tmUserRespInfo) {
                try {
                    handleUserInfoResponse(tmUserRespInfo);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(@NonNull final String code, @Nullable final String message) {
                super.onFailure(code, message);
            }
        }, tmUserIds);
    }


    /**
     * Works on the msgList field, so it must run after that field has been reassigned; removing
     * through the iterator avoids a ConcurrentModificationException during the loop.
     */
    private void removeAccessPageMessages() {
        Iterator<MessageInfo> msgDialogIterator = msgList.iterator();
        while (msgDialogIterator.hasNext()) {
            MessageInfo messageInfo = msgDialogIterator.next();
            if (messageInfo.getMsgType() == MTMessageType.ACCESS_PAGE_MESSAGE) {
                msgDialogIterator.remove();
            }
        }
    }
    /**
     * Replaces msgList with cached chain messages and reads the current message from the same
     * cache. Users are resolved before the sort and the bind so the bound views can find them; the
     * list is sorted by ascending timestamp before being sent to the adapter.
     */
    private void loadLocalMessages() {
        msgList.clear();
        msgList = MessageUtils.getCachedMessages(msgIds);
        //增加引用消息
        currentMessage = MessageUtils.getCachedMessage(currentMsgId);
        fetchUserInfos(msgList,currentMessage);
        Collections.sort(msgList, new MessageTimeComparator());
        adapter.updateListData(msgList);
        //加载应该显示的消息
        bindMessageView(currentMessage);
    }
    /**
     * Resolves the message from the person-message DB, falling back to the cache, and returns
     * silently for any chatType other than 0 or when neither source has it. Each decoded result is
     * bound in turn; since addViewToContainer clears the container, the last decoded message is
     * the one shown and is left as currentMessage.
     */
    private void renderMessageChain(int chatType,String messageId){
        MessageInfo messageInfo = null;
        if(chatType== 0){
            PersonMessage personMessage = MTCoreData.getDefault().findPersonMsgByMsgId(ConversationManager.getInstance().getUserId(), messageId);
            if (personMessage == null) {
                messageInfo = MessageUtils.getCachedMessage(messageId);
            } else {
                messageInfo = GroupMapper.toMessageInfo(personMessage);
            }
        }
        if(messageInfo==null)
            return;
        List<MessageInfo> messageInfos = MessageDecoder.decodeMessages(Collections.singletonList(messageInfo));
        if(messageInfos!=null && messageInfos.size()>0){
            for (MessageInfo info:messageInfos) {
                currentMessage= info;
                bindMessageView(currentMessage);
            }
        }
    }
    /**
     * API 33 and above use the granular image and video read permissions; older versions use
     * WRITE_EXTERNAL_STORAGE.
     */
    private String[] getMediaPermissions(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        } else {
            return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
    }
    /**
     * Resets user info to the friend and current account, renders the quoted message, then fetches
     * the chain on a background thread. Results come back through RxBus event 3043, which removes
     * the pending timeout; if none arrives within 5000 ms, handler message 1 hides the loading
     * dialog. The flag view is hidden whether or not msgIds is empty.
     */
    private void loadRemoteMessages() {
        prepareUserInfo();
        renderMessageChain(chatType,currentMsgId);
        if (msgIds.size() > 0) {
            ((LinearLayout) findViewById(R.id.show_reply_flag_lin)).setVisibility(View.GONE);
            showLoadingTipById(R.string.tm_official_reqing);
            new Thread(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    BlacklistHelper.fetchMessagesByIds(chatType, msgIds);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }).start();
            // 5 * 1000 = 5000 ms timeout; cancelled by handler.removeMessages(1) in the 3043
            // branch.
            handler.sendEmptyMessageDelayed(1, 5 * 1000);

        }else {
            ((LinearLayout) findViewById(R.id.show_reply_flag_lin)).setVisibility(View.GONE);
        }
    }
    /**
     * The tapped view's parent carries the message and the cached file path as tags. Image, video
     * and FAQ-video messages get a type-specific bean and any other type is converted by
     * AudioCacheManager; the result is opened as a single-item preview with a fade-out transition.
     */
    private void previewImage(View view){
        if (!checkStoragePermission()) {
            return;
        }


        View mediaView = (View) view.getParent();
        MessageInfo messageInfo = (MessageInfo) mediaView.getTag(R.id.tm_msg);
        String cacheFilePath = (String) mediaView.getTag(R.id.tm_file_id_path);

        // Nothing happens until the media has a non-empty cached path.
        if (StringUtils.isNotEmpty(cacheFilePath)) {
            ArrayList<ImageMessageBean> imageMessageBeanList = new ArrayList<>();
            ImageMessageBean fileMsgObj;
            if (messageInfo.getMsgType().value() == MTMessageType.FAQ_ANSWER_VIDEO.value() ||
                    messageInfo.getMsgType().value() == MTMessageType.IMAGE_MESSAGE.value() ||
                    messageInfo.getMsgType().value() == MTMessageType.VIDEO_MESSAGE.value()) {
                if (messageInfo.getMsgType().value() == MTMessageType.FAQ_ANSWER_VIDEO.value()) {
                    fileMsgObj = FaqMessageUtils.buildFaqVideoMessageBean(messageInfo);
                } else if (messageInfo.getMsgType().value() == MTMessageType.IMAGE_MESSAGE.value()) {
                    fileMsgObj = MessageBeanUtils.buildImageMessageBean(messageInfo);
                } else if (messageInfo.getMsgType().value() == MTMessageType.VIDEO_MESSAGE.value()) {
                    fileMsgObj = MessageBeanUtils.buildFaqVideoMessageBean(messageInfo);
                } else
                    fileMsgObj = null;
            } else {
                fileMsgObj = AudioCacheManager.getInstance().toImageBean(messageInfo);
            }

            if (StringUtils2.isNotNull(fileMsgObj))
                imageMessageBeanList.add(fileMsgObj);
            if (imageMessageBeanList != null && imageMessageBeanList.size() > 0) {
                Intent intent = new Intent(TMShowViewReplyActivity.this, ChatMediaPreViewActivity.class);
                intent.putExtra("singleImageIndex", 1);
                intent.putExtra("chat_id_key", "");
                intent.putExtra("imagePathLists", imageMessageBeanList);
                intent.putExtra("msg_type", 0);
                startActivity(intent);
                overridePendingTransition(0, R.anim.activity_fade_out);
            }
        }
    }
    /**
     * Unlike previewImage, the message is the tag of the tapped view itself. Catalog messages open
     * the catalog download screen when a catalog can be parsed; other messages parse msgMeta and
     * use the first multimedia descriptor, doing nothing when none exists.
     */
    private void downloadFile(View view) {

        MessageInfo fileMessage = (MessageInfo) view.getTag();
        if(fileMessage.getMsgType() == MTMessageType.CATALOG_MESSAGE){
            MessageMeta.Catalog catalog  =  MessageBeanUtils.getCatalog(fileMessage);
            if(catalog!=null){
                Intent intent = new Intent(this, TmCatalogDownLoadActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("file_msg_id", fileMessage.getSvrMsgId());
                bundle.putString("fileName", catalog.getFileName());
                bundle.putString("downloadUrl", catalog.getDownloadUrl());
                intent.putExtras(bundle);
                startActivity(intent);

            }
            return;
        }
        MessageMeta.CustomMeta messageMeta = GsonUtils.fromJson(fileMessage.getMsgMeta(), MessageMeta.class).getCustomMeta();

        MessageMeta.MultiMediaDescriptor fileMeta = null;
        if(messageMeta != null && messageMeta.getMultiMedias()!=null && messageMeta.getMultiMedias().size()!=0){
            fileMeta = (MessageMeta.MultiMediaDescriptor) messageMeta.getMultiMedias().get(0);
        }


        if (fileMeta != null) {
            Intent intent = new Intent(TMShowViewReplyActivity.this, TMDownLoadActivity.class);
            // Passes msgMeta through fastjson's toJSONString, so the extra holds it as an encoded
            // JSON string value rather than the raw text.
            String fileMeaT = JSON.toJSONString(fileMessage.getMsgMeta());
            Bundle bundle = new Bundle();
            bundle.putString("fileId", fileMeta.getFileId());
            bundle.putString("chat_id_key", fileMessage.getFromUserId());
            bundle.putInt("file_type", 0);
            bundle.putString("file_meta", fileMeaT);
            bundle.putString("file_msg_id", fileMessage.getSvrMsgId());
            bundle.putString("userId",fileMessage.getFromUserId());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
    /**
     * Grant callback for the pluggable requester; Kotlin's Function1 needs a Unit return, and null
     * is returned in its place.
     */
    private Unit onRecordPermissionGranted(List<String> permissions) {
        onPermissionResult(103);
        return null;

    }

    /**
     * Denials through the pluggable requester show no toast; only the system path reaches
     * showPermissionRationale via onRequestPermissionsResult.
     */
    private static Unit onRecordPermissionDenied(List<String> permissions) {
        return null;
    }
    private static Unit onStoragePermissionDenied(List<String> permissions) {
        return null;
    }
    /**
     * Needs the record-audio permission and an AudioBean tag with a non-empty local path and a
     * position other than -1; the position is passed to the player as the audio length. The
     * handler is handed over so the player can post message 102 when it finishes.
     */
    private void playAudio(View v) {
        if (!checkAudioPermission()) {
            return;
        }
        // Stored before the bean checks, so a tap that returns early still changes which icon
        // message 102 will reset.
        currentAudioIcon = (ImageView) v;
        AudioBean bean = (AudioBean) v.getTag();
        if (bean == null) {
            return;
        }
        String locallyPath = bean.getmLocalFilePath();
        final int audioLen = bean.getPosition();
        if (StringUtils2.isEmpty(locallyPath))
            return;
        if (audioLen == -1) {
            return;
        }
        RecordPlayerManager.getInstance().play(TMShowViewReplyActivity.this, locallyPath, audioLen, currentAudioIcon, handler);

    }
    /**
     * Reads the chain ids, the current message id, the chat id and the flags, then starts loading
     * at once; the adapter must already exist because both loading paths call updateListData.
     */
    private void readIntentExtras(){
        localHistory=getIntent().getExtras().getBoolean("isLocalHistory",false);
        fromRecord=getIntent().getExtras().getBoolean("isFromRecord",false);
        chatType=getIntent().getExtras().getInt("chatType", 0);
        chatId = getIntent().getExtras().getString("chatId");
        msgIds=getIntent().getStringArrayListExtra("msgIds");
        currentMsgId = getIntent().getExtras().getString("currentMsgId");
        if(localHistory||fromRecord){
            loadLocalMessages();
        }else{
            loadRemoteMessages();
        }
    }

    /**
     * Adds a friend from the local DB to the user map under its chat user id; when the friend is
     * not stored, it only asks BlacklistHelper to fetch the user and adds nothing now.
     */
    public void addFriendInfo(String memberId) {
        Friend friend = DBHelper.getDefault().getFriendDb().getFriend(ConversationManager.getInstance().getUserId(), memberId);
        if (friend != null) {
            FriendInfoVM friendInfoVM = FriendVmConverter.toFriendInfoVM(new FriendModel(friend));
            ChatUserInfoBean userInfoBean = new ChatUserInfoBean(friendInfoVM);
            userInfoMap.put(userInfoBean.getChatUserId(), userInfoBean);
        } else {
            BlacklistHelper.fetchUserInfo(memberId);
        }
    }
    /**
     * Only the back button is registered here; message views get this activity as their listener
     * through bindHolder.
     */
    public void setListeners() {
        this.titleBackLayout.setOnClickListener(this);

    }

    @Override
    public void setCheckedStates(HashMap<String, Boolean> itemStateMap) {
        this.itemStateMap = itemStateMap;
    }

    @Override
    public HashMap<String, Boolean> getCheckedStates() {
        return itemStateMap;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Creates the adapter with the current list and user map, and must run after initViews, since
     * it uses recyclerView and the title views, and before readIntentExtras.
     */
    public void initData() {
        adapter = new ViewReplyMsgListAdapter(this, msgList, this.userInfoMap, this);
        recyclerView.setAdapter(adapter);
        titleView.setText(getResources().getString(R.string.tm_reply_detail));
        titleBackIcon.setVisibility(View.VISIBLE);
        readIntentExtras();
    }
    /**
     * The layout manager reports that it cannot scroll vertically, so the list never scrolls
     * itself; items are spaced by the decoration value 15.
     */
    public void initViews() {
        progressHelper = new DialogManager(this);
        titleBackLayout = (LinearLayout) findViewById(R.id.view_title_ll_back);
        titleBackIcon = (ImageView) findViewById(R.id.view_title_iv_back);
        titleView = (TextView) findViewById(R.id.view_title_tv_name);
        recyclerView = (RecyclerView) findViewById(R.id.dialog_list);
        replyContainer = (LinearLayout) findViewById(R.id.view_reply_lin);
        recyclerView.addItemDecoration(new ViewReplySpacesItemDecoration(15));
        recyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

    }
    /**
     * Returns true only when RECORD_AUDIO is already held. Otherwise it starts a request, either
     * the system dialog with code 101 or the pluggable requester when one is registered, and
     * returns false at once, so the caller aborts and the user must tap again after granting.
     */
    public boolean checkAudioPermission(){
        String[] perms={Manifest.permission.RECORD_AUDIO};
        if (EasyPermissions.hasPermissions(this, perms) ) {
            return true;
        }else{
            if(AppConfig.usesSystemPermissionRequest()){
                ActivityCompat.requestPermissions(this, perms, 101);
            }else{
                if(PermissionRequesterProvider.getRequester()!=null){
                    PermissionRequesterProvider.getRequester().invoke(this,(Function1<List<String>, Unit>) permissions ->onRecordPermissionGranted(permissions),
                            (Function1<List<String>, Unit>) permissions ->onRecordPermissionDenied(permissions),perms);
                }
            }
            return false;
        }

    }
    /**
     * Chooses the toast by request code alone; the permission argument is not read.
     */
    public void showPermissionRationale(String permission, int requestCode){
        if(requestCode==103){
            ToastUtil.showToast(this, getString(R.string.tm_msg_no_storage_permission));
        }else if(requestCode==101){
            ToastUtil.showToast(this, getString(R.string.tm_msg_no_audio_permission));
        }
    }
    /**
     * Same flow as checkAudioPermission, using the SDK-dependent media permissions and request
     * code 103.
     */
    public boolean checkStoragePermission() {
        String[] writesPermissions = mediaPermissions;
        if (EasyPermissions.hasPermissions(this, writesPermissions)) {
            return true;
        } else {
            if(AppConfig.usesSystemPermissionRequest()){
                ActivityCompat.requestPermissions(this, writesPermissions, 103);
            }else{
                if(PermissionRequesterProvider.getRequester()!=null){
                    PermissionRequesterProvider.getRequester().invoke(this, new Function1<List<String>, Unit>() {
                        @Override
                        public Unit invoke(List<String> strings) {
                            onPermissionResult(103);
                            return null;
                        }

                    }, (Function1<List<String>, Unit>) permissions ->onStoragePermissionDenied(permissions),writesPermissions);
                }
            }
            return false;
        }

    }

    /**
     * Returns -1 for types the core marks unsupported. If a resolver is set, a result of 1 or 2
     * permanently rewrites the message's type to extended product or extended order, which
     * persists into later rebinds; for example, a resolver result of 1 makes bindMessageView
     * choose the product view. Any other result returns the message's existing type value.
     */
    public int resolveMsgType(MessageInfo messageInfo) {
        // -1 marks a message type that is not supported
        if(MTCoreData.getDefault().isExitUnSupportMsgType(messageInfo.getMsgType().value()))
            return -1;
        if(this.msgTypeResolver!=null){
            int sub = this.msgTypeResolver.getMessageType(messageInfo, 0);
            if(sub==0){
                return messageInfo.getMsgType().value();
            }else if(sub==1){
                messageInfo.setMsgType(MTMessageType.EXTEND_PRODUCT_MESSAGE);
                return messageInfo.getMsgType().value();
            }else if(sub==2){
                messageInfo.setMsgType(MTMessageType.EXTEND_ORDER_MESSAGE);
                return messageInfo.getMsgType().value();
            }else{
                return messageInfo.getMsgType().value();
            }
        }
        return messageInfo.getMsgType().value();
    }
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        ClickTracker.trackClick(view);
        if (view.getId() == R.id.view_title_ll_back) {
            finish();
        }else if(view.getId() == R.id.reply_audio_iv){
            playAudio(view);
        } else if (view.getId() == R.id.view_reply_video_iv
                ||view.getId() == R.id.faq_video_msg_rl) {
            previewImage(view);
        } else if (view.getId() == R.id.view_reply_pic_tv) {
            previewImage(view);
        } else if (view.getId() == R.id.ll_file_msg_content) {
            downloadFile(view);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
    /**
     * Order matters: the resolver is set before initData because loading calls resolveMsgType,
     * initViews must finish before initData uses the views, and listeners are attached last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        msgTypeResolver = AppConfigManager.getInstance().getAccessPageListener();
        initViews();
        initData();
        setListeners();
        if(BackIconUtils.shouldAdjust()){
            BackIconUtils.adjust(titleBackIcon);
            BackIconUtils.adjust((ImageView) findViewById(R.id.vie_reply_flag_iv));
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }
    /**
     * Clears the map, then for person chats adds the chat partner when a friend record exists and
     * always adds the current account, so both sides of the chat have user info.
     */
    public void prepareUserInfo() {
        userInfoMap.clear();
        if (chatType == 0) {
            FriendModel friendModel = MTCoreData.getDefault().getFriendModelByfid(chatId);
            if (friendModel != null && friendModel.getFriend() != null) {
                FriendInfoVM friendInfoVM = FriendVmConverter.toFriendInfoVM(friendModel);
                ChatUserInfoBean userInfoBean = new ChatUserInfoBean(friendInfoVM);
                userInfoMap.put(userInfoBean.getChatUserId(), userInfoBean);
            }
        }
        if (chatType == 0) {
            ChatUserInfoBean accountInfo = new ChatUserInfoBean(MTCoreData.getDefault().getCurrentAccount());
            userInfoMap.put(accountInfo.getChatUserId(), accountInfo);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Disposes the bus subscription and stops playback, passing the handler so the player can
     * clean up the icon state it posts.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        RecordPlayerManager.getInstance().stop(handler);
    }
    /**
     * Handles only the system request path, checks only the first grant result, and shows a toast
     * when it was denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if(103 == requestCode && grantResults.length > 0 && grantResults[0]!= PackageManager.PERMISSION_GRANTED){
            showPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, 103);
        }
        if(101 == requestCode && grantResults.length > 0 && grantResults[0]!= PackageManager.PERMISSION_GRANTED){
            showPermissionRationale(Manifest.permission.RECORD_AUDIO, 101);
        }

    }
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        // The subscription is rebuilt on every resume; each branch switches on the event's type
        // code and updates either the user map or the bound messages.
        disposable = RxBus.getDefault().toObservable(MessageModel.class).subscribe(new Consumer<MessageModel>() {
            @Override
            public void accept(@NonNull MessageModel messageModel) throws Exception {
                if (messageModel != null) {
                    switch (messageModel.getType()) {
                        case 121:
                            String id = messageModel.getParam();
                            // Refreshes the adapter even when the friend was not found locally.
                            addFriendInfo(id);//添加最新的好友信息
                            adapter.updateListData(userInfoMap);
                            break;
                        case 3043:
                            // Cancels the 5-second timeout because results have arrived, then
                            // hides loading itself.
                            handler.removeMessages(1);
                            hideLoading();
                            msgList.clear();//首先清空消息列表
                            Map<String, List<MessageInfo>> msgMap = messageModel.getMap();
                            // Only the first key of the map is read; if the map is empty, msgList
                            // stays cleared and the adapter is not refreshed.
                            Iterator<String> it = msgMap.keySet().iterator();
                            if (!msgMap.isEmpty() && it.hasNext()) {
                                String key = it.next().toString();
                                // This local variable shadows the field, which is why the field is
                                // written through TMShowViewReplyActivity.this.
                                List<MessageInfo> msgList = msgMap.get(key);
                                TMShowViewReplyActivity.this.msgList = MessageDecoder.decodeMessageList(msgList);
                                // 去除AccessPage消息
                                removeAccessPageMessages();
                                if (!TMShowViewReplyActivity.this.msgList.isEmpty()) {
                                    // 对消息列表进行排序
                                    Collections.sort(TMShowViewReplyActivity.this.msgList, new MessageTimeComparator());
                                    adapter.updateListData(TMShowViewReplyActivity.this.msgList);
                                }
                            }
                            break;
                        case 3052:
                            // Turns the current message into a text message and drops its cached
                            // view, so it is rebound as plain text.
                            currentMessage.setMsgType(MTMessageType.TEXT);
                            currentMessage.setView(null);
                            bindMessageView(currentMessage);
                            break;
                        case 30441:
                            Map<String, Object> map = messageModel.getMap_micKey();
                            if (map != null) {
                                String svrMsgId1= (String) map.get("svrMsgId");
                                // Rebinds only when the event's server message id matches the
                                // displayed message.
                                if(currentMessage != null && currentMessage.getSvrMsgId().equals(svrMsgId1)){
                                    currentMessage.setView(null);
                                    bindMessageView(currentMessage);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        NBSAppInstrumentation.activityResumeEndIns();
    }
    @Override
    protected void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
    /**
     * Called both by handler message 1 (the timeout) and by event 3043.
     */
    public void hideLoading() {
        progressHelper.dismissLoading();
    }

    /**
     * Raw Comparator ordering messages by ascending timestamp; for example, timestamps 100 and 200
     * give -1, so 100 sorts first. If either argument is null the pair compares as equal.
     */
    public static class MessageTimeComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            if (null != o1 && null != o2) {
                MessageInfo msg1 = (MessageInfo) o1;
                MessageInfo msg2 = (MessageInfo) o2;
                if (msg1.getTimestamp() > msg2.getTimestamp()) {
                    return 1;
                }
                if (msg1.getTimestamp() == msg2.getTimestamp()) {
                    return 0;
                }
                return -1;
            }
            return 0;
        }
    }
}
