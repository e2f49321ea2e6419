package com.tm.support.mic.tmsupmicsdk;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.tm.support.mic.tmsupmicsdk.bean.VerificationVm;

/** The binding of tm_item_verification, one friend request: the views it binds and its variable, the request's vm. */
public abstract class VerificationItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView agreedText;
    @NonNull
    public final TextView verifyTimeText;
    @NonNull
    public final TextView detailText;
    @NonNull
    public final TextView extMsgText;
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final LinearLayout line1;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView refuseAndAgreeText;
    @NonNull
    public final CardView senderCardIv;
    @NonNull
    public final FrameLayout agreeAndRefuseLayout;
    @NonNull
    public final LinearLayout tmItemLinear;

    @Bindable
    protected VerificationVm mVm;

    protected VerificationItemBinding(Object bindingComponent, View root, int localFieldCount, TextView agreedText,
                                      TextView verifyTimeText, TextView detailText, TextView extMsgText,
                                      ImageView avatarImage, LinearLayout line1, TextView nameText,
                                      TextView refuseAndAgreeText, CardView senderCardIv,
                                      FrameLayout agreeAndRefuseLayout, LinearLayout tmItemLinear) {
        super(bindingComponent, root, localFieldCount);
        this.agreedText = agreedText;
        this.verifyTimeText = verifyTimeText;
        this.detailText = detailText;
        this.extMsgText = extMsgText;
        this.avatarImage = avatarImage;
        this.line1 = line1;
        this.nameText = nameText;
        this.refuseAndAgreeText = refuseAndAgreeText;
        this.senderCardIv = senderCardIv;
        this.agreeAndRefuseLayout = agreeAndRefuseLayout;
        this.tmItemLinear = tmItemLinear;
    }

    public abstract void setVm(@Nullable VerificationVm vm);

    @Nullable
    public VerificationVm getVm() {
        return mVm;
    }
}
