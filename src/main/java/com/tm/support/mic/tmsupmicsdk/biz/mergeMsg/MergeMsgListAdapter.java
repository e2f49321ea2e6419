/*
 * Drives the merged-message list: it gives each message a view type, creates a holder for that
 * type, and binds it with sender info found by domain user id or user id. getItemViewType first
 * asks an optional access-page listener from AppConfigManager. That listener can force product or
 * order types, which are written into the message itself; otherwise getMsgType maps audio messages
 * to the local code audioType and unsupported offline files to 0. onCreateViewHolder turns each
 * code into a holder, falling back to the text holder. The list and the user map are held by
 * reference and swapped through updateListData. Single rows are refreshed by server message id,
 * 500 ms later on the main thread.
 */
package com.tm.support.mic.tmsupmicsdk.biz.mergeMsg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zennoza.tm.tminner.AppConfig;
import com.zennoza.tm.tminner.android.pojo.message.MTMessageType;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.bean.ChatEntryType;
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean;
import com.tm.support.mic.tmsupmicsdk.bean.MsgCardType;
import com.tm.support.mic.tmsupmicsdk.inteface.AccessPageListener;
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageUtils;

import common.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class MergeMsgListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference: the caller's list itself, not a copy, is read and, in updateListData,
     * cleared.
     */
    private List<MessageInfo> msgList = new ArrayList<>();
    /**
     * Keyed by domain user id when the message has one, else by user id; a missing key yields a
     * null sender.
     */
    private Map<String, ChatUserInfoBean> msgUserBeanMap = new HashMap<>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private int imageFileType = 1000;
    /**
     * Local code returned by getMsgType for audio messages and matched in onCreateViewHolder; it
     * needs no backend equivalent.
     */
    private int audioType = 1001;
    private int linkUrlType = 1002;  // link url 类型，不用匹配后台的消息类型
    private int accessPageType = 53;
    private View.OnLongClickListener longClickListener;
    private View.OnClickListener clickListener;
    /**
     * Passed to the extend and order holders. The default applies until setChatEntryType is
     * called.
     */
    private ChatEntryType mChatEntryType = ChatEntryType.MergeActivity;

    /**
     * The list and map are assigned, not copied, so later changes the caller makes to them show up
     * on the next bind.
     */
    public MergeMsgListAdapter(Context context, List<MessageInfo> msgList, Map<String, ChatUserInfoBean> msgUserBeanMap,
                               View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        this.msgList = msgList;
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.msgUserBeanMap = msgUserBeanMap;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    /**
     * Linear scan that returns the first index whose non-empty server id equals svrMsgId, or -1
     * for an empty or null list or no match. For example, ids [null, "a", "b"] and "b" give 2.
     * svrMsgId must be non-null once a row with a non-empty id is reached.
     */
    private int getPositionByIndex(String svrMsgId) {
        if (msgList != null && !msgList.isEmpty()) {
            for (int i = 0; i < msgList.size(); i++) {
                MessageInfo message = msgList.get(i);
                if (message != null) {
                    if (!StringUtils2.isEmpty(message.getSvrMsgId())
                            && svrMsgId.equals(message.getSvrMsgId())) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the refresh methods return early.
        return (msgList == null) ? 0 : msgList.size();
    }


    /**
     * Action 1 or 2 overwrites the message's own type, so any later reader of the message,
     * including onBindViewHolder, sees the product or order type. Action 0, any other value, or no
     * listener falls back to getMsgType.
     */
    @Override
    public int getItemViewType(int position) {
        MessageInfo mOriMsg = msgList.get(position);
        AccessPageListener accessPageListener = AppConfigManager.getInstance().getAccessPageListener();
        if (accessPageListener != null) {
            int action = accessPageListener.getMessageType(mOriMsg, position);
            if (action == 0) { // 则从原来的channel取
                return getMsgType(mOriMsg);
            } else if (action == 1) { // 则取产品消息的type
                mOriMsg.setMsgType(MTMessageType.EXTEND_PRODUCT_MESSAGE);
                return mOriMsg.getMsgType().value();
            } else if (action == 2) { // 则取订单消息的type
                mOriMsg.setMsgType(MTMessageType.EXTEND_ORDER_MESSAGE);
                return mOriMsg.getMsgType().value();
            }
        }

        return getMsgType(mOriMsg);
    }

    /**
     * 从消息内容获取获取消息的类型
     */
    public int getMsgType(MessageInfo msg) {
        // 语音消息
        if (isAudioMsg(msg)) {
            // Audio is checked first, so a type-1 message carrying the audio text gets 1001
            // instead of 1 and is given the audio holder.
            return audioType;
        }
        // 是否未知服务器文件类型
        else if (msg.getMsgType() == MTMessageType.OFFLINE_FILE) {
            // 0 sends the row to the text holder. A supported offline file falls through and
            // returns its own type value.
            if (MessageUtils.isUnsupportedFileType(msg)) {
                return 0; // 未知文件
            }
        }
        return msg.getMsgType().value();
    }

    public boolean isAudioMsg(MessageInfo msg) {
        // A message counts as audio when its type value is 1 and its text equals the configured
        // audio placeholder. For type 1, getMessage() must be non-null, since equals is called on
        // it.
        if (msg.getMsgType().value() == 1
                && msg.getMessage().equals(AppConfig.getAudioMessageText())) {
            return true;
        }
        return false;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Instrumentation hook that tags the row with its position before binding.
        NBSActionInstrumentation.setRowTagForList(holder, position);

        MessageInfo messageInfo = msgList.get(position);
        if (messageInfo == null) {
            return;
        }
        // The domain user id wins when it is non-empty. A null result reaches the holder, and the
        // image holder then clears the name and avatar.
        ChatUserInfoBean userInfoBean = StringUtils2.isNotEmpty(messageInfo.getFromDomainUserId()) ? msgUserBeanMap.get(messageInfo.getFromDomainUserId()) : msgUserBeanMap.get(messageInfo.getFromUserId());
        if (holder instanceof MergeTextViewHolder) {
            ((MergeTextViewHolder) holder).bindHolder(mContext, messageInfo, userInfoBean, longClickListener, msgList, position);
        } else if (holder instanceof MergeImageViewHolder) {
            // An image holder is bound when the text equals the image placeholder or, failing
            // that, when the type is IMAGE_MESSAGE; getMessage() must be non-null here.
            if (messageInfo.getMessage().equals(AppConfig.getImageMessageText())) {
                ((MergeImageViewHolder) holder).bindHolder(mContext, messageInfo, userInfoBean, clickListener, msgList, position);
            } else {
                if (messageInfo.getMsgType() == MTMessageType.IMAGE_MESSAGE) {
                    ((MergeImageViewHolder) holder).bindHolder(mContext, messageInfo, userInfoBean, clickListener, msgList, position);
                }
            }

        } else if (holder instanceof MergeVideoViewHolder) {
            ((MergeVideoViewHolder) holder).bindHolder(mContext, messageInfo, userInfoBean, clickListener, longClickListener, msgList, position);
        } else if (holder instanceof MergeFileViewHolder) {
            ((MergeFileViewHolder) holder).bindHolder(mContext, messageInfo, userInfoBean, clickListener, msgList, position);
        } else if (holder instanceof MergeAudioViewHolder) {
            ((MergeAudioViewHolder) holder).bindHolder(mContext, messageInfo, userInfoBean, position, clickListener, msgList, position);
        } else if (holder instanceof MergeFaqVideoViewHolder) {
            ((MergeFaqVideoViewHolder) holder).bindHolder(mContext, messageInfo, userInfoBean, clickListener, longClickListener, msgList, position);
        } else if (holder instanceof MergeExtendMsgViewHolder) {
            ((MergeExtendMsgViewHolder) holder).bindHolder(mContext, messageInfo, userInfoBean, clickListener, msgList, position, mChatEntryType);
        } else if (holder instanceof MergeProductMsgViewHolder) {
            ((MergeProductMsgViewHolder) holder).bindHolder(mContext, messageInfo, userInfoBean, clickListener, msgList, position);
        } else if (holder instanceof MergeAccessPageMsgViewHolder) {
            ((MergeAccessPageMsgViewHolder) holder).bindHolder(mContext, messageInfo, userInfoBean, clickListener, msgList, position);
        } else if (holder instanceof MergeOrderMsgViewHolder) {
            ((MergeOrderMsgViewHolder) holder).bindHolder(mContext, messageInfo, userInfoBean, clickListener, msgList, position, mChatEntryType);
        } else if (holder instanceof MergeCatalogViewHolder) {
            ((MergeCatalogViewHolder) holder).bindHolder(mContext, messageInfo, userInfoBean, clickListener, msgList, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Types that MTCoreData reports as unsupported become text rows before any other code is
        // checked.
        if (MTCoreData.getDefault().isExitUnSupportMsgType(viewType)) {
            return new MergeTextViewHolder(
                    mLayoutInflater.inflate(R.layout.tm_merge_msg_text_view_item, viewGroup, false));
        }
        // 0 is the code getMsgType gives unsupported offline files.
        if (viewType == 0) {
            return new MergeTextViewHolder(
                    mLayoutInflater.inflate(R.layout.tm_merge_msg_text_view_item, viewGroup, false));
        } else if (viewType == 1) {
            return new MergeImageViewHolder(mLayoutInflater
                    .inflate(R.layout.tm_merge_msg_image_view_item, viewGroup, false));

        } else if (viewType == 7 || viewType == 20) {
            return new MergeFileViewHolder(mLayoutInflater.inflate(R.layout.tm_merge_msg_file_view_item, viewGroup, false));

        } else if (viewType == 46) {
            return new MergeVideoViewHolder(mLayoutInflater.inflate(R.layout.tm_merge_msg_video_view_item, viewGroup, false));

        } else if (viewType == audioType) {
            return new MergeAudioViewHolder(mLayoutInflater.inflate(R.layout.tm_merge_msg_audio_view_item, viewGroup, false));
        } else if (viewType == 200 || viewType == 201) {
            return new MergeTextViewHolder(mLayoutInflater.inflate(R.layout.tm_merge_msg_text_view_item, viewGroup, false));

        } else if (viewType == 53 || viewType == 67) {
            return new MergeFaqVideoViewHolder(mLayoutInflater.inflate(R.layout.tm_merge_msg_video_view_item, viewGroup, false));
        } else if (viewType == 55) {
            /** 扩展类型的消息 **/
            return new MergeExtendMsgViewHolder(mLayoutInflater.inflate(R.layout.tm_merge_msg_extend_view_item, viewGroup, false));
        } else if (viewType == MTMessageType.EXTEND_ORDER_MESSAGE.value()
                || viewType == MTMessageType.EXTEND_PRODUCT_MESSAGE.value()) {
            /** 产品消息 **/
            return new MergeProductMsgViewHolder(mLayoutInflater.inflate(R.layout.tm_merge_msg_product_view_item, viewGroup, false));
        } else if (viewType == MTMessageType.IMAGE_MESSAGE.value()) {
            // IMAGE_MESSAGE also uses the image holder, whose bindHolder sends this type down its
            // AI-image path.
            return new MergeImageViewHolder(mLayoutInflater
                    .inflate(R.layout.tm_merge_msg_image_view_item, viewGroup, false));
        } else if (viewType == MTMessageType.ACCESS_PAGE_MESSAGE.value()) {
            return new MergeAccessPageMsgViewHolder(mLayoutInflater.inflate(R.layout.tm_merge_msg_accesspage_view_item, viewGroup, false));
        } else if (viewType == MTMessageType.CATALOG_MESSAGE.value()) {
            // The catalog holder reuses the file row layout.
            return new MergeCatalogViewHolder(mLayoutInflater.inflate(R.layout.tm_merge_msg_file_view_item, viewGroup, false));

        } else if (viewType == MTMessageType.ORDER_MESSAGE.value()) {
            /** 订单消息 **/
            return new MergeOrderMsgViewHolder(mLayoutInflater.inflate(R.layout.tm_merge_msg_extend_view_item, viewGroup, false));
        } else {
            // Any code not matched above falls back to the text holder.
            return new MergeTextViewHolder(mLayoutInflater.inflate(R.layout.tm_merge_msg_text_view_item, viewGroup, false));
        }
    }

    /**
     * Only the first inquiry card whose inquiry id matches is refreshed. isAnswers is passed on as
     * isUndoState, so true clears the card's cached view and false marks it for reload. inquiryId
     * must be non-null once a card with a non-empty id is compared.
     */
    public void reFreshSingleMsgByInquiryId(String inquiryId, boolean isAnswers) {
        if (getItemCount() == 0) {
            return;
        }

        for (MessageInfo messageInfo : msgList) {
            if (!MessageUtils.isInquiryCard(messageInfo)) {
                continue;
            }

            MsgCardType type = MsgCardType.InquiryCard;
            String preInquiryId = MessageUtils.getCardInquiryId(type, messageInfo);
            if (StringUtils2.isNotEmpty(preInquiryId) && inquiryId.equals(preInquiryId)) {
                reFreshSingleMsgBySvrMsgId(messageInfo.getSvrMsgId(), isAnswers);
                return;
            }
        }
    }

    /**
     * 刷新单条消息，以svrMsgId 来确定刷新的消息在列表的位置
     *
     * @param svrMsgId    指定需要刷新的消息的目标ID
     * @param isUndoState 为true时清除消息的view，否则标记为重新加载
     */
    public void reFreshSingleMsgBySvrMsgId(final String svrMsgId, boolean isUndoState) {
        if (getItemCount() == 0) {
            return;
        }

        // -1 means no row has that server id, and the call does nothing.
        final int pos = getPositionByIndex(svrMsgId);
        if (pos < 0) {
            return;
        }
        MessageInfo messageInfo = msgList.get(pos);
        // The change is written to the message at once; only the redraw is delayed.
        if (isUndoState) {
            messageInfo.setView(null);
        } else {
            messageInfo.setReload(true);
        }

        // 延迟再作更改
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            // Instrumentation state; preRunMethod and sufRunMethod around the call are its hooks.
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                MergeMsgListAdapter.this.notifyItemChanged(pos);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, 500);
    }

    /**
     * 设置当前ChatEntryType
     */
    public void setChatEntryType(ChatEntryType entryType) {
        // Takes effect only when extend or order rows are next bound; nothing is redrawn here.
        mChatEntryType = entryType;
    }

    /**
     * Clearing empties the previously held list object when a different list is passed. Because
     * the list is held by reference, that is the caller's own list from the constructor or an
     * earlier call.
     */
    public void updateListData(List<MessageInfo> messageInfos) {
        // Identity check: passing the list already held skips the clear, so the data survives and
        // is only redrawn.
        if (this.msgList != messageInfos) {
            this.msgList.clear();
        }
        this.msgList = messageInfos;
        // A full redraw, because rows may have been added, removed or reordered.
        notifyDataSetChanged();
    }

    public void updateListData(Map<String, ChatUserInfoBean> map) {
        // The map is swapped by reference, and every row is redrawn so each one looks up its
        // sender again.
        this.msgUserBeanMap = map;
        notifyDataSetChanged();
    }
}
