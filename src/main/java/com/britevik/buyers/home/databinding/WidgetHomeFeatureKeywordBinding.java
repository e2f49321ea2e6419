/*
 * Wraps a layout whose root is itself the keyword TextView, so this binding has no separate child
 * views to find. bind does no id lookup: it casts the given root to TextView and stores that one
 * object twice, as the root and as tvKeyWord.
 */
package com.britevik.buyers.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.britevik.buyers.home.R;

public final class WidgetHomeFeatureKeywordBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvKeyWord;

  private WidgetHomeFeatureKeywordBinding(@NonNull TextView rootView, @NonNull TextView tvKeyWord) {
    this.rootView = rootView;
    this.tvKeyWord = tvKeyWord;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetHomeFeatureKeywordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHomeFeatureKeywordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_home_feature_keyword, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHomeFeatureKeywordBinding bind(@NonNull View rootView) {
    // The explicit null check names the parameter in its message, since there is no id lookup here
    // whose failure could be reported.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // tvKeyWord and getRoot return the same object; a root that is not a TextView throws
    // ClassCastException at this cast.
    TextView tvKeyWord = (TextView) rootView;

    return new WidgetHomeFeatureKeywordBinding((TextView) rootView, tvKeyWord);
  }
}
