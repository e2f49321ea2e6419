package com.tm.support.mic.tmsupmicsdk.view.chatView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * The picture of an image message: a placeholder of the message's size while it loads or after it
 * failed, then the picture, which fades in when it came from the network.
 */
public class MImageView extends AppCompatImageView {
    private static final long FADE_MS = 200;

    public MImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifDrawable(GifDrawable drawable, boolean play, boolean fromLocal) {
        show(drawable, fromLocal);
        if (play) {
            drawable.start();
        }
    }

    public void setBitmapImage(Bitmap bitmap, boolean show, boolean fromLocal) {
        if (show) {
            setImageBitmap(bitmap);
            fadeIn(fromLocal);
        }
    }

    /** The placeholder art (animated while loading) in a box of the picture's size; the bitmap gives its shape. */
    public void setPlaceholder(int resId, Bitmap bitmap, boolean loading, int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && width > 0 && height > 0) {
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
        setScaleType(bitmap != null && bitmap.getWidth() > width ? ScaleType.CENTER_INSIDE : ScaleType.CENTER);
        setImageResource(resId);
        Drawable drawable = getDrawable();
        if (loading && drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    private void show(Drawable drawable, boolean fromLocal) {
        setImageDrawable(drawable);
        fadeIn(fromLocal);
    }

    private void fadeIn(boolean fromLocal) {
        if (!fromLocal) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(FADE_MS).start();
        }
    }
}
