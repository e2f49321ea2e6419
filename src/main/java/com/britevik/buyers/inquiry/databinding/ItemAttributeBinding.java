/*
 * Binds the item_attribute layout, whose LinearLayout root holds an editable field,
 * inputAttribute, and a text view, tvSelect. inflate creates the tree and passes it to bind; bind
 * looks up both ids in order and throws a NullPointerException naming the first one missing.
 */
package com.britevik.buyers.inquiry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.inquiry.R;

public final class ItemAttributeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText inputAttribute;

  @NonNull
  public final TextView tvSelect;

  private ItemAttributeBinding(@NonNull LinearLayout rootView, @NonNull EditText inputAttribute,
      @NonNull TextView tvSelect) {
    this.rootView = rootView;
    this.inputAttribute = inputAttribute;
    this.tvSelect = tvSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAttributeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAttributeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only shapes the layout parameters and the addView below
    // does the attaching; a non-null parent is needed when attachToParent is true.
    View root = inflater.inflate(R.layout.item_attribute, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAttributeBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id still in "id".
    int id;
    // input_attribute is checked before tv_select, so a layout lacking both reports
    // input_attribute.
    missingId: {
      id = R.id.input_attribute;
      EditText inputAttribute = ViewBindings.findChildViewById(rootView, id);
      if (inputAttribute == null) {
        break missingId;
      }

      id = R.id.tv_select;
      TextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; the cast requires the layout root to be a
      // LinearLayout.
      return new ItemAttributeBinding((LinearLayout) rootView, inputAttribute, tvSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
