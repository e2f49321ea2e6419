/*
 * Defines the contract between the favorites presenter and its screens: one set of favorite
 * operations that screens call, and three view interfaces that receive the results. Every view
 * shares a base that is handed the presenter and supplies its Activity. Each failure is reported
 * as a code and a message, and list positions are passed back so the caller can update the
 * matching row.
 */
package com.britevik.buyers.activity.favorite;

import android.app.Activity;
import android.view.View;

import com.britevik.components.module.FavouriteType;

public interface FavoriteContract {

    interface BaseView {
        void setPresenter(FavoriteOperations presenter);

        Activity getActivity();

    }

    interface FavoriteListView extends BaseView {
        void onFavoritesLoaded(Object favorites);

        void onFavoritesLoadFailure(String code, String message);

        void onDeleteFavoriteSuccess(Object response, int position);

        void onDeleteFavoriteFailure(String code, String message);
    }

    interface CompanyFavoriteView extends BaseView {
        void onCheckFavoriteResult(Object result);

        void onNotFavorited();
    }

    interface ProductFavoriteView extends BaseView {
        void onProductFavoriteChanged(int position, Object result);

        void onProductFavoriteFailure(String code, String message);
    }


    interface FavoriteOperations {
        void deleteFavorite(String productId, String type, int position);

        /**
         * isFavorite is the state before the toggle, so false adds the favorite and true removes
         * it; the NoPosition variants report a position of -1.
         */
        void toggleFavorite(String id, FavouriteType type, String source, boolean isFavorite, int position, boolean saveHistory);

        void toggleViewFavorite(View view, String productID, FavouriteType type, String provider, boolean isFav, int position, boolean saveHistory);

        void toggleViewFavoriteNoPosition(View view, String productID, FavouriteType type, String provider, boolean isFav, boolean saveHistory);

        void checkFavoriteStatus(View view, String id, FavouriteType type, boolean notFavorite);

        void loadFavorites(String sortType, int start, int step);

        void toggleFavoriteNoPosition(String id, FavouriteType type, String source, boolean isFavorite, boolean saveHistory);
    }

}
