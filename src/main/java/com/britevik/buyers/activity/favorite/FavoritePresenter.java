/*
 * Carries out favorite actions for whichever views it was built with: listing and deleting saved
 * favorites, checking whether an item is favorited, and adding or removing one. Each public
 * operation first checks conditions such as network and login, then sends an AdvertApi request
 * whose callback reports to the matching view. A toggle driven by a view first swaps in a pending
 * background for the new state. When the reply arrives it shows a toast, optionally mirrors the
 * new state into the local producthistory table, and sets the final icon after a one-second delay.
 * The three view fields are set only by the constructor that takes them, so each operation relies
 * on the view it reports to having been supplied.
 */
package com.britevik.buyers.activity.favorite;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import common.NetworkUtils2;
import static com.britevik.widget.common.application.BritevikApplicationKt.getBaseAppContext;
import com.prirator.britevik.httpclient.callback.DefaultCallback;
import com.prirator.britevik.httpclient.model.BaseResponse;
import com.britevik.buyers.activity.R;
import com.britevik.buyers.activity.application.BuyerApplication;
import com.britevik.buyers.activity.http.AdvertApi;
import com.britevik.buyers.activity.module.favorite.Favorites;
import com.britevik.components.db.BuyerDBManager;
import com.britevik.components.manager.UserManager;
import com.britevik.components.module.CheckResult;
import com.britevik.components.module.FavouriteType;
import com.britevik.future.common.model.FutureBounds;
import com.britevik.future.common.model.FutureGravity;
import com.britevik.future.common.utils.AppContextProvider;
import com.britevik.future.common.utils.DisplayUtils;
import com.britevik.future.common.utils.CommonExtensionsKtKt;
import toast.util.FutureToast;

public class FavoritePresenter implements FavoriteContract.FavoriteOperations {

    /**
     * On this failure code the add/remove callback does not report a failure; it passes an empty
     * BaseResponse to the callback's onSuccess instead.
     */
    private static final String ALREADY_FAVORITED_CODE = "10014";

    /**
     * Only the views passed to the chosen constructor are non-null. List operations report to
     * listView, checkFavorite reports to companyView, and add/remove toggles report to
     * productView, which also supplies the Activity used for toasts.
     */
    private FavoriteContract.FavoriteListView listView;
    private FavoriteContract.CompanyFavoriteView companyView;
    private FavoriteContract.ProductFavoriteView productView;


    /**
     * Each constructor stores its view or views and registers this presenter with each one through
     * setPresenter, so the view can call the operations.
     */
    public FavoritePresenter(FavoriteContract.FavoriteListView listView) {
        this.listView = listView;
        this.listView.setPresenter(this);
    }

    public FavoritePresenter(FavoriteContract.CompanyFavoriteView companyView) {
        this.companyView = companyView;
        this.companyView.setPresenter(this);
    }

    public FavoritePresenter(FavoriteContract.ProductFavoriteView productView) {
        this.productView = productView;
        this.productView.setPresenter(this);
    }

    public FavoritePresenter(FavoriteContract.CompanyFavoriteView companyView, FavoriteContract.ProductFavoriteView productView) {
        this.companyView = companyView;
        this.productView = productView;
        this.companyView.setPresenter(this);
        this.productView.setPresenter(this);
    }

    @Override
    public void deleteFavorite(String productId, String type, int position) {
        deleteFavorite2(productId, type, position);
    }


    @Override
    public void toggleFavorite(String id, FavouriteType type, String source, boolean isFavorite, int position, boolean saveHistory) {
        toggleFavoriteRequest(type, id, source, isFavorite, position, saveHistory);
    }

    @Override
    public void toggleViewFavorite(View view, String productID, FavouriteType type, String provider, boolean isFav, int position, boolean saveHistory) {
        updateViewFavorite(view, type, productID, provider, isFav, position, saveHistory);
    }

    @Override
    public void toggleViewFavoriteNoPosition(View view, String productID, FavouriteType type, String provider, boolean isFav, boolean saveHistory) {
        // -1 stands for no list position and reaches onProductFavoriteChanged unchanged.
        updateViewFavorite(view, type, productID, provider, isFav, -1, saveHistory);
    }

    @Override
    public void checkFavoriteStatus(View view, String id, FavouriteType type, boolean notFavorite) {
        // Does nothing when offline, when no user is logged in, or when no view is given, so the
        // company view gets no callback in those cases.
        if (NetworkUtils2.isNetworkAvailable(getBaseAppContext()) && UserManager.INSTANCE.getCurrentUser() != null && view != null) {
            checkFavorite(view, id, type, notFavorite);
        }
    }

