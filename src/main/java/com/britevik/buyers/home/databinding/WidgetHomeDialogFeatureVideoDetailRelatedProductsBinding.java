/*
 * Gives typed access to the related products dialog layout: a LinearLayout root and seven required
 * children, among them a RecyclerView, a progress bar, an error layout and an empty view. inflate
 * inflates the layout and hands it to bind, and bind can also take a view inflated elsewhere. bind
 * checks each child in a fixed order. It either returns a binding whose fields are all non-null or
 * throws a NullPointerException naming the first absent id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.home.R;
import com.britevik.components.view.BuyerPageEmptyView;
import com.britevik.components.view.BuyerProgressBar;
import com.britevik.components.view.IconFontTextView;

public final class WidgetHomeDialogFeatureVideoDetailRelatedProductsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final FrameLayout refreshFrame;

  @NonNull
  public final LinearLayout netErrorLayout;

  @NonNull
  public final BuyerProgressBar progressBar;

  @NonNull
  public final RecyclerView relatedProductsList;

  @NonNull
  public final IconFontTextView closeIcon;

  @NonNull
  public final TextView ruleTitle;

  @NonNull
  public final BuyerPageEmptyView emptyView;

  /**
   * Parameter names follow the layout ids and differ from the public field names; for example,
   * rvRelatedProducts is stored in relatedProductsList and tvClose in closeIcon.
   */
  private WidgetHomeDialogFeatureVideoDetailRelatedProductsBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flRefresh, @NonNull LinearLayout llNetError,
      @NonNull BuyerProgressBar progress, @NonNull RecyclerView rvRelatedProducts,
      @NonNull IconFontTextView tvClose, @NonNull TextView tvRuleTitle,
      @NonNull BuyerPageEmptyView viewEmpty) {
    this.root = rootView;
    this.refreshFrame = flRefresh;
    this.netErrorLayout = llNetError;
    this.progressBar = progress;
    this.relatedProductsList = rvRelatedProducts;
    this.closeIcon = tvClose;
    this.ruleTitle = tvRuleTitle;
    this.emptyView = viewEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static WidgetHomeDialogFeatureVideoDetailRelatedProductsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's XML layout attributes are not applied and the view is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHomeDialogFeatureVideoDetailRelatedProductsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, so the returned view is always the layout root.
    // Attaching is done by hand below, which requires parent to be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.widget_home_dialog_feature_video_detail_related_products, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHomeDialogFeatureVideoDetailRelatedProductsBinding bind(
      @NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by its resource name.
    int id;
    // On the first missing child, break jumps past the return and leaves id set to that child's id
    // for the error message.
    missingId: {
      id = R.id.fl_refresh;
      FrameLayout flRefresh = ViewBindings.findChildViewById(rootView, id);
      if (flRefresh == null) {
        break missingId;
      }

      id = R.id.ll_net_error;
      LinearLayout llNetError = ViewBindings.findChildViewById(rootView, id);
      if (llNetError == null) {
        break missingId;
      }

      id = R.id.progress;
      BuyerProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rv_related_products;
      RecyclerView rvRelatedProducts = ViewBindings.findChildViewById(rootView, id);
      if (rvRelatedProducts == null) {
        break missingId;
      }

      id = R.id.tv_close;
      IconFontTextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_rule_title;
      TextView tvRuleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRuleTitle == null) {
        break missingId;
      }

      id = R.id.view_empty;
      BuyerPageEmptyView viewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (viewEmpty == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the passed view is not a LinearLayout, for example a
      // root taken from a different layout.
      return new WidgetHomeDialogFeatureVideoDetailRelatedProductsBinding((LinearLayout) rootView,
          flRefresh, llNetError, progress, rvRelatedProducts, tvClose, tvRuleTitle, viewEmpty);
    }
    // getResourceName turns the numeric id back into its package:type/name form, such as a name
    // ending in id/tv_close, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
