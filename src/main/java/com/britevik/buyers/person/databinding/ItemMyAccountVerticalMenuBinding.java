/*
 * Wraps the item_my_account_vertical_menu layout, which has a CardView root and one LinearLayout
 * child. Every inflation goes through bind, which either returns a holder or throws naming
 * vertical_menu_container.
 */
package com.britevik.buyers.person.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.person.R;

public final class ItemMyAccountVerticalMenuBinding implements ViewBinding {
  @NonNull
  private final CardView root;

  @NonNull
  public final LinearLayout verticalMenuContainer;

  /**
   * Private, so a holder exists only after bind has found the container.
   */
  private ItemMyAccountVerticalMenuBinding(@NonNull CardView root,
      @NonNull LinearLayout verticalMenuContainer) {
    this.root = root;
    this.verticalMenuContainer = verticalMenuContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static ItemMyAccountVerticalMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyAccountVerticalMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params. The explicit addView below attaches the view and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_my_account_vertical_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyAccountVerticalMenuBinding bind(@NonNull View rootView) {
    // Each lookup that fails breaks out with the id that was missing
    int id;
    // A single lookup, so vertical_menu_container is the only id this block can report.
    missingId: {
      id = R.id.vertical_menu_container;
      LinearLayout verticalMenuContainer = ViewBindings.findChildViewById(rootView, id);
      if (verticalMenuContainer == null) {
        break missingId;
      }

      // rootView must be the CardView; any other type fails the cast with ClassCastException.
      return new ItemMyAccountVerticalMenuBinding((CardView) rootView, verticalMenuContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
