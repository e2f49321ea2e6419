/*
 * Binds the video search layout, a LinearLayout root with a keyword EditText, clear and cancel
 * controls, a tag view and a RecyclerView, to typed fields. inflate builds the tree from
 * R.layout.widget_home_activity_video_search and passes the root to bind, which checks seven ids
 * in order and throws at the first one not found.
 */
package com.britevik.buyers.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.home.R;
import com.britevik.components.view.IconFontTextView;

public final class WidgetHomeActivityVideoSearchBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind requires the root to be a LinearLayout, since it casts it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView clearKeyword;

  @NonNull
  public final RelativeLayout editTitle;

  @NonNull
  public final EditText keywordEditText;

  /**
   * Only the view itself is bound; bind sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView searchAssociationalWordList;

  @NonNull
  public final IconFontTextView searchTag;

  @NonNull
  public final RelativeLayout searchTitleLayout;

  @NonNull
  public final TextView tvSearchCancel;

  private WidgetHomeActivityVideoSearchBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView clearKeyword, @NonNull RelativeLayout editTitle,
      @NonNull EditText keywordEditText, @NonNull RecyclerView searchAssociationalWordList,
      @NonNull IconFontTextView searchTag, @NonNull RelativeLayout searchTitleLayout,
      @NonNull TextView tvSearchCancel) {
    this.rootView = rootView;
    this.clearKeyword = clearKeyword;
    this.editTitle = editTitle;
    this.keywordEditText = keywordEditText;
    this.searchAssociationalWordList = searchAssociationalWordList;
    this.searchTag = searchTag;
    this.searchTitleLayout = searchTitleLayout;
    this.tvSearchCancel = tvSearchCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetHomeActivityVideoSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHomeActivityVideoSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params here; attaching is left to the explicit addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_home_activity_video_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHomeActivityVideoSearchBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // Example: with edit_title absent, clear_keyword is found, id becomes R.id.edit_title, the
    // break skips the remaining five lookups and the code below reports edit_title.
    missingId: {
      id = R.id.clear_keyword;
      ImageView clearKeyword = ViewBindings.findChildViewById(rootView, id);
      if (clearKeyword == null) {
        break missingId;
      }

      id = R.id.edit_title;
      RelativeLayout editTitle = ViewBindings.findChildViewById(rootView, id);
      if (editTitle == null) {
        break missingId;
      }

      id = R.id.keyword_edit_text;
      EditText keywordEditText = ViewBindings.findChildViewById(rootView, id);
      if (keywordEditText == null) {
        break missingId;
      }

      id = R.id.search_associational_word_list;
      RecyclerView searchAssociationalWordList = ViewBindings.findChildViewById(rootView, id);
      if (searchAssociationalWordList == null) {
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

      id = R.id.tv_search_cancel;
      TextView tvSearchCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchCancel == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new WidgetHomeActivityVideoSearchBinding((LinearLayout) rootView, clearKeyword,
          editTitle, keywordEditText, searchAssociationalWordList, searchTag, searchTitleLayout,
          tvSearchCancel);
    }
    // id still holds the failing lookup because the break skips every later assignment to it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
