/*
 * Binds the activity_mail_search layout: inflate builds the tree and hands it to bind, which
 * resolves the eight required child views by ID and passes them, with the LinearLayout root, to
 * the private constructor. An absent ID stops bind with an exception naming it, so a returned
 * binding never has a null field.
 */
package com.britevik.buyers.inquiry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.britevik.future.tabs.view.v2.FutureTabLayout;

public final class ActivityMailSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconFontTextView clearKeyword;

  @NonNull
  public final RelativeLayout editTitle;

  @NonNull
  public final EditText keywordEditText;

  @NonNull
  public final IconFontTextView searchTag;

  @NonNull
  public final RelativeLayout searchTitleLayout;

  @NonNull
  public final FutureTabLayout tabs;

  @NonNull
  public final TextView tvSearchCancel;

  @NonNull
  public final ViewPager2 vpBody;

  private ActivityMailSearchBinding(@NonNull LinearLayout rootView,
      @NonNull IconFontTextView clearKeyword, @NonNull RelativeLayout editTitle,
      @NonNull EditText keywordEditText, @NonNull IconFontTextView searchTag,
      @NonNull RelativeLayout searchTitleLayout, @NonNull FutureTabLayout tabs,
      @NonNull TextView tvSearchCancel, @NonNull ViewPager2 vpBody) {
    this.rootView = rootView;
    this.clearKeyword = clearKeyword;
    this.editTitle = editTitle;
    this.keywordEditText = keywordEditText;
    this.searchTag = searchTag;
    this.searchTitleLayout = searchTitleLayout;
    this.tabs = tabs;
    this.tvSearchCancel = tvSearchCancel;
    this.vpBody = vpBody;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMailSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's XML layout attributes are not turned into LayoutParams;
    // the three-argument form with a destination ViewGroup keeps them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMailSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root, which is what bind must
    // receive; a true attachToParent with a null parent fails at parent.addView.
    View root = inflater.inflate(R.layout.activity_mail_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMailSearchBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn and reports the first one that is missing.
    int id;
    // Checks run from clear_keyword to vp_body, so when several IDs are absent the earliest in
    // this order is the one reported.
    missingId: {
      id = R.id.clear_keyword;
      IconFontTextView clearKeyword = ViewBindings.findChildViewById(rootView, id);
      if (clearKeyword == null) {
        break missingId;
      }

      id = R.id.edit_title;
      RelativeLayout editTitle = ViewBindings.findChildViewById(rootView, id);
      if (editTitle == null) {
        break missingId;
      }

      id = R.id.keyword_edit_text;
      // A view under keyword_edit_text that is not an EditText fails with ClassCastException on
      // this assignment, not with the missing-view exception.
      EditText keywordEditText = ViewBindings.findChildViewById(rootView, id);
      if (keywordEditText == null) {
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

      // The same ID constants, such as R.id.tabs and R.id.vp_body, are also looked up by the
      // search-result binding; each bind searches only the tree it is given, so the two never mix.
      id = R.id.tabs;
      FutureTabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.tv_search_cancel;
      TextView tvSearchCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchCancel == null) {
        break missingId;
      }

      id = R.id.vp_body;
      ViewPager2 vpBody = ViewBindings.findChildViewById(rootView, id);
      if (vpBody == null) {
        break missingId;
      }

      // The LinearLayout cast assumes the layout root type and throws ClassCastException for any
      // other.
      return new ActivityMailSearchBinding((LinearLayout) rootView, clearKeyword, editTitle,
          keywordEditText, searchTag, searchTitleLayout, tabs, tvSearchCancel, vpBody);
    }
    // Resolves the failing numeric ID to its resource name so that the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
