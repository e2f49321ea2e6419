package com.britevik.buyers.activity.adapter.rfq;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.britevik.buyers.activity.R;

import java.util.ArrayList;
import java.util.Arrays;

import app.common.AppConstants;

/**
 * The export market choices of the sourcing request form, led by "All", which checks or clears
 * every market. The checked markets are kept in AppConstants.searchHistory.
 */
public class RfqAllCheckboxAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<String> items = new ArrayList<>();

    public RfqAllCheckboxAdapter(Context context, String[] markets) {
        this.context = context;
        items.add(context.getString(R.string.All));
        items.addAll(Arrays.asList(markets));
    }

    private boolean isAllChecked() {
        return AppConstants.searchHistory.containsAll(items.subList(1, items.size()));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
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
        String item = items.get(position);
        checkBox.setText(item);
        checkBox.setChecked(position == 0 ? isAllChecked() : AppConstants.searchHistory.contains(item));
        checkBox.setOnCheckedChangeListener((button, checked) -> {
            if (position == 0) {
                AppConstants.searchHistory.removeAll(items.subList(1, items.size()));
                if (checked) {
                    AppConstants.searchHistory.addAll(items.subList(1, items.size()));
                }
            } else {
                AppConstants.searchHistory.remove(item);
                if (checked) {
                    AppConstants.searchHistory.add(item);
                }
            }
            notifyDataSetChanged();
        });
        return checkBox;
    }
}
