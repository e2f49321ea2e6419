/*
 * Shows the account page as a pull-to-refresh list whose rows are the presenter's items list.
 * onCreate builds and attaches the presenter and subscribes to user updates. onViewCreated fills
 * the items with reload and passes that same list to the adapter. onResume and pull-to-refresh
 * call load, and the presenter answers through onAccountLoaded or onAccountRefreshed, which push
 * the list to the adapter again. Row clicks go to itemClickListener, which turns each click into a
 * route path and navigates. onDestroy detaches the presenter and removes the user listener under
 * the same key it was added with.
 */
package com.britevik.buyers.person.myaccount

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.myaccount.AccountExpand
import app.myaccount.callback.MyAccountItemClickCallback
import com.prirator.frame.common.util.StatusBarUtils
import com.britevik.buyers.person.R
import com.britevik.buyers.person.databinding.FragmentMyAccountBinding
import com.britevik.buyers.person.module.myaccount.MyAccountDataType
import com.britevik.components.listener.MessageNavigator
import com.britevik.components.manager.UnreadMsgManager
import com.britevik.components.manager.UserManager
import com.britevik.widget.common.fragment.BaseCacheViewFragment
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.common.router.RouteRequest
import com.britevik.widget.common.router.Router
import router.Router as AppRouter

/**
 * [MyAccountPresenter]: MVP View
 * 我的页面
 */
class MyAccountFragment : BaseCacheViewFragment(), MyAccountContract.View2 {

  /**
   * Set in onCreate. reloadAccount is public and may run before that, so it checks isInitialized
   * before use.
   */
  private lateinit var presenter: MyAccountContract.Presenter

  /**
   * Null until createContentView inflates it, so every use goes through safe calls.
   */
  private var binding: FragmentMyAccountBinding? = null

  private var adapter: MyAccountListAdapter? = null

  /**
   * Returns the hosting activity, which is null while the fragment is not attached.
   */
  override val context2: Context?
    get() = activity

