package cn.pelmelix.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.pelmelix.R;
import cn.pelmelix.biz.ChatEvaluatePresenter;
import cn.pelmelix.impl.MessageActionCallback;
import cn.pelmelix.model.TMMessageCacheData;

/**
 * The links of the service's notices: [link], [lmLink] and [serviceoffLmLink] open the
 * leave-message form, [applyLink] asks for a service again.
 */
public class MessageLinkUtils {

    private static final Pattern LINK = Pattern.compile("\\[(link|lmLink|serviceoffLmLink|applyLink)\\]");
    private static MessageLinkUtils instance;

    private Context context;
    private MessageActionCallback actionCallback;

    public static synchronized MessageLinkUtils getInstance(Context context) {
        if (instance == null) {
            instance = new MessageLinkUtils();
        }
        instance.context = context;
        return instance;
    }

    public void setActionCallback(MessageActionCallback callback) {
        this.actionCallback = callback;
    }

    public void setLinkText(TextView view, String text) {
        SpannableString links = parseLinks(text);
        if (links == null) {
            view.setText(text);
        } else {
            view.setText(links);
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /** The text with its link tokens made clickable, or null when it has none. */
    public SpannableString parseLinks(String text) {
        if (text == null || !LINK.matcher(text).find()) {
            return null;
        }
        final Context ctx = context;
        StringBuilder shown = new StringBuilder();
        Matcher m = LINK.matcher(text);
        int last = 0;
        java.util.List<int[]> spans = new java.util.ArrayList<>();
        while (m.find()) {
            shown.append(text, last, m.start());
            boolean apply = "applyLink".equals(m.group(1));
            String label = ctx.getString(apply ? R.string.tm_apply_again : R.string.tm_leave_message);
            spans.add(new int[]{shown.length(), shown.length() + label.length(), apply ? 1 : 0});
            shown.append(label);
            last = m.end();
        }
        shown.append(text.substring(last));
        SpannableString result = new SpannableString(shown);
        for (final int[] span : spans) {
            result.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (span[2] == 1) {
                        if (actionCallback != null) {
                            actionCallback.applyNewService();
                        }
                    } else {
                        new ChatEvaluatePresenter(ctx, TMMessageCacheData.getInstance()).showLeaveMsgDialog();
                    }
                }
            }, span[0], span[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }
}
