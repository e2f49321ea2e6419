package com.tm.support.mic.tmsupmicsdk.view.chatView;

import android.content.Context;
import android.view.View;

import com.tm.support.mic.tmsupmicsdk.view.popupWindow.PopupMenu;
import com.tm.support.mic.tmsupmicsdk.view.popupWindow.PopupPosition;

import java.util.List;

/**
 * The actions of a long-pressed message (reply, translate, copy, revoke ...) shown over it. A tap on one asks the
 * listener whether to go on, then tells it the action's index and label, and closes the menu.
 */
public class ChatPopupMenu {

    public interface PopupMenuListener {
        /** Whether the tapped action is to be handled; anchorView is the message, adapterView the action. */
        boolean onItemLongClick(View anchorView, View adapterView, int position);

        /** The action at index type was tapped on the message view. */
        void onItemClick(View view, int position, int type);

        /** The tapped action's label. */
        void onTextClick(View anchorView, String text, int position);
    }

    private final PopupMenu popupMenu;

    public ChatPopupMenu(Context context) {
        popupMenu = new PopupMenu(context, true);
    }

    public void show(View anchor, List<String> items, PopupMenuListener listener) {
        popupMenu.setOnPromptItemClickListener((index, view) -> {
            if (listener.onItemLongClick(anchor, view, index)) {
                listener.onItemClick(anchor, index, index);
                listener.onTextClick(anchor, items.get(index), index);
            }
        });
        popupMenu.setItems(items.toArray(new String[0]), PopupPosition.TOP_CENTER, 0);
        popupMenu.show(anchor);
    }

    public void dismissPopup() {
        popupMenu.dismiss();
    }
}
