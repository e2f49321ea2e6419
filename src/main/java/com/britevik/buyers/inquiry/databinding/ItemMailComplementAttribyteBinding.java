/*
 * Binds the item_mail_complement_attribyte layout, whose LinearLayout root holds a single
 * RecyclerView, rvAttribyte. inflate builds the tree and hands the root to bind; bind looks up
 * that one id and throws a NullPointerException naming it if it is absent.
 */
package com.britevik.buyers.inquiry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.inquiry.R;

public final class ItemMailComplementAttribyteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvAttribyte;

  private ItemMailComplementAttribyteBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvAttribyte) {
    this.rootView = rootView;
    this.rvAttribyte = rvAttribyte;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMailComplementAttribyteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMailComplementAttribyteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout parameters until addView runs;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_mail_complement_attribyte, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMailComplementAttribyteBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id still in "id".
    int id;
    // With a single lookup, the only id that the error can ever name is rv_attribyte.
    missingId: {
      id = R.id.rv_attribyte;
      RecyclerView rvAttribyte = ViewBindings.findChildViewById(rootView, id);
      if (rvAttribyte == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type raises a
      // ClassCastException here.
      return new ItemMailComplementAttribyteBinding((LinearLayout) rootView, rvAttribyte);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
