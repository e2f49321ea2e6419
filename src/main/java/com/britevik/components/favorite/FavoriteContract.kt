/*
 * Defines the contract between favorite presenters and their view, plus a shared base presenter
 * that keeps the local favorite flag in step.
 */
package com.britevik.components.favorite

import android.content.ContentValues
import android.view.View
import com.britevik.components.db.BuyerDBManager
import mvp.MvpPresenter
import mvp.MvpView

interface FavoriteContract {
    interface FavoriteView : MvpView {
        fun onFavoriteDuplicate(displayView : View?)
        fun onFavoriteError(errorCode: String?, failedMsg: String?)
        fun onFavoriteChanged(isFavorite : Boolean, displayView : View?)
    }

    abstract class BaseFavoritePresenter : MvpPresenter() {
        /**
         * Writes "true" or "false" as text into isfavorite on producthistory rows whose productId
         * equals sourceId. A null sourceId becomes the string "null".
         */
        open fun updateFavoriteState(isFavorite : Boolean, sourceId : String?) {
            val values = ContentValues()
            values.put("isfavorite", isFavorite.toString())
            BuyerDBManager.getInstance().update("producthistory", values, "productId=?", arrayOf(sourceId.toString()))
        }

        abstract fun addFavorite(sourceId: String?, subjectName: String?, displayView: View?)
        abstract fun removeFavorite(sourceId: String?, displayView: View?)
    }
}
