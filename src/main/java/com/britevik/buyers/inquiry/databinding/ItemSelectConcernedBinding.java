/*
 * Binds item_select_concerned, a FrameLayout holding an RtlImageView and a TextView. inflate
 * builds the tree and hands it to bind, which looks both children up by id and only then builds
 * the binding, so its fields are never null.
 */
package com.britevik.buyers.inquiry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.inquiry.R;
import com.britevik.components.view.RtlImageView;

public final class ItemSelectConcernedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RtlImageView ivSelected;

  @NonNull
  public final TextView tvConcerned;

  private ItemSelectConcernedBinding(@NonNull FrameLayout rootView,
      @NonNull RtlImageView ivSelected, @NonNull TextView tvConcerned) {
    this.rootView = rootView;
    this.ivSelected = ivSelected;
    this.tvConcerned = tvConcerned;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectConcernedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and carries no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectConcernedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_select_concerned, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectConcernedBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.iv_selected;
      // The found view is assigned as RtlImageView, so a view of another type with this id throws
      // ClassCastException here rather than breaking out.
      RtlImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSelected == null) {
        break missingId;
      }

      id = R.id.tv_concerned;
      TextView tvConcerned = ViewBindings.findChildViewById(rootView, id);
      if (tvConcerned == null) {
        break missingId;
      }

      return new ItemSelectConcernedBinding((FrameLayout) rootView, ivSelected, tvConcerned);
    }
    // Runs only after a null lookup. The message carries the resource name of iv_selected or
    // tv_concerned, whichever was missing first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
