/*
 * Binds the collection widget layout, whose RelativeLayout root holds one FrameLayout container,
 * to typed fields. inflate creates the tree from R.layout.widget_home_activity_collection and
 * passes its root to bind, which looks up the container by id and throws if it is absent.
 */
package com.britevik.buyers.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.home.R;

public final class WidgetHomeActivityCollectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up among the root's children by bind; a layout without collection_fragment_container
   * never yields a binding.
   */
  @NonNull
  public final FrameLayout collectionFragmentContainer;

  private WidgetHomeActivityCollectionBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout collectionFragmentContainer) {
    this.rootView = rootView;
    this.collectionFragmentContainer = collectionFragmentContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetHomeActivityCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHomeActivityCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent but not attached, so attaching happens only through the explicit
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_home_activity_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHomeActivityCollectionBinding bind(@NonNull View rootView) {
    // The required child is looked up; a missing id is reported.
    int id;
    missingId: {
      id = R.id.collection_fragment_container;
      FrameLayout collectionFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (collectionFragmentContainer == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new WidgetHomeActivityCollectionBinding((RelativeLayout) rootView,
          collectionFragmentContainer);
    }
    // Reached only through the break, with id naming the missing container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
