/*
 * Supplies list rows for conversations held by an AllConversationVm that is passed in through
 * setDataSource; until one is set, the count is zero. getView reuses the data-binding object
 * stored in each row's tag and binds the ConversationVm at that position. On every bind it may
 * also report an exposure analytics event through sendSensorEvent. removeItemAtPosition removes an
 * entry from the shared conversation list in place and then refreshes the list.
 */
package com.tm.support.mic.tmsupmicsdk.biz.conversion.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;

import com.zennoza.tm.tminner.SdkSettings;
import com.zennoza.tm.tminner.android.pojo.TMSensorEventContent;
import com.zennoza.tm.tminner.util.TrackReporter;
import com.talvino.tm_mid_transform_lib.viewmodel.conversation.AllConversationVm;
import com.talvino.tm_mid_transform_lib.viewmodel.conversation.ConversationVm;
import com.tm.support.mic.tmsupmicsdk.ItemmBinding;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.utils.TrackUtils;

import common.StringUtils2;

public class ConversationAdapter extends BaseAdapter {

    /**
     * Holds the conversation bound most recently in getView and is overwritten on each bind, so it
     * only reflects the latest row.
     */
    private ConversationVm conversationVm;

    private AllConversationVm allConversationVm;

    /**
     * Scratch slot for the binding of the row now being bound; each row keeps its own binding in
     * its view tag.
     */
    private ItemmBinding binding;

    @Override
    public int getCount() {

        if (StringUtils2.isNotNull(allConversationVm)) {
            return allConversationVm.getConversations().size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns null for any position at or past the end instead of throwing, e.g. position 5 on
        // a 5-item list.
        if (StringUtils2.isNotNull(allConversationVm) && StringUtils2.isNotNull(allConversationVm.getConversations()) && allConversationVm.getConversations().size() > position) {
            return allConversationVm.getConversations().get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they shift after removeItemAtPosition.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row inflates the layout and stores its binding as the view tag, so a recycled
        // row can fetch the binding back instead of inflating again.
        if (convertView == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext())
                    , R.layout.tm_item_chat_view, parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (ItemmBinding) convertView.getTag();
        }
        conversationVm = allConversationVm.getConversations().get(position);

        // Runs on every bind, so a row that scrolls off and back on screen reports its exposure
        // again.
        sendSensorEvent(conversationVm.getConversation().getRecentContactType(),position);

        binding.setConversation(conversationVm);
        // Applies the bindings now, before the recycled row is returned and drawn, rather than on
        // the next frame.
        binding.executePendingBindings();

        return binding.getRoot();
    }

    /**
     * 删除指定位置的项目
     */
    public void removeItemAtPosition(int position) {
        // Negative or past-end positions are ignored. getCount is 0 without a data source, so any
        // call before setDataSource does nothing.
        if (position < 0 || position >= getCount()) {
            // 位置无效，不执行删除操作
            return;
        }

        allConversationVm.getConversations().remove(position);
        notifyDataSetChanged(); // 刷新适配器，更新显示
    }


    /**
     * 神策埋点  item曝光
     * @param recentContactType
     */
    public void sendSensorEvent(int recentContactType,int position) {
        if (SdkSettings.isTrackingDisabled()) {
            return;
        }
        // 滚动列表且 recentContactType = 3
        if(recentContactType == 3){
            TMSensorEventContent contentExposeModel = new TMSensorEventContent();
            contentExposeModel.setTrackId(TrackUtils.generateTrackId());
            contentExposeModel.setRankNumber(position+"");
            contentExposeModel.setModule("message list");
            contentExposeModel.setScreen_name(ConversationAdapter.class.getName());
            TrackReporter.reportContentExpose(contentExposeModel);
        }
    }

    public void setDataSource(AllConversationVm allConversationVm) {
        // A null argument is ignored, and the rows already shown stay as they are.
        if (allConversationVm != null) {
            this.allConversationVm = allConversationVm;
            notifyDataSetChanged();
        }
    }
}
