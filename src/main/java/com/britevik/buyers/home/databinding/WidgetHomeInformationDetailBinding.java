/*
 * Binds the views of the widget_home_information_detail layout to typed fields so callers can
 * reach them without repeated lookups. Either inflate overload builds the view tree and hands it
 * to bind, and bind can also be called on a tree inflated elsewhere. bind resolves eight
 * descendant views by ID in a fixed order, then builds the immutable holder through the private
 * constructor. The root stays private behind getRoot, and each child is a public final field set
 * once.
 */
package com.britevik.buyers.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.home.R;
import com.britevik.videoplayer.fmf.FMFVideoPlayer;

public final class WidgetHomeInformationDetailBinding implements ViewBinding {
  /**
   * Root of the tree handed to bind, cast to LinearLayout there and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final FrameLayout flSelectedProducts;

  @NonNull
  public final TextView informationAuthor;

  @NonNull
  public final NestedScrollView informationDetailLayout;

  @NonNull
  public final TextView informationPublishTime;

  @NonNull
  public final TextView informationTargetButton;

  @NonNull
  public final TextView informationTitle;

  @NonNull
  public final FMFVideoPlayer informationVideo;

  @NonNull
  public final CardView informationVideoLayout;

  private WidgetHomeInformationDetailBinding(@NonNull LinearLayout rootLayout,
      @NonNull FrameLayout flSelectedProducts, @NonNull TextView informationAuthor,
      @NonNull NestedScrollView informationDetailLayout,
      @NonNull TextView informationPublishTime, @NonNull TextView informationTargetButton,
      @NonNull TextView informationTitle, @NonNull FMFVideoPlayer informationVideo,
      @NonNull CardView informationVideoLayout) {
    this.rootLayout = rootLayout;
    this.flSelectedProducts = flSelectedProducts;
    this.informationAuthor = informationAuthor;
    this.informationDetailLayout = informationDetailLayout;
    this.informationPublishTime = informationPublishTime;
    this.informationTargetButton = informationTargetButton;
    this.informationTitle = informationTitle;
    this.informationVideo = informationVideo;
    this.informationVideoLayout = informationVideoLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static WidgetHomeInformationDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is attached to
    // nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHomeInformationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still given to the inflater so the root's layout params are generated from it.
    // Attaching stays a separate step below.
    View root = inflater.inflate(R.layout.widget_home_information_detail, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHomeInformationDetailBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up so a missing view can be reported by name.
    int id;
    // Each lookup assigns id before searching, so a break leaves id naming the first view not
    // found. For example, if fl_selected_products is found but information_author is not, the
    // later lookups are skipped and the error names information_author.
    missingId: {
      id = R.id.fl_selected_products;
      // The lookup returns null rather than throwing when no view under rootView has the ID, and
      // the null checks rely on that.
      FrameLayout flSelectedProducts = ViewBindings.findChildViewById(rootView, id);
      if (flSelectedProducts == null) {
        break missingId;
      }

      id = R.id.information_author;
      TextView informationAuthor = ViewBindings.findChildViewById(rootView, id);
      if (informationAuthor == null) {
        break missingId;
      }

      id = R.id.information_detail_layout;
      NestedScrollView informationDetailLayout = ViewBindings.findChildViewById(rootView, id);
      if (informationDetailLayout == null) {
        break missingId;
      }

      id = R.id.information_publish_time;
      TextView informationPublishTime = ViewBindings.findChildViewById(rootView, id);
      if (informationPublishTime == null) {
        break missingId;
      }

      id = R.id.information_target_button;
      TextView informationTargetButton = ViewBindings.findChildViewById(rootView, id);
      if (informationTargetButton == null) {
        break missingId;
      }

      id = R.id.information_title;
      TextView informationTitle = ViewBindings.findChildViewById(rootView, id);
      if (informationTitle == null) {
        break missingId;
      }

      id = R.id.information_video;
      FMFVideoPlayer informationVideo = ViewBindings.findChildViewById(rootView, id);
      if (informationVideo == null) {
        break missingId;
      }

      id = R.id.information_video_layout;
      CardView informationVideoLayout = ViewBindings.findChildViewById(rootView, id);
      if (informationVideoLayout == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new WidgetHomeInformationDetailBinding((LinearLayout) rootView, flSelectedProducts,
          informationAuthor, informationDetailLayout, informationPublishTime,
          informationTargetButton, informationTitle, informationVideo, informationVideoLayout);
    }
    // Turns the numeric ID into its full resource name, of the form package:id/entry, so the
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals that the tree lacks a view this binding requires, for example when bind is given a
    // tree from a different layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
