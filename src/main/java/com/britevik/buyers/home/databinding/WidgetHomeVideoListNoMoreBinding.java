/*
 * Binds a layout rooted in a LinearLayout that exposes no child views, so the binding holds only
 * the root. inflate creates it and bind wraps it. There are no id lookups, so the only checks are
 * against a null root and the type cast.
 */
package com.britevik.buyers.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.britevik.buyers.home.R;

public final class WidgetHomeVideoListNoMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private WidgetHomeVideoListNoMoreBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetHomeVideoListNoMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHomeVideoListNoMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_home_video_list_no_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHomeVideoListNoMoreBinding bind(@NonNull View rootView) {
    // Casting null to LinearLayout would succeed, so without this check a binding with a null root
    // could be built. The explicit test rejects that case up front.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a LinearLayout, or this cast throws ClassCastException.
    return new WidgetHomeVideoListNoMoreBinding((LinearLayout) rootView);
  }
}
