package com.tm.support.mic.tmsupmicsdk.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennoza.tm.tminner.AppConfig;
import com.zennoza.tm.tminner.android.pojo.message.MTMessageType;
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.android.pojo.sdkbean.friend.FriendModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.util.TrackEvent;
import com.zennoza.tm.tminner.util.TrackReporter;
import com.talvino.tm_mid_transform_lib.viewmodel.friend.FriendInfoVM;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.base.BasePermissionActivity;
import com.tm.support.mic.tmsupmicsdk.bean.AudioBean;
import com.tm.support.mic.tmsupmicsdk.bean.ImageMessageBean;
import com.tm.support.mic.tmsupmicsdk.biz.chat.ChatListPresenter;
import com.tm.support.mic.tmsupmicsdk.biz.chat.IChatView;
import com.tm.support.mic.tmsupmicsdk.biz.chat.adapter.MessageListAdapter;
import com.tm.support.mic.tmsupmicsdk.inteface.AccessPageListener;
import com.tm.support.mic.tmsupmicsdk.inteface.AutoReplyTracker;
import com.tm.support.mic.tmsupmicsdk.inteface.BundleInitListener;
import com.tm.support.mic.tmsupmicsdk.inteface.ChatActionListener;
import com.tm.support.mic.tmsupmicsdk.inteface.ChatEventListener;
import com.tm.support.mic.tmsupmicsdk.inteface.ChatStatusListener;
import com.tm.support.mic.tmsupmicsdk.inteface.FetchMsgFailListener;
import com.tm.support.mic.tmsupmicsdk.inteface.UnChooseMergeUserListener;
import com.tm.support.mic.tmsupmicsdk.utils.message.FaqMessageUtils;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageBeanUtils;
import com.tm.support.mic.tmsupmicsdk.utils.record.newRecord.AudioCacheManager;
import com.tm.support.mic.tmsupmicsdk.utils.record.newRecord.RecordPlayerManager;
import com.tm.support.mic.tmsupmicsdk.view.chatView.ResizeRelativeLayout;
import com.tm.support.mic.tmsupmicsdk.view.dialog.ChatDialog;
import com.tm.support.mic.tmsupmicsdk.view.dialog.ChatDialogHelper;

import callbacks.ChatPageCallback;
import converters.FriendInfoConverter;
import json.GsonUtils;
import tracking.ClickTracker;
import common.StringUtils2;
import greendao.gen.Friend;
import java.util.ArrayList;

/**
 * Chat screen that serves as the presenter's view and as the listener for its own rows, dialogs,
 * scrolling and chat events. Row and title clicks all arrive in onClick and are dispatched by view
 * id.
 */
