/*
 * Binds a list item layout rooted in a LinearLayout that shows a picture, a price and a unit. Each
 * inflate overload inflates the layout and delegates to bind. bind finds the three children by id,
 * in the order picture, price, unit, and throws naming the first one absent. The resulting object
 * is an immutable holder, created only through bind.
 */
package com.britevik.buyers.home.databinding;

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

import com.britevik.buyers.home.R;

public final class WidgetHomeLowmoqListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView mainLowmoqPic;

  @NonNull
  public final TextView mainLowmoqPrice;

  @NonNull
  public final TextView mainLowmoqUnit;

  /**
   * Private, so every instance comes through bind with all three views already verified to be
   * non-null.
   */
  private WidgetHomeLowmoqListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView mainLowmoqPic, @NonNull TextView mainLowmoqPrice,
      @NonNull TextView mainLowmoqUnit) {
    this.rootView = rootView;
    this.mainLowmoqPic = mainLowmoqPic;
    this.mainLowmoqPrice = mainLowmoqPrice;
    this.mainLowmoqUnit = mainLowmoqUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetHomeLowmoqListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHomeLowmoqListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the layout root rather than
    // parent, which is what bind expects. Attaching is then done by addView when requested.
    View root = inflater.inflate(R.layout.widget_home_lowmoq_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHomeLowmoqListItemBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // Example: a layout lacking only main_lowmoq_unit passes the picture and price checks. The
    // break then leaves id set to R.id.main_lowmoq_unit, and that name appears in the exception.
    missingId: {
      id = R.id.main_lowmoq_pic;
      ImageView mainLowmoqPic = ViewBindings.findChildViewById(rootView, id);
      if (mainLowmoqPic == null) {
        break missingId;
      }

      id = R.id.main_lowmoq_price;
      TextView mainLowmoqPrice = ViewBindings.findChildViewById(rootView, id);
      if (mainLowmoqPrice == null) {
        break missingId;
      }

      id = R.id.main_lowmoq_unit;
      TextView mainLowmoqUnit = ViewBindings.findChildViewById(rootView, id);
      if (mainLowmoqUnit == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after the lookups
      // succeed.
      return new WidgetHomeLowmoqListItemBinding((LinearLayout) rootView, mainLowmoqPic,
          mainLowmoqPrice, mainLowmoqUnit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
