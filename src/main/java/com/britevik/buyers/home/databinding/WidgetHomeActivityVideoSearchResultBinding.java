/*
 * Gives typed access to the views of the video search result layout: a RelativeLayout root and
 * seven required children. Both inflate overloads end in bind, and bind can also be called alone
 * on a view inflated elsewhere. bind resolves every child before it constructs anything, so a
 * returned binding never holds a null view. A missing child fails the whole bind with a
 * NullPointerException that names it.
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
import com.britevik.components.view.IconFontTextView;
import com.britevik.components.view.QuickQuotesView;
import com.britevik.components.view.RtlImageView;

public final class WidgetHomeActivityVideoSearchResultBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  /**
   * Filled from the view with id btn_quick_quotes, so the field name and the id name differ.
   */
  @NonNull
  public final QuickQuotesView quickQuotes;

  @NonNull
  public final RtlImageView commonTitleBackButton;

  @NonNull
  public final RelativeLayout editTitle;

  @NonNull
  public final TextView keywordText;

  @NonNull
  public final IconFontTextView searchTag;

  @NonNull
  public final RelativeLayout searchTitleLayout;

  @NonNull
  public final FrameLayout videoFragmentContainer;

  /**
   * Private because bind is the only caller, and it calls this only after all seven lookups have
   * succeeded.
   */
  private WidgetHomeActivityVideoSearchResultBinding(@NonNull RelativeLayout rootView,
      @NonNull QuickQuotesView btnQuickQuotes, @NonNull RtlImageView commonTitleBackButton,
      @NonNull RelativeLayout editTitle, @NonNull TextView keywordText,
      @NonNull IconFontTextView searchTag, @NonNull RelativeLayout searchTitleLayout,
      @NonNull FrameLayout videoFragmentContainer) {
    this.root = rootView;
    this.quickQuotes = btnQuickQuotes;
    this.commonTitleBackButton = commonTitleBackButton;
    this.editTitle = editTitle;
    this.keywordText = keywordText;
    this.searchTag = searchTag;
    this.searchTitleLayout = searchTitleLayout;
    this.videoFragmentContainer = videoFragmentContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * With a null parent the inflater cannot build layout parameters, so layout attributes set on
   * the root in XML are ignored until the view is added to a container.
   */
  @NonNull
  public static WidgetHomeActivityVideoSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHomeActivityVideoSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because LayoutInflater would otherwise return the parent rather
    // than the new layout, and bind needs the layout; a non-null parent still supplies matching
    // layout parameters. If attachToParent is true and parent is null, addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.widget_home_activity_video_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHomeActivityVideoSearchResultBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by its resource name.
    int id;
    // A failed lookup breaks out of this block with id still set to the missing id. For instance,
    // if edit_title is absent, the first two lookups pass, the error reports edit_title, and the
    // last four lookups are never tried.
    missingId: {
      id = R.id.btn_quick_quotes;
      QuickQuotesView btnQuickQuotes = ViewBindings.findChildViewById(rootView, id);
      if (btnQuickQuotes == null) {
        break missingId;
      }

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

      id = R.id.video_fragment_container;
      FrameLayout videoFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoFragmentContainer == null) {
        break missingId;
      }

      return new WidgetHomeActivityVideoSearchResultBinding((RelativeLayout) rootView,
          btnQuickQuotes, commonTitleBackButton, editTitle, keywordText, searchTag,
          searchTitleLayout, videoFragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
