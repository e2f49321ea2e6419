/*
 * A relative layout that shows an empty-state screen. One inflated layout supplies an image, two
 * tip lines, a search headline and tip, a standard button and a custom button, and every state
 * reuses them. showStatus picks the image, texts, visibilities and styling for each EmptyStatus
 * value and returns the view for chaining, and the constructors start it in NetworkError. A click
 * on either button runs the single ButtonClickListener between instrumentation hooks. setErrorTip
 * is a NetworkError variant with caller text, and setAdapter hands the views to a ViewBinder for
 * fully custom content, so any setting one call leaves persists until a later call overrides it.
 */
package com.britevik.components.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.frame.common.util.ScreenUtils;
import com.britevik.components.R;
import com.britevik.widget.common.util.FeatureUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import tracking.ClickTracker;

@NBSInstrumented
public class BuyerPageEmptyView extends RelativeLayout implements View.OnClickListener {

    /**
     * SearchNoResult：搜索无结果状态页，包含搜索文字
     * RFQCategoryNoResult：我的RFQ分类下没有数据
     * NoNotificationYet：暂无消息
     * CompanySearchNoResult：搜索无公司页面
     * YouMayLikeNoResult：you may like无数据
     * TmMessageVisitor：游客消息列表页
     * VideosNoCategory：无关注分类
     * VideosNoResult：无视频
     */
    public enum EmptyStatus {
        /**
         * Every value here has a case in showStatus; a value added without a case would get only
         * the common reset at the top of that method, leaving image and tip texts from the
         * previous state.
         */
        NoInternet,
        NoInternetNoButton,
        NoResult,
        FavouriteNoResult,
        InquiriesNoResult,
        ShowroomNoResult,
        NetworkError,
        SearchNoResult,
        RFQCategoryNoResult,
        NoQuotation,
        NoQuotationAndExpired,
        NoQuotationAndClosed,
        NoNotificationYet,
        CompanySearchNoResult,
        YouMayLikeNoResult,
        VideosNoCategory,
        VideosNoResult,
        TmMessageVisitor,
        ProductHistoryNoResult,
        ExpoNoResult,
        InformationNoResult,
        PointsRecordsNoResult,
        LiveNoProducts,
        PicSearchNoResult,
        SpecialDetailNoResult,
        CommonNoResult,
        FavoritesNoResult

    }

    private ButtonClickListener postSourcingListener;

    /**
     * One callback shared by buttonView and customButtonView; while it is null, clicks are tracked
     * but trigger nothing.
     */
    private ButtonClickListener buttonClickListener;

    private ImageView imageView;

    private TextView tip1TextView;

    private TextView tip2TextView;

    /**
     * The standard action button, labelled Refresh, Retry, Post Sourcing Request or Repost It
     * depending on the state, and returned by getTvButton.
     */
    private TextView buttonView;

    /**
     * Restyled (text, background, padding, white text) only by the visitor and video states,
     * hidden by the reset in every other state, and handed to a ViewBinder as its button.
     */
    private TextView customButtonView;

    private String searchName;

    /**
     * The state last set by showStatus or setErrorTip; setAdapter and the text setters leave it
     * unchanged.
     */
    private EmptyStatus status;

    /**
     * The search headline and search tip are shown only by the search-style states; the reset in
     * showStatus hides both.
     */
    private TextView searchTextView;
    private TextView searchTipTextView;


    /**
     * Each constructor runs initView, so the child views exist and a state is shown as soon as
     * construction returns.
     */
    public BuyerPageEmptyView(Context context) {
        super(context, null);
        initView();
    }

    public BuyerPageEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BuyerPageEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * Delegates to ScreenUtils; used for the 220 dp tip width and the custom button padding.
     */
    private int dpToPx(float dp) {
        return ScreenUtils.dpToPx(dp);
    }

    private void initView() {
        // Inflating with this as root attaches the layout's children to this view, which is what
        // lets the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.empty_page_layout, this);
        imageView = (ImageView) findViewById(R.id.empty_pate_imageImageView);
        tip1TextView = (TextView) findViewById(R.id.empty_pate_tip1TextView);
        tip2TextView = (TextView) findViewById(R.id.empty_pate_tip2TextView);
        searchTextView = (TextView) findViewById(R.id.empty_pate_search_TextView);
        searchTipTextView = (TextView) findViewById(R.id.empty_pate_search_tip_TextView);
        buttonView = (TextView) findViewById(R.id.empty_pate_button);
        customButtonView = (TextView) findViewById(R.id.custom_button);
        // The NetworkError default means a fresh view shows the error image, request-exception
        // text and a Retry button until a caller picks another state; the listeners are attached
        // afterwards and stay for the life of the view.
        this.showStatus(EmptyStatus.NetworkError);
        buttonView.setOnClickListener(this);
        customButtonView.setOnClickListener(this);
    }

