/*
 * Gives typed access to the video category dialog layout, whose root is a CustomRadiusCardView
 * holding an IconFontTextView, a TextView and a RecyclerView. inflate feeds the new layout to
 * bind, which fails with a NullPointerException if any of the three children is missing.
 */
package com.britevik.buyers.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.home.R;
import com.britevik.components.view.CustomRadiusCardView;
import com.britevik.components.view.IconFontTextView;

public final class WidgetHomeDialogVideoCategoryBinding implements ViewBinding {
  @NonNull
  private final CustomRadiusCardView root;

  @NonNull
  public final IconFontTextView closeIcon;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final RecyclerView categoryList;

  /**
   * Fields are renamed from the ids: tv_close becomes closeIcon, tv_confirm becomes confirmText,
   * and video_category_list becomes categoryList.
   */
  private WidgetHomeDialogVideoCategoryBinding(@NonNull CustomRadiusCardView rootView,
      @NonNull IconFontTextView tvClose, @NonNull TextView tvConfirm,
      @NonNull RecyclerView videoCategoryList) {
    this.root = rootView;
    this.closeIcon = tvClose;
    this.confirmText = tvConfirm;
    this.categoryList = videoCategoryList;
  }

  @Override
  @NonNull
  public CustomRadiusCardView getRoot() {
    return root;
  }

  @NonNull
  public static WidgetHomeDialogVideoCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHomeDialogVideoCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the layout root, not the parent, comes back. If
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.widget_home_dialog_video_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHomeDialogVideoCategoryBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by its resource name.
    int id;
    // Lookups run in the order tv_close, tv_confirm, video_category_list, and the first null
    // breaks out with id still set to that lookup's id.
    missingId: {
      id = R.id.tv_close;
      IconFontTextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.video_category_list;
      RecyclerView videoCategoryList = ViewBindings.findChildViewById(rootView, id);
      if (videoCategoryList == null) {
        break missingId;
      }

      // Reached only when all three children were found; the root must be a CustomRadiusCardView
      // or the cast throws ClassCastException.
      return new WidgetHomeDialogVideoCategoryBinding((CustomRadiusCardView) rootView, tvClose,
          tvConfirm, videoCategoryList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
