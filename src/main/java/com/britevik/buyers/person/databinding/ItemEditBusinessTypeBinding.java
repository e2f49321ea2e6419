/*
 * Binds the item_edit_business_type layout: an ImageView, an EditText and a TextView under a
 * LinearLayout root. bind resolves the views once and stores them in final fields. A caller can
 * then keep the binding alongside the root view and reuse the references without further lookups.
 */
package com.britevik.buyers.person.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.person.R;

public final class ItemEditBusinessTypeBinding implements ViewBinding {
  /**
   * The root passed to bind, as a LinearLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView selectedIcon;

  @NonNull
  public final EditText otherInput;

  @NonNull
  public final TextView selectItemText;

  private ItemEditBusinessTypeBinding(@NonNull LinearLayout rootView, @NonNull ImageView selectedIcon,
      @NonNull EditText otherInput, @NonNull TextView selectItemText) {
    this.rootView = rootView;
    this.selectedIcon = selectedIcon;
    this.otherInput = otherInput;
    this.selectItemText = selectItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditBusinessTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEditBusinessTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so root stays the layout's own top view; it is added to parent
    // only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_edit_business_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEditBusinessTypeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Three lookups in this order: if the icon is found but other_input is not, id holds
      // other_input's id when the block is left, and tv_select_item is never searched.
      id = R.id.member_info_item_selected;
      ImageView selectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectedIcon == null) {
        break missingId;
      }

      id = R.id.other_input;
      EditText otherInput = ViewBindings.findChildViewById(rootView, id);
      if (otherInput == null) {
        break missingId;
      }

      id = R.id.tv_select_item;
      TextView selectItemText = ViewBindings.findChildViewById(rootView, id);
      if (selectItemText == null) {
        break missingId;
      }

      return new ItemEditBusinessTypeBinding((LinearLayout) rootView, selectedIcon, otherInput,
          selectItemText);
    }
    // The id left in place by the failing lookup becomes a resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
