/*
 * Binds the member info email item layout: a LinearLayout root containing a value text, a verified
 * label and two nested LinearLayouts. inflate creates the views from the layout resource and
 * defers to bind. bind fetches the four children by ID in declaration order and builds the holder
 * only if every one exists; otherwise it throws with the name of the missing ID.
 */
package com.britevik.buyers.person.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.person.R;

public final class ItemMemberInfoEmailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final LinearLayout notVerifyLayout;

  /**
   * A child found under member_info_email, not the root itself; rootView is kept separately and is
   * what getRoot returns.
   */
  @NonNull
  public final LinearLayout emailLayout;

  @NonNull
  public final TextView verifiedText;

  private ItemMemberInfoEmailBinding(@NonNull LinearLayout rootView, @NonNull TextView valueText,
      @NonNull LinearLayout notVerifyLayout, @NonNull LinearLayout emailLayout,
      @NonNull TextView verifiedText) {
    this.rootView = rootView;
    this.valueText = valueText;
    this.notVerifyLayout = notVerifyLayout;
    this.emailLayout = emailLayout;
    this.verifiedText = verifiedText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMemberInfoEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the result is detached and has no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMemberInfoEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_member_info_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMemberInfoEmailBinding bind(@NonNull View rootView) {
    int id;
    // If ll_email_not_verify is missing, id was last set to that ID before the break, so the
    // message names it even though email_item_value was found.
    missingId: {
      id = R.id.email_item_value;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.ll_email_not_verify;
      LinearLayout notVerifyLayout = ViewBindings.findChildViewById(rootView, id);
      if (notVerifyLayout == null) {
        break missingId;
      }

      id = R.id.member_info_email;
      LinearLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.tv_email_verified;
      TextView verifiedText = ViewBindings.findChildViewById(rootView, id);
      if (verifiedText == null) {
        break missingId;
      }

      return new ItemMemberInfoEmailBinding((LinearLayout) rootView, valueText, notVerifyLayout,
          emailLayout, verifiedText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
