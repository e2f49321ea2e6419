/*
 * Binds the poster background item layout to typed references. inflate builds the view tree from
 * the layout resource and passes it to bind, which looks up the two image views by ID and returns
 * a holder only when both exist. The RelativeLayout root is stored twice, as rootView and as
 * container.
 */
package com.britevik.buyers.person.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.person.R;

public final class ItemEditPosterBackgroundBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backgroundIcon;

  @NonNull
  public final ImageView selectBgIcon;

  /**
   * Same object as rootView, because bind casts the root view into both fields, so the two refer
   * to one view.
   */
  @NonNull
  public final RelativeLayout container;

  private ItemEditPosterBackgroundBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backgroundIcon, @NonNull ImageView selectBgIcon,
      @NonNull RelativeLayout container) {
    this.rootView = rootView;
    this.backgroundIcon = backgroundIcon;
    this.selectBgIcon = selectBgIcon;
    this.container = container;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditPosterBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEditPosterBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build layout params. Attaching is done below, and that
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_edit_poster_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEditPosterBackgroundBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the ID of the lookup in progress, so a break leaves it naming the missing view for
    // the exception message.
    missingId: {
      id = R.id.iv_edit_poster_background;
      ImageView backgroundIcon = ViewBindings.findChildViewById(rootView, id);
      if (backgroundIcon == null) {
        break missingId;
      }

      id = R.id.iv_edit_poster_select_bg;
      ImageView selectBgIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectBgIcon == null) {
        break missingId;
      }

      RelativeLayout container = (RelativeLayout) rootView;

      return new ItemEditPosterBackgroundBinding((RelativeLayout) rootView, backgroundIcon,
          selectBgIcon, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
