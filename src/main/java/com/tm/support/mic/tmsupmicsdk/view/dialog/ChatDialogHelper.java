package com.tm.support.mic.tmsupmicsdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A dialog of choices for a tapped value of a message (a phone number: call or copy). A tap on a choice tells the
 * listener its label and the value.
 */
public class ChatDialogHelper extends Dialog {

    public interface ChoiceDialogListener {
        void onChoiceClick(String name, String value);
    }

    public ChatDialogHelper(Context context, ChoiceDialogListener listener, List<String> items, String value) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        for (String item : items) {
            TextView choice = new TextView(context);
            choice.setText(item);
            choice.setTextSize(16);
            choice.setTextColor(0xFF222222);
            choice.setPadding(pad, pad, pad, pad);
            choice.setOnClickListener(v -> listener.onChoiceClick(item, value));
            root.addView(choice);
        }
        setContentView(root);
    }
}
