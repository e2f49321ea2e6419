/*
 * Shows a two-pane category browser: a top-level list on the left and an expandable sub-category
 * list that slides in over it, with a triangle arrow that points at the selected top-level row.
 * The presenter loads the data and calls back showCategories, showLowLevelCategories and
 * showRecentCategories, and the activity builds its adapters from those results. In search mode, a
 * leaf selection gathers names into categoryPath and returns the joined path and a cat code as the
 * activity result; otherwise the selection opens a search results page and saves the category
 * through the presenter. A list header (recent history or a search box) is shown while the sub
 * list is hidden and removed when the sub list slides in, and headerCollapsed tracks that state
 * for arrow tracking and back handling.
 */
package com.britevik.buyers.activity.search.category;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.britevik.buyers.activity.R;
import com.britevik.buyers.activity.search.category.result.SearchCategoryActivity;
import com.britevik.buyers.activity.util.ActivityUtil2;
import com.britevik.buyers.activity.view.LeftTriangleIndicateView;
import com.britevik.components.analytics.fas.FASDataManager;
import com.britevik.components.manager.BehaviorManager;
import com.britevik.components.module.category.Category;
import com.britevik.components.module.db.CategoryHistory;
import com.britevik.components.view.BuyerPageEmptyView;
import com.britevik.components.view.BuyerProgressBar;
import com.britevik.widget.common.activity.BaseCompatActivity;
import com.britevik.widget.common.router.Router;
import app.router2.ReactPageRouter;
import tracking.ClickTracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

/**
 * One object handles every callback here: list and group clicks, presenter results, history and
 * search header events, and the sub-list slide events it registers for in initView.
 */
