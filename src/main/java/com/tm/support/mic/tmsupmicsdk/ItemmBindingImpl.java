package com.tm.support.mic.tmsupmicsdk;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.talvino.tm_mid_transform_lib.viewmodel.conversation.ConversationVm;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;
import com.zennoza.tm.tminner.mtcore.MTCoreData;

import greendao.gen.ChatDraftMsg;

/**
 * Binds a ConversationVm to its row: name, company, country and flag, last message, time, avatar
 * and unread count. Any change the vm announces rebinds the whole row.
 */
public class ItemmBindingImpl extends ItemmBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public ItemmBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ItemmBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            );
        this.itemLayout.setTag(null);
        this.avatarImage.setTag(null);
        this.nameText.setTag(null);
        this.messageText.setTag(null);
        this.timeText.setTag(null);
        this.unreadCountView.setTag(null);
        this.flagImage.setTag(null);
        this.countryText.setTag(null);
        this.companyText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    // dirty flag: 0x1 the conversation, 0x2 the first pass
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.conversation == variableId) {
            setConversation((ConversationVm) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setConversation(@Nullable ConversationVm conversation) {
        updateRegistration(0, conversation);
        this.mConversation = conversation;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.conversation);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ConversationVm conversation = mConversation;
        if ((dirtyFlags & 0x3L) == 0) {
            return;
        }
        String name = null;
        String message = null;
        String time = null;
        String avatarUrl = null;
        String flagUrl = null;
        String country = null;
        String company = null;
        int unread = 0;
        if (conversation != null) {
            name = conversation.getDisplayName();
            // a text the user left unsent in the chat shows in place of the last message
            ChatDraftMsg draft = MTCoreData.getDefault().findChatDraftMsgFromDB(MTCoreData.getDefault().getUserid(),
                    conversation.getConversation().getRecentContactType(), conversation.getConversation().getRecentId());
            message = draft == null ? conversation.getConversationMessage()
                    : getRoot().getContext().getString(R.string.tm_conversation_draft, draft.getDraftMsg());
            time = DateTimeUtils.formatRelativeDate(conversation.getConversation().getTimestamp());
            greendao.gen.Friend friend = conversation.getFriend();
            avatarUrl = friend == null ? null : friend.getUserAvatarUrl();
            unread = conversation.getUnread();
            // the contact's company and country, once the list's info request stored them
            flagUrl = conversation.getNationalUrl();
            country = conversation.getNationalName();
            company = conversation.getCompanyName();
        }
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, name);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageText, message);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, time);
        // Muted conversations show a dot rather than the count.
        boolean dot = conversation != null && conversation.isShowUnReadCountStyle();
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.unreadCountView,
                dot ? "" : unread > 99 ? "99+" : String.valueOf(unread));
        this.unreadCountView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countryText, country);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.companyText, company);
        // what the contact has none of takes no room in the row
        this.countryText.setVisibility(country == null || country.isEmpty() ? View.GONE : View.VISIBLE);
        this.companyText.setVisibility(company == null || company.isEmpty() ? View.GONE : View.VISIBLE);
        this.flagImage.setVisibility(flagUrl == null || flagUrl.isEmpty() ? View.GONE : View.VISIBLE);
        Glide.with(this.flagImage).load(flagUrl).into(this.flagImage);
        Glide.with(this.avatarImage).load(avatarUrl).placeholder(R.drawable.tm_icon_default_head_img_new)
                .error(R.drawable.tm_icon_default_head_img_new).into(this.avatarImage);
    }
}
