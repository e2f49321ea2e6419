package com.tm.support.mic.tmsupmicsdk.utils;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tm.support.mic.tmsupmicsdk.inteface.BundleInitListener;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Message texts with their links: web addresses and phone numbers in a text become tappable, and a tap tells the
 * listener the link's type (0 a phone number, 1 a web address) and text.
 */
public class ChatTextHelper {

    private static final ChatTextHelper INSTANCE = new ChatTextHelper();

    public static ChatTextHelper getInstance() {
        return INSTANCE;
    }

    /** One text view under the parent for each text (a rich message's paragraphs), its links tappable. */
    public void addSpannableViews(Context context, LinearLayout parent, List<SpannableString> texts, boolean selectable,
                                  BundleInitListener listener) {
        parent.removeAllViews();
        for (SpannableString text : texts) {
            TextView textView = new TextView(context);
            textView.setTextIsSelectable(selectable);
            setLinkText(textView, text, listener);
            parent.addView(textView);
        }
    }

    /** The text in the view, as it is. */
    public void setText(TextView textView, CharSequence text) {
        textView.setText(text);
    }

    /** The text in the view, its links tappable. */
    public void setLinkText(TextView textView, CharSequence text, BundleInitListener listener) {
        textView.setText(linkify(new SpannableString(text == null ? "" : text), listener));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** The message's text without its markup. */
    public String getPlainText(String message) {
        return message == null ? "" : Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY).toString().trim();
    }

    private SpannableString linkify(SpannableString text, BundleInitListener listener) {
        mark(text, Patterns.WEB_URL, 1, listener);
        mark(text, Patterns.PHONE, 0, listener);
        return text;
    }

    private void mark(SpannableString text, Pattern pattern, int type, BundleInitListener listener) {
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            // A number inside a web address stays part of the address.
            if (text.getSpans(matcher.start(), matcher.end(), ClickableSpan.class).length > 0) {
                continue;
            }
            String link = matcher.group();
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    listener.msgLinkType(type, link);
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
