package cn.pelmelix.view;

import android.content.Context;
import android.text.style.ImageSpan;

/**
 * A small picture in a line of text, such as the dot before each question of a list.
 */
public class IconSpan extends ImageSpan {

    public IconSpan(Context context, int resId) {
        super(context, resId, ImageSpan.ALIGN_BASELINE);
    }
}
