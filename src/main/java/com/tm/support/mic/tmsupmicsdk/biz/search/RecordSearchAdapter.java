package com.tm.support.mic.tmsupmicsdk.biz.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.bean.RecordSearchInfoVm;
import com.tm.support.mic.tmsupmicsdk.utils.ImageLoadManager;
import com.tm.support.mic.tmsupmicsdk.view.chatView.EmptyDataView;

import java.util.ArrayList;
import java.util.List;

/** The messages a record search found: sender's avatar and name, the text with the words marked, the time; the empty view while none. */
public class RecordSearchAdapter extends BaseAdapter {
    private final Context context;
    private List<RecordSearchInfoVm> list = new ArrayList<>();

    public RecordSearchAdapter(Context context, ListView listView, EmptyDataView emptyView) {
        this.context = context;
        listView.setEmptyView(emptyView);
    }

    public void setList(List<RecordSearchInfoVm> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public RecordSearchInfoVm getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tm_record_search_item, parent, false);
        }
        RecordSearchInfoVm record = list.get(position);
        ImageLoadManager.displayImage(context, record.avatarUrl(), (ImageView) convertView.findViewById(R.id.item_head_img));
        ((TextView) convertView.findViewById(R.id.item_name_tv)).setText(record.showName());
        ((TextView) convertView.findViewById(R.id.item_content_tv)).setText(record.getMsgContent());
        ((TextView) convertView.findViewById(R.id.item_time_tv)).setText(record.messageTime());
        return convertView;
    }
}
