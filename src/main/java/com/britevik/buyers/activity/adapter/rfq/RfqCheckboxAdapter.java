package com.britevik.buyers.activity.adapter.rfq;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.britevik.buyers.activity.R;

import app.common.AppConstants;

/**
 * The business type choices of the sourcing request form. The checked ones are kept in
 * AppConstants.searchHistoryTags; checking "Other" asks the handler to show its text box
 * (message 0) and unchecking it to hide the box (message 1).
 */
public class RfqCheckboxAdapter extends BaseAdapter {

    private final Context context;
    private final String[] items;
    private final Handler handler;

    public RfqCheckboxAdapter(Context context, String[] items, Handler handler) {
        this.context = context;
        this.items = items;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckBox checkBox = convertView instanceof CheckBox ? (CheckBox) convertView : new CheckBox(context);
        checkBox.setId(R.id.mic_rfq_checkbox);
        checkBox.setOnCheckedChangeListener(null);
        String item = items[position];
        checkBox.setText(item);
        checkBox.setChecked(AppConstants.searchHistoryTags.contains(item));
        checkBox.setOnCheckedChangeListener((button, checked) -> {
            AppConstants.searchHistoryTags.remove(item);
            if (checked) {
                AppConstants.searchHistoryTags.add(item);
            }
            if (item.equals(context.getString(R.string.Other))) {
                handler.sendEmptyMessage(checked ? 0 : 1);
            }
        });
        return checkBox;
    }
}
