/*
 * Binds the dialog_mail_complement layout, whose root is a CustomRadiusCardView holding nine
 * required children: six TextViews, an IconFontTextView, a RelativeLayout and a RecyclerView. The
 * inflate overloads create the tree and pass its root to bind, which resolves the nine IDs in a
 * fixed order and stops at the first absent one with a NullPointerException naming it. A
 * successful bind yields a binding whose getRoot returns the card view typed as
 * CustomRadiusCardView.
 */
package com.britevik.buyers.inquiry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.inquiry.R;
import com.britevik.components.view.CustomRadiusCardView;
import com.britevik.components.view.IconFontTextView;

public final class DialogMailComplementBinding implements ViewBinding {
  @NonNull
  private final CustomRadiusCardView rootView;

  @NonNull
  public final TextView commonTitleName;

  @NonNull
  public final IconFontTextView ivSubmitSuccess;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RecyclerView rvMailComplement;

  /**
   * tv_skip and tv_skip_top are separate IDs and both are required; a layout holding only one of
   * them makes bind throw.
   */
  @NonNull
  public final TextView tvSkip;

  @NonNull
  public final TextView tvSkipTop;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvSuccessContent;

  @NonNull
  public final TextView tvTitle;

  private DialogMailComplementBinding(@NonNull CustomRadiusCardView rootView,
      @NonNull TextView commonTitleName, @NonNull IconFontTextView ivSubmitSuccess,
      @NonNull RelativeLayout rlTitle, @NonNull RecyclerView rvMailComplement,
      @NonNull TextView tvSkip, @NonNull TextView tvSkipTop, @NonNull TextView tvSubmit,
      @NonNull TextView tvSuccessContent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.commonTitleName = commonTitleName;
    this.ivSubmitSuccess = ivSubmitSuccess;
    this.rlTitle = rlTitle;
    this.rvMailComplement = rvMailComplement;
    this.tvSkip = tvSkip;
    this.tvSkipTop = tvSkipTop;
    this.tvSubmit = tvSubmit;
    this.tvSuccessContent = tvSuccessContent;
    this.tvTitle = tvTitle;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower CustomRadiusCardView return type, so callers
   * need no cast.
   */
  @Override
  @NonNull
  public CustomRadiusCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMailComplementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMailComplementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so the returned view is its root; parent, when
    // given, only supplies layout params until the addView below, which requires a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_mail_complement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMailComplementBinding bind(@NonNull View rootView) {
    // On the first missing child view, report its resource name.
    int id;
    missingId: {
      // Lookups go in this order with id updated before each; for example, a layout missing both
      // tv_skip and tv_submit reports tv_skip, since tv_submit is never reached.
      id = R.id.common_title_name;
      TextView commonTitleName = ViewBindings.findChildViewById(rootView, id);
      if (commonTitleName == null) {
        break missingId;
      }

      id = R.id.iv_submit_success;
      IconFontTextView ivSubmitSuccess = ViewBindings.findChildViewById(rootView, id);
      if (ivSubmitSuccess == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.rv_mail_complement;
      RecyclerView rvMailComplement = ViewBindings.findChildViewById(rootView, id);
      if (rvMailComplement == null) {
        break missingId;
      }

      id = R.id.tv_skip;
      TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      id = R.id.tv_skip_top;
      TextView tvSkipTop = ViewBindings.findChildViewById(rootView, id);
      if (tvSkipTop == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tv_success_content;
      TextView tvSuccessContent = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccessContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All nine views are non-null here; the cast fails with ClassCastException unless the root
      // is a CustomRadiusCardView.
      return new DialogMailComplementBinding((CustomRadiusCardView) rootView, commonTitleName,
          ivSubmitSuccess, rlTitle, rvMailComplement, tvSkip, tvSkipTop, tvSubmit,
          tvSuccessContent, tvTitle);
    }
    // getResourceName converts the integer ID into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
