package cn.pelmelix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picture of a picture message.
 */
public class TMMImageView extends ImageView {

    public TMMImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
