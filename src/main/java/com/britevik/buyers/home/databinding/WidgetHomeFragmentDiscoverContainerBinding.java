/*
 * Holds typed references to eleven required descendants of the
 * widget_home_fragment_discover_container layout, whose root is a RelativeLayout; the children are
 * of mixed types, including two plain Views declared without a narrower type. inflate builds the
 * tree, and bind looks up each id in a fixed order and builds the instance only when all eleven
 * are found. The first missing child stops the lookups, and its resource name is reported in a
 * NullPointerException. All fields are final and set once by the private constructor.
 */
package com.britevik.buyers.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.home.R;
import com.britevik.components.view.IconFontTextView;

public final class WidgetHomeFragmentDiscoverContainerBinding implements ViewBinding {
  /**
   * Private; callers reach the root through getRoot, which returns it typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnTitleTips;

  @NonNull
  public final TextView btnTitleVideo;

  @NonNull
  public final IconFontTextView btnVideoSearch;

  @NonNull
  public final FrameLayout discoverFragmentContainer;

  @NonNull
  public final RelativeLayout titleTipsContainer;

  @NonNull
  public final ImageView titleTipsNewFlag;

  @NonNull
  public final View titleTipsUnderline;

  @NonNull
  public final RelativeLayout titleVideoContainer;

  @NonNull
  public final View titleVideoUnderline;

  @NonNull
  public final RelativeLayout tvTitleLayout;

  @NonNull
  public final LinearLayout videoActionLayout;

  /**
   * Only bind calls this constructor, after each view has passed its null check, so no field of an
   * instance is ever null.
   */
  private WidgetHomeFragmentDiscoverContainerBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnTitleTips, @NonNull TextView btnTitleVideo,
      @NonNull IconFontTextView btnVideoSearch, @NonNull FrameLayout discoverFragmentContainer,
      @NonNull RelativeLayout titleTipsContainer, @NonNull ImageView titleTipsNewFlag,
      @NonNull View titleTipsUnderline, @NonNull RelativeLayout titleVideoContainer,
      @NonNull View titleVideoUnderline, @NonNull RelativeLayout tvTitleLayout,
      @NonNull LinearLayout videoActionLayout) {
    this.rootView = rootView;
    this.btnTitleTips = btnTitleTips;
    this.btnTitleVideo = btnTitleVideo;
    this.btnVideoSearch = btnVideoSearch;
    this.discoverFragmentContainer = discoverFragmentContainer;
    this.titleTipsContainer = titleTipsContainer;
    this.titleTipsNewFlag = titleTipsNewFlag;
    this.titleTipsUnderline = titleTipsUnderline;
    this.titleVideoContainer = titleVideoContainer;
    this.titleVideoUnderline = titleVideoUnderline;
    this.tvTitleLayout = tvTitleLayout;
    this.videoActionLayout = videoActionLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not turned into layout params
   * until the root is placed in a container.
   */
  @NonNull
  public static WidgetHomeFragmentDiscoverContainerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHomeFragmentDiscoverContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's root rather than
    // parent, and bind receives the correct view; parent still supplies layout params.
    View root = inflater.inflate(R.layout.widget_home_fragment_discover_container, parent, false);
    // A true attachToParent needs a non-null parent; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHomeFragmentDiscoverContainerBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // Any null lookup breaks out with id still holding that view's id. For example, if
    // title_tips_new_flag is absent, the first five lookups succeed, id becomes
    // R.id.title_tips_new_flag, and the remaining five lookups and the constructor are skipped.
    missingId: {
      id = R.id.btn_title_tips;
      // Each typed lookup casts its result; a view of a different class under this id throws
      // ClassCastException instead of being reported as missing.
      TextView btnTitleTips = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnTitleTips == null) {
        break missingId;
      }

      id = R.id.btn_title_video;
      TextView btnTitleVideo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnTitleVideo == null) {
        break missingId;
      }

      id = R.id.btn_video_search;
      IconFontTextView btnVideoSearch = (IconFontTextView) ViewBindings.findChildViewById(rootView, id);
      if (btnVideoSearch == null) {
        break missingId;
      }

      id = R.id.discover_fragment_container;
      FrameLayout discoverFragmentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (discoverFragmentContainer == null) {
        break missingId;
      }

      id = R.id.title_tips_container;
      RelativeLayout titleTipsContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (titleTipsContainer == null) {
        break missingId;
      }

      id = R.id.title_tips_new_flag;
      ImageView titleTipsNewFlag = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (titleTipsNewFlag == null) {
        break missingId;
      }

      id = R.id.title_tips_underline;
      // There is no cast here, so any view type with this id is accepted; the same applies to
      // title_video_underline below.
      View titleTipsUnderline = ViewBindings.findChildViewById(rootView, id);
      if (titleTipsUnderline == null) {
        break missingId;
      }

      id = R.id.title_video_container;
      RelativeLayout titleVideoContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (titleVideoContainer == null) {
        break missingId;
      }

      id = R.id.title_video_underline;
      View titleVideoUnderline = ViewBindings.findChildViewById(rootView, id);
      if (titleVideoUnderline == null) {
        break missingId;
      }

      id = R.id.tv_title_layout;
      RelativeLayout tvTitleLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (tvTitleLayout == null) {
        break missingId;
      }

      id = R.id.video_action_layout;
      LinearLayout videoActionLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (videoActionLayout == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after every child is found, so a root of the wrong
      // type fails here with ClassCastException.
      return new WidgetHomeFragmentDiscoverContainerBinding((RelativeLayout) rootView, btnTitleTips,
          btnTitleVideo, btnVideoSearch, discoverFragmentContainer, titleTipsContainer,
          titleTipsNewFlag, titleTipsUnderline, titleVideoContainer, titleVideoUnderline,
          tvTitleLayout, videoActionLayout);
    }
    // The numeric id that caused the break is converted to its full resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
