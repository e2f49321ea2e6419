/*
 * Binds the widget_home_feed_back_opetion_item layout, a FrameLayout root that holds one required
 * TextView, tvOption. inflate builds the tree and hands its root to bind. bind either returns a
 * binding with tvOption set or throws a NullPointerException that names the absent id.
 */
package com.britevik.buyers.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.home.R;

public final class WidgetHomeFeedBackOpetionItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvOption;

  private WidgetHomeFeedBackOpetionItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvOption) {
    this.rootView = rootView;
    this.tvOption = tvOption;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetHomeFeedBackOpetionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHomeFeedBackOpetionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching returns the layout's own root, which bind
    // expects, while still taking layout params from parent.
    View root = inflater.inflate(R.layout.widget_home_feed_back_opetion_item, parent, false);
    // A true attachToParent with a null parent fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHomeFeedBackOpetionItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // With only one lookup, this block can exit only for tv_option, so the error message always
    // names that id.
    missingId: {
      id = R.id.tv_option;
      TextView tvOption = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOption == null) {
        break missingId;
      }

      // The root is cast only after tv_option is found; a root that is not a FrameLayout throws
      // ClassCastException here.
      return new WidgetHomeFeedBackOpetionItemBinding((FrameLayout) rootView, tvOption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
