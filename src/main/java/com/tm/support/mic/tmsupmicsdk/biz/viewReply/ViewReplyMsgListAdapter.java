/*
 * Adapter for the view-reply message list. It maps each MessageInfo to a view type, creates text
 * or image holders for those types, and binds each row with the sender looked up in a user map
 * keyed by sender id. getItemViewType returns 1000 for image files (types 7 or 20 with an image
 * extension) and 1001 for audio messages. Any other message falls back to its message type value.
 * The message list and user map are held by reference and replaced whole through the two
 * updateListData overloads, each of which rebinds every row.
 */
package com.tm.support.mic.tmsupmicsdk.biz.viewReply;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import json.GsonUtils;
import common.StringUtils2;

import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.AppConfig;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean;
import com.tm.support.mic.tmsupmicsdk.utils.FileIconUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class ViewReplyMsgListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MessageInfo> msgList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private Map<String, ChatUserInfoBean> msgUserBeanMap = new HashMap<>();
    private View.OnClickListener clickListener;
    /**
     * View-type codes that getItemViewType returns for image-file and audio messages.
     */
    private int imageFileType = 1000;
    private int audioType = 1001;

    /**
     * Stores the list and map references as given. Later changes the caller makes to them show up
     * here once the adapter is notified.
     */
    public ViewReplyMsgListAdapter(Context mContext, List<MessageInfo> msgList, Map<String, ChatUserInfoBean> msgUserBeanMap, View.OnClickListener clickListener) {
        this.msgList = msgList;
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.msgUserBeanMap = msgUserBeanMap;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return msgList == null ? 0 : msgList.size();
    }

    @Override
    public int getItemViewType(int position) {
        MessageInfo msgBean = msgList.get(position);
        boolean isImageFile = isImageFile(msgBean);
        if (isImageFile) {
            return imageFileType;
        } else if (isAudioMsg(msgBean)) {
            return audioType;
        } else {
            return msgBean.getMsgType().value();
        }
    }

    public boolean isAudioMsg(MessageInfo msgBean) {
        // A message counts as audio when its type value is 1 and its text equals the configured
        // audio placeholder.
        return (msgBean.getMsgType().value() == 1) && msgBean.getMessage().equals(AppConfig.getAudioMsgContent());
    }

    /**
     * Parses the meta JSON only for types 7 and 20, and checks only the first multi-media entry's
     * file name. The extension is lowercased before comparison: an extension of JPG becomes jpg
     * and matches, while webp or an empty extension gives false.
     */
    public boolean isImageFile(MessageInfo msgBean) {
        boolean isImageFile = false;
        int msgType = msgBean.getMsgType().value();
        if (msgType == 7 || msgType == 20) {
            MessageMeta customMeta = GsonUtils.fromJson(msgBean.getMsgMeta(), MessageMeta.class);
            MessageMeta.MultiMediaDescriptor multiMediaDescriptor = null;
            MessageMeta.CustomMeta picInfo = customMeta.getCustomMeta();

            if (picInfo != null) {
                List<MessageMeta.MultiMediaDescriptor> mediaList = picInfo.getMultiMedias();
                if (mediaList != null && !mediaList.isEmpty()) {
                    multiMediaDescriptor = mediaList.get(0);
                }
            }

            if (multiMediaDescriptor != null) {
                String fileName = FileIconUtils.getExtension(multiMediaDescriptor.getFileName()).toLowerCase();
                boolean isPng = fileName.equals("png");
                boolean isGif = fileName.equals("gif");
                boolean isBmp = fileName.equals("bmp");
                boolean isJpg = fileName.equals("jpg");
                boolean isJpeg = fileName.equals("jpeg");

                if (isPng || isGif || isBmp || isJpg || isJpeg) {
                    isImageFile = true;
                }
            }
        }
        return isImageFile;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Tags the row for the instrumentation agent before the possible early return below.
        NBSActionInstrumentation.setRowTagForList(holder, position);

        MessageInfo msgInfo = msgList.get(position);
        if (msgInfo == null) return;
        // Senders are keyed by user id, falling back to the domain user id when that is empty. A
        // missing map entry passes null, and ViewReplyImageViewHolder then skips the name and
        // avatar.
        String fromId = msgInfo.getFromUserId();
        if (StringUtils2.isEmpty(fromId)) {
            fromId = msgInfo.getFromDomainUserId();
        }

        if (holder instanceof ViewReplyTextViewHolder) {
            ((ViewReplyTextViewHolder) holder).bindHolder(mContext, msgInfo, msgUserBeanMap.get(fromId), msgList, position);
        } else if (holder instanceof ViewReplyImageViewHolder) {
            // The image holder is bound only when the message text equals the configured image
            // placeholder.
            if (msgInfo.getMessage().equals(AppConfig.getImageMsgContent())) {
                ((ViewReplyImageViewHolder) holder).bindHolder(mContext, msgInfo, msgUserBeanMap.get(fromId), clickListener, msgList, position);
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Type 1 (a picture) produces the image holder; 0, 200, 201 and every other value produce the text holder.
        switch (viewType) {
            case 0:
                holder = new ViewReplyTextViewHolder(mLayoutInflater.inflate(R.layout.tm_view_reply_msg_text_view_item, parent, false));
                break;
            case 1:
                holder = new ViewReplyImageViewHolder(mLayoutInflater.inflate(R.layout.tm_view_reply_msg_image_view_item, parent, false));
                break;
            case 200:
            case 201:
            default://其他消息
                holder = new ViewReplyTextViewHolder(mLayoutInflater.inflate(R.layout.tm_view_reply_msg_text_view_item, parent, false));
                break;
        }
        return holder;
    }

    /**
     * The old list is cleared only when a different list is passed, because clearing the same
     * object would wipe the new data. Clearing also empties the list the caller handed in, since
     * the adapter holds it by reference.
     */
    public void updateListData(List<MessageInfo> data) {
        if (msgList != null && msgList != data) {
            msgList.clear();
        }
        msgList = data;
        notifyDataSetChanged();
    }

    /**
     * Replaces the sender map and rebinds all rows, so names and avatars are looked up again.
     */
    public void updateListData(Map<String, ChatUserInfoBean> data) {
        msgUserBeanMap = data;
        notifyDataSetChanged();
    }
}
