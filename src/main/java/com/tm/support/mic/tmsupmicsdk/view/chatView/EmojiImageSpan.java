package com.tm.support.mic.tmsupmicsdk.view.chatView;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/** An emotion drawn in the input text: the picture sized to the text's line height. */
public class EmojiImageSpan extends ImageSpan {

    public EmojiImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        int size = metrics.descent - metrics.ascent;
        getDrawable().setBounds(0, 0, size, size);
        return super.getSize(paint, text, start, end, fm);
    }
}
