package com.tm.support.mic.tmsupmicsdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/** A dialog listing menu entries; a tap on one closes it and tells the listener the entry's index. */
public class ListDialog extends Dialog {

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    private OnItemClickListener listener;

    public ListDialog(Context context, List<String> items) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        for (int i = 0; i < items.size(); i++) {
            int index = i;
            TextView entry = new TextView(context);
            entry.setText(items.get(i));
            entry.setTextSize(16);
            entry.setTextColor(0xFF222222);
            entry.setPadding(pad, pad, pad, pad);
            entry.setOnClickListener(v -> {
                dismiss();
                if (listener != null) {
                    listener.onItemClick(index);
                }
            });
            root.addView(entry);
        }
        setContentView(root);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