@NBSInstrumented
public class ChatListActivity extends BasePermissionActivity<ChatListPresenter> implements IChatView, ChatStatusListener, View.OnClickListener, View.OnLongClickListener,
        ChatDialog.DialogCallback, UnChooseMergeUserListener, ChatDialogHelper.ChoiceDialogListener, AbsListView.OnScrollListener, BundleInitListener, ChatEventListener, FetchMsgFailListener, ChatActionListener, ChatPageCallback {


    private FrameLayout chatToBottomLayout;
    private LinearLayout chatBottomLayout;
    private ResizeRelativeLayout resizeLayout;

    private ListView messageListView;
    private TextView bottomLeftView;

    private MessageListAdapter messageAdapter;

    private String playingServerMsgId;

    private boolean skipNextClick = false;

    private AutoReplyTracker chatEventListener;

    private RelativeLayout supplierTitleLayout;


    private AccessPageListener friendInfoHelper;

    private ChatDialogHelper callChoiceDialog;




    private boolean isAtBottom;

    @SuppressLint("HandlerLeak")
    private Handler mainHandler;

    /**
     * Dispatches a click by view id. Every exit path must call onClickEventExit, to pair with the
     * onClickEventEnter at the top. That covers the early returns as well as the fall-through at
     * the end, so any new return added here needs the same call first.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ClickTracker.trackClick(v);
        // Any open popup background is dismissed on every click, before dispatch by id.
        dismissPopHelperBg();
        int id = v.getId();
        if (id == R.id.rece_file_msg_ll) {
            MessageInfo messageInfo = (MessageInfo) v.getTag(R.id.tm_msg);
            int position = (int) v.getTag(R.id.tm_list_position);
            // A position of -1 means the row carries no valid list position, so nothing is opened.
            if (StringUtils2.isNull(messageInfo) || position == -1) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // Catalog messages open the catalog download page directly from the catalog's file
            // name and URL. A null catalog does nothing.
            if (messageInfo.getMsgType() == MTMessageType.CATALOG_MESSAGE) {
                MessageMeta.Catalog catalog = MessageBeanUtils.getCatalog(messageInfo);
                if (catalog != null) {
                    Intent intent = new Intent(ChatListActivity.this, TmCatalogDownLoadActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("file_msg_id", messageInfo.getSvrMsgId());
                    bundle.putString("fileName", catalog.getFileName());
                    bundle.putString("downloadUrl", catalog.getDownloadUrl());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            } else {
                // Only the first multimedia descriptor is used. With no custom meta or an empty
                // list, the click does nothing.
                MessageMeta messageMeta = GsonUtils.convert(messageInfo.getMsgMeta(), MessageMeta.class);
                MessageMeta.CustomMeta customMeta = messageMeta.getCustomMeta();
                MessageMeta.MultiMediaDescriptor fileMsgBean = null;
                if (customMeta != null && customMeta.getMultiMedias() != null && !customMeta.getMultiMedias().isEmpty()) {
                    fileMsgBean = customMeta.getMultiMedias().get(0);
                }
                if (fileMsgBean != null) {
                    String stringMeta = JSON.toJSONString(messageInfo.getMsgMeta());
                    Bundle mbundle = chatSession.jumpDownloadActivity(fileMsgBean);
                    // A null bundle from the session aborts before any extras are added or the
                    // handler is messaged.
                    if (StringUtils2.isNull(mbundle)) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    // The download page receives the raw meta as JSON, the server message id, and
                    // the sender id as chat_id_key.
                    mbundle.putString("file_meta", stringMeta);
                    mbundle.putString("file_msg_id", messageInfo.getSvrMsgId());
                    mbundle.putString("chat_id_key", messageInfo.getFromUserId());
                    mainHandler.sendEmptyMessage(1);
                    launchActivity(TMDownLoadActivity.class, mbundle);
                }
            }
        } else if (id == R.id.send_file_msg_ll) {
            MessageInfo messageInfo = (MessageInfo) v.getTag(R.id.tm_msg);
            int position = (int) v.getTag(R.id.tm_list_position);
            if (StringUtils2.isNull(messageInfo) || position == -1) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            if (messageInfo.getMsgType() == MTMessageType.CATALOG_MESSAGE) {
                MessageMeta.Catalog catalog = MessageBeanUtils.getCatalog(messageInfo);
                if (catalog != null) {
                    Intent intent = new Intent(ChatListActivity.this, TmCatalogDownLoadActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("file_msg_id", messageInfo.getSvrMsgId());
                    bundle.putString("fileName", catalog.getFileName());
                    bundle.putString("downloadUrl", catalog.getDownloadUrl());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            } else {
                MessageMeta messageMeta = GsonUtils.convert(messageInfo.getMsgMeta(), MessageMeta.class);
                MessageMeta.CustomMeta customMeta = messageMeta.getCustomMeta();
                MessageMeta.MultiMediaDescriptor fileMsgBean = null;
                if (customMeta != null && customMeta.getMultiMedias() != null && !customMeta.getMultiMedias().isEmpty()) {
                    fileMsgBean = customMeta.getMultiMedias().get(0);
                }
                if (fileMsgBean != null) {
                    String stringMeta = JSON.toJSONString(messageInfo.getMsgMeta());
                    Bundle mbundle = chatSession.jumpDownloadActivity(fileMsgBean);
                    if (StringUtils2.isNull(mbundle)) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    // Only the sent-file branch passes local_url, and only when the message has a
                    // non-empty media URL.
                    if (StringUtils2.isNotEmpty(messageInfo.getMediaUrl())) {
                        mbundle.putString("local_url", messageInfo.getMediaUrl());
                    }

                    mbundle.putString("file_meta", stringMeta);
                    mbundle.putString("file_msg_id", messageInfo.getSvrMsgId());
                    mbundle.putString("chat_id_key", messageInfo.getFromUserId());
                    mainHandler.sendEmptyMessage(1);
                    launchActivity(TMDownLoadActivity.class, mbundle);
                }
            }
        } else if (id == R.id.receiver_head_iv) {
            // skipNextClick swallows exactly one avatar click and is cleared as it is consumed.
            // Any later click goes through normally.
            if (skipNextClick) {
                skipNextClick = false;
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            if (isHeadClickBlocked()) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            String fid = (String) v.getTag(R.id.tm_image);
            if (StringUtils2.isNotEmpty(fid)) {
                mainHandler.sendEmptyMessage(1);
                // Friend info opens only for chat type 0. It first tries the FriendModel by fid.
                // If that model or its friend is null, it falls back to the stored Friend looked
                // up by the current user id and fid. If both are missing, nothing opens.
                if (chatSession.getmChatType() == 0) {
                    if (friendInfoHelper != null) {
                        FriendModel newFriend = MTCoreData.getDefault().getFriendModelByfid(fid);

                        if (StringUtils2.isNotNull(newFriend) && StringUtils2.isNotNull(newFriend.getFriend())) {
                            FriendInfoVM userVM = FriendInfoConverter.fromFriendModel(newFriend);
                            friendInfoHelper.openFriendInfo(this, chatSession.getCurrentUserId(), userVM);
                        } else {
                            Friend friend = MTCoreData.getDefault().getFriendByFriendUid(chatSession.getCurrentUserId(), fid);
                            if (StringUtils2.isNotNull(friend)) {
                                FriendInfoVM userVM = new FriendInfoVM(friend);
                                if (StringUtils2.isNotNull(userVM)) {
                                    friendInfoHelper.openFriendInfo(this, chatSession.getCurrentUserId(), userVM);
                                }
                            }
                        }
                    }
                }
            }
        } else if (id == R.id.receive_picture_iv
                || id == R.id.send_picture_iv
                || id == R.id.receive_video_iv
                || id == R.id.send_video_iv) {
            if (chatEventListener != null) {
                // New track mode reports a numeric event code. Otherwise the named listener
                // callback is used.
                if (AppConfig.isNewTrackMode()) {
                    chatEventListener.onTMClickEvent("200021");
                } else {
                    chatEventListener.onMediaPreviewClick();
                }
            }

            int position = (int) v.getTag(R.id.tm_list_position);
            if (messageAdapter == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            int imagePosition = 0;
            ArrayList<ImageMessageBean> imagePathList = new ArrayList<>();
            // imagePosition is read before item i's bean is added, so it equals the number of
            // beans collected ahead of the tapped row. That is the index the tapped item gets in
            // the filtered list. For example, rows [text, image, image] with a tap on row 2 give
            // imagePosition 1, provided the text row yields no bean. If the tapped row itself
            // yields no bean, the index points at the next bean added after it.
            for (int i = 0; i < messageAdapter.getmMsgList().size(); i++) {
                if (i == position) {
                    imagePosition = imagePathList.size();
                }
                MessageInfo message = messageAdapter.getmMsgList().get(i);
                ImageMessageBean imageMessageBean = null;
                if (message.getMsgType().value() == MTMessageType.FAQ_ANSWER_VIDEO.value() || message.getMsgType().value() == MTMessageType.IMAGE_MESSAGE.value() ||
                        (message.getMsgType().value() == MTMessageType.VIDEO_MESSAGE.value())) {

                    if (message.getMsgType().value() == MTMessageType.FAQ_ANSWER_VIDEO.value()) {
                        imageMessageBean = FaqMessageUtils.buildFaqVideoBean(message);

                    } else if (message.getMsgType().value() == MTMessageType.IMAGE_MESSAGE.value()) {
                        imageMessageBean = MessageBeanUtils.buildImageBean(message);

                    } else if (message.getMsgType().value() == MTMessageType.VIDEO_MESSAGE.value()) {
                        imageMessageBean = MessageBeanUtils.buildVideoBean(message);
                    }

                } else {
                    // Rows that are not FAQ video, image or video still go through buildMediaBean.
                    // They join the preview list only when a non-null bean comes back.
                    imageMessageBean = AudioCacheManager.getInstance().buildMediaBean(message);
                }
                if (StringUtils2.isNotNull(imageMessageBean)) {
                    imagePathList.add(imageMessageBean);
                }

            }
            if (imagePathList.size() > 0) {
                // The preview opens only when at least one bean was collected. It uses no enter
                // animation and a fade-out for this screen.
                Intent intent = new Intent(ChatListActivity.this, ChatMediaPreViewActivity.class);
                intent.putExtra("singleImageIndex", imagePosition);
                intent.putExtra("chat_id_key", chatSession.getmChatId());
                intent.putExtra("imagePathLists", imagePathList);
                intent.putExtra("msg_type", chatSession.getmChatType());
                startActivity(intent);
                overridePendingTransition(0, R.anim.activity_fade_out);
            }
        } else if (id == R.id.send_text_state_ibtn) {
            //点击重发
            MessageInfo messageInfo = (MessageInfo) v.getTag();
            if (messageInfo == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            } else {
                if (chatEventListener != null) {
                    if (AppConfig.isNewTrackMode()) {
                        chatEventListener.onTMClickEvent("200022");
                    } else {
                        chatEventListener.onResendClick();
                    }
                }
                int msgType = messageInfo.getMsgType().value();

                // Message types 7 and 20 take their own resend path. They leave the adapter
                // untouched, unlike every other type below.
                if (msgType == 7 || msgType == 20) {
                    handleSpecialResend(messageInfo);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                // The failed entry is removed from the adapter before the session resends it. The
                // list is redrawn only after both steps.
                messageAdapter.removeMsg(messageInfo);
                chatSession.reSendMsg(messageInfo);
                messageAdapter.notifyDataSetChanged();
            }
        } else if (id == R.id.view_title_iv_back
                || id == R.id.view_title_iv_back_supplier) {
            handleBackClick();
        } else if (id == R.id.view_title_iv_function2
                || id == R.id.view_title_iv_function2_supplier) {
            // The session may be null here, so it is checked before marking messages read.
            if (chatSession != null) {
                chatSession.setMsghasBeanRead();
            }
            hideSoftInput();

            // Contact info opens 100 ms after the soft input is hidden and the session is marked
            // read, rather than in the same frame.
            messageListView.postDelayed(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    openContactInfo();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }, 100);


            TrackReporter.trackSimpleEvent(TrackEvent.ViewContactInfo.EVENT);

        } else if (id == R.id.view_title_iv_function1_supplier
                || id == R.id.view_title_iv_function1) {
            if (chatEventListener != null) {
                if (AppConfig.isNewTrackMode()) {
                    chatEventListener.onTMClickEvent("200109", "T0006", chatSession.mChatId);
                } else {
                    chatEventListener.onTMClickEvent("19027", "T003", chatSession.mChatId);
                }
            }
            startRtcCall();
        } else if (id == R.id.friend_detail_iv) {
            if (chatSession != null) {
                chatSession.setMsghasBeanRead();
            }
            hideInputPanel();
            openFriendDetail();
        } else if (id == R.id.chat_report) {
            hideInputPanel();
            openReport();
            if (!AppConfig.isNewTrackMode()) {
                chatEventListener.onTMClickEvent("19031", "T003", chatSession.mChatId);
            }
        } else if (id == R.id.receive_audio_iv) {
            // 收起之前显示的语音动画
            if (messageAdapter.animationDrawable_ != null) {
                messageAdapter.animationDrawable_.stop();
                if (messageAdapter.receiveRecordIv != null) {
                    messageAdapter.receiveRecordIv.setImageResource(R.drawable.play_received_audio);
                    AnimationDrawable audio = (AnimationDrawable) messageAdapter.receiveRecordIv.getDrawable();
                    audio.stop();
                }
            }
            if (messageAdapter.animationDrawable != null) {
                messageAdapter.animationDrawable.stop();
                if (messageAdapter.sendRecordIv != null) {
                    messageAdapter.sendRecordIv.setImageResource(R.drawable.play_sended_audio);
                    AnimationDrawable audio = (AnimationDrawable) messageAdapter.sendRecordIv.getDrawable();
                    audio.stop();
                }
            }
            ImageView imageView = (ImageView) v;
            AudioBean audioBean = (AudioBean) imageView.getTag();
            if (audioBean == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            String path = audioBean.getmLocalFilePath();
            int position = audioBean.getPosition();
            if (StringUtils2.isEmpty(path) || position == -1) {
                // 如果本地文件还没下好,或者从数据库取到的数据有问题
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            playingServerMsgId = audioBean.getmSerMsgId();

            // The image is set before getDrawable is read, so animationDrawable_ is the drawable
            // now shown on this row. receiveRecordIv is recorded so the next voice click can reset
            // this row.
            imageView.setImageResource(R.drawable.play_received_audio);
            messageAdapter.animationDrawable_ = new AnimationDrawable();
            messageAdapter.animationDrawable_ = (AnimationDrawable) imageView.getDrawable();
            // Playback starts 300 ms after the tap, on the adapter's update handler.
            messageAdapter.updateHandler.postDelayed(messageAdapter.AmThread_, 300);
            messageAdapter.receiveRecordIv = imageView;

            RecordPlayerManager.getInstance().playReceiveAudio(ChatListActivity.this, path, position, imageView, messageAdapter.updateHandler);
            // 标记为已读状态
            if (!audioBean.ismPlayed()) {
                messageAdapter.setAudioPlayedByPosition(audioBean.getPosition());
                chatSession.setAudioPlayedByServerMsgId(audioBean.getmSerMsgId());
            }
            // If playState is -1 right after the play call, the animation just started is stopped
            // and the row icon is reset.
            if (RecordPlayerManager.playState == -1) {
                if (messageAdapter.animationDrawable_ != null) {
                    messageAdapter.animationDrawable_.stop();
                }
                if (messageAdapter.receiveRecordIv != null) {
                    messageAdapter.receiveRecordIv.setImageResource(R.drawable.play_received_audio);
                    AnimationDrawable audio = (AnimationDrawable) messageAdapter.receiveRecordIv.getDrawable();
                    audio.stop();
                }
            }
        } else if (id == R.id.send_audio_iv) {
            if (messageAdapter.animationDrawable_ != null) {
                messageAdapter.animationDrawable_.stop();
                if (messageAdapter.receiveRecordIv != null) {
                    messageAdapter.receiveRecordIv.setImageResource(R.drawable.play_received_audio);
                    AnimationDrawable audio = (AnimationDrawable) messageAdapter.receiveRecordIv.getDrawable();
                    audio.stop();
                }
            }
            if (messageAdapter.animationDrawable != null) {
                messageAdapter.animationDrawable.stop();
                if (messageAdapter.sendRecordIv != null) {
                    messageAdapter.sendRecordIv.setImageResource(R.drawable.play_sended_audio);
                    AnimationDrawable audio = (AnimationDrawable) messageAdapter.sendRecordIv.getDrawable();
                    audio.stop();
                }
            }
            ImageView imageView = (ImageView) v;
            AudioBean audioBean = (AudioBean) imageView.getTag();
            if (audioBean == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            String path = audioBean.getmLocalFilePath();
            int position = audioBean.getPosition();
            if (StringUtils2.isEmpty(path) || position == -1) {
                // 如果本地文件还没下好,或者从数据库取到的数据有问题
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // The send branch mirrors the receive branch with the send-side fields. It never marks
            // the clip as played.
            playingServerMsgId = audioBean.getmSerMsgId();
            imageView.setImageResource(R.drawable.play_sended_audio);
            messageAdapter.animationDrawable = new AnimationDrawable();
            messageAdapter.animationDrawable = (AnimationDrawable) imageView.getDrawable();
            messageAdapter.updateHandler.postDelayed(messageAdapter.AmThread, 300);
            messageAdapter.sendRecordIv = imageView;

            RecordPlayerManager.getInstance().playSendAudio(ChatListActivity.this, path, position, imageView, messageAdapter.updateHandler);
            if (RecordPlayerManager.playState == -1) {
                if (messageAdapter.animationDrawable != null) {
                    messageAdapter.animationDrawable.stop();
                }
                if (messageAdapter.sendRecordIv != null) {
                    messageAdapter.sendRecordIv.setImageResource(R.drawable.play_sended_audio);
                    AnimationDrawable audio = (AnimationDrawable) messageAdapter.sendRecordIv.getDrawable();
                    audio.stop();
                }
            }
        } else if (id == R.id.receive_rtc_text_ll
                || id == R.id.send_rtc_text_ll) {
            startRtcCall();
        } else if (id == R.id.send_faq_card_msg_ll
                || id == R.id.rece_faq_card_msg_ll) {
            MessageInfo messageInfo = (MessageInfo) v.getTag();
            if (messageInfo == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            onFaqCardClick(messageInfo);
        } else if (id == R.id.send_quote_text_ll
                || id == R.id.receive_quote_text_ll
                || id == R.id.rece_trans_quote_tv
                || id == R.id.send_trans_quote_tv) {
            MessageInfo quoteMsg = (MessageInfo) v.getTag();
            MessageMeta messageMeta = quoteMsg.getMsgMeta();
            // Only quote messages with custom meta jump to the quoted message. The jump passes a
            // single-item list holding the tapped message's server id, together with the quoted
            // reid.
            if (messageMeta == null || messageMeta.getCustomMeta() == null || !messageMeta.isQuoteMsg()) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            hideSoftInput();
            ArrayList<String> svrIdList = new ArrayList<>();
            svrIdList.add(quoteMsg.getSvrMsgId());
            jumpToQuotedMessage(svrIdList, chatSession.mChatId, chatSession.getmChatType(), messageMeta.getCustomMeta().getReid());
        } else if (id == R.id.merge_forward_tv) {
        } else if (id == R.id.chat_item) {
            MessageInfo messageInfo = (MessageInfo) v.getTag();
            onChatItemClick(messageInfo, false);
        } else if (id == R.id.view_title_cancel_tv) {
            onTitleCancel();
        } else if (id == R.id.chat_to_bottom_lin) {
            // The jump-to-bottom bar is hidden before the session switches its local messages.
            chatToBottomLayout.setVisibility(View.GONE);
            chatSession.switchTmLocalMsg();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

}
