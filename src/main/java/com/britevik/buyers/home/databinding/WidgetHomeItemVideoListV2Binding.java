/*
 * Wraps a video list card layout whose root is a CardView and holds direct references to its
 * player, images, text views and inquiry button, so callers never have to look them up again. Both
 * inflate overloads build the view tree and hand it to bind, and bind can also be used on a view
 * that is already inflated. bind finds each child by id in a fixed order and passes all of them to
 * the private constructor. After that the binding keeps no other state, and its references never
 * change.
 */
package com.britevik.buyers.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.home.R;
import com.britevik.buyers.home.feature.video.v2.DiscoverVideoListPlayer;

public final class WidgetHomeItemVideoListV2Binding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Filled from the view with id btn_send_inquiry, so the field name does not match the layout id.
   * Search the layout for the id, not for the field name.
   */
  @NonNull
  public final TextView sendInquiry;

  @NonNull
  public final TextView tvProdMoq;

  @NonNull
  public final TextView tvProdPrice;

  @NonNull
  public final ImageView videoPic;

  @NonNull
  public final RelativeLayout videoPicLayout;

  /**
   * Typed as the app's own DiscoverVideoListPlayer. If the layout puts any other view class at
   * video_player, the assignment in bind throws ClassCastException instead of taking the
   * missing-view path.
   */
  @NonNull
  public final DiscoverVideoListPlayer videoPlayer;

  @NonNull
  public final TextView videoProdName;

  @NonNull
  public final ImageView videoProdPic;

  /**
   * This is a CardView nested inside the root CardView. It is a separate view from rootView and is
   * only reachable through this field.
   */
  @NonNull
  public final CardView videoProdPicLayout;

  @NonNull
  public final TextView videoTime;

  /**
   * Private, so instances come only from bind. bind reaches this call only after every lookup has
   * returned non-null, which is what the NonNull annotations rely on.
   */
  private WidgetHomeItemVideoListV2Binding(@NonNull CardView rootView,
      @NonNull TextView btnSendInquiry, @NonNull TextView tvProdMoq, @NonNull TextView tvProdPrice,
      @NonNull ImageView videoPic, @NonNull RelativeLayout videoPicLayout,
      @NonNull DiscoverVideoListPlayer videoPlayer, @NonNull TextView videoProdName,
      @NonNull ImageView videoProdPic, @NonNull CardView videoProdPicLayout,
      @NonNull TextView videoTime) {
    this.rootView = rootView;
    this.sendInquiry = btnSendInquiry;
    this.tvProdMoq = tvProdMoq;
    this.tvProdPrice = tvProdPrice;
    this.videoPic = videoPic;
    this.videoPicLayout = videoPicLayout;
    this.videoPlayer = videoPlayer;
    this.videoProdName = videoProdName;
    this.videoProdPic = videoProdPic;
    this.videoProdPicLayout = videoProdPicLayout;
    this.videoTime = videoTime;
  }

  /**
   * Narrows the ViewBinding return type to CardView, so callers can use card methods on the root
   * without casting.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. The root therefore gets no parent-derived layout params, and the
   * caller must attach it later.
   */
  @NonNull
  public static WidgetHomeItemVideoListV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHomeItemVideoListV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root instead of parent, and bind
    // needs that root. Parent is still passed so the root's LayoutParams are generated from it,
    // and attaching is done separately below.
    View root = inflater.inflate(R.layout.widget_home_item_video_list_v2, parent, false);
    // With attachToParent true, parent must not be null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHomeItemVideoListV2Binding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // The ten lookups run in the order listed, and id always holds the one being tried. For
    // example, if video_pic is absent, id equals R.id.video_pic when the break happens and the
    // remaining lookups never run. Only the first missing view is reported.
    missingId: {
      id = R.id.btn_send_inquiry;
      TextView btnSendInquiry = ViewBindings.findChildViewById(rootView, id);
      if (btnSendInquiry == null) {
        break missingId;
      }

      id = R.id.tv_prod_moq;
      TextView tvProdMoq = ViewBindings.findChildViewById(rootView, id);
      if (tvProdMoq == null) {
        break missingId;
      }

      id = R.id.tv_prod_price;
      TextView tvProdPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvProdPrice == null) {
        break missingId;
      }

      id = R.id.video_pic;
      ImageView videoPic = ViewBindings.findChildViewById(rootView, id);
      if (videoPic == null) {
        break missingId;
      }

      id = R.id.video_pic_layout;
      RelativeLayout videoPicLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoPicLayout == null) {
        break missingId;
      }

      id = R.id.video_player;
      DiscoverVideoListPlayer videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      id = R.id.video_prod_name;
      TextView videoProdName = ViewBindings.findChildViewById(rootView, id);
      if (videoProdName == null) {
        break missingId;
      }

      id = R.id.video_prod_pic;
      ImageView videoProdPic = ViewBindings.findChildViewById(rootView, id);
      if (videoProdPic == null) {
        break missingId;
      }

      id = R.id.video_prod_pic_layout;
      CardView videoProdPicLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoProdPicLayout == null) {
        break missingId;
      }

      id = R.id.video_time;
      TextView videoTime = ViewBindings.findChildViewById(rootView, id);
      if (videoTime == null) {
        break missingId;
      }

      // Runs only once all ten lookups succeed. The layout root must be a CardView, or this cast
      // throws ClassCastException.
      return new WidgetHomeItemVideoListV2Binding((CardView) rootView, btnSendInquiry, tvProdMoq,
          tvProdPrice, videoPic, videoPicLayout, videoPlayer, videoProdName, videoProdPic,
          videoProdPicLayout, videoTime);
    }
    // Turns the numeric id into its resource name, in the package:type/entry form, so the message
    // names the missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never receive a binding with some fields unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
