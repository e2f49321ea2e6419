/*
 * Gives typed access to layout item_mail_complement_concerned: inflate loads the layout, and bind
 * finds its FlexboxLayout fl_concerned under the root, returning a holder of the root LinearLayout
 * and that one view.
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

import com.google.android.flexbox.FlexboxLayout;
import com.britevik.buyers.inquiry.R;

public final class ItemMailComplementConcernedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FlexboxLayout flConcerned;

  private ItemMailComplementConcernedBinding(@NonNull LinearLayout rootView,
      @NonNull FlexboxLayout flConcerned) {
    this.rootView = rootView;
    this.flConcerned = flConcerned;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMailComplementConcernedBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating unattached and with no parent, so the root receives no LayoutParams
    // until a caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMailComplementConcernedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater, so the returned root is always the layout's
    // own root; adding it to parent here requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_mail_complement_concerned, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMailComplementConcernedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_concerned;
      // Returns null rather than throwing when no view under rootView carries this ID, and the
      // check below turns that into the labeled break.
      FlexboxLayout flConcerned = ViewBindings.findChildViewById(rootView, id);
      if (flConcerned == null) {
        break missingId;
      }

      return new ItemMailComplementConcernedBinding((LinearLayout) rootView, flConcerned);
    }
    // Only reached through the break; getResourceName turns the failed ID into its full resource
    // name, and itself throws if the ID is unknown to those resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
