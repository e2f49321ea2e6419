package com.tm.support.mic.tmsupmicsdk;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.talvino.tm_mid_transform_lib.viewmodel.conversation.ConversationVm;

/**
 * The binding of tm_item_chat_view, one row of the conversation list: the views it binds (the
 * contact's name, company and country, the last message) and its
 * variable, the row's ConversationVm.
 */
public abstract class ItemmBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout itemLayout;
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView messageText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView unreadCountView;
    @NonNull
    public final ImageView flagImage;
    @NonNull
    public final TextView countryText;
    @NonNull
    public final TextView companyText;

    @Bindable
    protected ConversationVm mConversation;

    protected ItemmBinding(Object bindingComponent, View root, int localFieldCount, ImageView avatarImage,
                           LinearLayout itemLayout, TextView messageText, TextView nameText, TextView timeText,
                           TextView unreadCountView, ImageView flagImage, TextView countryText, TextView companyText) {
        super(bindingComponent, root, localFieldCount);
        this.avatarImage = avatarImage;
        this.itemLayout = itemLayout;
        this.messageText = messageText;
        this.nameText = nameText;
        this.timeText = timeText;
        this.unreadCountView = unreadCountView;
        this.flagImage = flagImage;
        this.countryText = countryText;
        this.companyText = companyText;
    }

    public abstract void setConversation(@Nullable ConversationVm conversation);

    @Nullable
    public ConversationVm getConversation() {
        return mConversation;
    }
}
