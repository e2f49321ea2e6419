package cn.pelmelix.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.pelmelix.model.TMExpressions;
import cn.pelmelix.model.TMXyzMessage;

/**
 * A message's text with its emoji tokens ("[smile]") drawn as their pictures.
 */
public class RichTextFormatter {

    private static final Pattern TOKEN = Pattern.compile("\\[([a-z]+)\\]");
    private static RichTextFormatter instance;

    private final Context context;
    private Handler handler;

    private RichTextFormatter(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized RichTextFormatter getInstance(Context context) {
        if (instance == null) {
            instance = new RichTextFormatter(context);
        }
        return instance;
    }

    /** The chat list's handler, told (106) when a message's text must be set again with animations. */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public SpannableStringBuilder format(TMXyzMessage message) {
        String text = message.getTxtMsg() == null ? "" : message.getTxtMsg();
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int size = DensityUtils.dpToPx(context, 20f);
        Matcher m = TOKEN.matcher(text);
        while (m.find()) {
            int resId = TMExpressions.getResId(m.group(1));
            if (resId != 0) {
                Drawable drawable = ContextCompat.getDrawable(context, resId);
                drawable.setBounds(0, 0, size, size);
                builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), m.start(), m.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /** A message's text to set again, with the animations to run on the view that shows it. */
    public static class AnimationBundle {
        public TMXyzMessage message;
        public CharSequence text;
        public List<FrameAnimation> animations = new ArrayList<>();
    }

    /** Redraws the text view that shows an animated emoji. */
    public static class FrameAnimation {
        public TextView tv;
        private int count;

        public void setCount(int count) {
            this.count = count;
        }

        public void start() {
            if (tv != null && count > 0) {
                tv.invalidate();
            }
        }
    }
}
