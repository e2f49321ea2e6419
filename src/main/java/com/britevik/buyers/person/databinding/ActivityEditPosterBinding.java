/*
 * Binds the activity_edit_poster layout, a LinearLayout root holding a ConstraintLayout, a
 * background ImageView, a RecyclerView and a FutureButton, to typed fields. Inflation returns the
 * root view, and bind then searches it for each required child in a fixed order. The binding is
 * built only when all four children are found, and container is the root itself.
 */
package com.britevik.buyers.person.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.person.R;
import com.britevik.future.button.view.FutureButton;

public final class ActivityEditPosterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout editPosterContent;

  @NonNull
  public final ImageView background;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RecyclerView contentList;

  @NonNull
  public final FutureButton saveButton;

  private ActivityEditPosterBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout editPosterContent, @NonNull ImageView background,
      @NonNull LinearLayout container, @NonNull RecyclerView contentList,
      @NonNull FutureButton saveButton) {
    this.rootView = rootView;
    this.editPosterContent = editPosterContent;
    this.background = background;
    this.container = container;
    this.contentList = contentList;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditPosterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditPosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated view is returned rather than the parent; the parent,
    // when given, still sizes the layout params, and attaching happens next, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_edit_poster, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditPosterBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so breaking out of this labeled block leaves id naming
    // the first view that was not found; for example, a missing background leaves
    // R.id.iv_edit_poster_background for the message below.
    missingId: {
      id = R.id.fl_edit_poster_content;
      // findChildViewById searches below the root and returns null when no view carries the id.
      ConstraintLayout editPosterContent = ViewBindings.findChildViewById(rootView, id);
      if (editPosterContent == null) {
        break missingId;
      }

      id = R.id.iv_edit_poster_background;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      LinearLayout container = (LinearLayout) rootView;

      id = R.id.rv_edit_poster_content;
      RecyclerView contentList = ViewBindings.findChildViewById(rootView, id);
      if (contentList == null) {
        break missingId;
      }

      id = R.id.tv_save_and_share;
      FutureButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      return new ActivityEditPosterBinding((LinearLayout) rootView, editPosterContent, background,
          container, contentList, saveButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
