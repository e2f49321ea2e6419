/*
 * Binds the member info form row: a ConstraintLayout root with a name text, a value text and an
 * IconFontTextView arrow from the components library. inflate builds the tree from the layout
 * resource and calls bind, which resolves the three children by ID and returns a holder only when
 * all of them are present.
 */
package com.britevik.buyers.person.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.person.R;
import com.britevik.components.view.IconFontTextView;

public final class ItemMemberInfoFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView valueText;

  /**
   * Typed as IconFontTextView, so the view with this ID must be that class or a subclass.
   * Assigning the result of the generic lookup to a view of another class throws
   * ClassCastException.
   */
  @NonNull
  public final IconFontTextView arrowIcon;

  private ItemMemberInfoFormBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView nameText, @NonNull TextView valueText,
      @NonNull IconFontTextView arrowIcon) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.valueText = valueText;
    this.arrowIcon = arrowIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMemberInfoFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMemberInfoFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_member_info_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child is reported only after the root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static ItemMemberInfoFormBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.member_info_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.member_info_value;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.member_info_value_arrow;
      IconFontTextView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      return new ItemMemberInfoFormBinding((ConstraintLayout) rootView, nameText, valueText,
          arrowIcon);
    }
    // The failure is a NullPointerException rather than a resource error, and it carries the
    // resolved resource name of the first missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
