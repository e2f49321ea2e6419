/*
 * Wraps the item_my_account_horizontal_menu_child layout, which has a LinearLayout root holding an
 * icon ImageView and a name TextView. inflate builds the tree and hands it to bind. bind finds
 * both children by id and returns a holder, or throws naming the first id it could not find.
 */
package com.britevik.buyers.person.databinding;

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

import com.britevik.buyers.person.R;

public final class ItemMyAccountHorizontalMenuChildBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView menuIcon;

  @NonNull
  public final TextView menuName;

  /**
   * Called only from bind after both lookups succeed, so menuIcon and menuName are never null.
   */
  private ItemMyAccountHorizontalMenuChildBinding(@NonNull LinearLayout root,
      @NonNull ImageView menuIcon, @NonNull TextView menuName) {
    this.root = root;
    this.menuIcon = menuIcon;
    this.menuName = menuName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemMyAccountHorizontalMenuChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyAccountHorizontalMenuChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached during inflation; parent only shapes its layout params. The
    // explicit addView below attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_my_account_horizontal_menu_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyAccountHorizontalMenuChildBinding bind(@NonNull View rootView) {
    // Each lookup that fails breaks out with the id that was missing
    int id;
    missingId: {
      // The field is named menuIcon, but the id looked up is my_account_menu_icon. The same two
      // ids are used by ItemMyAccountVerticalMenuChildBinding.
      id = R.id.my_account_menu_icon;
      ImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.my_account_menu_name;
      TextView menuName = ViewBindings.findChildViewById(rootView, id);
      if (menuName == null) {
        break missingId;
      }

      // Requires rootView to be a LinearLayout; otherwise the cast throws ClassCastException.
      return new ItemMyAccountHorizontalMenuChildBinding((LinearLayout) rootView, menuIcon,
          menuName);
    }
    // id is the one whose lookup broke out of the block, for example my_account_menu_name when
    // only the icon was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
