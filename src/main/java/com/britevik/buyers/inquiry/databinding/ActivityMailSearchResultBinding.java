/*
 * Binds the activity_mail_search_result layout, whose root is a LinearLayout, to seven typed
 * fields. Both inflate overloads end in bind, which finds each child by ID in a fixed order and
 * throws naming the first absent one. Otherwise it builds the object through the private
 * constructor, which only stores the references.
 */
package com.britevik.buyers.inquiry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.britevik.buyers.inquiry.R;
import com.britevik.components.view.IconFontTextView;
import com.britevik.components.view.RtlImageView;
import com.britevik.future.tabs.view.v2.FutureTabLayout;

public final class ActivityMailSearchResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RtlImageView commonTitleBackButton;

  @NonNull
  public final RelativeLayout editTitle;

  /**
   * Unlike the search binding, where the keyword view is an EditText, here keyword_text is bound
   * as a plain TextView.
   */
  @NonNull
  public final TextView keywordText;

  @NonNull
  public final IconFontTextView searchTag;

  @NonNull
  public final RelativeLayout searchTitleLayout;

  @NonNull
  public final FutureTabLayout tabs;

  @NonNull
  public final ViewPager2 vpBody;

  private ActivityMailSearchResultBinding(@NonNull LinearLayout rootView,
      @NonNull RtlImageView commonTitleBackButton, @NonNull RelativeLayout editTitle,
      @NonNull TextView keywordText, @NonNull IconFontTextView searchTag,
      @NonNull RelativeLayout searchTitleLayout, @NonNull FutureTabLayout tabs,
      @NonNull ViewPager2 vpBody) {
    this.rootView = rootView;
    this.commonTitleBackButton = commonTitleBackButton;
    this.editTitle = editTitle;
    this.keywordText = keywordText;
    this.searchTag = searchTag;
    this.searchTitleLayout = searchTitleLayout;
    this.tabs = tabs;
    this.vpBody = vpBody;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMailSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent and without attaching, which leaves the caller to
    // place getRoot in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMailSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies LayoutParams here; attaching happens below so that
    // root is the layout's own root.
    View root = inflater.inflate(R.layout.activity_mail_search_result, parent, false);
    // Requires parent to be non-null when attachToParent is true; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's root: the lookups only search below it, and the final cast
   * requires a LinearLayout.
   */
  @NonNull
  public static ActivityMailSearchResultBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn and reports the first one that is missing.
    int id;
    missingId: {
      // The back button is checked first, so its absence is reported even if other IDs are also
      // missing.
      id = R.id.common_title_back_button;
      RtlImageView commonTitleBackButton = ViewBindings.findChildViewById(rootView, id);
      if (commonTitleBackButton == null) {
        break missingId;
      }

      id = R.id.edit_title;
      RelativeLayout editTitle = ViewBindings.findChildViewById(rootView, id);
      if (editTitle == null) {
        break missingId;
      }

      id = R.id.keyword_text;
      TextView keywordText = ViewBindings.findChildViewById(rootView, id);
      if (keywordText == null) {
        break missingId;
      }

      id = R.id.search_tag;
      IconFontTextView searchTag = ViewBindings.findChildViewById(rootView, id);
      if (searchTag == null) {
        break missingId;
      }

      id = R.id.search_title_layout;
      RelativeLayout searchTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchTitleLayout == null) {
        break missingId;
      }

      id = R.id.tabs;
      FutureTabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.vp_body;
      ViewPager2 vpBody = ViewBindings.findChildViewById(rootView, id);
      if (vpBody == null) {
        break missingId;
      }

      // All seven lookups succeeded; the cast to LinearLayout is the only remaining way for bind
      // to fail.
      return new ActivityMailSearchResultBinding((LinearLayout) rootView, commonTitleBackButton,
          editTitle, keywordText, searchTag, searchTitleLayout, tabs, vpBody);
    }
    // The name comes from the resources of rootView's context, and getResourceName throws
    // Resources.NotFoundException for an ID those resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
