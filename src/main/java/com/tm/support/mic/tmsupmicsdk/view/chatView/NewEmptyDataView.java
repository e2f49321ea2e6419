package com.tm.support.mic.tmsupmicsdk.view.chatView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/** What a list shows in its place when it has nothing: one line of text. */
public class NewEmptyDataView extends AppCompatTextView {

    public NewEmptyDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setEmptyDataText(String text) {
        setText(text);
    }
}
