/*
 * Inflates or wraps the item_my_account_header_member layout and keeps typed references to its
 * RelativeLayout root and five child views. Both inflate overloads end in bind. bind looks up each
 * child by id in a fixed order and either builds the holder or throws, naming the first id it
 * could not find. The constructor is private and only bind calls it, so every instance has all
 * fields set.
 */
package com.britevik.buyers.person.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.person.R;

public final class ItemMyAccountHeaderMemberBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final TextView memberCompany;

  @NonNull
  public final LinearLayout memberHeadContainer;

  @NonNull
  public final ImageView memberHeadIcon;

  @NonNull
  public final CardView memberHeadIconContainer;

  @NonNull
  public final TextView memberName;

  private ItemMyAccountHeaderMemberBinding(@NonNull RelativeLayout root,
      @NonNull TextView memberCompany, @NonNull LinearLayout memberHeadContainer,
      @NonNull ImageView memberHeadIcon, @NonNull CardView memberHeadIconContainer,
      @NonNull TextView memberName) {
    this.root = root;
    this.memberCompany = memberCompany;
    this.memberHeadContainer = memberHeadContainer;
    this.memberHeadIcon = memberHeadIcon;
    this.memberHeadIconContainer = memberHeadIconContainer;
    this.memberName = memberName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemMyAccountHeaderMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root takes no layout params from a container and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyAccountHeaderMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attach false lets the inflater take layout params from parent
    // without adding the view. Adding is done by hand below, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_my_account_header_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyAccountHeaderMemberBinding bind(@NonNull View rootView) {
    // Each lookup that fails breaks out with the id that was missing
    int id;
    // Lookups run in declaration order. For example, if member_company and member_name are both
    // absent, the message names member_company, because it is tried first.
    missingId: {
      id = R.id.member_company;
      TextView memberCompany = ViewBindings.findChildViewById(rootView, id);
      if (memberCompany == null) {
        break missingId;
      }

      id = R.id.member_head_container;
      LinearLayout memberHeadContainer = ViewBindings.findChildViewById(rootView, id);
      if (memberHeadContainer == null) {
        break missingId;
      }

      id = R.id.member_head_icon;
      ImageView memberHeadIcon = ViewBindings.findChildViewById(rootView, id);
      if (memberHeadIcon == null) {
        break missingId;
      }

      id = R.id.member_head_icon_container;
      CardView memberHeadIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (memberHeadIconContainer == null) {
        break missingId;
      }

      id = R.id.member_name;
      TextView memberName = ViewBindings.findChildViewById(rootView, id);
      if (memberName == null) {
        break missingId;
      }

      // The cast assumes rootView is itself a RelativeLayout. Any other root type fails here with
      // ClassCastException instead of the missing-view message.
      return new ItemMyAccountHeaderMemberBinding((RelativeLayout) rootView, memberCompany,
          memberHeadContainer, memberHeadIcon, memberHeadIconContainer, memberName);
    }
    // This line runs only after a break, so id still holds the lookup that returned null.
    // getResourceName turns it into a readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
