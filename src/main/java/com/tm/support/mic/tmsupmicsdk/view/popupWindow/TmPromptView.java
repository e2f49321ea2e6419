package com.tm.support.mic.tmsupmicsdk.view.popupWindow;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The row of actions a PopupMenu shows: one label each, told apart by their index. */
public class TmPromptView extends LinearLayout {

    public interface PromptItemClickListener {
        void onPromptItemClick(int position, android.view.View view);
    }

    public TmPromptView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.parseColor("#E6222222"));
    }

    void setItems(String[] items, PromptItemClickListener listener) {
        removeAllViews();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < items.length; i++) {
            TextView item = new TextView(getContext());
            item.setText(items[i]);
            item.setTextColor(Color.WHITE);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding, padding, padding);
            final int index = i;
            item.setOnClickListener(v -> listener.onPromptItemClick(index, v));
            addView(item);
        }
    }
}
