/*
 * Wraps the item_my_account_share_app layout: a ConstraintLayout root with an IconFontTextView
 * arrow and a RelativeLayout container. The inflate overloads produce the view tree and pass it to
 * bind. bind resolves both ids in order and either constructs the holder or throws with the name
 * of the first id it could not find.
 */
package com.britevik.buyers.person.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.person.R;
import com.britevik.components.view.IconFontTextView;

public final class ItemMyAccountShareAppBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final IconFontTextView shareAppArrow;

  @NonNull
  public final RelativeLayout shareAppContainer;

  /**
   * Private and reached only from bind once both children exist, so neither field can be null.
   */
  private ItemMyAccountShareAppBinding(@NonNull ConstraintLayout root,
      @NonNull IconFontTextView shareAppArrow, @NonNull RelativeLayout shareAppContainer) {
    this.root = root;
    this.shareAppArrow = shareAppArrow;
    this.shareAppContainer = shareAppContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemMyAccountShareAppBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params and no attaching. The caller places getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyAccountShareAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that attaching happens only through addView below. That call
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_my_account_share_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyAccountShareAppBinding bind(@NonNull View rootView) {
    // Each lookup that fails breaks out with the id that was missing
    int id;
    missingId: {
      // The arrow's id is my_account_share_app_arrow, not a name derived from the field, so
      // renaming the field does not change which view is found.
      id = R.id.my_account_share_app_arrow;
      IconFontTextView shareAppArrow = ViewBindings.findChildViewById(rootView, id);
      if (shareAppArrow == null) {
        break missingId;
      }

      id = R.id.share_app_container;
      RelativeLayout shareAppContainer = ViewBindings.findChildViewById(rootView, id);
      if (shareAppContainer == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout to match getRoot. Any other root class throws
      // ClassCastException here.
      return new ItemMyAccountShareAppBinding((ConstraintLayout) rootView, shareAppArrow,
          shareAppContainer);
    }
    // After a break, id names the lookup that failed. For example, it is share_app_container if
    // the arrow was found but the container was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