    /**
     * 设置空页面的状态显示
     */
    public BuyerPageEmptyView showStatus(EmptyStatus status) {
        // The views are shared by every status, so this block first resets what some cases change:
        // button background, search text, search tip, custom button, tip1 style and tip1 line count.
        // Max width, image scale type and image visibility are not reset here, so
        // they keep whatever an earlier status or setAdapter left.
        this.status = status;
        buttonView.setBackgroundResource(R.drawable.btn_postsourcing_now_search);
        searchTextView.setVisibility(GONE);
        searchTipTextView.setVisibility(GONE);

        customButtonView.setVisibility(GONE);
        tip1TextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tip1TextView.setMaxLines(1);
        // Each case sets its own image, texts and visibilities; a label set by one state stays on
        // a hidden view until another state rewrites it, so a case that shows buttonView without
        // setting its text shows the earlier label.
        switch (status) {
            case NoInternet:
                imageView.setImageResource(R.drawable.ic_empty_page_no_internet);
                tip1TextView.setText(R.string.No_internet_accessX);
                tip2TextView.setText(R.string.please_check_your_network_and_retryX);
                buttonView.setText(R.string.Refresh);
                tip1TextView.setVisibility(VISIBLE);
                tip2TextView.setVisibility(VISIBLE);
                buttonView.setVisibility(VISIBLE);
                break;
            // Same image and texts as NoInternet, but the button is hidden.
            case NoInternetNoButton:
                imageView.setImageResource(R.drawable.ic_empty_page_no_internet);
                tip1TextView.setText(R.string.No_internet_accessX);
                tip2TextView.setText(R.string.please_check_your_network_and_retryX);
                tip1TextView.setVisibility(VISIBLE);
                tip2TextView.setVisibility(VISIBLE);
                buttonView.setVisibility(GONE);
                break;
            case NoResult:
                imageView.setImageResource(R.drawable.ic_empty_page_no_internet);
                tip1TextView.setText(R.string.Current_activity_has_endedX_please_look);
                tip2TextView.setText(R.string.forward_to_the_next_period_activities);
                tip1TextView.setVisibility(VISIBLE);
                tip2TextView.setVisibility(VISIBLE);
                buttonView.setVisibility(GONE);
                break;
            // Distinct from FavoritesNoResult further down, which uses a different image and text.
            case FavouriteNoResult:
                imageView.setImageResource(R.drawable.ic_empty_page_no_internet);
                tip1TextView.setText(R.string.SorryXYou_donXt_have_any_favorites_yetX);
                tip1TextView.setVisibility(VISIBLE);
                tip2TextView.setVisibility(GONE);
                buttonView.setVisibility(GONE);
                break;
            case ShowroomNoResult:
                imageView.setImageResource(R.drawable.ic_empty_page_no_internet);
                tip1TextView.setText(R.string.This_showroom_is_under_construction_nowX);
                tip2TextView.setText(R.string.Please_visit_it_laterX);
                tip1TextView.setVisibility(VISIBLE);
                tip2TextView.setVisibility(VISIBLE);
                buttonView.setVisibility(GONE);
                break;
            case InquiriesNoResult:
                imageView.setImageResource(R.drawable.ic_empty_page_no_internet);
                tip1TextView.setText(R.string.SorryXcurrentlyX);
                tip2TextView.setText(R.string.you_have_no_message);
                tip1TextView.setVisibility(VISIBLE);
                tip2TextView.setVisibility(VISIBLE);
                buttonView.setVisibility(GONE);
                break;
            // setErrorTip reproduces this case with caller-supplied tip text instead of the string
            // resource.
            case NetworkError:
                imageView.setImageResource(R.drawable.ic_empty_page_erric);
                tip1TextView.setText(R.string.request_data_exception);
                tip2TextView.setVisibility(GONE);
                buttonView.setText(R.string.Retry);
                tip1TextView.setVisibility(VISIBLE);
                buttonView.setVisibility(VISIBLE);
                break;
            // Uses the search headline instead of the tip lines; when the feature check passes,
            // both the search tip and a Post Sourcing Request button appear, otherwise both stay
            // hidden.
            case SpecialDetailNoResult:
                imageView.setImageResource(R.drawable.ic_empty_page_post);
                searchTextView.setText(getResources().getString(R.string.SorryX_no_matches_were_foundX));
                buttonView.setText(R.string.Post_Sourcing_Request);
                searchTextView.setVisibility(VISIBLE);
                tip1TextView.setVisibility(GONE);
                tip2TextView.setVisibility(GONE);
                if (FeatureUtils.isFeatureEnabled()) {
                    searchTipTextView.setVisibility(VISIBLE);
                    buttonView.setVisibility(VISIBLE);
                } else {
                    searchTipTextView.setVisibility(GONE);
                    buttonView.setVisibility(GONE);
                }
                break;
            // Like SpecialDetailNoResult, but the button is hidden in both branches, so only the
            // search tip depends on the feature check.
            case SearchNoResult:
                imageView.setImageResource(R.drawable.ic_empty_page_noresult);
                searchTextView.setText(getResources().getString(R.string.SorryX_no_matches_were_foundX));
                searchTextView.setVisibility(VISIBLE);
                tip1TextView.setVisibility(GONE);
                tip2TextView.setVisibility(GONE);
                if (FeatureUtils.isFeatureEnabled()) {
                    searchTipTextView.setVisibility(VISIBLE);
                    buttonView.setVisibility(GONE);
                } else {
                    searchTipTextView.setVisibility(GONE);
                    buttonView.setVisibility(GONE);
                }
                break;
            case RFQCategoryNoResult:
                imageView.setImageResource(R.drawable.ic_empty_page_noresult);
                // The feature check only swaps the tip text; image and visibilities are the same
                // either way.
                if (FeatureUtils.isFeatureEnabled()) {
                    tip1TextView.setText(R.string.No_Record);
                } else {
                    tip1TextView.setText(R.string.You_didnXt_post_any_sourcing_requests_yetX);
                }
                tip1TextView.setVisibility(VISIBLE);
                tip2TextView.setVisibility(GONE);
                buttonView.setVisibility(GONE);
                break;
            case NoQuotation:
                imageView.setImageResource(R.drawable.ic_empty_page_noresult);
                tip1TextView.setText(R.string.No_Quotations_yetX);
                tip2TextView.setText(R.string.YouXXll_be_informed_once_thereXXs_a_quotationX);
                tip1TextView.setVisibility(VISIBLE);
                tip2TextView.setVisibility(VISIBLE);
                buttonView.setVisibility(GONE);
                break;
            // Expired and Closed share texts and the Repost It button and differ only in the
            // image.
            case NoQuotationAndExpired:
                imageView.setImageResource(R.drawable.ic_empty_page_no_internet);
                tip1TextView.setText(R.string.No_Quotations_yetX);
                tip2TextView.setText(R.string.Try_Reporting_ItX);
                buttonView.setText(R.string.Repost_It);
                tip1TextView.setVisibility(VISIBLE);
                tip2TextView.setVisibility(VISIBLE);
                buttonView.setVisibility(VISIBLE);
                break;
            case NoQuotationAndClosed:
                imageView.setImageResource(R.drawable.ic_empty_page_noresult);
                tip1TextView.setText(R.string.No_Quotations_yetX);
                tip2TextView.setText(R.string.Try_Reporting_ItX);
                buttonView.setText(R.string.Repost_It);
                tip1TextView.setVisibility(VISIBLE);
                tip2TextView.setVisibility(VISIBLE);
                buttonView.setVisibility(VISIBLE);
                break;
            case NoNotificationYet:
                imageView.setImageResource(R.drawable.ic_empty_page_noresult);
                tip1TextView.setText(R.string.No_message_yetX);
                tip1TextView.setVisibility(VISIBLE);
                tip2TextView.setVisibility(GONE);
                buttonView.setVisibility(GONE);
                break;
            case CompanySearchNoResult:
                imageView.setImageResource(R.drawable.ic_empty_page_noresult);
                tip1TextView.setText(R.string.SorryX_no_matches_were_foundX);
                tip1TextView.setVisibility(VISIBLE);
                tip2TextView.setVisibility(GONE);
                buttonView.setVisibility(GONE);
                break;
            case YouMayLikeNoResult:
                imageView.setImageResource(R.drawable.ic_empty_page_noresult);
                tip1TextView.setText(R.string.SorryX_no_matches_were_foundX);
                tip1TextView.setVisibility(VISIBLE);
                tip2TextView.setVisibility(GONE);
                buttonView.setVisibility(GONE);
                break;
            // Allows tip1 up to three lines within 220 dp and turns the custom button into a Sign
            // in button; a click on it reaches the same buttonClickListener as the standard
            // button, and getStatus tells the states apart.
            case TmMessageVisitor:
                imageView.setImageResource(R.drawable.ic_message_unlogin);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                tip1TextView.setMaxLines(3);
                tip1TextView.setMaxWidth(dpToPx(220));
                tip1TextView.setText(R.string.Login_to_view_messages_and_business_contacts);
                customButtonView.setText(R.string.Sign_in);
                customButtonView.setBackgroundResource(R.drawable.bg_f26d61_e64545_19_radius_click);
                customButtonView.setPaddingRelative(dpToPx(45), dpToPx(10), dpToPx(45), dpToPx(10));
                customButtonView.setTextColor(getContext().getResources().getColor(R.color.white));
                tip1TextView.setVisibility(VISIBLE);
                tip2TextView.setVisibility(GONE);
                customButtonView.setVisibility(VISIBLE);
                buttonView.setVisibility(GONE);
                break;
            // VideosNoCategory and VideosNoResult share image, button label and styling; they
            // differ in tip text and padding, 15 by 8 dp here against 29 by 11 dp below.
            case VideosNoCategory:
                imageView.setImageResource(R.drawable.ic_unfollow_logo);
                tip1TextView.setMaxLines(3);
                tip1TextView.setMaxWidth(dpToPx(220));
                tip1TextView.setText(R.string.You_havenXt_followed_any_categoryX_Please_choose_your_interested_categories_to_followX);
                customButtonView.setText(R.string.Choose_categories);
                customButtonView.setBackgroundResource(R.drawable.bg_hot_cat_done);
                customButtonView.setPaddingRelative(dpToPx(15), dpToPx(8), dpToPx(15), dpToPx(8));
                customButtonView.setTextColor(getContext().getResources().getColor(R.color.white));
                tip1TextView.setVisibility(VISIBLE);
                tip2TextView.setVisibility(GONE);
                customButtonView.setVisibility(VISIBLE);
                buttonView.setVisibility(GONE);
                break;
            case VideosNoResult:
                imageView.setImageResource(R.drawable.ic_unfollow_logo);
                tip1TextView.setMaxLines(3);
                tip1TextView.setMaxWidth(dpToPx(220));
                tip1TextView.setText(R.string.Please_choose_more_categories_for_more_videos);
                customButtonView.setText(R.string.Choose_categories);
                customButtonView.setBackgroundResource(R.drawable.bg_hot_cat_done);
                customButtonView.setPaddingRelative(dpToPx(29), dpToPx(11), dpToPx(29), dpToPx(11));
                customButtonView.setTextColor(getContext().getResources().getColor(R.color.white));
                tip1TextView.setVisibility(VISIBLE);
                tip2TextView.setVisibility(GONE);
                customButtonView.setVisibility(VISIBLE);
                buttonView.setVisibility(GONE);
                break;
            case ProductHistoryNoResult:
                imageView.setImageResource(R.drawable.ic_empty_page_post);
                tip1TextView.setText(R.string.No_Record);
                tip1TextView.setVisibility(VISIBLE);
                tip2TextView.setVisibility(GONE);
                buttonView.setVisibility(GONE);
                break;
            case ExpoNoResult:
                imageView.setImageResource(R.drawable.ic_empty_page_noresult);
                tip1TextView.setText(R.string.No_Data);
                tip1TextView.setVisibility(VISIBLE);
                tip2TextView.setVisibility(GONE);
                buttonView.setVisibility(GONE);
                break;
            // InformationNoResult, PicSearchNoResult and CommonNoResult are the no-data states
            // that also show a Refresh button.
            case InformationNoResult:
                imageView.setImageResource(R.drawable.ic_empty_page_noresult);
                tip1TextView.setText(R.string.No_Data);
                tip1TextView.setVisibility(VISIBLE);
                tip2TextView.setVisibility(GONE);
                buttonView.setText(R.string.Refresh);
                buttonView.setVisibility(VISIBLE);
                break;
            case PointsRecordsNoResult:
                imageView.setImageResource(R.drawable.ic_empty_page_post);
                tip1TextView.setText(R.string.No_record_yetX);
                tip1TextView.setVisibility(VISIBLE);
                tip2TextView.setVisibility(GONE);
                buttonView.setVisibility(GONE);
                break;
            case LiveNoProducts:
                imageView.setImageResource(R.drawable.ic_empty_page_post);
                tip1TextView.setText(R.string.No_Product_yetX);
                tip1TextView.setVisibility(VISIBLE);
                tip2TextView.setVisibility(GONE);
                buttonView.setVisibility(GONE);
                break;
            case PicSearchNoResult:
                imageView.setImageResource(R.drawable.ic_empty_page_erric);
                tip1TextView.setText(R.string.SorryX_no_matches_were_foundX);
                tip1TextView.setVisibility(VISIBLE);
                tip2TextView.setVisibility(GONE);
                buttonView.setText(R.string.Refresh);
                buttonView.setVisibility(VISIBLE);
                break;
            case CommonNoResult:
                imageView.setImageResource(R.drawable.ic_empty_page_noresult);
                tip1TextView.setText(R.string.No_Data);
                tip1TextView.setVisibility(VISIBLE);
                tip2TextView.setVisibility(GONE);
                buttonView.setText(R.string.Refresh);
                buttonView.setVisibility(VISIBLE);
                break;
            case FavoritesNoResult:
                imageView.setImageResource(R.drawable.rating_nodata);
                tip1TextView.setText(R.string.No_Favorite_addedX);
                tip1TextView.setVisibility(VISIBLE);
                tip2TextView.setVisibility(GONE);
                buttonView.setVisibility(GONE);
                break;
        }
        // Returning this allows chaining, for example showStatus(status).getTvButton().
        return this;
    }

