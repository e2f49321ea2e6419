/*
 * Service contract, extending BaseService, for the home screen: it binds the main view, loads home
 * data, supplies categories and opens other screens from a Context.
 */
package app.home

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.router.BaseService
import com.britevik.buyers.home.main.MainContract
import com.britevik.buyers.home.module.HotProducts
import com.britevik.buyers.home.module.LowMOQ
import com.britevik.buyers.home.module.MostPopularDataContent
import com.britevik.components.module.category.Category
import java.util.ArrayList

interface HomeNavigator : BaseService {

    fun bindView(mvpView: MainContract.MainView)

    /**
     * Suspending, so it must be called from a coroutine; the result may be null.
     */
    suspend fun fetchData(): String?

    fun getCategories(): ArrayList<Category>?

    fun openAccount(context: Context)

    fun openMessages(context: Context)

    fun openSearchPage(context: Context)

    fun openInquiry(context: Context)

    /**
     * The content and the position are both nullable, so callers may pass no selected item.
     */
    fun openMostPopular(context: Context, mostPopularContent: MostPopularDataContent?, position: Int?)

    fun openLowMoq(context: Context, lowMOQs: ArrayList<LowMOQ>?, position: Int?)

    fun openHotProducts(context: Context, hotProducts: ArrayList<HotProducts>?, position: Int?)

    fun openHotProduct(context: Context, hotProduct: HotProducts?, position: Int?)

    /**
     * The link and its parameter may both be null.
     */
    fun openLink(context: Context, link: String?, linkParam: String?)

    /**
     * Pairs with removeFragment below for the same fragment.
     */
    fun registerFragment(fragment: Fragment)

    fun removeFragment(fragment: Fragment)

    fun initFragment(fragment: Fragment)

    fun startFragmentForResult(fragment: Fragment, requestCode: Int)

    /**
     * Unlike startFragmentForResult, the bundle and requestCode here are optional.
     */
    fun startFragment(fragment: Fragment, bundle: Bundle?, requestCode: Int?)
}
