/*
 * Binds a RecyclerView list of message-record rows, picking a layout and a binder from each
 * MsgRecordItem's item type. The constructor maps numeric types to layouts. convert then wraps the
 * already inflated row view in a new holder for that type and calls its bindHolder with the
 * context, the item's message info, the sender's RecordUserInfoBean (looked up by fromUserId) and
 * the shared click listener. Every type registered in the constructor has a matching case in
 * convert. The two domain user ids from setTargetDomainUserId are read only when binding types 18,
 * 22 and 23.
 */
package com.tm.support.mic.tmsupmicsdk.biz.chat.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.bean.msgRecord.MsgRecordItem;
import com.tm.support.mic.tmsupmicsdk.biz.record.bean.RecordUserInfoBean;
import com.tm.support.mic.tmsupmicsdk.biz.record.holder.TmRecordMsgAssignViewHolder;
import com.tm.support.mic.tmsupmicsdk.biz.record.holder.TmRecordMsgAudioViewHolder;
import com.tm.support.mic.tmsupmicsdk.biz.record.holder.TmRecordMsgCatalogViewHolder;
import com.tm.support.mic.tmsupmicsdk.biz.record.holder.TmRecordMsgExtendViewHolder;
import com.tm.support.mic.tmsupmicsdk.biz.record.holder.TmRecordMsgFaqTextViewHolder;
import com.tm.support.mic.tmsupmicsdk.biz.record.holder.TmRecordMsgFaqVideoViewHolder;
import com.tm.support.mic.tmsupmicsdk.biz.record.holder.TmRecordMsgFileViewHolder;
import com.tm.support.mic.tmsupmicsdk.biz.record.holder.TmRecordMsgImageViewHolder;
import com.tm.support.mic.tmsupmicsdk.biz.record.holder.TmRecordMsgMergeViewHolder;
import com.tm.support.mic.tmsupmicsdk.biz.record.holder.TmRecordMsgRevokeViewHolder;
import com.tm.support.mic.tmsupmicsdk.biz.record.holder.TmRecordMsgRtcViewHolder;
import com.tm.support.mic.tmsupmicsdk.biz.record.holder.TmRecordMsgTextViewHolder;
import com.tm.support.mic.tmsupmicsdk.biz.record.holder.TmRecordMsgUnknowViewHolder;
import com.tm.support.mic.tmsupmicsdk.biz.record.holder.TmRecordMsgVideoViewHolder;
import com.tm.support.mic.tmsupmicsdk.biz.record.holder.TmRecordMsgVisitorRegistedViewHolder;
import com.tm.support.mic.tmsupmicsdk.biz.record.holder.TmRecordOrderMsgViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageRecordAdapter extends BaseMultiItemQuickAdapter<MsgRecordItem, BaseViewHolder> {
    /**
     * Sender profiles keyed by user id. The constructor replaces this empty default with the
     * caller's map, and convert reads it for every row, so the caller must not pass null. Only the
     * reference is stored, so entries the caller adds later appear the next time a row is bound.
     */
    private Map<String, RecordUserInfoBean> msgUserBeanMap = new HashMap<>();
    private TmRecordMsgTextViewHolder tmRecordMsgTextViewHolder;
    private TmRecordMsgAudioViewHolder tmRecordMsgAudioViewHolder;
    private TmRecordMsgImageViewHolder tmRecordMsgImageViewHolder;
    private TmRecordMsgRtcViewHolder tmRecordMsgRtcViewHolder;
    private TmRecordMsgRevokeViewHolder tmRecordMsgRevokeViewHolder;
    private TmRecordMsgFaqTextViewHolder tmRecordMsgFaqTextViewHolder;
    private TmRecordMsgUnknowViewHolder tmRecordMsgUnknowViewHolder;
    private TmRecordMsgFileViewHolder tmRecordMsgFileViewHolder;
    private TmRecordMsgVideoViewHolder tmRecordMsgVideoViewHolder;
    private TmRecordMsgExtendViewHolder tmRecordMsgExtendViewHolder;
    private TmRecordMsgFaqVideoViewHolder tmRecordMsgFaqVideoViewHolder;
    private TmRecordOrderMsgViewHolder tmRecordOrderMsgViewHolder;
    private TmRecordMsgAssignViewHolder tmRecordMsgAssignViewHolder;
    private TmRecordMsgMergeViewHolder tmRecordMsgMergeViewHolder;
    private TmRecordMsgVisitorRegistedViewHolder tmRecordMsgVisitorRegistedViewHolder;
    private TmRecordMsgCatalogViewHolder tmRecordMsgCatalogViewHolder;
    private Context mContext;
    private String targetDomainUserId;
    private String srcDomainUserId;
    /**
     * Handed unchanged to every holder, so one listener serves clicks from all row types.
     */
    private View.OnClickListener clickListener;

    /**
     * Counts only the items in the list returned by getData().
     */
    public int getDataCount() {
        return getData().size();
    }

    /**
     * Only stores the two ids and does not refresh the list. Rows already bound keep their old
     * values until convert runs for them again.
     */
    public void setTargetDomainUserId(String targetDomainUserId, String srcDomainUserId) {
        this.targetDomainUserId =targetDomainUserId;
        this.srcDomainUserId =srcDomainUserId;
    }

    /**
     * Several types share a layout. Types 12 to 15 use the text layout but bind through the FAQ
     * text holder. Type 16 uses the video layout with the FAQ video holder. Types 8 and 9 share
     * the revoke layout. Type 19 uses the file layout with the catalog holder, and 21 uses the
     * extend layout with the order holder. Types 18, 22 and 23 share the assigned layout. A new
     * type needs both an addItemType call here and a case in convert.
     */
    public MessageRecordAdapter(Context context, List<MsgRecordItem> data, Map<String, RecordUserInfoBean> msgUserBeanMap, View.OnClickListener clickListener) {
        super(data);
        this.clickListener = clickListener;
        this.msgUserBeanMap = msgUserBeanMap;
        this.mContext = context;
        addItemType(1, R.layout.tm_record_msg_text_view_item);
        addItemType(2, R.layout.tm_record_msg_image_view_item);
        addItemType(11, R.layout.tm_record_msg_video_view_item);
        addItemType(3, R.layout.tm_record_msg_audio_view_item);
        addItemType(4, R.layout.tm_record_msg_file_view_item);
        addItemType(5, R.layout.tm_record_msg_rtc_view_item);
        addItemType(8, R.layout.tm_record_msg_revoke_view_item);
        addItemType(9, R.layout.tm_record_msg_revoke_view_item);
        addItemType(13, R.layout.tm_record_msg_text_view_item);
        addItemType(14, R.layout.tm_record_msg_text_view_item);
        addItemType(15, R.layout.tm_record_msg_text_view_item);
        addItemType(12, R.layout.tm_record_msg_text_view_item);
        addItemType(16, R.layout.tm_record_msg_video_view_item);
        addItemType(17, R.layout.tm_record_msg_extend_view_item);
        addItemType(18, R.layout.tm_record_msg_assigned_view_item);
        addItemType(19, R.layout.tm_record_msg_file_view_item);
        addItemType(21, R.layout.tm_record_msg_extend_view_item);
        addItemType(22, R.layout.tm_record_msg_assigned_view_item);
        addItemType(23, R.layout.tm_record_msg_assigned_view_item);

        addItemType(99, R.layout.tm_record_msg_unknow_view_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgRecordItem item) {
        // A type registered in the constructor with no case here would show its inflated layout
        // with no data bound, so the two lists must stay in step.
        int itemType = item.getItemType();
        switch (itemType) {
            case 1:
                // Each bind builds a new holder around helper.itemView, so it finds the views of
                // the layout registered for this type. The field keeps only the most recent
                // holder.
                tmRecordMsgTextViewHolder = new TmRecordMsgTextViewHolder(helper.itemView);
                // Unlike most holders, the text holder also receives the whole user map. The
                // sender lookup gives null when fromUserId has no entry.
                tmRecordMsgTextViewHolder.bindHolder(mContext, item.getMessageInfo(), msgUserBeanMap.get(item.getMessageInfo().getFromUserId()), clickListener, msgUserBeanMap);
                break;
            case 12:
            case 13:
            case 14:
            case 15:
                // Four FAQ-style types (12, 13, 14, 15) fall through to one holder. They are told
                // apart, if at all, only inside that holder.
                tmRecordMsgFaqTextViewHolder = new TmRecordMsgFaqTextViewHolder(helper.itemView);
                tmRecordMsgFaqTextViewHolder.bindHolder(mContext, item.getMessageInfo(), msgUserBeanMap.get(item.getMessageInfo().getFromUserId()), clickListener);
                break;
            case 2:
                tmRecordMsgImageViewHolder = new TmRecordMsgImageViewHolder(helper.itemView);
                tmRecordMsgImageViewHolder.bindHolder(mContext, item.getMessageInfo(), msgUserBeanMap.get(item.getMessageInfo().getFromUserId()), clickListener);
                break;
            case 11:
                tmRecordMsgVideoViewHolder = new TmRecordMsgVideoViewHolder(helper.itemView);
                tmRecordMsgVideoViewHolder.bindHolder(mContext, item.getMessageInfo(), msgUserBeanMap.get(item.getMessageInfo().getFromUserId()), clickListener);
                break;
            case 16:
                tmRecordMsgFaqVideoViewHolder = new TmRecordMsgFaqVideoViewHolder(helper.itemView);
                tmRecordMsgFaqVideoViewHolder.bindHolder(mContext, item.getMessageInfo(), msgUserBeanMap.get(item.getMessageInfo().getFromUserId()), clickListener);
                break;
            case 3:
                tmRecordMsgAudioViewHolder = new TmRecordMsgAudioViewHolder(helper.itemView);
                // Only the audio holder also gets the row's adapter position, taken from the view
                // holder at bind time.
                tmRecordMsgAudioViewHolder.bindHolder(mContext, item.getMessageInfo(), msgUserBeanMap.get(item.getMessageInfo().getFromUserId()), clickListener, helper.getAdapterPosition());
                break;
            case 5:
                tmRecordMsgRtcViewHolder = new TmRecordMsgRtcViewHolder(helper.itemView);
                tmRecordMsgRtcViewHolder.bindHolder(mContext, item.getMessageInfo(), msgUserBeanMap.get(item.getMessageInfo().getFromUserId()), clickListener);
                break;
            case 4:
                tmRecordMsgFileViewHolder = new TmRecordMsgFileViewHolder(helper.itemView);
                tmRecordMsgFileViewHolder.bindHolder(mContext, item.getMessageInfo(), msgUserBeanMap.get(item.getMessageInfo().getFromUserId()), clickListener);
                break;
            case 19:
                // Type 19 is inflated with the file layout, so the catalog holder binds against
                // the file layout's views.
                tmRecordMsgCatalogViewHolder = new TmRecordMsgCatalogViewHolder(helper.itemView);
                tmRecordMsgCatalogViewHolder.bindHolder(mContext, item.getMessageInfo(), msgUserBeanMap.get(item.getMessageInfo().getFromUserId()), clickListener);
                break;
            case 8:
            case 9:
                tmRecordMsgRevokeViewHolder = new TmRecordMsgRevokeViewHolder(helper.itemView);
                tmRecordMsgRevokeViewHolder.bindHolder(mContext, item.getMessageInfo(), msgUserBeanMap.get(item.getMessageInfo().getFromUserId()), clickListener);
                break;
            case 17:
                tmRecordMsgExtendViewHolder = new TmRecordMsgExtendViewHolder(helper.itemView);
                tmRecordMsgExtendViewHolder.bindHolder(mContext, item.getMessageInfo(), msgUserBeanMap.get(item.getMessageInfo().getFromUserId()), clickListener);
                break;
            case 21:
                // Type 21 is inflated with the extend layout but bound by the order holder, not
                // the extend holder used for 17.
                tmRecordOrderMsgViewHolder = new TmRecordOrderMsgViewHolder(helper.itemView);
                tmRecordOrderMsgViewHolder.bindHolder(mContext, item.getMessageInfo(), msgUserBeanMap.get(item.getMessageInfo().getFromUserId()), clickListener);
                break;
            case 18:
                tmRecordMsgAssignViewHolder = new TmRecordMsgAssignViewHolder(helper.itemView);
                // The assign, merge and visitor-registered holders also get the full user map plus
                // the target and source domain user ids. The ids stay null until
                // setTargetDomainUserId is called.
                tmRecordMsgAssignViewHolder.bindHolder(mContext, item.getMessageInfo(), msgUserBeanMap.get(item.getMessageInfo().getFromUserId()), clickListener, msgUserBeanMap, targetDomainUserId, srcDomainUserId);
                break;
            case 22:
                tmRecordMsgMergeViewHolder = new TmRecordMsgMergeViewHolder(helper.itemView);
                tmRecordMsgMergeViewHolder.bindHolder(mContext, item.getMessageInfo(), msgUserBeanMap.get(item.getMessageInfo().getFromUserId()), clickListener, msgUserBeanMap, targetDomainUserId, srcDomainUserId);
                break;
            case 23:
                tmRecordMsgVisitorRegistedViewHolder = new TmRecordMsgVisitorRegistedViewHolder(helper.itemView);
                tmRecordMsgVisitorRegistedViewHolder.bindHolder(mContext, item.getMessageInfo(), msgUserBeanMap.get(item.getMessageInfo().getFromUserId()), clickListener, msgUserBeanMap, targetDomainUserId, srcDomainUserId);
                break;
            case 99:
                tmRecordMsgUnknowViewHolder = new TmRecordMsgUnknowViewHolder(helper.itemView);
                tmRecordMsgUnknowViewHolder.bindHolder(mContext, item.getMessageInfo(), msgUserBeanMap.get(item.getMessageInfo().getFromUserId()), clickListener);
                break;
        }
    }
}
