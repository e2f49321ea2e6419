/*
 * Gives typed references to the fragment_mail_detail_web layout so callers need not look views up
 * by id. Both inflate overloads end in bind. bind checks the one required child and throws a
 * NullPointerException naming its id if that child is absent.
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
import com.britevik.future.components.view.FutureLoadingView;

public final class FragmentMailDetailWebBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final FutureLoadingView progressbar;

  private FragmentMailDetailWebBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull FutureLoadingView progressbar) {
    this.rootView = rootView;
    this.container = container;
    this.progressbar = progressbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMailDetailWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMailDetailWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, so parent only supplies layout
    // params and the view is added by hand below. Passing attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.fragment_mail_detail_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMailDetailWebBinding bind(@NonNull View rootView) {
    // A missing required child breaks out with its id to report it.
    int id;
    missingId: {
      // The root is cast, not searched for. A root that is not a LinearLayout throws
      // ClassCastException here, before the progressbar id is checked.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.progressbar_layout;
      FutureLoadingView progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      return new FragmentMailDetailWebBinding((LinearLayout) rootView, container, progressbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