    @Override
    public void loadFavorites(String sortType, int start, int step) {
        loadFavorites2(sortType, start, step);
    }


    @Override
    public void toggleFavoriteNoPosition(String id, FavouriteType type, String source, boolean isFavorite, boolean saveHistory) {
        toggleFavoriteRequest(type, id, source, isFavorite, -1, saveHistory);
    }

    /**
     * Asks the server whether id is favorited for this type, then updates the icon through
     * updateFavoriteIcon, which applies it after a delay, and reports to companyView.
     */
    private void checkFavorite(final View view, String id, final FavouriteType type, final boolean notFavorite) {
        AdvertApi.checkFavorite(new DefaultCallback<CheckResult>() {
            @Override
            public void onMicSuccess(CheckResult response) {
                updateFavoriteIcon(view, response.result, type);
                // With notFavorite set, a false result goes to onNotFavorited; otherwise every
                // result goes to onCheckFavoriteResult as a boxed Boolean.
                if (notFavorite) {
                    if (response.result) {
                        companyView.onCheckFavoriteResult(response.result);
                    } else {
                        companyView.onNotFavorited();
                    }
                } else {
                    companyView.onCheckFavoriteResult(response.result);
                }
            }
        }, id, type.toString());
    }

    /*** 收藏夹 ***/
    private void deleteFavorite2(final String productId, String type, final int position) {
        // The type string is sent exactly as given here, while the toggle path sends
        // FavouriteType.toString().
        AdvertApi.removeFavorite(productId, type, new DefaultCallback<BaseResponse>() {
            @Override
            public void onFailure(String code, String message) {
                listView.onDeleteFavoriteFailure(code, message);
            }

            @Override
            public void onMicSuccess(BaseResponse response) {
                // The view is notified before the local history row is updated; the isfavorite
                // column stores the text false, not a boolean.
                listView.onDeleteFavoriteSuccess(response, position);
                ContentValues values = new ContentValues();
                values.put("isfavorite", "false");
                BuyerDBManager.getInstance().update("producthistory", values, productIdClause(productId));
            }
        });

    }

    private void loadFavorites2(String sortType, int start, int step) {
        // With no logged-in user no request is sent, and the list view receives neither callback.
        if (UserManager.INSTANCE.getCurrentUser() != null) {
            AdvertApi.getFavorites(sortType, start, step, new DefaultCallback<Favorites>() {
                @Override
                public void onMicSuccess(Favorites favorites) {
                    listView.onFavoritesLoaded(favorites);
                }

                @Override
                public void onFailure(String code, String message) {
                    listView.onFavoritesLoadFailure(code, message);
                }
            });
        }
    }


    private void addFavoriteRequest(View view, FavouriteType type, String productId, String source, boolean isFav, final int position, boolean saveHistory) {
        // The fixed arguments "0", "" and "1" go with every add; only the type, id and source vary
        // between calls.
        AdvertApi.addFavorite(type.toString(), productId, "0", "", source, "1", createFavoriteCallback(view, isFav, type, productId, position, saveHistory));
    }

    private void removeFavoriteRequest(View view, FavouriteType type, String productId, boolean isFav, final int position, boolean saveHistory) {
        AdvertApi.removeFavorite(productId, type.toString(), createFavoriteCallback(view, isFav, type, productId, position, saveHistory));
    }

