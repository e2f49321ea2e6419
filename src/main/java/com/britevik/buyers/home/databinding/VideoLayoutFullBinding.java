/*
 * Binds the views of the full-screen video player layout to typed public fields, so callers reach
 * each control without their own lookups. Either inflate overload builds the tree from
 * R.layout.video_layout_full and hands the root to bind, or a caller passes an already inflated
 * root straight to bind. bind looks up seventeen children by id in a fixed order, stops at the
 * first one not found and throws, and only when all are present builds the binding through the
 * private constructor. The root must be a RelativeLayout, and it is stored twice: as rootView for
 * getRoot and as videoPlayerRootLayout.
 */
package com.britevik.buyers.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.home.R;
import com.britevik.components.view.RtlImageView;

public final class VideoLayoutFullBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; it is the same object as
   * videoPlayerRootLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RtlImageView back;

  @NonNull
  public final RtlImageView backTiny;

  @NonNull
  public final ProgressBar bottomProgressbar;

  @NonNull
  public final TextView current;

  @NonNull
  public final RtlImageView fullscreen;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final LinearLayout layoutTop;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RtlImageView lockScreen;

  @NonNull
  public final SeekBar progress;

  @NonNull
  public final RtlImageView smallClose;

  @NonNull
  public final RtlImageView start;

  @NonNull
  public final FrameLayout surfaceContainer;

  @NonNull
  public final RelativeLayout thumb;

  @NonNull
  public final RtlImageView thumbImage;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView total;

  /**
   * Not looked up by id: bind fills it with the root view itself, so this field and rootView point
   * to one RelativeLayout.
   */
  @NonNull
  public final RelativeLayout videoPlayerRootLayout;

  /**
   * Private so instances come only from bind, which passes views it has already checked are
   * non-null.
   */
  private VideoLayoutFullBinding(@NonNull RelativeLayout rootView, @NonNull RtlImageView back,
      @NonNull RtlImageView backTiny, @NonNull ProgressBar bottomProgressbar,
      @NonNull TextView current, @NonNull RtlImageView fullscreen, @NonNull LinearLayout layoutBottom,
      @NonNull LinearLayout layoutTop, @NonNull ProgressBar loading,
      @NonNull RtlImageView lockScreen, @NonNull SeekBar progress,
      @NonNull RtlImageView smallClose, @NonNull RtlImageView start,
      @NonNull FrameLayout surfaceContainer, @NonNull RelativeLayout thumb,
      @NonNull RtlImageView thumbImage, @NonNull TextView title, @NonNull TextView total,
      @NonNull RelativeLayout videoPlayerRootLayout) {
    this.rootView = rootView;
    this.back = back;
    this.backTiny = backTiny;
    this.bottomProgressbar = bottomProgressbar;
    this.current = current;
    this.fullscreen = fullscreen;
    this.layoutBottom = layoutBottom;
    this.layoutTop = layoutTop;
    this.loading = loading;
    this.lockScreen = lockScreen;
    this.progress = progress;
    this.smallClose = smallClose;
    this.start = start;
    this.surfaceContainer = surfaceContainer;
    this.thumb = thumb;
    this.thumbImage = thumbImage;
    this.title = title;
    this.total = total;
    this.videoPlayerRootLayout = videoPlayerRootLayout;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout so callers get the concrete root type
   * without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a detached layout: no parent is given, so the caller must add getRoot() to a
   * container itself.
   */
  @NonNull
  public static VideoLayoutFullBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoLayoutFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the XML root's layout params are generated for it; attaching is
    // always left false here and done by hand below.
    View root = inflater.inflate(R.layout.video_layout_full, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a child is missing the exception is thrown with the root
    // already added to the parent.
    return bind(root);
  }

  @NonNull
  public static VideoLayoutFullBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // Labeled block: each failed lookup breaks out of it with id still holding the id that was not
    // found, and control goes to the throw below; the block only ends normally by returning.
    missingId: {
      // Example: if back and back_tiny exist but bottom_progressbar does not, id is
      // R.id.bottom_progressbar at the break and none of the later ids are checked.
      id = R.id.back;
      RtlImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.back_tiny;
      RtlImageView backTiny = ViewBindings.findChildViewById(rootView, id);
      if (backTiny == null) {
        break missingId;
      }

      id = R.id.bottom_progressbar;
      ProgressBar bottomProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (bottomProgressbar == null) {
        break missingId;
      }

      id = R.id.current;
      TextView current = ViewBindings.findChildViewById(rootView, id);
      if (current == null) {
        break missingId;
      }

      id = R.id.fullscreen;
      RtlImageView fullscreen = ViewBindings.findChildViewById(rootView, id);
      if (fullscreen == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_top;
      LinearLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.lock_screen;
      RtlImageView lockScreen = ViewBindings.findChildViewById(rootView, id);
      if (lockScreen == null) {
        break missingId;
      }

      id = R.id.progress;
      SeekBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.small_close;
      RtlImageView smallClose = ViewBindings.findChildViewById(rootView, id);
      if (smallClose == null) {
        break missingId;
      }

      id = R.id.start;
      RtlImageView start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.surface_container;
      FrameLayout surfaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (surfaceContainer == null) {
        break missingId;
      }

      id = R.id.thumb;
      RelativeLayout thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      id = R.id.thumbImage;
      RtlImageView thumbImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbImage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      // The root is used as is rather than searched for, and the cast throws ClassCastException if
      // the root is not a RelativeLayout.
      RelativeLayout videoPlayerRootLayout = (RelativeLayout) rootView;

      return new VideoLayoutFullBinding((RelativeLayout) rootView, back, backTiny,
          bottomProgressbar, current, fullscreen, layoutBottom, layoutTop, loading, lockScreen,
          progress, smallClose, start, surfaceContainer, thumb, thumbImage, title, total,
          videoPlayerRootLayout);
    }
    // getResourceName turns the int id into its package:type/entry name so the message names the
    // view, for example ending in id/back.
    String missingId = rootView.getResources().getResourceName(id);
    // An exception is thrown rather than null returned, so the @NonNull result of bind always
    // holds.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
