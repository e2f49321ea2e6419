/*
 * Wraps the item_my_account_vertical_menu_child layout: a RelativeLayout root holding an arrow
 * container, an icon, a name and an unread-marker ImageView. inflate builds the view tree and
 * hands it to bind. bind resolves the four ids in order and either builds the holder or throws
 * naming the first id not found.
 */
package com.britevik.buyers.person.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.person.R;

public final class ItemMyAccountVerticalMenuChildBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final LinearLayout menuArrow;

  @NonNull
  public final ImageView menuIcon;

  @NonNull
  public final TextView menuName;

  @NonNull
  public final ImageView menuUnread;

  /**
   * Reached only from bind after all four children are found, so none of the fields is ever null.
   */
  private ItemMyAccountVerticalMenuChildBinding(@NonNull RelativeLayout root,
      @NonNull LinearLayout menuArrow, @NonNull ImageView menuIcon, @NonNull TextView menuName,
      @NonNull ImageView menuUnread) {
    this.root = root;
    this.menuArrow = menuArrow;
    this.menuIcon = menuIcon;
    this.menuName = menuName;
    this.menuUnread = menuUnread;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemMyAccountVerticalMenuChildBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params; the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyAccountVerticalMenuChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is attached only by the addView below, never by the inflater. With attachToParent
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.item_my_account_vertical_menu_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyAccountVerticalMenuChildBinding bind(@NonNull View rootView) {
    // Each lookup that fails breaks out with the id that was missing
    int id;
    missingId: {
      // The arrow is checked first, so if it is absent the error names my_account_menu_arrow even
      // when the icon, name and unread views are absent too.
      id = R.id.my_account_menu_arrow;
      LinearLayout menuArrow = ViewBindings.findChildViewById(rootView, id);
      if (menuArrow == null) {
        break missingId;
      }

      // my_account_menu_icon and my_account_menu_name are the same ids that
      // ItemMyAccountHorizontalMenuChildBinding looks up. This class additionally requires the
      // arrow and unread ids.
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

      id = R.id.my_account_menu_unread;
      ImageView menuUnread = ViewBindings.findChildViewById(rootView, id);
      if (menuUnread == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout to match getRoot, or the cast throws ClassCastException.
      return new ItemMyAccountVerticalMenuChildBinding((RelativeLayout) rootView, menuArrow,
          menuIcon, menuName, menuUnread);
    }
    // id holds the lookup that returned null, for example my_account_menu_unread when the first
    // three were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
