/*
 * Holds typed references to the item_my_account_header_visitor layout: a RelativeLayout root, four
 * named children and a nested RelativeLayout. The inflate overloads build the view tree and pass
 * it to bind. bind resolves the five ids one after another, then calls the private constructor, or
 * throws with the name of the first id that is absent. As a result, a caller either gets a fully
 * populated holder or no holder at all.
 */
package com.britevik.buyers.person.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.person.R;
import com.britevik.components.view.IconFontTextView;

public final class ItemMyAccountHeaderVisitorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView memberHeadIcon;

  @NonNull
  public final IconFontTextView memberHeadIconArrow;

  @NonNull
  public final CardView memberHeadIconContainer;

  @NonNull
  public final TextView memberHeadLoginTips;

  @NonNull
  public final RelativeLayout visitorHeadContainer;

  /**
   * Private, so bind is the only way to obtain an instance. bind calls it only once every child
   * has been found.
   */
  private ItemMyAccountHeaderVisitorBinding(@NonNull RelativeLayout root,
      @NonNull ImageView memberHeadIcon, @NonNull IconFontTextView memberHeadIconArrow,
      @NonNull CardView memberHeadIconContainer, @NonNull TextView memberHeadLoginTips,
      @NonNull RelativeLayout visitorHeadContainer) {
    this.root = root;
    this.memberHeadIcon = memberHeadIcon;
    this.memberHeadIconArrow = memberHeadIconArrow;
    this.memberHeadIconContainer = memberHeadIconContainer;
    this.memberHeadLoginTips = memberHeadLoginTips;
    this.visitorHeadContainer = visitorHeadContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemMyAccountHeaderVisitorBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching. The caller must add
    // getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyAccountHeaderVisitorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater only borrows parent's layout params. The
    // addView call below performs the attach, and it requires parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_my_account_header_visitor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyAccountHeaderVisitorBinding bind(@NonNull View rootView) {
    // Each lookup that fails breaks out with the id that was missing
    int id;
    // member_head_icon is checked first and visitor_head_container last. If several ids are
    // missing, only the earliest in this sequence is reported.
    missingId: {
      id = R.id.member_head_icon;
      ImageView memberHeadIcon = ViewBindings.findChildViewById(rootView, id);
      if (memberHeadIcon == null) {
        break missingId;
      }

      id = R.id.member_head_icon_arrow;
      // findChildViewById returns a generic type, so assigning it to IconFontTextView casts the
      // found view. A view with this id but a different class would throw ClassCastException
      // instead of reaching the null check.
      IconFontTextView memberHeadIconArrow = ViewBindings.findChildViewById(rootView, id);
      if (memberHeadIconArrow == null) {
        break missingId;
      }

      id = R.id.member_head_icon_container;
      CardView memberHeadIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (memberHeadIconContainer == null) {
        break missingId;
      }

      id = R.id.member_head_login_tips;
      TextView memberHeadLoginTips = ViewBindings.findChildViewById(rootView, id);
      if (memberHeadLoginTips == null) {
        break missingId;
      }

      id = R.id.visitor_head_container;
      RelativeLayout visitorHeadContainer = ViewBindings.findChildViewById(rootView, id);
      if (visitorHeadContainer == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout to match getRoot's return type. A root of another class
      // throws ClassCastException here.
      return new ItemMyAccountHeaderVisitorBinding((RelativeLayout) rootView, memberHeadIcon,
          memberHeadIconArrow, memberHeadIconContainer, memberHeadLoginTips, visitorHeadContainer);
    }
    // Reached only through a break. id is the value set just before the failed lookup, and it is
    // resolved to a resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
