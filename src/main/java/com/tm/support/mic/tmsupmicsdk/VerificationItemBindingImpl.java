/*
 * Binds one VerificationVm to a single list-item layout and keeps the views in step with it. The
 * constructor collects the layout's 12 views into an array through mapBindings, passes them to the
 * base class and then forces a first bind. setVm and onChangeVm only raise bits in mDirtyFlags
 * under synchronized(this) and schedule a rebind. executeBindings later takes and clears those
 * bits, reads the vm's values and writes them into the views.
 */
package com.tm.support.mic.tmsupmicsdk;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tm.support.mic.tmsupmicsdk.bean.VerificationVm;

public class VerificationItemBindingImpl extends VerificationItemBinding  {

    /**
     * Null because the layout includes no other layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no bound values sit in slots 8 to 11 of the bindings array; the
        // bound views fill slots 0 to 7.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tm_item_linear, 8);
        sViewsWithIds.put(R.id.line1, 9);
        sViewsWithIds.put(R.id.sender_card_iv, 10);
        sViewsWithIds.put(R.id.detail_text, 11);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public VerificationItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the size of the bindings array, slots 0 through 11, matching the highest slot (11)
        // in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private VerificationItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable slots, and only slot 0 (the vm) is used. Each
        // argument's position must match the base constructor's view parameters, so swapping two
        // indexes would bind a value to the wrong view.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (androidx.cardview.widget.CardView) bindings[10]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[8]
            );
        // Once each bound view is captured its tag is set to null, starting with this one.
        this.agreedText.setTag(null);
        this.verifyTimeText.setTag(null);
        this.extMsgText.setTag(null);
        this.avatarImage.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText.setTag(null);
        this.refuseAndAgreeText.setTag(null);
        this.agreeAndRefuseLayout.setTag(null);
        setRootTag(root);
        // Forces a first bind even before any vm is set, so the views start in their null-vm
        // state.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR: it also replaces the all-ones starting value with
                // 0x2. Because 0x2 is inside the 0x3 mask, the next executeBindings pass re-reads
                // everything.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the lock because setVm and onChangeVm can change the flags from other
            // threads.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the vm variable is recognised; any other id returns false and leaves this binding
        // untouched.
        if (BR.vm == variableId) {
            setVm((VerificationVm) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable VerificationVm Vm) {
        // Registering at slot 0 ties property changes from the new vm to onFieldChange with
        // localFieldId 0.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        // Schedules executeBindings instead of updating views here, so several changes before the
        // pass cost one rebind.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot, so every other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeVm((VerificationVm) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(VerificationVm Vm, int fieldId) {
        // A whole-object change (BR._all) schedules a rebind. It sets 0x1, and the next pass re-reads
        // every vm value. Other property changes are ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared in one locked step, so a change that arrives during
            // binding sets fresh bits and triggers a new pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String VmIsShowRefuseAndAgree = null;
        android.graphics.drawable.Drawable senderIvAndroidDrawableTmIconDefaultHeadImgNewSenderIvAndroidDrawableTmIconDefaultHeadImgNew = null;
        java.lang.String VmDisplayName = null;
        android.graphics.drawable.Drawable senderIvAndroidDrawableTmIconDefaultHeadImgNew = null;
        java.lang.String VmAvatarUrl = null;
        java.lang.String VmShowExtMsg = null;
        int VmIsShowAgreedVISIBLEGONE = 0;
        boolean VmIsShowAgreed = false;
        java.lang.String VmShowVerifyTime = null;
        int VmIsShowAgreeAndRefuseVISIBLEGONE = 0;
        boolean VmIsShowAgreeAndRefuse = false;
        int VmIsShowAgreedVISIBLEGONE1 = 0;

        // Read once into a local so the whole pass uses the same vm even if setVm runs meanwhile.
        com.tm.support.mic.tmsupmicsdk.bean.VerificationVm Vm = mVm;

        // 0x3 means the vm changed (0x1) or everything was invalidated (0x2). With a null vm the
        // strings stay null and both booleans stay false.
        if ((dirtyFlags & 0x3L) != 0) {



                if (Vm != null) {
                    // read Vm.showExtMsg()
                    VmShowExtMsg = Vm.showExtMsg();
                    // read Vm.isShow_agreed()
                    VmIsShowAgreed = Vm.isShow_agreed();
                    // read Vm.showVerifyTime()
                    VmShowVerifyTime = Vm.showVerifyTime();
                    // read Vm.displayName()
                    VmDisplayName = Vm.displayName();
                    // read Vm.isShow_refuse_and_agree
                    VmIsShowRefuseAndAgree = Vm.isShow_refuse_and_agree();
                    // read Vm.avatarUrl()
                    VmAvatarUrl = Vm.avatarUrl();
                    // read Vm.isShow_agree_and_refuse()
                    VmIsShowAgreeAndRefuse = Vm.isShow_agree_and_refuse();
                }
            // Bits 0x4 to 0x80 only record which branch was taken; nothing later in this method
            // tests them.
            if((dirtyFlags & 0x3L) != 0) {
                if(VmIsShowAgreed) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(VmIsShowAgreeAndRefuse) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read VmIsShowAgreed ? View.GONE : View.VISIBLE
                VmIsShowAgreedVISIBLEGONE = ((VmIsShowAgreed) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read VmIsShowAgreed ? View.VISIBLE : View.GONE
                VmIsShowAgreedVISIBLEGONE1 = ((VmIsShowAgreed) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read VmIsShowAgreeAndRefuse ? View.VISIBLE : View.GONE
                VmIsShowAgreeAndRefuseVISIBLEGONE = ((VmIsShowAgreeAndRefuse) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        if ((dirtyFlags & 0x3L) != 0) {

                this.agreedText.setVisibility(VmIsShowAgreedVISIBLEGONE1);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.verifyTimeText, VmShowVerifyTime);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.extMsgText, VmShowExtMsg);
            {
                // Both drawables come from the same resource, and both are passed to loadImage.
                senderIvAndroidDrawableTmIconDefaultHeadImgNewSenderIvAndroidDrawableTmIconDefaultHeadImgNew = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.avatarImage.getContext(), R.drawable.tm_icon_default_head_img_new);
                senderIvAndroidDrawableTmIconDefaultHeadImgNew = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.avatarImage.getContext(), R.drawable.tm_icon_default_head_img_new);
            }
                // With a null vm, loadImage receives a null url along with the two drawables.
                com.tm.support.mic.tmsupmicsdk.utils.ImageBindingAdapters.loadImage(this.avatarImage, VmAvatarUrl, senderIvAndroidDrawableTmIconDefaultHeadImgNew, senderIvAndroidDrawableTmIconDefaultHeadImgNewSenderIvAndroidDrawableTmIconDefaultHeadImgNew);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, VmDisplayName);
                // refuseAndAgreeText shows the string returned by isShow_refuse_and_agree(), not a
                // boolean.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.refuseAndAgreeText, VmIsShowRefuseAndAgree);
                this.refuseAndAgreeText.setVisibility(VmIsShowAgreedVISIBLEGONE);
                this.agreeAndRefuseLayout.setVisibility(VmIsShowAgreeAndRefuseVISIBLEGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Vm
        flag 1 (0x2L): null
        flag 2 (0x4L): Vm.isShow_agree_and_refuse() false
        flag 3 (0x8L): Vm.isShow_agree_and_refuse() true
        flag 4 (0x10L): Vm.isShow_agreed() false
        flag 5 (0x20L): Vm.isShow_agreed() true
        flag 6 (0x40L): Vm.isShow_agreed() false
        flag 7 (0x80L): Vm.isShow_agreed() true
    flag mapping end*/
}
