/*
 * Binds a list item layout rooted in a LinearLayout that shows a category name, a picture and a
 * tag. inflate creates the view and passes it to bind, which locates the three children by id and
 * builds the binding through the private constructor. The class holds only final view references.
 * A layout missing any of the three ids cannot be bound, and bind throws instead.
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

public final class WidgetHomeMostpopularListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * These three fields are assigned once in the constructor. Callers write through them to the
   * inflated views, for example to set text or load an image.
   */
  @NonNull
  public final TextView mainMostpopularCategoryName;

  @NonNull
  public final ImageView mainMostpopularPic;

  @NonNull
  public final TextView mainMostpopularTag;

  private WidgetHomeMostpopularListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView mainMostpopularCategoryName, @NonNull ImageView mainMostpopularPic,
      @NonNull TextView mainMostpopularTag) {
    this.rootView = rootView;
    this.mainMostpopularCategoryName = mainMostpopularCategoryName;
    this.mainMostpopularPic = mainMostpopularPic;
    this.mainMostpopularTag = mainMostpopularTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetHomeMostpopularListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHomeMostpopularListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but attachToRoot false keeps the inflater returning the
    // layout root, so the cast in bind sees the LinearLayout and not the parent.
    View root = inflater.inflate(R.layout.widget_home_mostpopular_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHomeMostpopularListItemBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // Lookups go in the order category name, picture, tag. If both the category name and the tag
    // are absent, the exception names only main_mostpopular_category_name, because the break
    // happens before the tag is tried.
    missingId: {
      id = R.id.main_mostpopular_category_name;
      TextView mainMostpopularCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (mainMostpopularCategoryName == null) {
        break missingId;
      }

      id = R.id.main_mostpopular_pic;
      ImageView mainMostpopularPic = ViewBindings.findChildViewById(rootView, id);
      if (mainMostpopularPic == null) {
        break missingId;
      }

      id = R.id.main_mostpopular_tag;
      TextView mainMostpopularTag = ViewBindings.findChildViewById(rootView, id);
      if (mainMostpopularTag == null) {
        break missingId;
      }

      // This cast requires the layout's outermost view to be a LinearLayout.
      return new WidgetHomeMostpopularListItemBinding((LinearLayout) rootView,
          mainMostpopularCategoryName, mainMostpopularPic, mainMostpopularTag);
    }
    // getResourceName can only resolve ids defined in resources, which every R.id value used above
    // is.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
