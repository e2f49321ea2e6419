package com.britevik.buyers.activity.adapter.rfq;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britevik.buyers.activity.module.category.SearchCategoryContent;

import java.util.ArrayList;

/** The category search results, each row the category's whole path. */
public class RfqUnitAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<SearchCategoryContent> categories;

    public RfqUnitAdapter(Context context, ArrayList<SearchCategoryContent> categories) {
        this.context = context;
        this.categories = categories;
    }

    public void setCategories(ArrayList<SearchCategoryContent> categories) {
        this.categories = categories == null ? new ArrayList<>() : categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextSize(14);
        textView.setText(categories.get(position).getAllCatNames());
        return textView;
    }
}
