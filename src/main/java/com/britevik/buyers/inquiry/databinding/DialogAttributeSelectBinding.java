/*
 * Binds the dialog_attribute_select layout: a ConstraintLayout root with a plain View, a
 * RecyclerView and three TextViews. Both inflate overloads route the inflated root through bind,
 * which resolves the five IDs in alphabetical order and throws for the first one it cannot find,
 * otherwise returning a binding whose public fields give the views directly.
 */
package com.britevik.buyers.inquiry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.inquiry.R;

public final class DialogAttributeSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as View, so a view of any class with ID line satisfies the lookup.
   */
  @NonNull
  public final View line;

  @NonNull
  public final RecyclerView rvSelect;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvDone;

  @NonNull
  public final TextView tvTitle;

  private DialogAttributeSelectBinding(@NonNull ConstraintLayout rootView, @NonNull View line,
      @NonNull RecyclerView rvSelect, @NonNull TextView tvCancel, @NonNull TextView tvDone,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.line = line;
    this.rvSelect = rvSelect;
    this.tvCancel = tvCancel;
    this.tvDone = tvDone;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAttributeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAttributeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached with parent supplying layout params; the root, not the parent, is passed
    // to bind, and a true attachToParent adds it to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.dialog_attribute_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAttributeSelectBinding bind(@NonNull View rootView) {
    // On the first missing child view, report its resource name.
    int id;
    missingId: {
      // Each step records its ID first; if line, rv_select and tv_cancel resolve but tv_done does
      // not, id ends as R.id.tv_done and tv_title is never looked up.
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.rv_select;
      RecyclerView rvSelect = ViewBindings.findChildViewById(rootView, id);
      if (rvSelect == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_done;
      TextView tvDone = ViewBindings.findChildViewById(rootView, id);
      if (tvDone == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root.
      return new DialogAttributeSelectBinding((ConstraintLayout) rootView, line, rvSelect, tvCancel,
          tvDone, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
