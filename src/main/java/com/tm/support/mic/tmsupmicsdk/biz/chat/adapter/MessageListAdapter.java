package com.tm.support.mic.tmsupmicsdk.biz.chat.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.zennoza.tm.tminner.AppConfig;
import com.zennoza.tm.tminner.android.pojo.message.MTMessageType;
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.android.pojo.sdkbean.friend.FriendModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.InquiryInfo;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.greendao.DBHelper;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.util.TimeUtil;
import com.zennoza.tm.tminner.util.decodeMessage.EmotionUtils;
import com.zennoza.tm.tminner.util.decodeMessage.MessageDecoder;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.talvino.tm_mid_transform_lib.viewmodel.friend.FriendInfoVM;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.bean.AudioBean;
import com.tm.support.mic.tmsupmicsdk.bean.ChatEntryType;
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean;
import com.tm.support.mic.tmsupmicsdk.bean.MsgCardType;
import com.tm.support.mic.tmsupmicsdk.bean.MsgListPos;
import com.tm.support.mic.tmsupmicsdk.bean.ObserverMessage;
import com.tm.support.mic.tmsupmicsdk.biz.record.holder.TmRecordMsgRtcViewHolder;
import com.tm.support.mic.tmsupmicsdk.inteface.AccessPageListener;
import com.tm.support.mic.tmsupmicsdk.inteface.BundleInitListener;
import com.tm.support.mic.tmsupmicsdk.inteface.ChatActionListener;
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager;
import com.tm.support.mic.tmsupmicsdk.utils.AvatarUrlUtils;
import com.tm.support.mic.tmsupmicsdk.utils.ChatTextHelper;
import com.tm.support.mic.tmsupmicsdk.utils.ConversationManager;
import com.tm.support.mic.tmsupmicsdk.utils.ImageOptions;
import com.tm.support.mic.tmsupmicsdk.utils.message.FaqMessageUtils;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageUtils;
import com.tm.support.mic.tmsupmicsdk.utils.record.newRecord.AudioCacheManager;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageBeanUtils;
import com.tm.support.mic.tmsupmicsdk.utils.message.MultiMediaUtils;

import callback.AudioPlayCallBack;
import common.StringUtils2;
import converter.FriendVmConverter;
import greendao.gen.Friend;
import greendao.gen.GroupUser;
import order.CardRenderer;
import order.CardViewCallback;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

/**
 * The chat screen's message list, oldest first. Each row shows a time header when its message lies in another
 * time group than the one above, then one of: a centred tip (withdrawn messages, system notices, local tips), a
 * view the presenter hands in, or the message's bubble on the receive (left) or send (right) side. The bubble
 * follows the message type: text (with its quote and translation), picture, video, voice, file, call, FAQ, card.
 * It follows ConversationManager: a loaded page of history goes on top, a new message of this chat at the end,
 * an updated one in place.
 */
@NBSInstrumented
public class MessageListAdapter extends BaseAdapter implements Observer, AudioPlayCallBack {

    static final int KIND_TIP = 0;
    static final int KIND_VIEW = 1;
    static final int KIND_TEXT = 2;
    static final int KIND_QUOTE = 3;
    static final int KIND_PICTURE = 4;
    static final int KIND_VIDEO = 5;
    static final int KIND_AUDIO = 6;
    static final int KIND_FILE = 7;
    static final int KIND_RTC = 8;
    static final int KIND_FAQ = 9;
    static final int KIND_EXTEND = 10;
    static final int KIND_PRODUCT = 11;

    private final Context context;
    private final View.OnClickListener clickListener;
    private final View.OnLongClickListener longClickListener;
    private final RequestManager imageLoader;
    public final ListView mListView;
    private final int chatType;
    private final String userId;
    private final String chatId;
    private final ChatActionListener actionListener;
    private final BundleInitListener linkListener;
    private final AccessPageListener accessPageListener;
    private ChatActionListener faqQuestionListener;
    private ChatActionListener tipSpanListener;
    private InquiryInfo inquiryInfo;
    /** Keyed by user id and by domain user id. */
    private final Map<String, ChatUserInfoBean> userInfoMap = new HashMap<>();
    private List<String> selectedMsgIds = new ArrayList<>();
    private boolean localTmHistory;
    /** Messages whose card was asked of the app's card renderer, and the links it answered are plain text. */
    private final Set<String> cardRequests = new HashSet<>();
    private final Set<String> plainTexts = new HashSet<>();

    public List<MessageInfo> mMsgList = new ArrayList<>();
    /** The voice animations of the playing sent (no suffix) and received (suffix _) clip and their icons. */
    public AnimationDrawable animationDrawable;
    public AnimationDrawable animationDrawable_;
    public ImageView sendRecordIv;
    public ImageView receiveRecordIv;
    /** The screen jumps to a message: a refresh (107) leaves the list where the jump puts it. */
    public boolean isJumpSearchHistory;
    /** The row of this server message id is highlighted. */
    public String msgHighlightId = "";
    /** While a follower's history is browsed, the messages from fromDomainUserId are the sent ones. */
    public boolean isBrowseHistoryMsg;
    public String fromDomainUserId = "";

