/*
 * Wraps the add_new_shortcut_layout layout, whose LinearLayout root must contain one LinearLayout
 * with ID ll_add_new; inflate builds the view tree and hands it to bind, which looks that child up
 * and either returns the binding or throws.
 */
package com.britevik.buyers.inquiry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.inquiry.R;

public final class AddNewShortcutLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llAddNew;

  private AddNewShortcutLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llAddNew) {
    this.rootView = rootView;
    this.llAddNew = llAddNew;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddNewShortcutLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddNewShortcutLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned view the layout root, while a
    // non-null parent still supplies layout params; the manual addView then attaches it, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.add_new_shortcut_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddNewShortcutLayoutBinding bind(@NonNull View rootView) {
    // On the first missing child view, report its resource name.
    int id;
    missingId: {
      id = R.id.ll_add_new;
      LinearLayout llAddNew = ViewBindings.findChildViewById(rootView, id);
      if (llAddNew == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if bind is given anything other than a
      // LinearLayout.
      return new AddNewShortcutLayoutBinding((LinearLayout) rootView, llAddNew);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
