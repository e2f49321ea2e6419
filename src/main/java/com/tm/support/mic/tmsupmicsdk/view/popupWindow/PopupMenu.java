package com.tm.support.mic.tmsupmicsdk.view.popupWindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The actions of a list item, shown over it after a long press. A tap on one tells the prompt
 * listener, then the item listener (with the action's index and label and the item's position),
 * and closes the menu.
 */
public class PopupMenu {

    public interface PopupItemClickListener {
        void onPopupItemClick(int index, String item, int position);
    }

    private final PopupWindow window;
    private final TmPromptView promptView;
    private TmPromptView.PromptItemClickListener promptItemClickListener;
    private PopupItemClickListener popupItemClickListener;
    private String[] items = new String[0];
    private int position;

    /** outsideTouchable: a tap outside the menu closes it. */
    public PopupMenu(Context context, boolean outsideTouchable) {
        promptView = new TmPromptView(context);
        window = new PopupWindow(promptView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(outsideTouchable);
    }

    public void setOnPromptItemClickListener(TmPromptView.PromptItemClickListener listener) {
        this.promptItemClickListener = listener;
    }

    public void setOnPopupItemClickListener(PopupItemClickListener listener) {
        this.popupItemClickListener = listener;
    }

    public void setItems(String[] items, PopupPosition popupPosition, int position) {
        this.items = items;
        this.position = position;
        promptView.setItems(items, (index, view) -> {
            if (promptItemClickListener != null) {
                promptItemClickListener.onPromptItemClick(index, view);
            }
            if (popupItemClickListener != null) {
                popupItemClickListener.onPopupItemClick(index, this.items[index], this.position);
            }
            dismiss();
        });
    }

    /** Opens above the view, centred on it. */
    public void show(View anchor) {
        promptView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int xOff = (anchor.getWidth() - promptView.getMeasuredWidth()) / 2;
        int yOff = -anchor.getHeight() - promptView.getMeasuredHeight();
        window.showAsDropDown(anchor, xOff, yOff);
    }

    public void dismiss() {
        if (window.isShowing()) {
            window.dismiss();
        }
    }
}
