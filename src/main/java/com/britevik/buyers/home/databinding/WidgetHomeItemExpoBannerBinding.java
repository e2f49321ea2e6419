/*
 * Binds the widget_home_item_expo_banner layout, rooted at a GeneralRoundLinearLayout, to typed
 * fields for the root and nine descendant views. inflate creates the tree and delegates to bind.
 * bind looks up each ID in order and throws with the name of the first one missing; otherwise it
 * builds the holder once through the private constructor. The root is stored twice: privately for
 * getRoot and publicly as itemExpoRoot.
 */
package com.britevik.buyers.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.home.R;
import com.britevik.components.view.roundlayout.GeneralRoundLinearLayout;

public final class WidgetHomeItemExpoBannerBinding implements ViewBinding {
  @NonNull
  private final GeneralRoundLinearLayout rootLayout;

  /**
   * Found by ID among the root's descendants, so it is a different view from rootLayout and
   * itemExpoRoot even though it has the same type.
   */
  @NonNull
  public final GeneralRoundLinearLayout allExpo;

  @NonNull
  public final ImageView companyLogo;

  @NonNull
  public final TextView companyName;

  @NonNull
  public final TextView companyProfile;

  @NonNull
  public final TextView expoAddress;

  @NonNull
  public final LinearLayout expoBannerTag;

  @NonNull
  public final TextView expoTime;

  /**
   * The same object as rootLayout, because bind assigns the cast root to both.
   */
  @NonNull
  public final GeneralRoundLinearLayout itemExpoRoot;

  @NonNull
  public final LinearLayout llExpoAddress;

  @NonNull
  public final TextView tagText;

  private WidgetHomeItemExpoBannerBinding(@NonNull GeneralRoundLinearLayout rootLayout,
      @NonNull GeneralRoundLinearLayout allExpo, @NonNull ImageView companyLogo,
      @NonNull TextView companyName, @NonNull TextView companyProfile,
      @NonNull TextView expoAddress, @NonNull LinearLayout expoBannerTag,
      @NonNull TextView expoTime, @NonNull GeneralRoundLinearLayout itemExpoRoot,
      @NonNull LinearLayout llExpoAddress, @NonNull TextView tagText) {
    this.rootLayout = rootLayout;
    this.allExpo = allExpo;
    this.companyLogo = companyLogo;
    this.companyName = companyName;
    this.companyProfile = companyProfile;
    this.expoAddress = expoAddress;
    this.expoBannerTag = expoBannerTag;
    this.expoTime = expoTime;
    this.itemExpoRoot = itemExpoRoot;
    this.llExpoAddress = llExpoAddress;
    this.tagText = tagText;
  }

  @Override
  @NonNull
  public GeneralRoundLinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static WidgetHomeItemExpoBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so no container supplies layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHomeItemExpoBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. Attaching happens below so it
    // stays one explicit step.
    View root = inflater.inflate(R.layout.widget_home_item_expo_banner, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHomeItemExpoBannerBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up so a missing view can be reported by name.
    int id;
    // id tracks the current lookup, so a break reports the view that failed. For example, if
    // all_expo through expo_time are found but ll_expo_address is not, id holds
    // R.id.ll_expo_address at the break.
    missingId: {
      id = R.id.all_expo;
      GeneralRoundLinearLayout allExpo = ViewBindings.findChildViewById(rootView, id);
      if (allExpo == null) {
        break missingId;
      }

      id = R.id.company_logo;
      ImageView companyLogo = ViewBindings.findChildViewById(rootView, id);
      if (companyLogo == null) {
        break missingId;
      }

      id = R.id.company_name;
      TextView companyName = ViewBindings.findChildViewById(rootView, id);
      if (companyName == null) {
        break missingId;
      }

      id = R.id.company_profile;
      TextView companyProfile = ViewBindings.findChildViewById(rootView, id);
      if (companyProfile == null) {
        break missingId;
      }

      id = R.id.expo_address;
      TextView expoAddress = ViewBindings.findChildViewById(rootView, id);
      if (expoAddress == null) {
        break missingId;
      }

      id = R.id.expo_banner_tag;
      LinearLayout expoBannerTag = ViewBindings.findChildViewById(rootView, id);
      if (expoBannerTag == null) {
        break missingId;
      }

      id = R.id.expo_time;
      TextView expoTime = ViewBindings.findChildViewById(rootView, id);
      if (expoTime == null) {
        break missingId;
      }

      // The root needs no lookup or null check because it is the view passed in. This cast leaves
      // id unchanged, so a later failure still reports the correct ID. It throws
      // ClassCastException before any later lookup if the root has another type.
      GeneralRoundLinearLayout itemExpoRoot = (GeneralRoundLinearLayout) rootView;

      id = R.id.ll_expo_address;
      LinearLayout llExpoAddress = ViewBindings.findChildViewById(rootView, id);
      if (llExpoAddress == null) {
        break missingId;
      }

      id = R.id.tag_text;
      TextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      // Reached only when every lookup succeeds. rootView is cast again for rootLayout, giving the
      // same reference as itemExpoRoot.
      return new WidgetHomeItemExpoBannerBinding((GeneralRoundLinearLayout) rootView, allExpo,
          companyLogo, companyName, companyProfile, expoAddress, expoBannerTag, expoTime,
          itemExpoRoot, llExpoAddress, tagText);
    }
    // Converts the failing numeric ID into its resource name, of the form package:id/entry, for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