    /**
     * isFav is the state before the toggle, so on success the new state is !isFav, and on failure
     * it stays isFav. The same callback shape serves both adding and removing.
     */
    private DefaultCallback<BaseResponse> createFavoriteCallback(final View view, final boolean isFav, final FavouriteType type, final String productId, final int position, final boolean saveHistory) {
        return new DefaultCallback<BaseResponse>() {
            @Override
            public void onMicSuccess(BaseResponse response) {
                // Example: tapping an unfavorited item (isFav false) sets the favorited icon and
                // shows the added toast. With saveHistory set it writes isfavorite "true", then it
                // reports true to the product view.
                updateFavoriteIcon(view, !isFav, type);
                if (isFav) {
                    showToast(productView.getActivity(), productView.getActivity().getString(R.string.Remove_from_my_favorites_successfullyX));
                } else {
                    showToast(productView.getActivity(), productView.getActivity().getString(R.string.Add_to_my_favorites_successfullyX));
                }
                if (saveHistory) {
                    ContentValues values = new ContentValues();
                    values.put("isfavorite", String.valueOf(!isFav));
                    BuyerDBManager.getInstance().update("producthistory", values, productIdClause(productId));
                }

                productView.onProductFavoriteChanged(position, !isFav);

            }

            @Override
            public void onFailure(String code, String message) {
                if (ALREADY_FAVORITED_CODE.equals(code)) {
                    onSuccess(new BaseResponse());
                } else {
                    // For code 10013 the server's own message is shown through the application
                    // context; any other code gets a generic retry message from the Activity.
                    if ("10013".equals(code)) {
                        showToast(BuyerApplication.getAppContext2(), message);
                    } else {
                        showToast(productView.getActivity(), productView.getActivity().getString(R.string.ErrorX_please_try_again_laterX));
                    }
                    // Puts back the icon for the state before the toggle, replacing the pending
                    // background set in updateViewFavorite.
                    updateFavoriteIcon(view, isFav, type);
                    productView.onProductFavoriteFailure(code, message);

                    // Writes the unchanged pre-toggle state back into the history row.
                    if (saveHistory) {
                        ContentValues values = new ContentValues();
                        values.put("isfavorite", String.valueOf(isFav));
                        BuyerDBManager.getInstance().update("producthistory", values, productIdClause(productId));

                    }

                }
            }
        };
    }


    /*** util functions ***/

    private static String productIdClause(String productId) {
        // Builds the WHERE clause for producthistory updates. sqlEscapeString wraps the id in
        // single quotes and doubles any inner quote, so ab'c becomes productId='ab''c'. A null id
        // gives productId=NULL, which under SQL comparison matches no row.
        return "productId=" + (productId == null ? "NULL" : DatabaseUtils.sqlEscapeString(productId));
    }

