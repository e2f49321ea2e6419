/*
 * Binds the item_edit_poster_add_products layout, whose root is a CardView, to six child views: a
 * nested CardView, two ImageViews and three TextViews. Each inflate path ends in bind, which
 * checks the ids in a fixed order and constructs the binding only when all six are found.
 * Otherwise bind throws with the resource name of the first missing one. The fields are final and
 * assigned once in the private constructor.
 */
package com.britevik.buyers.person.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.person.R;

public final class ItemEditPosterAddProductsBinding implements ViewBinding {
  /**
   * Unlike productIconCard, which is found by id beneath it, this is the layout's top element
   * itself, cast from the view passed to bind.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView productIconCard;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final ImageView productIcon;

  @NonNull
  public final TextView contactText;

  @NonNull
  public final TextView quickViewText;

  @NonNull
  public final TextView titleText;

  /**
   * Private, so a binding exists only after bind has found all six children.
   */
  private ItemEditPosterAddProductsBinding(@NonNull CardView rootView,
      @NonNull CardView productIconCard, @NonNull ImageView deleteIcon,
      @NonNull ImageView productIcon, @NonNull TextView contactText,
      @NonNull TextView quickViewText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.productIconCard = productIconCard;
    this.deleteIcon = deleteIcon;
    this.productIcon = productIcon;
    this.contactText = contactText;
    this.quickViewText = quickViewText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditPosterAddProductsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEditPosterAddProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the CardView root; it is added to parent only
    // when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_edit_poster_add_products, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEditPosterAddProductsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Six lookups in order: if the card and both images are found but
      // tv_edit_poster_product_contact is absent, the block is left with id set to the contact id,
      // and the last two views are never searched.
      id = R.id.cv_edit_poster_product_icon;
      CardView productIconCard = ViewBindings.findChildViewById(rootView, id);
      if (productIconCard == null) {
        break missingId;
      }

      id = R.id.iv_edit_poster_product_delete;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.iv_edit_poster_product_icon;
      ImageView productIcon = ViewBindings.findChildViewById(rootView, id);
      if (productIcon == null) {
        break missingId;
      }

      id = R.id.tv_edit_poster_product_contact;
      TextView contactText = ViewBindings.findChildViewById(rootView, id);
      if (contactText == null) {
        break missingId;
      }

      id = R.id.tv_edit_poster_product_quick_view;
      TextView quickViewText = ViewBindings.findChildViewById(rootView, id);
      if (quickViewText == null) {
        break missingId;
      }

      id = R.id.tv_edit_poster_product_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ItemEditPosterAddProductsBinding((CardView) rootView, productIconCard, deleteIcon,
          productIcon, contactText, quickViewText, titleText);
    }
    // Resolves the id held at the break into a name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
