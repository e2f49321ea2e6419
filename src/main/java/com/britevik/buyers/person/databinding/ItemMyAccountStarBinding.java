/*
 * Wraps the item_my_account_star layout: a LinearLayout root and eight children that are
 * LinearLayouts, an ImageView and TextViews. The inflate overloads turn the layout into views and
 * defer to bind. bind resolves the eight ids in a fixed sequence, from btn_custom_service to
 * my_account_progress_container. It passes them all to the private constructor, or throws naming
 * the first one missing. The holder therefore exists only when the whole set of child views is
 * present.
 */
package com.britevik.buyers.person.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.person.R;

public final class ItemMyAccountStarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout btnCustomService;

  @NonNull
  public final ImageView memberLevelBg;

  @NonNull
  public final TextView memberLevelNumber;

  @NonNull
  public final LinearLayout memberStarGo;

  @NonNull
  public final TextView memberStarProgressTips;

  @NonNull
  public final TextView memberStarServiceTips;

  @NonNull
  public final TextView memberStarTitle;

  @NonNull
  public final LinearLayout myAccountProgressContainer;

  /**
   * The only caller is bind, after all eight lookups return non-null. Because of this, every
   * public field stays non-null for the life of the holder.
   */
  private ItemMyAccountStarBinding(@NonNull LinearLayout root,
      @NonNull LinearLayout btnCustomService, @NonNull ImageView memberLevelBg,
      @NonNull TextView memberLevelNumber, @NonNull LinearLayout memberStarGo,
      @NonNull TextView memberStarProgressTips, @NonNull TextView memberStarServiceTips,
      @NonNull TextView memberStarTitle, @NonNull LinearLayout myAccountProgressContainer) {
    this.root = root;
    this.btnCustomService = btnCustomService;
    this.memberLevelBg = memberLevelBg;
    this.memberLevelNumber = memberLevelNumber;
    this.memberStarGo = memberStarGo;
    this.memberStarProgressTips = memberStarProgressTips;
    this.memberStarServiceTips = memberStarServiceTips;
    this.memberStarTitle = memberStarTitle;
    this.myAccountProgressContainer = myAccountProgressContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemMyAccountStarBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching. The result has no layout params
    // from a container until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyAccountStarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false only lets the inflater build matching layout params. The
    // actual attach is the addView below, so attachToParent true without a parent is not
    // supported.
    View root = inflater.inflate(R.layout.item_my_account_star, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyAccountStarBinding bind(@NonNull View rootView) {
    // Each lookup that fails breaks out with the id that was missing
    int id;
    // The eight lookups are in the same order as the constructor arguments. Only the earliest
    // failure is reported: if member_level_number and member_star_title are both absent, the
    // message names member_level_number, because it is tried first.
    missingId: {
      id = R.id.btn_custom_service;
      // btnCustomService is bound as a LinearLayout, not a Button. A view with this id but of
      // another class throws ClassCastException on assignment instead of reaching the null check.
      LinearLayout btnCustomService = ViewBindings.findChildViewById(rootView, id);
      if (btnCustomService == null) {
        break missingId;
      }

      id = R.id.member_level_bg;
      ImageView memberLevelBg = ViewBindings.findChildViewById(rootView, id);
      if (memberLevelBg == null) {
        break missingId;
      }

      id = R.id.member_level_number;
      TextView memberLevelNumber = ViewBindings.findChildViewById(rootView, id);
      if (memberLevelNumber == null) {
        break missingId;
      }

      id = R.id.member_star_go;
      LinearLayout memberStarGo = ViewBindings.findChildViewById(rootView, id);
      if (memberStarGo == null) {
        break missingId;
      }

      id = R.id.member_star_progress_tips;
      TextView memberStarProgressTips = ViewBindings.findChildViewById(rootView, id);
      if (memberStarProgressTips == null) {
        break missingId;
      }

      id = R.id.member_star_service_tips;
      TextView memberStarServiceTips = ViewBindings.findChildViewById(rootView, id);
      if (memberStarServiceTips == null) {
        break missingId;
      }

      id = R.id.member_star_title;
      TextView memberStarTitle = ViewBindings.findChildViewById(rootView, id);
      if (memberStarTitle == null) {
        break missingId;
      }

      // This id keeps the my_account_ prefix while the field drops it, so the field name alone
      // does not show which id is searched.
      id = R.id.my_account_progress_container;
      LinearLayout myAccountProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (myAccountProgressContainer == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout to match getRoot. A root of another class throws
      // ClassCastException here.
      return new ItemMyAccountStarBinding((LinearLayout) rootView, btnCustomService, memberLevelBg,
          memberLevelNumber, memberStarGo, memberStarProgressTips, memberStarServiceTips,
          memberStarTitle, myAccountProgressContainer);
    }
    // Only a break leads here, so id is the last value assigned before the failed lookup.
    // getResourceName turns that int into a readable name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