    public Runnable AmThread = new Runnable() {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            if (animationDrawable != null) {
                animationDrawable.start();
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    };

    public Runnable AmThread_ = new Runnable() {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            if (animationDrawable_ != null) {
                animationDrawable_.start();
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    };

    /**
     * Handler() binds to the looper of the creating thread. Every case touches views, so create this
     * on the UI thread.
     */
    public Handler updateHandler = new Handler() {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        public void handleMessage(Message message) {
            // Every path must reach sufRunMethod at the end. A return inside the switch would skip it.
            NBSRunnableInstrumentation.preRunMethod(this);
            switch (message.what) {
                case 101:
                    if (sendRecordIv != null) {
                        // This resource must be an animation drawable or the cast fails. Clearing the
                        // field makes a repeated 101 do nothing.
                        sendRecordIv.setImageResource(R.drawable.play_sended_audio);
                        ((AnimationDrawable) sendRecordIv.getDrawable()).stop();
                        sendRecordIv = null;
                    }
                    break;
                case 102:
                    if (receiveRecordIv != null) {
                        // Same as 101, for the received-audio icon.
                        receiveRecordIv.setImageResource(R.drawable.play_received_audio);
                        ((AnimationDrawable) receiveRecordIv.getDrawable()).stop();
                        receiveRecordIv = null;
                    }
                    break;
                case 111:
                    int i = message.arg1;
                    // Selects the row after arg1, so arg1 5 selects row 6. Then 113 scrolls back 20 px
                    // toward the top over 20 ms.
                    mListView.setSelection(i + 1);
                    sendEmptyMessage(113);
                    break;
                case 113:
                    mListView.smoothScrollBy(-20, 20);
                    break;
                case 107:
                    if (isJumpSearchHistory) {
                        // The screen jumps to a message (highlightMessage): the list stays where the jump puts
                        // it, following new rows only from its end; the refresh after the highlight ends the jump.
                        mListView.setTranscriptMode(1);
                        isJumpSearchHistory = msgHighlightId.isEmpty();
                        break;
                    }
                    // Mode 2 scrolls to the end on every data change. The delayed call selects the
                    // last row after 500 ms.
                    mListView.setTranscriptMode(2);
                    mListView.setSelection(130);
                    mListView.postDelayed(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            mListView.setSelection(mListView.getCount() - 1);
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    }, 500L);
                    break;
                case 108:
                    // Mode 1 scrolls on a data change only while the last row is visible.
                    mListView.setTranscriptMode(1);
                    if (isMoveToLast()) {
                        // obj must be a MessageInfo in both branches.
                        MessageInfo messageInfo = (MessageInfo) message.obj;
                        addMsg(messageInfo);
                        notifyDataSetChanged();
                        mListView.setSelection(130);
                        Runnable scrollToBottom = new Runnable() {
                            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                            public void run() {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                mListView.setSelection(mListView.getCount() - 1);
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        };
                        mListView.postDelayed(scrollToBottom, 800L);

                    } else {
                        MessageInfo messageInfo = (MessageInfo) message.obj;
                        addMsg(messageInfo);
                        notifyDataSetChanged();
                        mListView.setTranscriptMode(1);
                    }
                    break;
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    };

    public MessageListAdapter(Context context, View.OnClickListener clickListener, View.OnLongClickListener longClickListener,
                              RequestManager imageLoader, ListView listView, int chatType, String userId, String chatId,
                              ChatActionListener actionListener, BundleInitListener linkListener, AccessPageListener accessPageListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.imageLoader = imageLoader;
        this.mListView = listView;
        this.chatType = chatType;
        this.userId = userId;
        this.chatId = chatId;
        this.actionListener = actionListener;
        this.linkListener = linkListener;
        this.accessPageListener = accessPageListener;
        ConversationManager.getInstance().addObserver(this);
    }

    /** Orders messages by time, oldest first. */
    public static class MessageVMComparator implements Comparator<MessageInfo> {
        @Override
        public int compare(MessageInfo first, MessageInfo second) {
            return Long.compare(first.getTimestamp(), second.getTimestamp());
        }
    }

    /** A tap on a row's avatar goes on to the screen with the row's view, as the other taps do. */
    static void onMessageClick(MessageListAdapter adapter, MTMessageType messageType, MessageInfo messageInfo,
                               ChatUserInfoBean fromUser, ChatUserInfoBean toUser, boolean isFromSelf, View v) {
        adapter.clickListener.onClick(v);
    }

    /** The listed message with that server id, or null. */
    private MessageInfo listed(String svrMsgId) {
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i) instanceof MessageInfo && svrMsgId != null && svrMsgId.equals(((MessageInfo) getItem(i)).getSvrMsgId())) {
                return (MessageInfo) getItem(i);
            }
        }
        return null;
    }

    // ---- user info

    /** The signed-in user and, in a one-to-one chat, the friend (in a group chat, its members), as the rows show them. */
    public void initChatUserInfo() {
        if (chatType == 1) {
            for (GroupUser member : DBHelper.getDefault().getGroupUserService().getGroupUsers(userId, chatId)) {
                putUserInfo(new ChatUserInfoBean(member));
            }
        }
        refreshCurrentAccountInfo();
        if (chatType == 0) {
            FriendModel model = MTCoreData.getDefault().getFriendModelByfid(chatId);
            if (model != null && model.getFriend() != null) {
                putUserInfo(new ChatUserInfoBean(FriendVmConverter.toFriendInfoVM(model)));
            } else {
                Friend friend = MTCoreData.getDefault().getFriendByFriendUid(userId, chatId);
                if (friend != null) {
                    putUserInfo(new ChatUserInfoBean(new FriendInfoVM(friend)));
                }
            }
        }
    }

    public void refreshCurrentAccountInfo() {
        putUserInfo(new ChatUserInfoBean(MTCoreData.getDefault().findAccount(userId)));
        notifyDataSetChanged();
    }

    public void refreshUserInfo(ChatUserInfoBean bean) {
        putUserInfo(bean);
        notifyDataSetChanged();
    }

    public void addUserInfoByDomainId(ChatUserInfoBean bean) {
        putUserInfo(bean);
        notifyDataSetChanged();
    }

    public void releaseUserInfo() {
        userInfoMap.clear();
    }

    private void putUserInfo(ChatUserInfoBean bean) {
        if (bean == null) {
            return;
        }
        if (StringUtils2.isNotEmpty(bean.getChatUserId())) {
            userInfoMap.put(bean.getChatUserId(), bean);
        }
        if (StringUtils2.isNotEmpty(bean.getChatDomainUserId())) {
            userInfoMap.put(bean.getChatDomainUserId(), bean);
        }
    }

    private ChatUserInfoBean getUserInfo(MessageInfo msg) {
        ChatUserInfoBean bean = StringUtils2.isNotEmpty(msg.getFromDomainUserId()) ? userInfoMap.get(msg.getFromDomainUserId()) : null;
        return bean != null ? bean : userInfoMap.get(msg.getFromUserId());
    }

    /** The shown name of a user of this chat, "" when the chat doesn't know it. */
    public String processUserName(String fromUserId) {
        ChatUserInfoBean bean = userInfoMap.get(fromUserId);
        return bean == null || bean.getChatUserName() == null ? "" : bean.getChatUserName();
    }

    // ---- the list

    public void setData(List<MessageInfo> list) {
        mMsgList.clear();
        if (list != null) {
            mMsgList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<MessageInfo> getmMsgList() {
        return mMsgList;
    }

    public void addMsg(MessageInfo message) {
        mMsgList.add(message);
    }

    /** A tip, card or notice the presenter hands in (its view, if any, is shown as it is). */
    public void addViewMsg(MessageInfo message) {
        mMsgList.add(message);
    }

    /** Takes out the handed-in messages of the type (say EMAIL_TIP_MESSAGE's value). */
    public void removeMsgForExtend(int msgType) {
        for (int i = mMsgList.size() - 1; i >= 0; i--) {
            if (mMsgList.get(i).getMsgType().value() == msgType) {
                mMsgList.remove(i);
            }
        }
    }

    public boolean isExistRtcTipViewMsg(MessageInfo message) {
        for (MessageInfo m : mMsgList) {
            if (m.getMsgType() == message.getMsgType()) {
                return true;
            }
        }
        return false;
    }

    /** Takes out the message with the same server id. */
    public void removeMsg(MessageInfo message) {
        for (int i = mMsgList.size() - 1; i >= 0; i--) {
            if (mMsgList.get(i).getSvrMsgId().equals(message.getSvrMsgId())) {
                mMsgList.remove(i);
            }
        }
    }

    /**
     * A page of messages: older ones (isLoadEnd) go on top and the list keeps showing the row that was first,
     * newer ones go at the end.
     */
    public void onAddListMsgToAdapter(List<MessageInfo> messages, boolean isLoadEnd) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        if (isLoadEnd) {
            mMsgList.addAll(0, messages);
            notifyDataSetChanged();
            Message m = updateHandler.obtainMessage(111);
            m.arg1 = messages.size();
            updateHandler.sendMessage(m);
        } else {
            mMsgList.addAll(messages);
            notifyDataSetChanged();
        }
    }

    public MessageInfo getMsgBySerMsgId(String svrMsgId) {
        for (MessageInfo m : mMsgList) {
            if (m.getSvrMsgId().equals(svrMsgId)) {
                return m;
            }
        }
        return null;
    }

    /** The server id of the card message of the inquiry, null when none is shown. */
    public String getMsgIdByInquiryId(String inquiryId) {
        for (MessageInfo m : mMsgList) {
            if (MessageUtils.isInquiryCard(m) && inquiryId != null && inquiryId.equals(MessageUtils.getCardInquiryId(MsgCardType.InquiryCard, m))) {
                return m.getSvrMsgId();
            }
        }
        return null;
    }

    /** The card of the message is asked for again (needRefresh) and its row redrawn. */
    public void updateExtendView(String svrMsgId, boolean needRefresh) {
        MessageInfo msg = svrMsgId == null ? null : getMsgBySerMsgId(svrMsgId);
        if (msg != null) {
            msg.setReload(needRefresh);
            updateSingleView(msg, 123);
        }
    }

    /** The voice clip of the row was heard: its unread dot goes. */
    public void setAudioPlayedByPosition(int position) {
        AudioBean bean = position < 0 || position >= mMsgList.size() ? null
                : AudioCacheManager.getInstance().getAudioCache().get(mMsgList.get(position).getSvrMsgId());
        if (bean != null) {
            bean.setmPlayed(true);
            notifyDataSetChanged();
        }
    }

    /** The message a jump lands on (null when it isn't listed): the screen's wait for it (onJumpToMessage's tip) ends. */
    public MessageInfo restoreExtendView(String svrMsgId) {
        actionListener.hideLoading();
        return getMsgBySerMsgId(svrMsgId);
    }

    public boolean isSendMsg(MessageInfo msg) {
        if (isBrowseHistoryMsg) {
            return fromDomainUserId != null && fromDomainUserId.equals(msg.getFromDomainUserId());
        }
        // a message of the local history, or one of an inquiry's history (which carries no IM user id), by its domain id
        if ((localTmHistory || StringUtils2.isEmpty(msg.getFromUserId())) && StringUtils2.isNotEmpty(msg.getFromDomainUserId())) {
            return msg.getFromDomainUserId().equals(MTCoreData.getDefault().getDomainUserid());
        }
        return userId != null && userId.equals(msg.getFromUserId());
    }

    /** Whether the list shows its last row. */
    public boolean isMoveToLast() {
        return mListView.getLastVisiblePosition() >= mListView.getCount() - 1;
    }

    /** Rebinds the message's row if it is on screen (123: its content changed, 125: its highlight). */
    public void updateSingleView(MessageInfo msg, int code) {
        int index = mMsgList.indexOf(msg);
        if (index < 0 && msg != null) {
            index = mMsgList.indexOf(getMsgBySerMsgId(msg.getSvrMsgId()));
        }
        View row = index < 0 ? null : mListView.getChildAt(index + mListView.getHeaderViewsCount() - mListView.getFirstVisiblePosition());
        if (row != null && row.getTag() instanceof ViewHolder) {
            getView(index, row, mListView);
        }
    }

    /** The file message being sent under that id changed (uploaded, failed). */
    public void updateSingleViewByFileId(String sendMsgId) {
        for (MessageInfo m : mMsgList) {
            if (m.getSvrMsgId().equals(sendMsgId) || sendMsgId.equals(m.getSendId())) {
                updateSingleView(m, 123);
            }
        }
    }

    public void setPosSelect(List<String> selectedMsgIds) {
        this.selectedMsgIds = selectedMsgIds == null ? new ArrayList<String>() : selectedMsgIds;
    }

    public void setLocalTmHistory(boolean localTmHistory) {
        this.localTmHistory = localTmHistory;
    }

    public void setInquiryInfo(InquiryInfo inquiryInfo) {
        this.inquiryInfo = inquiryInfo;
    }

    public void setOnFaqQuestionClickListener(ChatActionListener listener) {
        this.faqQuestionListener = listener;
    }

    public void setTmTipMsgSpanListener(ChatActionListener listener) {
        this.tipSpanListener = listener;
    }

    public void removeObserver() {
        ConversationManager.getInstance().deleteObserver(this);
        updateHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof MsgListPos && chatId.equals(((MsgListPos) data).getMyId())) {
            if (((MsgListPos) data).getMsgList().isEmpty()) {
                actionListener.onFetchHistory(true); // the store has no older page: the server's history
            }
            onAddListMsgToAdapter(((MsgListPos) data).getMsgList(), true);
            actionListener.stopRefresh();
        } else if (data instanceof ObserverMessage && chatId.equals(((ObserverMessage) data).getmChatId())) {
            MessageInfo message = ((ObserverMessage) data).getMsg();
            int index = mMsgList.indexOf(getMsgBySerMsgId(message.getSvrMsgId()));
            if (index >= 0) {
                mMsgList.set(index, message);
                notifyDataSetChanged();
            } else {
                updateHandler.sendMessage(updateHandler.obtainMessage(108, message));
            }
        }
    }

    // ---- rows

    @Override
    public int getCount() {
        return mMsgList.size();
    }

    @Override
    public MessageInfo getItem(int position) {
        return mMsgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** What a row shows for the message. */
    static int getRowKind(MessageInfo msg) {
        MTMessageType type = msg.getMsgType();
        MessageMeta meta = msg.getMsgMeta();
        switch (type) {
            case SELF_REVOKE_MESSAGE:
            case REVOKE_MESSAGE:
            case SEND_MSG_ERROR:
            case RTC_TIP_FOR_BUYER:
            case MERGE_UN_CHOOSE_TIP:
            case ASSIGN_HISTORY_TIME_RANGE_TIP:
            case OFFLINE_FILE_RECV_SUCCESS:
            case INQUIRY_ASSIGN_N2B:
            case INQUIRY_ASSIGN_B2N:
            case INQUIRY_ASSIGN_B2O:
            case INQUIRY_EXTRACTION_NTY:
            case BOM_ASSIGN_B2O:
            case BOM_ASSIGN_B2N:
            case BOM_ASSIGN_O2B:
            case BOM_ASSIGN_N2B:
            case SOCIAL_RISK:
            case ENTRY_ROOM:
            case LEAVE_ROOM:
                return KIND_TIP;
            case EMAIL_TIP_MESSAGE:
            case RTC_NO_TIME:
                return msg.getView() != null ? KIND_VIEW : KIND_TIP;
            case MULTI_MEDIA:
                if (AppConfig.getAudioMessageText().equals(msg.getMessage()) || meta != null && meta.isAudio()) {
                    return KIND_AUDIO;
                }
                if (meta != null && meta.isVideo() || msg.getMessage() != null && msg.getMessage().contains(AppConfig.getVideoMarker())) {
                    return KIND_VIDEO;
                }
                return meta != null && meta.isFile() ? KIND_FILE : KIND_PICTURE;
            case IMAGE_MESSAGE:
                return KIND_PICTURE;
            case VIDEO_MESSAGE:
            case SHORT_VIDEO:
            case FAQ_ANSWER_VIDEO:
                return KIND_VIDEO;
            case OFFLINE_FILE:
            case ONLINE_FILE:
            case GROUP_FILE:
            case CATALOG_MESSAGE:
                return KIND_FILE;
            case RTC_V:
            case RTC_A:
                return KIND_RTC;
            case FAQ_LIST:
            case FAQ_ANSWER_CARD:
                return KIND_FAQ;
            case PRODUCT_MESSAGE:
            case EXTEND_PRODUCT_MESSAGE:
                return KIND_PRODUCT;
            case ACCESS_PAGE_MESSAGE:
            case ACCESS_PAGE_MESSAGE_INQUIRY:
            case CUSTOMISE:
            case INQUIRY_EXTRACTION_RESULT:
            case EXTEND_ORDER_MESSAGE:
            case ORDER_MESSAGE:
                return KIND_EXTEND;
            default:
                if (msg.getView() != null) {
                    return KIND_VIEW;
                }
                if (type.value() >= MTMessageType.FRIEND_ADD.value() && type.value() <= MTMessageType.CHECK_FILE_VIRUS_TIP.value()
                        && type != MTMessageType.GROUP_FILE) {
                    return KIND_TIP;
                }
                // a reply is a text quoting its reid; a FAQ question's reid is its FAQ id
                return type == MTMessageType.TEXT && meta != null && meta.isQuoteMsg() ? KIND_QUOTE : KIND_TEXT;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tm_chat_msg_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessageInfo msg = getItem(position);
        holder.position = position;
        holder.message = msg;
        // A header when the message lies in another time group than the one above.
        if (position == 0 || !TimeUtil.isWithinSameGroup(getItem(position - 1).getTimestamp(), msg.getTimestamp())) {
            holder.timeTv.setVisibility(View.VISIBLE);
            holder.timeTv.setText(TimeUtil.formatDisplayTime(msg.getTimestamp()));
        } else {
            holder.timeTv.setVisibility(View.GONE);
        }
        boolean marked = msg.getSvrMsgId().equals(msgHighlightId) || selectedMsgIds.contains(msg.getSvrMsgId());
        holder.chatItem.setBackgroundResource(marked ? R.color.tm_color_e8e8e8 : R.color.tm_translucent);
        holder.chatItem.setTag(msg);

        int kind = getRowKind(msg);
        int link = 0;
        if (kind == KIND_TEXT && accessPageListener != null && !plainTexts.contains(msg.getSvrMsgId())) {
            // The app shows some texts (a product's or an order's link) as its cards: 1 a product, 2 an order.
            link = accessPageListener.getMessageType(msg, position);
            kind = link == 1 ? KIND_PRODUCT : link == 2 ? KIND_EXTEND : kind;
        }
        holder.tipTv.setVisibility(kind == KIND_TIP ? View.VISIBLE : View.GONE);
        holder.viewHost.removeAllViews();
        holder.viewHost.setVisibility(kind == KIND_VIEW ? View.VISIBLE : View.GONE);
        boolean send = kind > KIND_VIEW && isSendMsg(msg);
        holder.receiveLayout.setVisibility(kind > KIND_VIEW && !send ? View.VISIBLE : View.GONE);
        holder.sendLayout.setVisibility(send ? View.VISIBLE : View.GONE);
        if (kind == KIND_TIP) {
            holder.tipTv.setText(msg.getMsgType() == MTMessageType.SELF_REVOKE_MESSAGE || msg.getMsgType() == MTMessageType.REVOKE_MESSAGE
                    ? context.getString(R.string.tm_sdk_msg_remove) : MessageDecoder.decodeText(msg));
            holder.tipTv.setOnClickListener(tipSpanListener == null ? null : v -> tipSpanListener.onSpanClick(v));
        } else if (kind == KIND_VIEW) {
            addCardView(holder.viewHost, msg.getView());
        } else {
            bindBubble(holder, send ? holder.send : holder.receive, send, kind, link, msg, position);
        }
        return convertView;
    }

    private void bindBubble(ViewHolder holder, Bubbles side, boolean send, int kind, int link, MessageInfo msg, int position) {
        ChatUserInfoBean user = getUserInfo(msg);
        side.head.setTag(R.id.tm_image, msg.getFromUserId());
        side.head.setOnClickListener(new MessageClickListener(this, msg.getMsgType(), msg, user, userInfoMap.get(chatId), send));
        String headUrl = null;
        if (user != null) {
            headUrl = StringUtils2.isNotEmpty(user.getChatMasterUrl()) ? user.getChatMasterUrl()
                    : AvatarUrlUtils.getHeadImageUrl(String.valueOf(user.getChatUserHeadType()), user.getChatUserHeadId());
        }
        imageLoader.load(headUrl).apply(ImageOptions.headImageOptions).into(side.head);
        if (side.nameTv != null) {
            side.nameTv.setVisibility(chatType != 0 && user != null ? View.VISIBLE : View.GONE);
            side.nameTv.setText(user == null ? "" : user.getChatUserName());
        }
        if (send) {
            // -1: on its way, 0: it didn't go out; the button sends it again (a local tip, an auto reply, never goes out).
            holder.resendBtn.setVisibility(msg.getSendStatus() == 0 && msg.getMsgType() != MTMessageType.AUTO_REPLY ? View.VISIBLE : View.GONE);
            holder.resendBtn.setTag(msg);
            holder.resendBtn.setOnClickListener(clickListener);
            holder.sendingPb.setVisibility(msg.getSendStatus() == -1 ? View.VISIBLE : View.GONE);
        }

        View shown = null;
        for (int i = 0; i < side.bubbles.length; i++) {
            side.bubbles[i].setVisibility(i + KIND_TEXT == kind ? View.VISIBLE : View.GONE);
            if (i + KIND_TEXT == kind) {
                shown = side.bubbles[i];
            }
        }
        tagRowView(shown, msg, position);
        MessageMeta meta = msg.getMsgMeta();
        MessageMeta.ExtraTransDescriptor trans = meta == null || meta.getCustomMeta() == null ? null : meta.getCustomMeta().getExtraMsg();
        String transText = trans != null && trans.isOpen() && StringUtils2.isNotEmpty(trans.getSourceMsg()) ? trans.getSourceMsg() : null;
        side.trans.setVisibility(kind == KIND_TEXT && transText != null ? View.VISIBLE : View.GONE);
        tagRowView(side.trans, msg, position);
        MessageMeta.MultiMediaDescriptor media = meta == null || meta.getCustomMeta() == null || meta.getCustomMeta().getMultiMedias() == null
                || meta.getCustomMeta().getMultiMedias().isEmpty() ? null : meta.getCustomMeta().getMultiMedias().get(0);
        switch (kind) {
            case KIND_TEXT:
                ChatTextHelper.getInstance().setLinkText(side.textTv, emotionText(msg), linkListener);
                side.transTv.setText(transText);
                break;
            case KIND_QUOTE:
                ChatTextHelper.getInstance().setLinkText(side.quoteTv, emotionText(msg), linkListener);
                MessageInfo quoted = listed(meta.getCustomMeta().getReid()); // the message the reply quotes
                side.quoteContentTv.setText(quoted == null ? "" : MessageDecoder.decodeQuoteText(quoted));
                side.quoteContentTv.setOnClickListener(quoted == null ? null : v -> actionListener.onJumpToMessage(quoted));
                side.transQuoteTv.setVisibility(transText != null ? View.VISIBLE : View.GONE);
                side.transQuoteTv.setText(transText);
                tagRowView(side.transQuoteTv, msg, position);
                break;
            case KIND_PICTURE:
            case KIND_VIDEO:
                String path = MultiMediaUtils.getMediaDisplayPath(msg);
                if (path == null && msg.getMsgType() == MTMessageType.IMAGE_MESSAGE && MessageBeanUtils.getAiImage(msg) != null) {
                    path = MessageBeanUtils.getAiImage(msg).getPictureUrl();
                } else if (path == null && msg.getMsgType() == MTMessageType.FAQ_ANSWER_VIDEO && FaqMessageUtils.getFaqVideoInfo(msg) != null) {
                    path = FaqMessageUtils.getFaqVideoInfo(msg).getCoverUrl();
                }
                imageLoader.load(path).apply(ImageOptions.placeholderOptions).into((ImageView) shown);
                break;
            case KIND_AUDIO:
                side.audioTimeTv.setText((media == null ? 0 : media.getSecond()) + "\"");
                side.audioIv.setTag(null);
                side.audioIv.setOnClickListener(null);
                if (side.audioUnread != null) {
                    side.audioUnread.setVisibility(View.GONE);
                }
                // the clip, from the cache, the disk or the file service: showAudioSuccess tags the icon with it
                AudioCacheManager.getInstance().downloadAudio(msg.getSvrMsgId(), send, msg.getSendStatus(), media, msg, holder, this);
                break;
            case KIND_FILE:
                MessageMeta.Catalog catalog = msg.getMsgType() == MTMessageType.CATALOG_MESSAGE ? MessageBeanUtils.getCatalog(msg) : null;
                side.fileNameTv.setText(catalog != null ? catalog.getFileName() : media != null ? media.getFileName() : "");
                side.fileSizeTv.setText(media != null && media.getSize() != null ? MessageDecoder.formatFileSize(media.getSize()) : "");
                break;
            case KIND_RTC:
                // the call's result as the record rows show it (hung up and its time, cancelled...), else the message's text
                String rtcText = msg.getMsgMeta() != null ? TmRecordMsgRtcViewHolder.parserRtcText(context, msg) : "";
                if (StringUtils2.isEmpty(rtcText)) rtcText = MessageDecoder.decodeText(msg);
                side.rtcTv.setText(StringUtils2.isNotEmpty(rtcText) ? rtcText
                        : context.getString(msg.getMsgType() == MTMessageType.RTC_V ? R.string.tm_video_call : R.string.tm_voice_call));
                break;
            case KIND_FAQ:
                side.faqTv.setText(MessageDecoder.decodeText(msg));
                side.faqQuestions.removeAllViews();
                List<MessageMeta.FaqQuestion> questions = FaqMessageUtils.getFaqQuestionList(msg);
                for (int i = 0; questions != null && i < questions.size(); i++) {
                    MessageMeta.FaqQuestion question = questions.get(i);
                    TextView questionTv = new TextView(context);
                    questionTv.setText(question.getQuestion());
                    questionTv.setTextColor(context.getResources().getColor(R.color.lib_widget_common_color_4974f2));
                    questionTv.setPadding(0, 8, 0, 8);
                    questionTv.setOnClickListener(v -> {
                        if (faqQuestionListener != null) {
                            faqQuestionListener.sendFaqQuestion(question, chatId); // SendFaqMsg sends it to this id: the member
                        }
                    });
                    side.faqQuestions.addView(questionTv);
                }
                break;
            default:
                // a card: the view the app made for it, or a loading card until then
                requestCard(msg, link, user);
                ((LinearLayout) shown).removeAllViews();
                View card = msg.getView();
                if (card == null) {
                    card = LayoutInflater.from(context).inflate(send ? R.layout.tm_card_msg_loading : R.layout.tm_card_msg_loading_rece, null);
                    ((TextView) card.findViewById(R.id.tm_msg_card_name_tv)).setText(MessageDecoder.decodeText(msg));
                }
                addCardView((ViewGroup) shown, card);
                break;
        }
    }

    /**
     * Asks the app's card renderer once for a message's card (again when the message is to be reloaded): a product's
     * or an order's link, or the card its meta describes. The renderer may answer that a link is plain text.
     */
    private void requestCard(MessageInfo msg, int link, ChatUserInfoBean user) {
        CardRenderer renderer = AppConfigManager.getInstance().getCardRenderer();
        if (renderer == null || !(msg.isReload() || msg.getView() == null && cardRequests.add(msg.getSvrMsgId()))) {
            return;
        }
        msg.setReload(false);
        CardViewCallback callback = new CardViewCallback() {
            @Override
            public void onAddOrUpdateCardView(MsgCardType cardType, View view, String svrMsgId, String extra) {
                if (cardType == MsgCardType.CustomTextCard) {
                    plainTexts.add(msg.getSvrMsgId());
                    msg.setMsgType(MTMessageType.TEXT);
                } else {
                    if (cardType == MsgCardType.ProductCard) {
                        msg.setMsgType(MTMessageType.EXTEND_PRODUCT_MESSAGE);
                    } else if (cardType == MsgCardType.OrderLink) {
                        msg.setMsgType(MTMessageType.EXTEND_ORDER_MESSAGE);
                    }
                    msg.setView(view);
                }
                updateHandler.post(() -> notifyDataSetChanged());
            }
        };
        if (link == 1 || msg.getMsgType() == MTMessageType.EXTEND_PRODUCT_MESSAGE) {
            renderer.loadProductCard(context, MsgCardType.ProductCard, msg.getSvrMsgId(), msg.getMessage(), callback);
        } else if (link == 2 || msg.getMsgType() == MTMessageType.EXTEND_ORDER_MESSAGE) {
            String domainUserId = user != null && StringUtils2.isNotEmpty(user.getChatDomainUserId()) ? user.getChatDomainUserId() : msg.getFromDomainUserId();
            renderer.addOrderCard(context, MsgCardType.OrderLink, msg.getSvrMsgId(), msg.getMessage(), domainUserId, callback);
        } else {
            MsgCardType type = MessageUtils.getCardType(msg);
            renderer.addCardByType(context, type, msg.getSvrMsgId(), MessageUtils.buildCardJson(type, msg), ChatEntryType.ChatListActivity, callback);
        }
    }

    /** The message's text with its emotion codes drawn as their pictures, as the input and the draft show them. */
    private static CharSequence emotionText(MessageInfo msg) {
        return EmotionUtils.encodeEmotions(EmotionUtils.convertEmotionText(msg.getMessage()));
    }

    /** The screen's listeners read the message and its row from the tapped view's tags. */
    private void tagRowView(View view, MessageInfo msg, int position) {
        view.setTag(msg);
        view.setTag(R.id.tm_msg, msg);
        view.setTag(R.id.tm_list_position, position);
        view.setOnClickListener(clickListener);
        view.setOnLongClickListener(longClickListener);
    }

    /** A view has one parent: it leaves the row that showed it before. */
    private void addCardView(ViewGroup host, View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        host.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    // ---- voice

    @Override
    public void showAudioSuccess(boolean isSend, int sendStatus, AudioBean audioBean, ViewHolder viewHolder) {
        // The holder may show another message by now.
        if (viewHolder.message == null || !audioBean.getmSerMsgId().equals(viewHolder.message.getSvrMsgId())) {
            return;
        }
        audioBean.setPosition(viewHolder.position);
        audioBean.setmIsSend(isSend);
        Bubbles side = isSend ? viewHolder.send : viewHolder.receive;
        side.audioIv.setTag(audioBean);
        side.audioIv.setOnClickListener(clickListener);
        if (side.audioUnread != null) {
            side.audioUnread.setVisibility(audioBean.ismPlayed() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void downloadAudioFail(String serMsgId, boolean isSend, int sendStatus) {
    }

    /** One row's views. */
    public static class ViewHolder {
        int position;
        MessageInfo message;
        final View chatItem;
        final TextView timeTv;
        final TextView tipTv;
        final FrameLayout viewHost;
        final View receiveLayout;
        final View sendLayout;
        final View resendBtn;
        final View sendingPb;
        final Bubbles receive;
        final Bubbles send;

        ViewHolder(View row) {
            chatItem = row.findViewById(R.id.chat_item);
            timeTv = row.findViewById(R.id.chat_time_tv);
            tipTv = row.findViewById(R.id.chat_tip_tv);
            viewHost = row.findViewById(R.id.chat_view_fl);
            receiveLayout = row.findViewById(R.id.receive_ll);
            sendLayout = row.findViewById(R.id.send_ll);
            resendBtn = row.findViewById(R.id.send_text_state_ibtn);
            sendingPb = row.findViewById(R.id.send_progress_pb);
            receive = new Bubbles(row.findViewById(R.id.receiver_head_iv), row.findViewById(R.id.receive_name_tv),
                    new View[]{row.findViewById(R.id.receive_text_ll), row.findViewById(R.id.receive_quote_text_ll),
                            row.findViewById(R.id.receive_picture_iv), row.findViewById(R.id.receive_video_iv),
                            row.findViewById(R.id.receive_audio_rl), row.findViewById(R.id.rece_file_msg_ll),
                            row.findViewById(R.id.receive_rtc_text_ll), row.findViewById(R.id.rece_faq_card_msg_ll),
                            row.findViewById(R.id.receive_extend_ll), row.findViewById(R.id.receive_product_ll)},
                    row.findViewById(R.id.receive_text_tv), row.findViewById(R.id.receive_quote_tv),
                    row.findViewById(R.id.receive_quote_content_tv), row.findViewById(R.id.rece_trans_quote_tv),
                    row.findViewById(R.id.receive_trans_text_ll), row.findViewById(R.id.receive_trans_text_tv),
                    row.findViewById(R.id.receive_audio_iv), row.findViewById(R.id.receive_audio_time_tv),
                    row.findViewById(R.id.receive_audio_unread_iv), row.findViewById(R.id.rece_file_name_tv),
                    row.findViewById(R.id.rece_file_size_tv), row.findViewById(R.id.receive_rtc_text_tv),
                    row.findViewById(R.id.rece_faq_card_tv), row.findViewById(R.id.rece_faq_question_ll));
            send = new Bubbles(row.findViewById(R.id.sender_head_iv), null,
                    new View[]{row.findViewById(R.id.send_text_ll), row.findViewById(R.id.send_quote_text_ll),
                            row.findViewById(R.id.send_picture_iv), row.findViewById(R.id.send_video_iv),
                            row.findViewById(R.id.send_audio_ll), row.findViewById(R.id.send_file_msg_ll),
                            row.findViewById(R.id.send_rtc_text_ll), row.findViewById(R.id.send_faq_card_msg_ll),
                            row.findViewById(R.id.send_extend_ll), row.findViewById(R.id.send_product_ll)},
                    row.findViewById(R.id.send_text_tv), row.findViewById(R.id.send_quote_tv),
                    row.findViewById(R.id.send_quote_content_tv), row.findViewById(R.id.send_trans_quote_tv),
                    row.findViewById(R.id.send_trans_text_ll), row.findViewById(R.id.send_trans_text_tv),
                    row.findViewById(R.id.send_audio_iv), row.findViewById(R.id.send_audio_time_tv),
                    null, row.findViewById(R.id.send_file_name_tv),
                    row.findViewById(R.id.send_file_size_tv), row.findViewById(R.id.send_rtc_text_tv),
                    row.findViewById(R.id.send_faq_card_tv), row.findViewById(R.id.send_faq_question_ll));
        }
    }

    /** One side's bubbles, in the order of the kinds from KIND_TEXT on. */
    static class Bubbles {
        final ImageView head;
        final TextView nameTv;
        final View[] bubbles;
        final TextView textTv;
        final TextView quoteTv;
        final TextView quoteContentTv;
        final TextView transQuoteTv;
        final View trans;
        final TextView transTv;
        final ImageView audioIv;
        final TextView audioTimeTv;
        final View audioUnread;
        final TextView fileNameTv;
        final TextView fileSizeTv;
        final TextView rtcTv;
        final TextView faqTv;
        final LinearLayout faqQuestions;

        Bubbles(ImageView head, TextView nameTv, View[] bubbles, TextView textTv, TextView quoteTv, TextView quoteContentTv,
                TextView transQuoteTv, View trans, TextView transTv, ImageView audioIv, TextView audioTimeTv, View audioUnread,
                TextView fileNameTv, TextView fileSizeTv, TextView rtcTv, TextView faqTv, LinearLayout faqQuestions) {
            this.head = head;
            this.nameTv = nameTv;
            this.bubbles = bubbles;
            this.textTv = textTv;
            this.quoteTv = quoteTv;
            this.quoteContentTv = quoteContentTv;
            this.transQuoteTv = transQuoteTv;
            this.trans = trans;
            this.transTv = transTv;
            this.audioIv = audioIv;
            this.audioTimeTv = audioTimeTv;
            this.audioUnread = audioUnread;
            this.fileNameTv = fileNameTv;
            this.fileSizeTv = fileSizeTv;
            this.rtcTv = rtcTv;
            this.faqTv = faqTv;
            this.faqQuestions = faqQuestions;
        }
    }
}