  override fun createContentView(inflater: LayoutInflater, container: ViewGroup?,
                                 savedInstanceState: Bundle?): View? {
    binding = FragmentMyAccountBinding.inflate(inflater, container, false)
    return binding?.root
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    presenter = MyAccountPresenter()
    presenter.attachView(this)
    // The listener is keyed by the class's simple name, and onDestroy removes it with the same
    // key. On a user change it rebuilds the items and hands them to the adapter, if one exists
    // yet.
    UserManager.addUserUpdateListener(this::class.java.simpleName) {
      presenter.reload()
      adapter?.setNewData(presenter.items)
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    presenter.detachView()
    UserManager.removeUserUpdateListener(this::class.java.simpleName)
  }

  override fun onResume() {
    super.onResume()
    presenter.load(lifecycleScope)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Pushes the refresh layout down by the status bar height. This only happens when its layout
    // params are RelativeLayout params; otherwise it is a no-op.
    activity?.let {
      (binding?.refreshLayout?.layoutParams as? RelativeLayout.LayoutParams)?.topMargin =
          StatusBarUtils.getStatusBarHeight(it)
    }
    // Overrides the default check so that a swipe starts a refresh only when the list is already
    // at its top.
    binding?.refreshLayout?.setOnChildScrollUpCallback { parent, child ->
      canChildScrollUp(parent, child)
    }
    binding?.refreshLayout?.setColorSchemeResources(R.color.color_e64545)
    binding?.refreshLayout?.setOnRefreshListener {
      onPullRefresh()
    }

    // The items must be filled before the adapter is built, because the adapter is created around
    // this same list. onCreate has already run by now, so the presenter exists.
    presenter.reload()
    binding?.listView?.layoutManager = LinearLayoutManager(activity)
    adapter = MyAccountListAdapter(presenter.items, itemClickListener)
    binding?.listView?.adapter = adapter
  }

  /**
   * Only a finished load stops the spinner. onAccountRefreshed leaves it as it is.
   */
  override fun onAccountLoaded() {
    hideRefreshing()
    adapter?.setNewData(presenter.items)
  }

  override fun onAccountRefreshed() {
    adapter?.setNewData(presenter.items)
  }

  /**
   * SwipeRefreshLayout.canChildScrollUp 调用
   * 页面需要滚动时返回 true
   */
  private fun canChildScrollUp(parent: SwipeRefreshLayout, child: View?): Boolean {
    // canScrollVertically(-1) is true while the list can still move up, meaning it is not at the
    // top. Any child that is not a RecyclerView returns false, so refresh is always allowed for
    // it.
    return if (child is RecyclerView) {
      child.canScrollVertically(-1)
    } else false
  }

  private fun hideRefreshing() {
    binding?.refreshLayout?.isRefreshing = false
  }

  private fun onPullRefresh() {
    // When signed out, nothing is loaded and the spinner started by the gesture is stopped at
    // once.
    if (UserManager.isLoggedIn()) {
      presenter.load(lifecycleScope)
    } else {
      hideRefreshing()
    }
  }

  /**
   * Reloads the account data, or resets the not-disturb status when nobody is signed in.
   */
  fun reloadAccount() {
    // The not-disturb reset happens only when both checks agree that nobody is signed in: there is
    // no current user and MessageNavigator reports signed out.
    if (UserManager.getCurrentUser() == null &&
        !ComponentsExpandManager.findExpandListener(MessageNavigator::class.java).isLoggedIn()) {
      UnreadMsgManager.resetNotDisturbStatus()
    } else {
      if (::presenter.isInitialized) {
        presenter.load(lifecycleScope)
      }
      // Runs whenever someone counts as signed in, even when the presenter has not been created
      // yet.
      ComponentsExpandManager.findExpandListener(AccountExpand::class.java).loadRegisterOptions()
    }
  }

  /**
   * Created when the fragment is constructed, so it already exists when onViewCreated passes it to
   * the adapter.
   */
  private val itemClickListener = object : MyAccountItemClickCallback {

    override fun onCustomServiceClick() {
      Router.navigate(this@MyAccountFragment,
          RouteRequest.Builder().path("TM/CustomerService").build())
    }

    override fun onSettingClick() {
      Router.navigate(this@MyAccountFragment,
          RouteRequest.Builder().path("MemberCenter/Settings").build())
    }

    override fun onHeadClick() {
      Router.navigate(this@MyAccountFragment,
          RouteRequest.Builder().path("MemberCenter/Profile").build())
    }

    override fun onShareAppClick() {
      Router.navigate(this@MyAccountFragment,
          RouteRequest.Builder().path("Share/ShareApp").build())
    }

    override fun onMenuItemClick(eventType: MyAccountDataType?) {
      // For a null or unlisted type, select stays empty.
      var select = ""
      when (eventType) {
        MyAccountDataType.Favorites -> {
          select =
              RouteRequest.Builder().path("MemberCenter/MyFavorites").build()
        }
        MyAccountDataType.BrowsingHistory -> {
          select =
              RouteRequest.Builder().path("MemberCenter/BrowingHistory").build()
        }
        MyAccountDataType.Inquires -> {
          select =
              RouteRequest.Builder().path("MemberCenter/Inquiries").build()
        }
        MyAccountDataType.MyOrders -> {
          select =
              RouteRequest.Builder().path("MemberCenter/OrderList").build()
        }
        MyAccountDataType.MyRefund -> {
          select =
              RouteRequest.Builder().path("MemberCenter/RefundList").build()
        }
        MyAccountDataType.RFQ -> {
          select =
              RouteRequest.Builder().path("MemberCenter/SourcingRequests").build()
        }
        MyAccountDataType.RatingAndReviews -> {
          select =
              RouteRequest.Builder().path("MemberCenter/RatingReviews").build()
        }
        MyAccountDataType.TaxInformation -> {
          select =
              RouteRequest.Builder().path("MemberCenter/VatEpr").build()
        }
        MyAccountDataType.Personalize -> {
          select =
              RouteRequest.Builder().path("MemberCenter/Personalize").build()
        }
        MyAccountDataType.HelpCenter -> {
          select =
              RouteRequest.Builder().path("MemberCenter/HelpCenter").build()
        }
        MyAccountDataType.Feedback -> {
          select =
              RouteRequest.Builder().path("MemberCenter/Feedback").build()
        }
        else -> {
        }
      }
      // The empty check skips navigation for types that have no route.
      if (!TextUtils.isEmpty(select)) {
        Router.navigate(this@MyAccountFragment, select )
      }
    }

    override fun onLoginClick() {
      // Login opens through the app router by route name, not through RouteRequest.
      AppRouter.getInstance().buildRouteMeta("LoginActivity").navigateTo(this@MyAccountFragment)
    }

  }

}
