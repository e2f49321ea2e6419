/*
 * Base for dialogs built in a fluent style: the setters store button text, colours, size and flags
 * in fields, and each subclass's build applies them to its inflated layout and shows the window. A
 * subclass constructor must call inflateContentView and assign contentLayout before anything else,
 * because findChildView, setSimpleContent and addCustomView all read those views. The setters do
 * not touch views, so they must run before build. setSimpleContent and setMessage finish by
 * calling build, so they belong last in a chain.
 */
package com.britevik.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.frame.common.util.ScreenUtils;
import com.britevik.widget.R;

public abstract class BaseCommonDialog extends Dialog {
    /**
     * Width in dp, converted to pixels in applySize; the default of 258 gives a fixed-width
     * dialog.
     */
    protected int width = 258;
    /**
     * WRAP_CONTENT is the sentinel that applySize passes through unconverted.
     */
    protected int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    protected boolean cancelable = true;
    /**
     * 点击确认按钮后是否自动关闭
     */
    protected boolean autoDismiss = true;

    protected boolean boldConfirm = false;
    protected boolean boldCancel = false;

    protected String cancelText;
    protected String confirmText;
    /**
     * Unlike setSimpleContent's colour argument, these hold resolved colour values, not resource
     * ids.
     */
    protected int cancelTextColor;
    protected int confirmTextColor;
    /**
     * Applied through TextView.setTextSize(int), which reads it as sp.
     */
    protected int textSize;
    protected int lineColor;

    protected ButtonClickListener cancelListener;
    protected ButtonClickListener confirmListener;

    /**
     * Root view from inflateContentView; findChildView searches only within it, so it must be set
     * before any lookup.
     */
    private ViewGroup contentView;
    /**
     * Container that message text and custom views are added to; assigned by the subclass
     * constructor.
     */
    protected RelativeLayout contentLayout;


    public BaseCommonDialog(Context context) {
        super(context, R.style.customDialog);
        cancelText = context.getString(R.string.cancel);
        confirmText = context.getString(R.string.confirm);
        cancelTextColor = context.getResources().getColor(R.color.common_dialog_text);
        confirmTextColor = context.getResources().getColor(R.color.common_dialog_text);
        textSize = 14;
        lineColor = context.getResources().getColor(R.color.common_dialog_line);
    }

    /**
     * Here color is a resource id that is resolved below. The layout is inflated straight into
     * contentLayout, and build runs at the end, so every setter call must come before this one.
     */
    public BaseCommonDialog setSimpleContent(int textSize, int color, String msg) {
        LayoutInflater.from(getContext()).inflate(R.layout.common_dialog_simple_content, contentLayout);
        TextView msgView = (TextView) findChildView(R.id.common_dialog_content_msg);
        msgView.setText(msg);
        msgView.setTextSize(textSize);
        msgView.setTextColor(getContext().getResources().getColor(color));
        return build();
    }

    public BaseCommonDialog setMessageWithColor(int color, String msg) {
        return setSimpleContent(14, color, msg);
    }

    public BaseCommonDialog setMessage(String msg) {
        return setSimpleContent(14, R.color.common_dialog_text, msg);
    }

    protected ViewGroup inflateContentView(int layoutId) {
        // Inflated without a parent so the subclass can hand it to setContentView.
        contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutId, null);
        return contentView;
    }

    protected View findChildView(int id) {
        return contentView.findViewById(id);
    }

    /**
     * Subclasses apply the stored fields to their views, show the dialog and return this.
     */
    public abstract BaseCommonDialog build();

    public BaseCommonDialog setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public BaseCommonDialog setBoldCancel(boolean boldCancel) {
        this.boldCancel = boldCancel;
        return this;
    }

    public BaseCommonDialog setCancelText(int resouceId) {
        return setCancelText(getContext().getString(resouceId));
    }

    public BaseCommonDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public BaseCommonDialog setCancelTextColor(int color) {
        this.cancelTextColor = color;
        return this;
    }

    public BaseCommonDialog setCancelListener(ButtonClickListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public BaseCommonDialog setBoldConfirm(boolean boldConfirm) {
        this.boldConfirm = boldConfirm;
        return this;
    }

    public BaseCommonDialog setConfirmText(int resouceId) {
        return setConfirmText(getContext().getString(resouceId));
    }

    public BaseCommonDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public BaseCommonDialog setConfirmListener(ButtonClickListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    public BaseCommonDialog setConfirmTextColor(int color) {
        this.confirmTextColor = color;
        return this;
    }

    public BaseCommonDialog setCancelableFlag(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public BaseCommonDialog setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    public BaseCommonDialog addCustomView(View view) {
        // A view that already has a parent is skipped silently, because adding it again would make
        // addView throw. This does not call build.
        if (view.getParent() == null) {
            contentLayout.addView(view);
        }
        return this;
    }

    public BaseCommonDialog setHeight(int height) {
        this.height = height;
        return this;
    }

    public BaseCommonDialog setLineColor(int lineColor) {
        this.lineColor = lineColor;
        return this;
    }

    public BaseCommonDialog setWidth(int width) {
        this.width = width;
        return this;
    }

    protected void applySize() {
        // WRAP_CONTENT passes through unchanged; any other width, such as the default 258, goes
        // through ScreenUtils.dp2px.
        int screenWidth = width == ViewGroup.LayoutParams.WRAP_CONTENT ? width : ScreenUtils.dp2px(width);
        int screenHeight = height == ViewGroup.LayoutParams.WRAP_CONTENT ? height : ScreenUtils.dp2px(height);
        applyWindowSize(screenWidth, screenHeight);
    }

    protected void applyWindowSize(int width, int height) {
        // Works on the window's current attributes so only width and height change.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = width;
        params.height = height;
        getWindow().setAttributes(params);
    }


    public interface ButtonClickListener {
        void onClick();
    }
}
