/*
 * Binds the activity_edit_poster_select_background layout, a LinearLayout root with one
 * RecyclerView child, to typed fields. With a single required child, bind checks it directly
 * instead of through a labeled block; container and the root are the same object.
 */
package com.britevik.buyers.person.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.person.R;

public final class ActivityEditPosterSelectBackgroundBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RecyclerView backgroundList;

  private ActivityEditPosterSelectBackgroundBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull RecyclerView backgroundList) {
    this.rootView = rootView;
    this.container = container;
    this.backgroundList = backgroundList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditPosterSelectBackgroundBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditPosterSelectBackgroundBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching and makes it return the layout root; a true
    // attachToParent then adds it by hand, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.activity_edit_poster_select_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditPosterSelectBackgroundBinding bind(@NonNull View rootView) {
    // Casting first means a non-LinearLayout root fails with ClassCastException before any child
    // lookup.
    LinearLayout container = (LinearLayout) rootView;

    int id = R.id.rv_background;
    RecyclerView backgroundList = ViewBindings.findChildViewById(rootView, id);
    // A missing rv_background ends binding with a NullPointerException naming its full resource
    // name.
    if (backgroundList == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ActivityEditPosterSelectBackgroundBinding((LinearLayout) rootView, container,
        backgroundList);
  }
}
