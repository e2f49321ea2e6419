/*
 * Binds the widget_home_fragment_feature layout, a RelativeLayout root with four required
 * descendants: two TextViews, a nested RelativeLayout and a FrameLayout. inflate builds the tree
 * and passes its root to bind. bind looks up the four ids in order and constructs the binding only
 * if all are present. Otherwise it throws a NullPointerException that names the first missing id.
 */
package com.britevik.buyers.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.home.R;

public final class WidgetHomeFragmentFeatureBinding implements ViewBinding {
  /**
   * Private and returned by getRoot as a RelativeLayout, the type bind casts it to.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvTitleCollection;

  @NonNull
  public final RelativeLayout tvTitleLayout;

  @NonNull
  public final TextView tvTitleVideo;

  @NonNull
  public final FrameLayout videoFragmentContainer;

  private WidgetHomeFragmentFeatureBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvTitleCollection, @NonNull RelativeLayout tvTitleLayout,
      @NonNull TextView tvTitleVideo, @NonNull FrameLayout videoFragmentContainer) {
    this.rootView = rootView;
    this.tvTitleCollection = tvTitleCollection;
    this.tvTitleLayout = tvTitleLayout;
    this.tvTitleVideo = tvTitleVideo;
    this.videoFragmentContainer = videoFragmentContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetHomeFragmentFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHomeFragmentFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching returns the layout's own root, which bind needs,
    // while layout params still come from parent.
    View root = inflater.inflate(R.layout.widget_home_fragment_feature, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHomeFragmentFeatureBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // A null lookup breaks out with id set to the failing view's id. For example, if
    // tv_title_video is absent, tv_title_collection and tv_title_layout succeed, id holds
    // R.id.tv_title_video, and the video_fragment_container lookup is never made.
    missingId: {
      id = R.id.tv_title_collection;
      TextView tvTitleCollection = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitleCollection == null) {
        break missingId;
      }

      id = R.id.tv_title_layout;
      // This RelativeLayout is a descendant of the RelativeLayout root, not the root itself; the
      // cast throws ClassCastException if the view with this id has another type.
      RelativeLayout tvTitleLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (tvTitleLayout == null) {
        break missingId;
      }

      id = R.id.tv_title_video;
      TextView tvTitleVideo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitleVideo == null) {
        break missingId;
      }

      id = R.id.video_fragment_container;
      FrameLayout videoFragmentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (videoFragmentContainer == null) {
        break missingId;
      }

      // The root cast happens only after all four children are found, so a root that is not a
      // RelativeLayout fails here.
      return new WidgetHomeFragmentFeatureBinding((RelativeLayout) rootView, tvTitleCollection,
          tvTitleLayout, tvTitleVideo, videoFragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
