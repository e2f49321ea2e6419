/*
 * Binds the poster description item layout to a nested LinearLayout and three text views, so
 * callers can reach them through fields instead of repeated lookups. The no-parent inflate
 * delegates to the three-argument one, which inflates the resource and then calls bind. bind can
 * also be used on a view tree built elsewhere, as long as that tree contains all four IDs. The
 * holder is built only after every lookup succeeds.
 */
package com.britevik.buyers.person.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.person.R;

public final class ItemEditPosterDescriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by ID among the root's descendants, so it is a separate LinearLayout from rootView
   * even though both have the same type.
   */
  @NonNull
  public final LinearLayout descriptionLayout;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView selectBackgroundText;

  @NonNull
  public final TextView titleText;

  private ItemEditPosterDescriptionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout descriptionLayout, @NonNull TextView descriptionText,
      @NonNull TextView selectBackgroundText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.descriptionLayout = descriptionLayout;
    this.descriptionText = descriptionText;
    this.selectBackgroundText = selectBackgroundText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditPosterDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere; the caller has to add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEditPosterDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_edit_poster_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEditPosterDescriptionBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this labeled block by break skips the constructor and falls through to the
    // exception, with id set to the lookup that returned null.
    missingId: {
      id = R.id.ll_edit_poster_description;
      LinearLayout descriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLayout == null) {
        break missingId;
      }

      id = R.id.tv_edit_poster_description;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.tv_edit_poster_select_background;
      TextView selectBackgroundText = ViewBindings.findChildViewById(rootView, id);
      if (selectBackgroundText == null) {
        break missingId;
      }

      id = R.id.tv_edit_poster_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ItemEditPosterDescriptionBinding((LinearLayout) rootView, descriptionLayout,
          descriptionText, selectBackgroundText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
