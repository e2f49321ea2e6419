/*
 * Binds the member info system tips item: a RelativeLayout root holding close and show controls,
 * an operator container, and a warning text and icon. inflate creates the view tree from the
 * layout resource and passes it to bind. bind checks five IDs one after another and either returns
 * a holder with all five views or throws, naming the first absent ID.
 */
package com.britevik.buyers.person.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.person.R;
import com.britevik.components.view.IconFontTextView;

public final class ItemMemberInfoSystemTipsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Both icon fields are IconFontTextView. A view with this ID of another class fails the
   * assignment from the generic lookup with ClassCastException.
   */
  @NonNull
  public final IconFontTextView closeButton;

  @NonNull
  public final TextView showButton;

  @NonNull
  public final LinearLayout operatorContainer;

  @NonNull
  public final TextView warningText;

  @NonNull
  public final IconFontTextView warningIcon;

  private ItemMemberInfoSystemTipsBinding(@NonNull RelativeLayout rootView,
      @NonNull IconFontTextView closeButton, @NonNull TextView showButton,
      @NonNull LinearLayout operatorContainer, @NonNull TextView warningText,
      @NonNull IconFontTextView warningIcon) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.showButton = showButton;
    this.operatorContainer = operatorContainer;
    this.warningText = warningText;
    this.warningIcon = warningIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMemberInfoSystemTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMemberInfoSystemTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent is allowed only while attachToParent is false, because addView is called on
    // parent directly.
    View root = inflater.inflate(R.layout.item_member_info_system_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMemberInfoSystemTipsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_close_system_tips;
      IconFontTextView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.btn_show_system_tips;
      TextView showButton = ViewBindings.findChildViewById(rootView, id);
      if (showButton == null) {
        break missingId;
      }

      id = R.id.member_system_tips_operator_container;
      LinearLayout operatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (operatorContainer == null) {
        break missingId;
      }

      // The warning text and icon IDs are checked last, so if they and an earlier view are all
      // missing, the earlier ID is the one reported.
      id = R.id.member_system_waring;
      TextView warningText = ViewBindings.findChildViewById(rootView, id);
      if (warningText == null) {
        break missingId;
      }

      id = R.id.member_system_waring_icon;
      IconFontTextView warningIcon = ViewBindings.findChildViewById(rootView, id);
      if (warningIcon == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root.
      return new ItemMemberInfoSystemTipsBinding((RelativeLayout) rootView, closeButton, showButton,
          operatorContainer, warningText, warningIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