    private void updateFavoriteIcon(final View displayView, final boolean isFavourite, final FavouriteType type) {
        // Skips a null, invisible or gone view; toggles from toggleFavoriteRequest pass null, so
        // they never change an icon.
        if (displayView == null || displayView.getVisibility() == View.INVISIBLE || displayView.getVisibility() == View.GONE) {
            return;
        }
        // The change runs 1000 ms later on the view's thread, so the pending animation keeps
        // playing until then; a view hidden after this check is still updated.
        displayView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stops any running animation before its background is replaced.
                if (displayView.getBackground() instanceof AnimationDrawable) {
                    AnimationDrawable anim = (AnimationDrawable) displayView.getBackground();
                    anim.stop();
                }
                // ProductHome and Discover share drawables, as do Video and VideoCom; every other
                // type, including Product and Category, falls through to the generic product
                // drawable.
                if (isFavourite) {
                    if (type == FavouriteType.Company) {
                        displayView.setBackgroundResource(R.drawable.btn_showroom_favorited);
                    } else if (type == FavouriteType.ProductHome) {
                        displayView.setBackgroundResource(R.drawable.btn_product_favorite_home);
                    } else if (type == FavouriteType.Discover) {
                        displayView.setBackgroundResource(R.drawable.btn_product_favorite_home);
                    } else if (type == FavouriteType.Special) {
                        displayView.setBackgroundResource(R.drawable.special_favorited);
                    } else if (type == FavouriteType.Video || type == FavouriteType.VideoCom) {
                        displayView.setBackgroundResource(R.drawable.ic_favorites_red);
                    } else {
                        displayView.setBackgroundResource(R.drawable.btn_product_favorite);
                    }
                } else {
                    if (type == FavouriteType.Company) {
                        displayView.setBackgroundResource(R.drawable.btn_showroom_favorite);
                    } else if (type == FavouriteType.ProductHome) {
                        displayView.setBackgroundResource(R.drawable.btn_product_unfavorite_home);
                    } else if (type == FavouriteType.Discover) {
                        displayView.setBackgroundResource(R.drawable.btn_product_unfavorite_home);
                    } else if (type == FavouriteType.Special) {
                        displayView.setBackgroundResource(R.drawable.special_favorite);
                    } else if (type == FavouriteType.Video || type == FavouriteType.VideoCom) {
                        displayView.setBackgroundResource(R.drawable.ic_favorites_white);
                    } else {
                        displayView.setBackgroundResource(R.drawable.btn_product_unfavorite);
                    }
                }
            }
        }, 1000);
    }

    private void showToast(Context context, String toast) {
        // Builds a short custom toast with bounds of 0, 0 and 34dp by 34dp, white colors from
        // resources, and the app's initial main text size.
        FutureToast.createCustomToast(context, toast, Toast.LENGTH_SHORT, null,
                new FutureBounds(0, 0,
                        (int) DisplayUtils.dpToPx(context, 34f), (int) DisplayUtils.dpToPx(context, 34f)),
                null, (int) CommonExtensionsKtKt.toPt(34), ContextCompat.getColor(context, R.color.lib_widget_common_color_white),
                AppContextProvider.INSTANCE.get().getInitialMainTextSize(),
                ContextCompat.getColor(context, R.color.lib_widget_common_color_white),
                false, new FutureGravity()).show();
    }

    /**
     * Starts a toggle driven by a view. It shows a pending background for the new state, starts it
     * if it is an animation, and sends the add or remove request whose callback sets the final
     * icon.
     */
    public void updateViewFavorite(View view, FavouriteType type, String productId, String provider, boolean isFav, final int position, boolean saveHistory) {
        if (view == null) {
            return;
        }
        // When offline, only a no-internet toast is shown: no icon changes, and the product view
        // gets no callback.
        if (!NetworkUtils2.isNetworkAvailable(getBaseAppContext())) {
            showToast(productView.getActivity(), productView.getActivity().getString(R.string.request_no_internet));
            return;
        }
        // A tap while the previous toggle's animation is still running is ignored, which keeps one
        // request in flight per view while that background is animating.
        if (view.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable anim = (AnimationDrawable) view.getBackground();
            if (anim.isRunning()) {
                return;
            }
        }

        // isFav false means the item is not favorited yet, so this branch shows the favoriting
        // drawable and adds; the else branch does the same for removal.
        if (!isFav) {
            switch (type) {
                case Product:
                case Category:
                    view.setBackgroundResource(R.drawable.star_favourite);
                    break;
                case Company:
                    view.setBackgroundResource(R.drawable.star_favourite_company);
                    break;
                case ProductHome:
                case Discover:
                    view.setBackgroundResource(R.drawable.star_favourite_home);
                    break;
                case Special:
                    view.setBackgroundResource(R.drawable.star_favourite_special);
                    break;
                case VideoCom:
                case Video:
                    view.setBackgroundResource(R.drawable.ic_favorites_red);
                    break;
                default:
                    view.setBackgroundResource(-1);
                    break;
            }
            // Only a drawable that loads as an AnimationDrawable is started; a plain drawable
            // simply stays shown until updateFavoriteIcon replaces it.
            if (view.getBackground() instanceof AnimationDrawable) {
                AnimationDrawable anim = (AnimationDrawable) view.getBackground();
                anim.start();
            }
            addFavoriteRequest(view, type, productId, provider, isFav, position, saveHistory);

        } else {
            switch (type) {
                case Product:
                case Category:
                    view.setBackgroundResource(R.drawable.star_unfavourite);
                    break;
                case Company:
                    view.setBackgroundResource(R.drawable.star_unfavourite_company);
                    break;
                case ProductHome:
                case Discover:
                    view.setBackgroundResource(R.drawable.star_unfavourite_home);
                    break;
                case Special:
                    view.setBackgroundResource(R.drawable.star_unfavourite_special);
                    break;
                case VideoCom:
                case Video:
                    view.setBackgroundResource(R.drawable.ic_favorites_white);
                    break;
                default:
                    view.setBackgroundResource(-1);
                    break;
            }
            if (view.getBackground() instanceof AnimationDrawable) {
                AnimationDrawable anim = (AnimationDrawable) view.getBackground();
                anim.start();
            }
            removeFavoriteRequest(view, type, productId, isFav, position, saveHistory);
        }

    }


    /**
     * Toggles without a view. After the same network check it adds or removes according to isFav
     * and passes null as the view. The callback therefore skips every icon change but still shows
     * toasts, updates history and notifies productView.
     */
    public void toggleFavoriteRequest(FavouriteType type, String productId, String source, boolean isFav, final int position, boolean saveHistory) {
        if (!NetworkUtils2.isNetworkAvailable(getBaseAppContext())) {
            showToast(productView.getActivity(), productView.getActivity().getString(R.string.request_no_internet));
            return;
        }
        if (!isFav) {
            addFavoriteRequest(null, type, productId, source, isFav, position, saveHistory);
        } else {
            removeFavoriteRequest(null, type, productId, isFav, position, saveHistory);
        }
    }


}
