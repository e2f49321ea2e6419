/*
 * Two-tab picker, with shortcuts and recent inquiries, that returns the user's choice to the
 * calling activity as its result. The companyId and productId read from the intent are put into
 * one Bundle that both fragments receive. The confirm button's visibility combines the current tab
 * with a state reported by RecentInquiriesFragment through StateListener. updateConfirmVisibility
 * applies it on resume, on page selection and on every state change. Confirm on the shortcut tab
 * writes each shortcut's selected flag to the database and returns the ID lists; on the inquiries
 * tab it returns the current inquiry.
 */
package com.britevik.buyers.inquiry.shortcut;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.prirator.frame.common.util.ScreenUtils;
import com.britevik.buyers.inquiry.R;
import com.britevik.buyers.inquiry.adapter.MailShortCutPagerAdapter;
import com.britevik.components.db.BuyerDBManager;
import com.britevik.widget.PagerSlidingTabStrip;
import com.britevik.widget.common.activity.BaseCompatActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import tracking.ClickTracker;

@NBSInstrumented
public class MailShortCutActivity extends BaseCompatActivity {

    /**
     * These indices match the order pages are added in setupTabs. Changing that order means
     * changing these constants too.
     */
    public static final int TAB_SHORTCUTS = 0;
    public static final int TAB_RECENT_INQUIRIES = 1;

    protected ImageView backButton;
    protected TextView titleName;
    protected LinearLayout confirmLayout;
    protected PagerSlidingTabStrip tabStrip;
    protected ViewPager viewPager;

    protected MailShortCutPagerAdapter pagerAdapter;
    protected List<MailShortCutPagerAdapter.PageItem> pageItems;

