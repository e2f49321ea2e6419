/*
 * Wraps the widget_home_item_banner layout, whose root is itself an ImageView, in a binding that
 * needs no child lookups. The inflate overloads create the view and pass it to bind. bind casts
 * the root and stores it as both the private root and the public mainBannerImage field, so the two
 * always refer to the same view.
 */
package com.britevik.buyers.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.britevik.buyers.home.R;

public final class WidgetHomeItemBannerBinding implements ViewBinding {
  @NonNull
  private final ImageView rootImage;

  @NonNull
  public final ImageView mainBannerImage;

  private WidgetHomeItemBannerBinding(@NonNull ImageView rootImage,
      @NonNull ImageView mainBannerImage) {
    this.rootImage = rootImage;
    this.mainBannerImage = mainBannerImage;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootImage;
  }

  @NonNull
  public static WidgetHomeItemBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHomeItemBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_home_item_banner, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHomeItemBannerBinding bind(@NonNull View rootView) {
    // An explicit check, since no child lookup would otherwise fail first on a null root. The
    // message names the argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the given root is not an ImageView.
    ImageView mainBannerImage = (ImageView) rootView;

    return new WidgetHomeItemBannerBinding((ImageView) rootView, mainBannerImage);
  }
}
