/*
 * Binds one file entry of a merged-message list: time header and end marker, sender name and
 * avatar, send time, and a file card with name, size, icon and transfer status. bindHolder parses
 * the message's JSON meta and takes only the first multimedia descriptor, leaving the card
 * untouched when there is none. The status comes from getDonwLoadStatus, which checks an upload
 * record for the current user first, then a stored download status, then a matching file in the
 * download folder. bindHolder falls back to the send-complete code when none of these gives a
 * status. The card carries the message as its tag and the caller's listener as its click handler.
 */
package com.tm.support.mic.tmsupmicsdk.biz.mergeMsg;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.util.decodeMessage.MessageDecoder;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.android.pojo.viewmodel.verification.FileDowmloadCode;
import com.zennoza.tm.tminner.ExtraParam;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.util.TimeUtil;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;
import com.tm.support.mic.tmsupmicsdk.utils.AvatarUrlUtils;
import com.tm.support.mic.tmsupmicsdk.utils.ConversationManager;
import com.tm.support.mic.tmsupmicsdk.utils.FileIconUtils;
import com.tm.support.mic.tmsupmicsdk.utils.ImageOptions;
import com.tm.support.mic.tmsupmicsdk.utils.StorageUtil;
import json.GsonUtils;
import common.StringUtils2;

import greendao.gen.UploadFile;

import java.io.File;
import java.util.List;

public class MergeFileViewHolder extends RecyclerView.ViewHolder {
    public Context context;
    private ImageView imageView;
    private TextView time_tv;
    private TextView name_tv;
    private ImageView file_type;
    private TextView file_name;
    private TextView file_size;
    private LinearLayout time_head;
    private View end_time;
    private TextView file_status;

    /**
     * File card, which is given the bound MessageInfo as its tag on each bind that has a file
     * descriptor.
     */
    public LinearLayout merge_file_ll;
    /**
     * Listener from the latest bind, attached to the card.
     */
    private View.OnClickListener mOnClickListener;

    public MergeFileViewHolder(View itemView) {
        super(itemView);
        merge_file_ll = itemView.findViewById(R.id.merge_file_ll);
        imageView = itemView.findViewById(R.id.head_iv);
        time_tv = itemView.findViewById(R.id.time_tv);
        name_tv = itemView.findViewById(R.id.name_tv);
        file_type = itemView.findViewById(R.id.file_type);
        file_name = itemView.findViewById(R.id.file_name);
        file_size = itemView.findViewById(R.id.file_size);
        time_head = itemView.findViewById(R.id.time_lin);
        end_time = itemView.findViewById(R.id.end_time);
        file_status = itemView.findViewById(R.id.file_status);
    }

    /**
     * Header shows at position 0 or when the previous entry falls in another time slot. The end
     * marker shows only when a following entry shares this entry's slot.
     */
    private void processShowTime(LinearLayout time_head, MessageInfo mMessageInfo, List<MessageInfo> mAdapterContentList, int position) {
        if (position == 0) {
            time_head.setVisibility(View.VISIBLE);
            TextView time_tv = time_head.findViewById(R.id.merge_first_time_tv);
            time_tv.setText(TimeUtil.formatTimeLabel(mMessageInfo.getTimestamp()));
        } else {
            boolean showTime = TimeUtil.isSameTimeSlot(mAdapterContentList.get(position - 1).getTimestamp(), mMessageInfo.getTimestamp());
            if (showTime) {
                time_head.setVisibility(View.GONE);
            } else {
                time_head.setVisibility(View.VISIBLE);
                TextView time_tv = time_head.findViewById(R.id.merge_first_time_tv);
                time_tv.setText(TimeUtil.formatTimeLabel(mMessageInfo.getTimestamp()));
            }
        }
        if (position == mAdapterContentList.size() - 1) {
            end_time.setVisibility(View.GONE);
        } else {
            boolean showTime = (position + 1) < mAdapterContentList.size()
                    && TimeUtil.isSameTimeSlot(mMessageInfo.getTimestamp(), mAdapterContentList.get(position + 1).getTimestamp());
            end_time.setVisibility(showTime ? View.VISIBLE : View.GONE);
        }
    }


