/*
 * Holds the current keyword and runs category searches for a SearchCategoryView. search() ignores
 * an empty keyword. Otherwise it hides the keyboard, shows progress and calls
 * AdvertApi.searchCategory with one shared callback. That callback hides progress and shows either
 * the results or the no-result message, or the error on failure.
 */
package com.britevik.buyers.activity.search.category.result;

import android.text.TextUtils;

import com.prirator.britevik.httpclient.callback.DefaultCallback;
import com.britevik.buyers.activity.http.AdvertApi;
import com.britevik.buyers.activity.module.category.SearchCategory;

public class SearchCategoryPresenterImpl implements SearchCategoryContract.SearchCategoryPresenter {
    private final SearchCategoryContract.SearchCategoryView view;
    /**
     * Starts as the word passed in, then is replaced on each edit through setKeyword.
     */
    private String keyword = null;

    public SearchCategoryPresenterImpl(SearchCategoryContract.SearchCategoryView view, String keyword) {
        this.view = view;
        this.keyword = keyword;
        view.setPresenter(this);
    }

    private DefaultCallback<SearchCategory> searchCallback = null;

    {
        // The field's "= null" initializer runs before this block because instance initializers
        // run in textual order; swapping them would leave the callback null.
        searchCallback = new DefaultCallback<SearchCategory>() {
            @Override
            public void onMicSuccess(SearchCategory data) {
                if (view.isPresenterAttached()) {
                    return;
                }
                view.hideProgress();
                // Null content and empty content both count as no result.
                if (data.content != null && !data.content.isEmpty()) {
                    view.showResults(data.content);
                } else {
                    view.showNoResultMessage();
                }
            }

            @Override
            public void onFailure(String errorCode, String message) {
                if (view.isPresenterAttached()) {
                    return;
                }
                view.hideProgress();
                view.showError(errorCode, message);
            }
        };
    }

    @Override
    public void start() {

    }

    @Override
    public void search() {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // 隐藏键盘
        view.hideKeyboard();
        view.showProgress();
        AdvertApi.searchCategory(searchCallback, keyword, true);
    }

    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
