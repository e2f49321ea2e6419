/*
 * Lets the user search product categories by keyword and returns the chosen one to the calling
 * screen. onCreate reads the "searchWord" extra and builds the views. It then creates
 * SearchCategoryPresenterImpl, whose constructor hands itself back through setPresenter. Every
 * edit of the input pushes the trimmed text to the presenter. The search button or the keyboard's
 * search action calls presenter.search(), which answers through showProgress, showResults,
 * showNoResultMessage or showError. Tapping a row puts catCode and catNameEn into a RESULT_OK
 * intent and finishes. The lifecycle, touch and key overrides only wrap the super calls in NBS
 * instrumentation.
 */
package com.britevik.buyers.activity.search.category.result;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.frame.common.util.KeyboardUtil;
import com.britevik.buyers.activity.R;
import com.britevik.buyers.activity.adapter.rfq.RfqUnitAdapter;
import com.britevik.buyers.activity.module.category.SearchCategoryContent;
import com.britevik.components.view.BuyerProgressBar;
import com.britevik.widget.common.activity.BaseCompatActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util2.ToastUtil;
import tracking.ClickTracker;

import java.util.ArrayList;

/**
 * 显示关键词查询到的产品目录列表
 */
@NBSInstrumented
public class SearchCategoryActivity extends BaseCompatActivity implements SearchCategoryContract.SearchCategoryView, AdapterView.OnItemClickListener, TextView.OnEditorActionListener, TextWatcher {
    private ImageView backButton;
    private TextView titleView;
    protected ListView resultList;
    protected EditText keywordInput;
    protected TextView searchButton;
    protected BuyerProgressBar progressBar;
    private RfqUnitAdapter resultAdapter;
    /**
     * Taken from the launching intent and null when the extra is absent; it only seeds the input
     * field and the presenter at creation.
     */
    protected String searchWord;
    protected ImageView clearButton;

    /**
     * Assigned in onCreate and again, with the same object, by setPresenter from the presenter's
     * constructor; it is null until then, so no listener may call it earlier.
     */
    private SearchCategoryContract.SearchCategoryPresenter presenter;

    /**
     * Trims surrounding whitespace, so " pump " gives "pump" and a blank field gives an empty
     * string.
     */
    private String getKeyword() {
        return keywordInput.getText().toString().trim();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rfq_category_search);
        // Must run before initViews and the presenter, which both read searchWord.
        readIntentExtras();
        initViews();
        // Created after initViews because the presenter's callbacks drive views that initViews
        // looks up.
        this.presenter = new SearchCategoryPresenterImpl(this, searchWord);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            this.searchWord = getIntent().getStringExtra("searchWord");
        }
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.common_title_back_button);
        backButton.setImageResource(R.drawable.ic_title_back);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.common_title_name);
        titleView.setText(R.string.Search_Category);
        resultList = (ListView) findViewById(R.id.category_search_result_list);
        keywordInput = (EditText) findViewById(R.id.keyword_edit_text);
        searchButton = (TextView) findViewById(R.id.search_btn);
        progressBar = (BuyerProgressBar) findViewById(R.id.progressbar_layout);
        clearButton = (ImageView) findViewById(R.id.clear_keyword);

        resultAdapter = new RfqUnitAdapter(this, new ArrayList<>());
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(this);

        // Set before the text watcher is attached below, because afterTextChanged calls the
        // presenter, which is still null here; the initial word reaches the presenter through its
        // constructor instead.
        keywordInput.setText(searchWord);
        keywordInput.setOnEditorActionListener(this);
        keywordInput.addTextChangedListener(this);
        searchButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ClickTracker.trackClick(v);
        super.onClick(v);
        // The back, search and clear buttons all route here through setOnClickListener(this) in
        // initViews; other ids get only the base handling.
        int id = v.getId();
        if (id == R.id.common_title_back_button) {
            finish();
        } else if (id == R.id.search_btn) {
            presenter.search();
        } else if (id == R.id.clear_keyword) {
            // Clearing the text fires afterTextChanged, which empties the presenter's keyword and
            // hides this button.
            keywordInput.setText("");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Only the keyboard's search action is consumed; returning false for other actions leaves
        // the default editor handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            presenter.search();
            return true;
        }

        return false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Keeps the presenter's keyword equal to the trimmed text after every edit, so search()
        // always uses what is on screen.
        presenter.setKeyword(getKeyword());
        // 显示或者隐藏清除按钮
        if (!TextUtils.isEmpty(getKeyword())) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isPresenterAttached() {
        // Reports isFinishing(); the presenter's callbacks return without touching views while
        // this is true.
        return isFinishing();
    }

    @Override
    public void setPresenter(SearchCategoryContract.SearchCategoryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showNoResultMessage() {
        ToastUtil.showCenteredResource(this, R.string.No_related_Category_can_be_searchedX_Please_adjust_your_key_wordsX);
    }

    @Override
    public void showResults(ArrayList<SearchCategoryContent> data) {
        // Replaces the adapter's data, then redraws the list.
        resultAdapter.setCategories(data);
        resultAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String errorCode, String message) {
        // Only the message is shown; errorCode is not used.
        ToastUtil.showCenteredText(this, message);
    }


    @Override
    public void hideKeyboard() {
        KeyboardUtil.hideKeyboard(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        SearchCategoryContent data = (SearchCategoryContent) parent.getAdapter().getItem(position);
        Intent intent = new Intent();
        intent.putExtra("catCode", data.catCode);
        intent.putExtra("catNameEn", data.getAllCatNames());
        // The caller receives this result only if it started the screen for a result; finishing
        // right after closes the screen.
        setResult(Activity.RESULT_OK, intent);
        finish();
        NBSActionInstrumentation.onItemClickExit();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Lets the instrumentation see the gesture before normal dispatch; the return value comes
        // from super alone.
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
}
