package com.tm.support.mic.tmsupmicsdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The chat's message dialog: an optional title, the content, and one button (OK) or two (Cancel and OK) as its
 * style says. A button closes the dialog and then tells the callback.
 */
public class ChatDialog extends Dialog {

    public enum DialogStyle {
        NO_TITLE_ONE, NO_TITLE_TWO, HAS_TITLE_TWO
    }

    /** Told which button closed the dialog (Cancel, OK of two, or the single OK) and the dialog's request code. */
    public interface DialogCallback {
        void clickCancel(int position);

        void clickOk(String s, int position);

        void singleOk(String s, int position);
    }

    private final TextView titleView;
    private final TextView contentView;
    private final TextView cancelView;
    private final TextView okView;
    private DialogStyle style;
    private DialogCallback callback;
    private int requestCode;

    public ChatDialog(Context context, String content, DialogStyle style) {
        this(context, "", content, "", style);
    }

    public ChatDialog(Context context, String title, String content) {
        this(context, "", content, title, DialogStyle.HAS_TITLE_TWO);
    }

    /** hint is the text kept with the dialog and handed to the OK callbacks. */
    public ChatDialog(Context context, String hint, String content, String title, DialogStyle style) {
        super(context);
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        root.setBackgroundColor(0xFFFFFFFF);
        titleView = text(context, 18, 0xFF222222);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setText(title);
        contentView = text(context, 15, 0xFF333333);
        contentView.setText(content);
        contentView.setPadding(0, pad / 2, 0, pad);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        cancelView = text(context, 15, 0xFF666666);
        cancelView.setText(android.R.string.cancel);
        okView = text(context, 15, 0xFF1E6FD9);
        okView.setText(android.R.string.ok);
        for (TextView button : new TextView[]{cancelView, okView}) {
            button.setPadding(pad, pad / 2, pad / 2, pad / 2);
            buttons.addView(button);
        }
        root.addView(titleView);
        root.addView(contentView);
        root.addView(buttons);
        setContentView(root);
        cancelView.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.clickCancel(requestCode);
            }
        });
        okView.setOnClickListener(v -> {
            dismiss();
            if (callback == null) {
                return;
            }
            if (this.style == DialogStyle.NO_TITLE_ONE) {
                callback.singleOk(hint, requestCode);
            } else {
                callback.clickOk(hint, requestCode);
            }
        });
        setStyle(style);
    }

    private static TextView text(Context context, int sp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(sp);
        view.setTextColor(color);
        return view;
    }

    public void setStyle(DialogStyle style) {
        this.style = style;
        titleView.setVisibility(style == DialogStyle.HAS_TITLE_TWO ? View.VISIBLE : View.GONE);
        cancelView.setVisibility(style == DialogStyle.NO_TITLE_ONE ? View.GONE : View.VISIBLE);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setContentText(String content) {
        contentView.setText(content);
    }

    public void setPositiveText(String text) {
        okView.setText(text);
    }

    public void setNegativeText(String text) {
        cancelView.setText(text);
    }

    /** The request (such as a permission's) the dialog is about, handed to the callback. */
    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setDialogCallback(DialogCallback callback) {
        this.callback = callback;
    }
}
