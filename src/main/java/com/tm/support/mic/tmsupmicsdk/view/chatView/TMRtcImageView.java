package com.tm.support.mic.tmsupmicsdk.view.chatView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** The picture of a picture message in a list of messages. */
public class TMRtcImageView extends AppCompatImageView {

    public TMRtcImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
