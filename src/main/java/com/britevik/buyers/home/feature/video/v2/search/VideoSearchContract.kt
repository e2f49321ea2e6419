/*
 * Defines the two sides of the suggestion flow: a view that displays suggested words and a
 * presenter that fetches them for a keyword.
 */
package com.britevik.buyers.home.feature.video.v2.search

import com.britevik.components.module.search.SearchProductAssociationalWord
import mvp.MvpPresenter
import mvp.MvpView

interface VideoSearchContract {

    interface VideoSearchView : MvpView {

        fun showSuggestions(suggest: java.util.ArrayList<SearchProductAssociationalWord>?)

    }

    abstract class VideoSearchPresenter : MvpPresenter() {

        abstract fun fetchSuggestions(keywords: String?)
    }
}
