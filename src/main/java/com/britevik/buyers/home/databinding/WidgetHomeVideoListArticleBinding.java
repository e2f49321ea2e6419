/*
 * Binds an article entry of the video list, rooted in a ConstraintLayout, that holds an image
 * inside a CardView. inflate creates the views and delegates to bind, which needs both ids to be
 * present before it builds the binding. Unlike the V2 video card, video_pic_layout is a CardView
 * here. The same id can therefore name different view types in different layouts, and each
 * binding's field types must match its own layout.
 */
package com.britevik.buyers.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.home.R;

public final class WidgetHomeVideoListArticleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView videoPic;

  @NonNull
  public final CardView videoPicLayout;

  private WidgetHomeVideoListArticleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView videoPic, @NonNull CardView videoPicLayout) {
    this.rootView = rootView;
    this.videoPic = videoPic;
    this.videoPicLayout = videoPicLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetHomeVideoListArticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHomeVideoListArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater hands back the ConstraintLayout root, and addView
    // attaches it only when asked.
    View root = inflater.inflate(R.layout.widget_home_video_list_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHomeVideoListArticleBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // If video_pic is missing, the second lookup is never attempted and the exception names
    // video_pic. If only video_pic_layout is missing, it names that id instead.
    missingId: {
      id = R.id.video_pic;
      ImageView videoPic = ViewBindings.findChildViewById(rootView, id);
      if (videoPic == null) {
        break missingId;
      }

      id = R.id.video_pic_layout;
      CardView videoPicLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoPicLayout == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new WidgetHomeVideoListArticleBinding((ConstraintLayout) rootView, videoPic,
          videoPicLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