    private String companyId;
    private String productId;
    /**
     * Last visibility asked for by the inquiries fragment. It starts as GONE, so confirm stays
     * hidden on that tab until state 1 is reported.
     */
    private int confirmVisibility = View.GONE;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	    NBSAppInstrumentation.activityCreateBeginIns(this);
	    super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_shortcut);
        // Must run before initView, because setupTabs copies companyId and productId into the
        // fragment Bundle. In the reverse order both would be null.
        readIntentExtras();
        initView();
	    NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
	    NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        // Reapplies the visibility when the screen returns, for whichever tab is current.
        updateConfirmVisibility();
	    NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Missing extras leave the IDs null; getStringExtra returns null for absent keys.
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            companyId = getIntent().getStringExtra("companyId");
            productId = getIntent().getStringExtra("productId");
        }
    }

    protected void initView() {
        backButton = findViewById(R.id.common_title_back_button);
        titleName = findViewById(R.id.common_title_name);
        confirmLayout = findViewById(R.id.mail_shortcut_confirm);
        tabStrip = findViewById(R.id.pager_tab_strip);
        viewPager = findViewById(R.id.view_pager);

        backButton.setImageResource(R.drawable.ic_title_back);
        backButton.setOnClickListener(this);
        titleName.setText(R.string.Quick_Inquiry);

        confirmLayout.setOnClickListener(this);

        setupTabs();
    }

    private void setupTabs() {
        tabStrip.setIndicatorHeight(ScreenUtils.dp(2));
        tabStrip.setIndicatorColorResource(R.color.color_e62e2e);
        tabStrip.setAllCaps(false);
        tabStrip.setDividerColorResource(R.color.transparent);
        tabStrip.setTabPaddingLeftRight(ScreenUtils.dp(15));
        tabStrip.setBackgroundColor(getResources().getColor(R.color.white));
        tabStrip.setShouldExpand(true);
        tabStrip.setCurrentTabTextColorResource(R.color.color_e62e2e);
        // One Bundle instance is shared as the arguments of both fragments.
        Bundle bundle = new Bundle();
        bundle.putString("companyId", companyId);
        bundle.putString("productId", productId);

        pageItems = new ArrayList<>();
        MailShortCutPagerAdapter.PageItem shortCut = new MailShortCutPagerAdapter.PageItem();
        shortCut.title = getString(R.string.Shortcuts);
        shortCut.fragment = new MailShortCutFragment();
        shortCut.fragment.setArguments(bundle);
        pageItems.add(shortCut);

        MailShortCutPagerAdapter.PageItem recentInquiries = new MailShortCutPagerAdapter.PageItem();
        recentInquiries.title = getString(R.string.Recent_Inquiries);
        recentInquiries.fragment = new RecentInquiriesFragment();
        recentInquiries.fragment.setArguments(bundle);
        ((RecentInquiriesFragment) recentInquiries.fragment).setStateListener(tabSelectListener);
        pageItems.add(recentInquiries);

        pagerAdapter = new MailShortCutPagerAdapter(getSupportFragmentManager(), pageItems);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // Page changes are observed through the tab strip, and each page selection reapplies the
        // confirm visibility.
        tabStrip.setOnPageChangeListener(pageChangeListener);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ClickTracker.trackClick(v);
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.common_title_back_button) {
            // Clears unselected shortcuts like onBackPressed does. Unlike onBackPressed, this
            // branch sets no result before finishing.
            clearUnselectedShortCuts();
            finish();
        } else if (viewId == R.id.mail_shortcut_confirm) {
            int position = viewPager.getCurrentItem();
            // The page is fetched from the adapter by the current index and handled by its type.
            // Any other page type does nothing.
            Fragment page = pagerAdapter.getItem(viewPager.getCurrentItem());
            if (page instanceof MailShortCutFragment) {
                MailShortCutFragment frag = (MailShortCutFragment) page;
                // The casts below need these methods to return ArrayList instances; any other List
                // type would throw ClassCastException.
                List<String> selected = frag.getSelectedIds();
                List<String> unselected = frag.getUnselectedIds();
                for (String id :
                        selected) {
                    // Each ID is written separately: selected IDs get "true" first, then
                    // unselected IDs get "false".
                    BuyerDBManager.getInstance().updateMailShortCutTable("mailsShortCutTable", "mailsShortCutID", id, "true");
                }
                for (String id :
                        unselected) {
                    BuyerDBManager.getInstance().updateMailShortCutTable("mailsShortCutTable", "mailsShortCutID", id, "false");
                }
                // On this tab fragmentIndex is 0, sent with the selected IDs under "shortCut" and
                // the deselected IDs under "cancelShortCut".
                Intent intent = new Intent().putExtra("fragmentIndex", position).putStringArrayListExtra("shortCut", (ArrayList<String>) selected)
                        .putStringArrayListExtra("cancelShortCut", (ArrayList<String>) unselected);
                setResult(RESULT_OK, intent);
                finish();
            } else if (page instanceof RecentInquiriesFragment) {
                RecentInquiriesFragment frag = (RecentInquiriesFragment) page;
                // Returns fragmentIndex 1 with the fragment's current inquiry under "inquiry".
                Intent intent = new Intent().putExtra("fragmentIndex", position).putExtra("inquiry", frag.getCurrentInquiry());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * States other than 0, 1 and 2 are ignored and keep the previous visibility.
     */
    private RecentInquiriesFragment.StateListener tabSelectListener = new RecentInquiriesFragment.StateListener() {
        @Override
        public void onStateChanged(int state) {
            // The confirm button is shown only in state 1; states 0 and 2 hide it
            switch (state) {
                case 1:
                    confirmVisibility = View.VISIBLE;
                    updateConfirmVisibility();
                    break;
                case 0:
                case 2:
                    confirmVisibility = View.GONE;
                    updateConfirmVisibility();
                    break;
            }
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            updateConfirmVisibility();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * The shortcut tab always shows confirm. The inquiries tab uses the stored confirmVisibility.
     * For example, state 1 reported while on tab 0 takes effect when the user switches to tab 1.
     * Other positions leave the visibility unchanged.
     */
    private void updateConfirmVisibility() {
        int position = viewPager.getCurrentItem();
        switch (position) {
            case TAB_SHORTCUTS:
                confirmLayout.setVisibility(View.VISIBLE);
                break;
            case TAB_RECENT_INQUIRIES:
                confirmLayout.setVisibility(confirmVisibility);
                break;
        }
    }

    /**
     * Both exit paths, the title back button and system back, call this before leaving; confirm
     * does not.
     */
    private void clearUnselectedShortCuts() {
        BuyerDBManager.getInstance().updateMailShortCutToUnselected();
    }

    @Override
    public void onBackPressed() {
        clearUnselectedShortCuts();
        // Sets RESULT_CANCELED before super finishes the activity, so the caller sees an explicit
        // cancel.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode,event);
    }

    @Override
    public void onRestart() {
	  NBSAppInstrumentation.activityRestartBeginIns(this);
		super.onRestart();

	  NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onStart() {
	  NBSAppInstrumentation.activityStartBeginIns(this);
		super.onStart();

	  NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop() {
	  NBSAppInstrumentation.activityStop(this);
		super.onStop();

	}
}