@NBSInstrumented
public class CategoryEntryIndicateActivity extends BaseCompatActivity implements AdapterView.OnItemClickListener,
        CategoryContract.CategoryView ,ExpandableListView.OnGroupClickListener,ExpandableListView.OnGroupExpandListener,
        ExpandableListView.OnGroupCollapseListener ,
        CategoryHistoryHeaderView.CategoryHistoryListener,
        SubCategoryListLayout.SubCategoryListener,ExpandableListView.OnChildClickListener,
        CategorySearchHeaderView.CategorySearchListener{

    private ConstraintLayout titleBar;
    private ImageView backButton;
    private TextView titleName;
    private ExpandableListView subLevelList;

    /**
     * The two adapters share a simple name: this one backs the top-level list, and its selected
     * category becomes the first entry of a search-mode path.
     */
    private  com.britevik.buyers.activity.adapter.search.CategoryAdapter searchAdapter;
    /**
     * Backs the expandable sub list; showLowLevelCategories replaces it whenever a new level
     * arrives with parent position -1.
     */
    private  com.britevik.buyers.activity.adapter.category.CategoryAdapter categoryAdapter;

    private FadeEdgeListView topCategoryList;
    private BuyerPageEmptyView emptyView;
    private BuyerProgressBar progressBar;
    CategoryHistoryHeaderView historyHeaderView;
    CategorySearchHeaderView searchHeaderView;
    private SubCategoryListLayout subCategoryLayout;
    /**
     * True from onSlideIn until onSlideOut, i.e. while the sub list is shown; it gates the scroll
     * listener, header re-adding and back handling.
     */
    private boolean headerCollapsed ;

    private CategoryEntryIndicatePresenter presenter;

    private LeftTriangleIndicateView arrowView;

    /**
     * Set by positionArrow; the scroll listener ignores events for 500 ms after it so scrolling
     * right after placing the arrow does not move it.
     */
    private long lastScrollTime = 0;
    /**
     * Estimated list offset at the last handled scroll event, used to turn the next event into a
     * pixel delta.
     */
    private int lastScrollOffset;
    /**
     * Assumes every row is as tall as the first visible child. For example, first position 3, row
     * height 20 and child top -5 give 5 + 60 = 65. An empty list returns 0.
     */
    public int computeScrollOffset(AbsListView view) {
        // 计算 FirstVisibleItem 之前的 item 的总高， 如， item h = 20, FirstVisibleItem < 5 ，此时返回 sum  < 100
        View topItem = view.getChildAt(0);
        if (topItem == null) {
            return 0;
        }

        int firstPosition = view.getFirstVisiblePosition();
        int itemHeight = topItem.getHeight();
        int topItemTop = topItem.getTop();

        return -topItemTop +  firstPosition * itemHeight;
    }
    /**
     * Keeps the arrow on its row while the sub list is open by moving the arrow's topMargin
     * opposite to the scroll delta.
     */
    private AbsListView.OnScrollListener createScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (headerCollapsed && (System.currentTimeMillis() - lastScrollTime) >= 500) {
                    int scrollOffset = computeScrollOffset(view);
                     // For example, an offset going from 40 to 70 gives a delta of 30, and the
                     // arrow moves up 30 px.
                     int offset = scrollOffset - lastScrollOffset;
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) arrowView.getLayoutParams();
                    params.topMargin -= offset;
                    arrowView.setLayoutParams(params);

                    
                    lastScrollOffset = scrollOffset;

                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (headerCollapsed && (System.currentTimeMillis() - lastScrollTime) >= 500) {
                    // Takes the baseline when a finger drag starts, so the first onScroll delta is
                    // measured from where the drag began and not from a stale value.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                        lastScrollOffset = computeScrollOffset(view);
                    }
                }
            }
        };
    }


    /**
     * Centres the arrow on the row's icon, in the coordinates of the row's parent list. For
     * example, icon y 300, icon height 40, arrow height 20, list y 100 and no header give 300 + 10
     * - 100 = 210.
     */
    private void positionArrow(ListView listView, final View arrowTag) {

        int offset = 0;
        int headerCount = listView.getHeaderViewsCount();
        int first = listView.getFirstVisiblePosition();
        // When the header is still the first visible child, its bottom is subtracted so the arrow
        // matches where the row sits after onSlideIn removes the header.
        if (headerCount > 0 && first == 0) {
            View topHeader = listView.getChildAt(0);
            offset = topHeader.getBottom();
        }


        int[] parentLoc = new int[2];
        View parent = (View) arrowTag.getParent();
        parent.getLocationInWindow(parentLoc);


        View catImage = arrowTag.findViewById(R.id.catogory_icon);
        int[] loc = new int[2];
        catImage.getLocationInWindow(loc);


        // loc[1] 是该 item icon 在窗口中的 y，减去父布局的 y 和 header 的高度
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) arrowView.getLayoutParams();
        params.topMargin  = loc[1] + (catImage.getHeight() - arrowView.getHeight())/2 - parentLoc[1] - offset;


        arrowView.setLayoutParams(params);

        // Starts the 500 ms window in which the scroll listener leaves the arrow alone.
        lastScrollTime = System.currentTimeMillis();

    }

    /**
     * Ordered category names from the top level down, joined by buildCategoryPathName for the
     * search-mode result.
     */
    private ArrayList<String> categoryPath;
    private boolean tradeCategory = false;

    private boolean searchCategory;
    private String keyword;

    private FrameLayout categoryRootLayout;




    private void removeHistoryHeader() {
        if (topCategoryList.getHeaderViewsCount() > 0 && historyHeaderView != null) {
            topCategoryList.removeHeaderView(historyHeaderView);
        }
    }

    /**
     * Adds the currently selected top-level name first, if there is one, then the given category.
     * For example, selected "A" and category "B" give [A, B]. Creates the list if it is null.
     */
    private void appendCategoryToPath(Category category) {
        if (categoryPath == null) {
            categoryPath = new ArrayList<>();
        }
        if (searchAdapter.getSelectedCategory() != null) {
            categoryPath.add(searchAdapter.getSelectedCategory().getCatNameByLanguage());
        }
        if (category != null) {
            categoryPath.add(category.getCatNameByLanguage());
        }


    }

    /**
     * Produces top level, group, then child, matching the order the user drilled through.
     */
    private void appendCategoriesToPath(Category firstCategory, Category secondCategory) {

        appendCategoryToPath(firstCategory);
        if (secondCategory != null) {
            categoryPath.add(secondCategory.getCatNameByLanguage());
        }


    }

    private void updateTitle() {
        titleName.setText(searchCategory ? R.string.Choose_Category : R.string.Categories);
    }

    /**
     * In search mode the header only needs to exist; the history header must also hold entries.
     */
    private boolean shouldShowHeader() {

        if (searchCategory) {
            return searchHeaderView != null;
        }
        return historyHeaderView != null && !historyHeaderView.isEmpty();

    }



    private void loadSubCategories(Category category, int groupPosition) {
        presenter.loadLowLevelCategories(category, groupPosition);
    }



    /**
     * The position is an adapter index with headers already excluded, and out-of-range positions
     * are ignored. Passing -1 to the presenter makes showLowLevelCategories build a fresh sub
     * adapter. The arrow is placed before slideIn so its position is measured against the current
     * layout. Analytics run only outside search mode.
     */
    private void onTopCategorySelected(int position, View view) {
        if (position < searchAdapter.getCount() && position >= 0) {
            Category category = (Category) searchAdapter.getItem(position);
            titleName.setText(category.getCatNameByLanguage());
            presenter.loadLowLevelCategories(category,-1);

            positionArrow(topCategoryList, view);
            subCategoryLayout.slideIn();
            if (searchAdapter != null) {
                    searchAdapter.setSelectedCategory(category);
                    if (!searchCategory) {
                        FASDataManager.INSTANCE.trackClickMenu(category.getCatCode(),
                                category.getCatNameByLanguage(),
                                category.getCatLevel(),
                                category.getCatCode(),
                                "",
                                "", position);
                    }

                }
            }
    }


    /**
     * The adapter's clickable view carries the adapter position as its plain tag and the row view
     * under category_arrow_tag, which positionArrow measures.
     */
    private final View.OnClickListener arrowClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            CategoryEntryIndicateActivity.this.onTopCategorySelected((Integer) v.getTag(),(View)v.getTag(R.id.category_arrow_tag));
            NBSActionInstrumentation.onClickEventExit();
        }
    };



    /**
     * The presenter must already exist because the top-level load starts here. Both the activity
     * and the top list are registered as slide listeners. The progress bar stays visible until
     * showCategories hides it.
     */
    private void initView() {
        titleBar = findViewById(R.id.cl_common_title);
        titleBar.setBackgroundColor(getResources().getColor(R.color.color_e62e2e));
        backButton = findViewById(R.id.common_title_back_button);
        backButton.setColorFilter(ContextCompat.getColor(this, R.color.white));
        backButton.setBackgroundResource(R.drawable.btn_home_category);
        backButton.setScaleType(ImageView.ScaleType.CENTER);
        backButton.setOnClickListener(this);
        titleName = findViewById(R.id.common_title_name);
        titleName.setTextSize(18);
        titleName.setTextColor(getResources().getColor(R.color.color_ffffff));
        updateTitle();

        topCategoryList = findViewById(R.id.lv_top_category);
        topCategoryList.setOnItemClickListener(this);
        topCategoryList.setOnScrollListener(createScrollListener());


        subCategoryLayout = findViewById(R.id.sub_category_list_layout);
        subCategoryLayout.addSlideListener(this);
        // The top list gets the same slide callbacks as the activity.
        subCategoryLayout.addSlideListener(topCategoryList);

        subLevelList = findViewById(R.id.lv_sub_level_cateogry);
        subLevelList.setOnGroupClickListener(this);
        subLevelList.setOnGroupExpandListener(this);
        subLevelList.setOnGroupCollapseListener(this);
        subLevelList.setOnChildClickListener(this);


        arrowView = findViewById(R.id.arrow_view);



        categoryRootLayout = findViewById(R.id.category_root_layout);
        emptyView = findViewById(R.id.empty_view);
        progressBar = findViewById(R.id.progressbar_layout);
        presenter.loadTopLevelCategories();
        progressBar.setVisibility(View.VISIBLE);

    }



    /**
     * Adds the header only when the list has none yet, so repeated resume or history callbacks
     * never stack headers.
     */
    private void showHeaderIfNeeded() {


        int count = topCategoryList.getHeaderViewsCount();

        if (count == 0 && shouldShowHeader()) {
            topCategoryList.addHeaderView(currentHeaderView());
            // Attaches the top adapter only when the list has none yet.
            if (topCategoryList.getAdapter() == null) {
                topCategoryList.setAdapter(searchAdapter);
            }
        }

    }


    /**
     * Runs on both expand and collapse, but acts only for a group with no loaded children whose
     * category is a leaf. Search mode returns the result; otherwise the category page opens.
     */
    private void handleGroupToggle(int groupPosition) {
        if (categoryAdapter != null) {
            int childCount = categoryAdapter.getChildrenCount(groupPosition);
            if (childCount == 0) {
                Category category = (Category)categoryAdapter.getGroup(groupPosition);
                if (isLeafCategory(category)) {
                    if (searchCategory) {
                        appendCategoryToPath(category);
                        setResult(RESULT_OK, buildResultIntent(category));
                        finish();


                    } else {
                        openCategoryPage(category);
                    }

                }
            }
        }
    }

    private View currentHeaderView() {
        return searchCategory ? searchHeaderView : historyHeaderView;
    }

    /**
     * Request code that matches the search screen's result in onActivityResult.
     */
    private final static int REQUEST_SEARCH = 100;

    /**
     * catCode takes linkCatCode unless it equals "0", in which case the category's own code is
     * used. For example, link "0" and code "123" give "123". catNameEn carries the joined path,
     * not only the English name.
     */
    private Intent buildResultIntent(Category category) {
        Intent result = new Intent();
        result.putExtra("catNameEn", buildCategoryPathName());
        result.putExtra("catCode", ("0".equals(category.getLinkCatCode())) ? category.getCatCode() : category.getLinkCatCode());
        return result;
    }

    /**
     * Joins the names with ">>" between them, so [A, B, C] gives "A>>B>>C" and an empty path gives
     * "".
     */
    private String buildCategoryPathName() {
        StringBuilder categoryNameBuilder = new StringBuilder();
        boolean firstCategorySelected = true;
        for (String categorName : categoryPath) {
            if (firstCategorySelected) {
                firstCategorySelected = false;
            } else {
                categoryNameBuilder.append(">>");
            }
            categoryNameBuilder.append(categorName);

        }

        return categoryNameBuilder.toString();
    }

    /**
     * Records the visit, then routes with one of two result URL builders depending on
     * tradeCategory. It saves the same effective code (link code unless it is "0") to history.
     */
    private void openCategoryPage(Category category) {
        BehaviorManager.INSTANCE.recordCategory("B",category.getCatCode());
        if (tradeCategory) {
            Router.navigate(this, ReactPageRouter.searchResultPageUrl(category.getCatNameByLanguage(), ("0".equals(category.getLinkCatCode())) ? category.getCatCode() : category.getLinkCatCode()));
        } else {
            Router.navigate(this, ReactPageRouter.buildSearchResultUrl(category.getCatNameByLanguage(), ("0".equals(category.getLinkCatCode())) ? category.getCatCode() : category.getLinkCatCode(), "0"));
        }

        presenter.saveCategory(("0".equals(category.getLinkCatCode())) ? category.getCatCode() : category.getLinkCatCode(), category.getCatNameByLanguage());
    }
    /**
     * Must run before the presenter is built, since onCreate passes tradeCategory to its
     * constructor. Each creation starts from an empty path.
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            searchCategory = getIntent().getBooleanExtra("isSearchCategory", false);
            keyword = getIntent().getStringExtra("keyword");
            tradeCategory = getIntent().getBooleanExtra("isTradeCategory", false);

        }
        categoryPath = new ArrayList<>();
    }




    /**
     * childCount is a string: a null or empty value, or "0", means the category has no children.
     */
    private boolean isLeafCategory(Category category) {
        return TextUtils.isEmpty(category.getChildCount()) || "0".equals(category.getChildCount());
    }




    /**
     * A null or empty result hides the whole content area and shows the empty status instead.
     * Otherwise a new top adapter replaces any previous one.
     */
    @Override
    public void showCategories(ArrayList<Category> categories) {
        progressBar.setVisibility(View.GONE);
        if (categories != null && !categories.isEmpty()) {
            categoryRootLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            searchAdapter = new com.britevik.buyers.activity.adapter.search.CategoryAdapter(this, categories);
            searchAdapter.setOnItemClickListener(arrowClickListener);
            topCategoryList.setAdapter(searchAdapter);
        } else {
            categoryRootLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.showStatus(BuyerPageEmptyView.EmptyStatus.ExpoNoResult);



        }

    }




    /**
     * Undoes onSlideIn: clears the top selection, restores the title and re-adds the header if it
     * is wanted and absent.
     */
    @Override
    public void onSlideOut() {

        headerCollapsed = false;
        updateTitle();

        if (searchAdapter != null) {
            searchAdapter.clearSelection();
        }


        if (topCategoryList.getHeaderViewsCount() == 0 && shouldShowHeader()) {
            // Posted so the list has laid out before the position is read and the header is
            // inserted.
            topCategoryList.post(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    // The header takes position 0 once added, so the same rows stay on screen at
                    // index + 1. For example, first 4 with top -12 becomes setSelectionFromTop(5,
                    // -12).
                    int first = topCategoryList.getFirstVisiblePosition() + 1; // header view takes 1 position
                    View topItem = topCategoryList.getChildAt(0);
                    int top = (topItem == null) ? 0 : topItem.getTop();
                    showHeaderIfNeeded();
                    topCategoryList.setSelectionFromTop(first, top);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
        }

    }


    /**
     * Removes the header when the sub list slides in. If the header is on screen, it is first
     * scrolled off with an animation; otherwise it is removed at once while the visible rows are
     * kept in place.
     */
    @Override
    public void onSlideIn() {

        headerCollapsed = true;
        int count = topCategoryList.getHeaderViewsCount();

        if (count > 0) {
            boolean headerVisible = false;
            int firstVisibleItem = topCategoryList.getFirstVisiblePosition();
            View firstView = (View) topCategoryList.getChildAt(0);
            int top = 0;


            if (firstView instanceof CategoryHistoryHeaderView || firstView instanceof CategorySearchHeaderView) {
                headerVisible = true;
                firstVisibleItem = 0;

            } else if (firstView != null) {
                // Removing the header shifts every row up one index. For example, first 6 with top
                // -8 is restored as (5, -8).
                firstVisibleItem-- ; // since the header view takes one slot and the second take now is taken as the first
                top = firstView.getTop();
            } else {
                firstVisibleItem = 0;
            }


            final View headerView = currentHeaderView();
            final int firstPosition = firstVisibleItem;
            final int offset = top;
            if (headerVisible) {


                // Scrolls from the header's current top to minus its height. For example, 0 to
                // -120 over 400 ms slides a 120 px header out of view.
                ValueAnimator animator = ValueAnimator.ofInt(headerView.getTop(), -headerView.getHeight());

                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int animatedValue = (int) animation.getAnimatedValue();
                        topCategoryList.setSelectionFromTop(0, animatedValue);
                    }
                });
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Removal and the position restore are posted, not done inside the
                        // animation callback, so they run on a later main-thread pass.
                        topCategoryList.post(new Runnable() {
                            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                            @Override
                            public void run() {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                topCategoryList.removeHeaderView(headerView);
                                topCategoryList.setSelectionFromTop(firstPosition, offset);
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        });

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

                animator.setDuration(400);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());

                animator.start();
            } else {
                topCategoryList.post(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        topCategoryList.removeHeaderView(headerView);
                        topCategoryList.setSelectionFromTop(firstPosition, offset);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                });
            }

        }

    }

    /**
     * The stored name is reformatted with ">>" for both the results page title and the saved
     * history entry.
     */
    @Override
    public void onHistoryClick(String catCode, String nameEn) {
        if (tradeCategory) {
            Router.navigate(this, ReactPageRouter.searchResultPageUrl(ActivityUtil2.formatCategoryName(nameEn, ">>"), catCode));
        } else {
            Router.navigate(this, ReactPageRouter.buildSearchResultUrl(ActivityUtil2.formatCategoryName(nameEn, ">>"), catCode, "0"));
        }
        presenter.saveCategory(catCode, ActivityUtil2.formatCategoryName(nameEn, ">>"));



    }




    /**
     * Parent position -1, or any index outside the current groups, means a new top-level
     * selection, and the sub adapter is rebuilt. A valid group index attaches the children to that
     * group. A null or empty result changes nothing, so the previous list stays.
     */
    @Override
    public void showLowLevelCategories(ArrayList<Category> categories, int parentPosition) {
        if (categories != null && !categories.isEmpty()) {


            if(parentPosition > -1 && parentPosition < categoryAdapter.getGroupCount()) {
                categoryAdapter.setChildren(parentPosition,categories);
            } else {
                categoryAdapter = new com.britevik.buyers.activity.adapter.category.CategoryAdapter(this, categories);
                categoryAdapter.setOnGroupIconClickListener(groupIconClickListener);

                subLevelList.setAdapter(categoryAdapter);
            }



        }
    }

    /**
     * The group icon toggles expansion on its own. Expanding also asks the presenter for that
     * group's children, which arrive through showLowLevelCategories.
     */
    private final View.OnClickListener groupIconClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            int position = (Integer) v.getTag();
            if( !subLevelList.isGroupExpanded(position)) {
                Category category = (Category)categoryAdapter.getGroup(position);
                subLevelList.expandGroup(position);
                loadSubCategories(category, position);
            } else {
                subLevelList.collapseGroup(position);
            }
            NBSActionInstrumentation.onClickEventExit();


        }
    };

    /**
     * The search screen's result comes back through onActivityResult with REQUEST_SEARCH.
     */
    @Override
    public void onSearch(String keyword) {
        Intent intent = new Intent(this, SearchCategoryActivity.class);
        intent.putExtra("searchWord",keyword);
        startActivityForResult(intent, REQUEST_SEARCH);
    }

    @Nullable
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Reloads category entries after a delete in the header.
     */
    @Override
    public void onDeleteClick() {
        presenter.loadCategoryEntries();
    }

    @Override
    public void applyStatusBarFromConfig() {
        setStatusBarCustom(R.color.color_e62e2e);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the search screen's result straight through as this activity's result and closes.
        if (requestCode == REQUEST_SEARCH && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }


    /**
     * While the sub list is open, back only slides it out; the next back leaves the activity.
     */
    @Override
    public void onBackPressed() {
        if (headerCollapsed) {

            subCategoryLayout.slideOut();
        } else {
            super.onBackPressed();
        }


    }

    /**
     * In search mode the path becomes top level, group, then child before the child is returned.
     * Otherwise the click is tracked with the group's parent code and the child's parent code,
     * then the child's page opens. Returning false leaves default handling in place.
     */
    @Override
    @SensorsDataInstrumented
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(parent, v, groupPosition, childPosition);
        ClickTracker.trackChildClick(parent, v, groupPosition, childPosition, id);
        Category subCategory = (Category)categoryAdapter.getChild(groupPosition, childPosition);
        if (searchCategory) {
            appendCategoriesToPath(
                    (Category) categoryAdapter.getGroup(groupPosition),
                            subCategory);

            setResult(RESULT_OK, buildResultIntent(subCategory));
            finish();
        } else {
                Category category = (Category) categoryAdapter.getGroup(groupPosition);
                  FASDataManager.INSTANCE.trackClickMenu(subCategory.getCatCode(),
                    subCategory.getCatNameByLanguage(),
                    subCategory.getCatLevel(),
                    category.getParentCatCode(),
                    subCategory.getParentCatCode(),
                    subCategory.getCatCode(), childPosition);
            openCategoryPage(subCategory);
        }
        return false;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ClickTracker.trackClick(v);

        if (v.getId() == R.id.common_title_back_button) {
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Extras are read before the presenter is built so it gets the right tradeCategory, and the
     * presenter is attached before initView starts loading.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_entry_indicate);
        ActivityUtil2.setStatusBarMode(this, false);
        this.readIntentExtras();

        presenter = new CategoryEntryIndicatePresenter(tradeCategory);
        presenter.attachView(this);

        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Detaches the presenter so results arriving after destruction are not sent to this view.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        presenter.detachView();


    }

    /**
     * Returning true consumes the click and stops the list from expanding the group. That happens
     * for leaves (return the result or open the page) and for any group in trade mode. Other
     * groups return false so the list toggles expansion itself, and their children are requested
     * only when the group is still collapsed.
     */
    @Override
    @SensorsDataInstrumented
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition);
        ClickTracker.trackGroupClick(parent, v, groupPosition, id);
        Category category = (Category)categoryAdapter.getGroup(groupPosition);
        if (!searchCategory) {
            FASDataManager.INSTANCE.trackClickMenu(category.getCatCode(),
                    category.getCatNameByLanguage(),
                    category.getCatLevel(),
                    category.getParentCatCode(),
                    category.getCatCode(),
                    "", groupPosition);
        }
            if (isLeafCategory(category)) {
                if (searchCategory) {
                    appendCategoryToPath(category);


                    setResult(RESULT_OK, buildResultIntent(category));
                    finish();
                } else {
                    openCategoryPage(category);
                }
                return true;
            }

                if (tradeCategory) {
                    openCategoryPage(category);
                    return true;
                }

                if (!subLevelList.isGroupExpanded(groupPosition)) {
                    loadSubCategories(category, groupPosition);
                }


        return false;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        handleGroupToggle(groupPosition);
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        handleGroupToggle(groupPosition);
    }

    /**
     * List positions count header rows, so the header count is subtracted to get the adapter
     * index. In trade mode with the sub list hidden, a tap opens the category page directly
     * instead of sliding in its children.
     */
    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        final int actualPosition = position - topCategoryList.getHeaderViewsCount();
        if (tradeCategory) {
            if (!headerCollapsed) {
                if (actualPosition < searchAdapter.getCount() && actualPosition >= 0) {
                    Category category = (Category) searchAdapter.getItem(actualPosition);
                    openCategoryPage(category);

                }
            } else {
                onTopCategorySelected(actualPosition, view);
            }
        } else {
            onTopCategorySelected(actualPosition, view);
        }
        NBSActionInstrumentation.onItemClickExit();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * The search header is created once and reused; the history header is reloaded on every resume
     * and arrives through showRecentCategories. In both cases the header is not added while the
     * sub list is open.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();


        if (searchCategory) {
            if (searchHeaderView == null) {
                searchHeaderView = new CategorySearchHeaderView(this);
                searchHeaderView.setKeyword(keyword);
                searchHeaderView.setCategorySearchListener(this);
             }

            if (!headerCollapsed) {
                showHeaderIfNeeded();
            }

        } else {
            presenter.loadRecentCategories();

        }

        NBSAppInstrumentation.activityResumeEndIns();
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

    /**
     * historyList must not be null. A non-empty list creates the header on first use and shows it
     * unless the sub list is open. An empty list clears any existing header and removes it from
     * the list.
     */
    @Override
    public void showRecentCategories(ArrayList<CategoryHistory> historyList) {
        if (!historyList.isEmpty()) {
            if (historyHeaderView == null) {
                historyHeaderView = new CategoryHistoryHeaderView(this);
                historyHeaderView.setOnCategoryHistoryListener(this);
           }
            historyHeaderView.setHistories(historyList);
            if (!headerCollapsed) {
                showHeaderIfNeeded();
            }
        } else {
            if (historyHeaderView != null) {
                historyHeaderView.setHistories(historyList);
            }
            removeHistoryHeader();


        }

    }
}