    /**
     * 获取自定义按钮
     */
    public TextView getCustomButton() {
        // Callers can relabel or restyle it; showStatus rewrites its text and style only in the
        // three states that use it and hides it in all others.
        return customButtonView;
    }


    public EmptyStatus getStatus() {
        // Not null after construction, because initView sets NetworkError.
        return status;
    }

    /**
     * get tvButton
     */
    public TextView getTvButton() {
        // Any text set here lasts until a state that sets its own label, such as NoInternet or
        // NetworkError.
        return buttonView;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Instrumentation and click tracking run for every click, before and after the dispatch.
        NBSActionInstrumentation.onClickEventEnter(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ClickTracker.trackClick(v);
        int id = v.getId();
        // Both button ids go to the one listener, and any other id is only tracked.
        if (id == R.id.empty_pate_button || id == R.id.custom_button) {
            if (buttonClickListener != null) {
                buttonClickListener.onClick();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 设置回调View
     */
    public void setAdapter(ViewBinder binder) {
        // Sets known visibilities before the binder runs: search tip and standard button hidden,
        // image, both tips and custom button shown; the search headline is not touched and binder
        // must be non-null. The binder receives this view and the four reusable views but never
        // buttonView or the search views.
        searchTipTextView.setVisibility(GONE);
        buttonView.setVisibility(GONE);
        imageView.setVisibility(VISIBLE);
        tip1TextView.setVisibility(VISIBLE);
        tip2TextView.setVisibility(VISIBLE);
        customButtonView.setVisibility(VISIBLE);
        binder.bindViews(this, imageView, tip1TextView, tip2TextView, customButtonView);
    }

    /**
     * 设置button监听
     */
    public void setButtonOnClickListener(ButtonClickListener listener) {
        // Replaces any earlier listener; passing null leaves clicks tracked but with no action.
        this.buttonClickListener = listener;
    }

    /**
     * Sets NetworkError without calling showStatus, so the button background, search views, tip1
     * typeface and tip1 line limit keep whatever the previous state set.
     */
    public void setErrorTip(String tip) {
        customButtonView.setVisibility(GONE);
        status = EmptyStatus.NetworkError;
        imageView.setImageResource(R.drawable.ic_empty_page_erric);
        tip1TextView.setText(tip);
        tip2TextView.setVisibility(GONE);
        buttonView.setText(R.string.Retry);
        tip1TextView.setVisibility(VISIBLE);
        buttonView.setVisibility(VISIBLE);
    }

    /**
     * 设置post sourcing监听
     */
    public void setPostSourcingListener(ButtonClickListener listener) {
        this.postSourcingListener = listener;
    }

    public void setSearchName(String name) {
        this.searchName = name;
    }

    /**
     * 设置tip1Textview内容
     */
    public void setTvTip1Text(String str) {
        // Overrides the tip1 text until the next showStatus or setErrorTip; visibility is
        // unchanged, so the text is seen only if the current state shows tip1.
        tip1TextView.setText(str);
    }

    /**
     * 设置tvtip1Text颜色
     */
    public void setTvTip1TextColor(String color) {
        // Color.parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException on an unknown one; showStatus never sets tip1's color, so this
        // one persists across states.
        tip1TextView.setTextColor(Color.parseColor(color));
    }


    /**
     * Takes no arguments, so getStatus is how a callback knows which state was showing when either
     * button was pressed.
     */
    public interface ButtonClickListener {
        void onClick();
    }

    /**
     * 设置可以替换的view
     */
    public interface ViewBinder {
        /**
         * bind viewes
         */
        void bindViews(View self, ImageView image, TextView text1, TextView text2, TextView tvButton);
    }


}
