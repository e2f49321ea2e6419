/*
 * Binds the widget_home_item_information_normal layout, whose root is a CardView, to typed fields
 * for seven descendant views. The inflate overloads build the tree and delegate to bind. bind
 * searches for each ID in a fixed order and either constructs the immutable holder or throws an
 * exception naming the first ID it could not find.
 */
package com.britevik.buyers.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.home.R;

public final class WidgetHomeItemInformationNormalBinding implements ViewBinding {
  /**
   * The card root given to bind, exposed through getRoot.
   */
  @NonNull
  private final CardView rootCard;

  @NonNull
  public final ConstraintLayout btnClickRipple;

  @NonNull
  public final TextView informationAuthor;

  @NonNull
  public final ImageView informationImage;

  /**
   * Declared as CardView, so the view with this ID must be a CardView. Otherwise the typed
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CardView informationImageLayout;

  @NonNull
  public final TextView informationPublishTime;

  @NonNull
  public final TextView informationTitle;

  @NonNull
  public final ImageView informationVideoTag;

  private WidgetHomeItemInformationNormalBinding(@NonNull CardView rootCard,
      @NonNull ConstraintLayout btnClickRipple, @NonNull TextView informationAuthor,
      @NonNull ImageView informationImage, @NonNull CardView informationImageLayout,
      @NonNull TextView informationPublishTime, @NonNull TextView informationTitle,
      @NonNull ImageView informationVideoTag) {
    this.rootCard = rootCard;
    this.btnClickRipple = btnClickRipple;
    this.informationAuthor = informationAuthor;
    this.informationImage = informationImage;
    this.informationImageLayout = informationImageLayout;
    this.informationPublishTime = informationPublishTime;
    this.informationTitle = informationTitle;
    this.informationVideoTag = informationVideoTag;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootCard;
  }

  @NonNull
  public static WidgetHomeItemInformationNormalBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHomeItemInformationNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, is used only to generate layout params. Attaching is handled
    // separately below.
    View root = inflater.inflate(R.layout.widget_home_item_information_normal, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHomeItemInformationNormalBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up so a missing view can be reported by name.
    int id;
    // The break leaves id at the lookup that failed. For example, if every view up to
    // information_title is found but information_video_tag is not, id holds
    // R.id.information_video_tag when the exception is built.
    missingId: {
      id = R.id.btn_click_ripple;
      ConstraintLayout btnClickRipple = ViewBindings.findChildViewById(rootView, id);
      if (btnClickRipple == null) {
        break missingId;
      }

      id = R.id.information_author;
      TextView informationAuthor = ViewBindings.findChildViewById(rootView, id);
      if (informationAuthor == null) {
        break missingId;
      }

      id = R.id.information_image;
      ImageView informationImage = ViewBindings.findChildViewById(rootView, id);
      if (informationImage == null) {
        break missingId;
      }

      id = R.id.information_image_layout;
      CardView informationImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (informationImageLayout == null) {
        break missingId;
      }

      id = R.id.information_publish_time;
      TextView informationPublishTime = ViewBindings.findChildViewById(rootView, id);
      if (informationPublishTime == null) {
        break missingId;
      }

      id = R.id.information_title;
      TextView informationTitle = ViewBindings.findChildViewById(rootView, id);
      if (informationTitle == null) {
        break missingId;
      }

      id = R.id.information_video_tag;
      ImageView informationVideoTag = ViewBindings.findChildViewById(rootView, id);
      if (informationVideoTag == null) {
        break missingId;
      }

      // Reached only when all seven views exist. The cast throws ClassCastException if the root is
      // not a CardView.
      return new WidgetHomeItemInformationNormalBinding((CardView) rootView, btnClickRipple,
          informationAuthor, informationImage, informationImageLayout, informationPublishTime,
          informationTitle, informationVideoTag);
    }
    // Turns the numeric ID into its full resource name, of the form package:id/entry, so the
    // thrown message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
