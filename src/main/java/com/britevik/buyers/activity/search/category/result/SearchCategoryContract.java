/*
 * Defines the contract for category search: the view shows progress, results, errors or a
 * no-result message and hides the keyboard, while the presenter takes keyword updates and runs the
 * search.
 */
package com.britevik.buyers.activity.search.category.result;

import com.britevik.buyers.activity.module.category.SearchCategoryContent;

import base.request.PresenterView;
import base.request.Startable;

import java.util.ArrayList;

public interface SearchCategoryContract {
    interface SearchCategoryView extends PresenterView<SearchCategoryPresenter> {
        void showProgress();

        void hideProgress();

        void showResults(ArrayList<SearchCategoryContent> result);

        void showError(String errorCode, String message);

        void showNoResultMessage();

        void hideKeyboard();
    }

    interface SearchCategoryPresenter extends Startable {

        void search();

        void setKeyword(String keyword);
    }
}