    public void bindHolder(Context mContext, MessageInfo mMessageInfo, ChatUserInfoBean chatUserBean,
                           View.OnClickListener onClickListener,
                           List<MessageInfo> mAdapterContentList, int position) {
        processShowTime(time_head, mMessageInfo, mAdapterContentList, position);
        this.mOnClickListener = onClickListener;
        showUserInfo(mContext, chatUserBean);
        time_tv.setText(DateTimeUtils.formatTime(mMessageInfo.getTimestamp()));
        // Meta is parsed from JSON here and again inside getDonwLoadStatus. The result is
        // dereferenced directly, so the message must carry meta that parses to an object.
        MessageMeta messageMeta = GsonUtils.fromJson(mMessageInfo.getMsgMeta(), MessageMeta.class);

        MessageMeta.CustomMeta customMeta = messageMeta.getCustomMeta();

        MessageMeta.MultiMediaDescriptor multiMediaDescriptor = null;

        if (customMeta != null) {
            if (customMeta.getMultiMedias() != null && !customMeta.getMultiMedias().isEmpty()) {
                // Only the first descriptor is shown, and any further ones are ignored.
                multiMediaDescriptor = customMeta.getMultiMedias().get(0);
            }
        }

        // Without a descriptor, none of the card's views, its tag or its listener is updated on
        // this bind.
        if (multiMediaDescriptor != null) {
            String downLoadStatus = getDonwLoadStatus(mMessageInfo);
            // A null or empty status becomes the SEND_COMPLETE code in string form, so a file with
            // no record at all is shown with the send-complete status.
            if (StringUtils2.isEmpty(downLoadStatus)) {
                downLoadStatus = FileDowmloadCode.SEND_COMPLETE.getCode() + "";
            }
            file_name.setText(multiMediaDescriptor.getFileName());
            // Size is narrowed to int before it is formatted by MessageDecoder, and the icon is
            // chosen from the file name alone.
            file_size.setText(MessageDecoder.formatFileSize(multiMediaDescriptor.getSize().intValue()));
            file_type.setImageDrawable(FileIconUtils.getFileIcon(mContext, multiMediaDescriptor.getFileName()));
            // A global flag hides the status line entirely; otherwise the status text is rendered
            // by FileIconUtils with the second argument true.
            if (ExtraParam.isHideFileStatus()) {
                file_status.setVisibility(View.GONE);
            } else {
                file_status.setText(FileIconUtils.getStatusText(downLoadStatus, true));
            }
            merge_file_ll.setOnClickListener(this.mOnClickListener);
            merge_file_ll.setTag(mMessageInfo);
        }

    }

    private void showUserInfo(Context mContext, ChatUserInfoBean chatUserBean) {
        if (chatUserBean == null) {
            name_tv.setText(null);
            Glide.with(mContext).clear(imageView);
            return;
        }
        name_tv.setText(chatUserBean.getChatUserName());
        String defaultHeadUrl = AvatarUrlUtils.getHeadImageUrl(String.valueOf(chatUserBean.getChatUserHeadType()), chatUserBean.getChatUserHeadId());
        String headImage = StringUtils2.isNotEmpty(chatUserBean.getChatMasterUrl()) ? chatUserBean.getChatMasterUrl() : defaultHeadUrl;
        Glide.with(mContext).load(headImage).apply(ImageOptions.placeholderOptions).into(imageView);
    }

    /**
     * Returns a status code as a string, or null when there is no stored status and no matching
     * local file. Every lookup is keyed by the current user id from ConversationManager.
     */
    public String getDonwLoadStatus(MessageInfo mMessageInfo) {
        MessageMeta messageMeta = GsonUtils.fromJson(mMessageInfo.getMsgMeta(), MessageMeta.class);
        MessageMeta.CustomMeta customMeta = messageMeta.getCustomMeta();
        MessageMeta.MultiMediaDescriptor multiMediaDescriptor = null;
        if (customMeta != null) {
            if (customMeta.getMultiMedias() != null && !customMeta.getMultiMedias().isEmpty()) {
                multiMediaDescriptor = customMeta.getMultiMedias().get(0);
            }
        }
        String sendState = null;
        if (multiMediaDescriptor != null) {
            String tempId = multiMediaDescriptor.getFileId();
            // A file sent from this device reports its upload status
            if (MTCoreData.getDefault().judgeFileIsExist(ConversationManager.getInstance().getUserId(), tempId)) {
                // Existence is checked first; if the upload record then comes back null, the
                // method falls through to the download lookup.
                UploadFile uploadFile = MTCoreData.getDefault().findUploadFileByTempId(ConversationManager.getInstance().getUserId(), tempId);
                if (uploadFile != null) {
                    return uploadFile.getFileStatus();
                }
            }
            // Download status is keyed by both file id and server message id, so the same file in
            // two messages can hold separate states.
            sendState = MTCoreData.getDefault().findDownLoadFileStatus(ConversationManager.getInstance().getUserId(), multiMediaDescriptor.getFileId(), mMessageInfo.getSvrMsgId());
        }
        // Without a stored status, a complete file in the download folder counts as downloaded
        if (StringUtils2.isNullOrEmpty(sendState)) {
            String localName = "";
            if (multiMediaDescriptor != null) {
                // The local name is the file id followed directly by the file name. For example,
                // id a1 and name doc.pdf give <storage>/Download/a1doc.pdf.
                localName = multiMediaDescriptor.getFileId() + multiMediaDescriptor.getFileName();
            }
            String lastLocation = StorageUtil.getStoragePath() + "/Download/" + localName;
            File localFile = new File(lastLocation);
            // Only an exact byte-length match counts, so a shorter or longer file leaves the
            // status null.
            if (localFile.exists() && localFile.length() == multiMediaDescriptor.getSize().intValue()) {
                sendState = FileDowmloadCode.DOWNLOADED.getCode() + "";
            }
        }
        return sendState;
    }
}
