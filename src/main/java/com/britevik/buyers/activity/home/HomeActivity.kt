package com.britevik.buyers.activity.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import analytics2.Analytics
import app.home.HomeNavigator
import app.module.ListDecorationProvider
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.advert.AdvertHelper
import com.britevik.buyers.activity.appshortcut.AppShortcutManager
import com.britevik.buyers.activity.privacy.PrivacyConsentManager
import com.britevik.buyers.activity.push.MessageParamsMap
import com.britevik.buyers.activity.tm.fragment.TmMessageFragment
import com.britevik.buyers.home.container.DiscoverContainerFragment
import com.britevik.buyers.home.main.MainContract
import com.britevik.buyers.home.main.MainPresenter
import com.britevik.buyers.home.module.adapter.Banner
import com.britevik.buyers.home.module.flag.InformationFlagContent
import com.britevik.buyers.inquiry.list.InBoxListFragment
import com.britevik.buyers.person.myaccount.MyAccountFragment
import com.britevik.buyers.rubik.home.WidgetMainFragment
import com.britevik.components.constant.AppGlobals
import com.britevik.components.constant.ComponentsConstants
import com.britevik.components.manager.MessageIntentRouter
import com.britevik.components.module.analytics.FASCommonParams
import com.britevik.components.utils.HomeBottomNavigationType
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.common.router.Router
import com.britevik.widget.common.util.FragmentSwitcher
import com.zennoza.tm.tminner.android.pojo.sdkbean.account.LoginoutModel
import com.zennoza.tm.tminner.utility.RxBus
import io.reactivex.disposables.Disposable
import util.ParcelUtils
import notification.settings.NotificationSettings
import org.greenrobot.eventbus.EventBus

/**
 * The main screen: a bottom bar of six tabs (home, categories, discover, messages, inquiries, my account),
 * each showing its part's fragment. The "targetBottomNavType" extra picks the tab, and a
 * "messageParam" extra forwarded from a push launch is routed like MessageHandleActivity does.
 */
class HomeActivity : BaseCompatActivity(), HomeContract.HomeView, MainContract.MainView {

    private val presenter = HomePresenterImpl()
    /** Loads the home's specials (hot products, low MOQ, most popular) that their screens read. */
    private val mainPresenter = MainPresenter()
    private var fragmentSwitcher: FragmentSwitcher? = null
    /** The IM sign-out's end (its LoginoutModel): the badge is bound again, as the user is then no longer connected. */
    private var logoutSubscription: Disposable? = null
    private val tabFragments = HashMap<Int, Fragment>()
    private val navIds = intArrayOf(R.id.nav_home, R.id.nav_categories, R.id.nav_discover, R.id.nav_messages, R.id.nav_inquiries, R.id.nav_account)

    /** The id of the selected tab's view in the bottom bar. */
    var selectedNavId = R.id.nav_home
        private set

    override fun getContext(): Context = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        NotificationSettings.setVibrateEnabled(true) // the home screen is there: pushes and deep links open from it
        fragmentSwitcher = FragmentSwitcher(R.id.home_fragment_container, supportFragmentManager)
        presenter.attachView(this)
        mainPresenter.attachView(this)
        mainPresenter.refreshList()
        mainPresenter.selectCountry(mainPresenter.dataContainer.countryKey)
        navIds.forEach { id -> findViewById<View>(id).setOnClickListener { selectTab(id) } }
        selectTab(targetNavId(intent))
        handlePushMessage(intent)
        openKeptLink()
        presenter.loadHomeAd { presenter.checkGdpr() }
        AppShortcutManager.addShortcuts(this) // the launcher's Search and Messages entries
        logoutSubscription = RxBus.getDefault().toObservable(LoginoutModel::class.java)
            .subscribe { ComponentsExpandManager.findExpandListener(HomeNavigator::class.java).bindView(this) }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        intent.extras?.let { tabFragments[R.id.nav_discover]?.arguments?.putAll(it) }
        selectTab(targetNavId(intent))
        handlePushMessage(intent)
    }

    override fun onResume() {
        super.onResume()
        presenter.loadInformationFlag()
        ComponentsExpandManager.findExpandListener(HomeNavigator::class.java).bindView(this)
    }

    override fun onDestroy() {
        logoutSubscription?.dispose()
        NotificationSettings.setVibrateEnabled(false)
        presenter.detachView()
        mainPresenter.detachView()
        super.onDestroy()
    }

    private fun targetNavId(intent: Intent?): Int =
        when (HomeBottomNavigationType.fromValue(intent?.getStringExtra("targetBottomNavType"))) {
            HomeBottomNavigationType.DISCOVER -> R.id.nav_discover
            HomeBottomNavigationType.MESSAGES -> R.id.nav_messages
            HomeBottomNavigationType.MY_ACCOUNT -> R.id.nav_account
            else -> R.id.nav_home
        }

    fun selectTab(navId: Int) {
        val fragment = tabFragments.getOrPut(navId) { createTabFragment(navId) }
        fragmentSwitcher?.showFragmentWithTag(fragment, navId.toString())
        selectedNavId = navId
        navIds.forEach { findViewById<View>(it).isSelected = it == navId }
    }

    private fun createTabFragment(navId: Int): Fragment = when (navId) {
        R.id.nav_categories -> ComponentsExpandManager.findExpandListener(ListDecorationProvider::class.java).createCacheViewFragment()
        // the discover tab reads the intent's discoverDefaultTab and TargetInformationGroup, as its links set them
        R.id.nav_discover -> DiscoverContainerFragment().apply { arguments = intent.extras }
        R.id.nav_messages -> TmMessageFragment()
        R.id.nav_inquiries -> InBoxListFragment()
        R.id.nav_account -> MyAccountFragment()
        else -> WidgetMainFragment()
    }

    /** Whether the messages tab is the one shown (chat notifications are held back then). */
    fun isMessagesTabOpened(): Boolean = selectedNavId == R.id.nav_messages

    /** Rebuilds the shown tab's view, so that it loads its data again. */
    fun refreshVisibleFragments() {
        val fragment = tabFragments[selectedNavId] ?: return
        supportFragmentManager.beginTransaction().detach(fragment).attach(fragment).commitAllowingStateLoss()
    }

    override fun showUnreadCount(unReadNum: String) {
        val badge = findViewById<TextView>(R.id.nav_messages_unread)
        badge.text = unReadNum
        badge.visibility = if (unReadNum.isEmpty()) View.GONE else View.VISIBLE
    }

    // the loaded specials are read by their own screens: the home draws no list of them
    override fun showError(errMsg: String?) {}

    override fun showEmpty() {}

    override fun showBanner(banner: Banner?) {}

    private fun handlePushMessage(intent: Intent?) {
        val messageParam = intent?.getByteArrayExtra("messageParam") ?: return
        intent.removeExtra("messageParam")
        runCatching {
            ParcelUtils.unmarshall(messageParam, MessageParamsMap.CREATOR).map
        }.fold({
            FASCommonParams.push_msg_id = it["mId"]
            MessageIntentRouter.autoIntent(this, it)
        }, {
            Analytics.collectCatchError("push-event", "handle push params error ${it.message}")
        })
    }

    /** The link a cold start kept (a deep link at LoadingActivity, a deferred one) opens once, now that the home screen is up. */
    private fun openKeptLink() {
        val link = AppGlobals.lastPageTitle ?: ComponentsConstants.h5SchemeUri ?: return
        AppGlobals.lastPageTitle = null
        ComponentsConstants.h5SchemeUri = null
        Router.open(this, link)
    }

    override fun onHomeAdLoaded(afterAction: (() -> Unit)?) {
        AdvertHelper.showAdvertDialog(this, afterAction)
    }

    override fun onInformationFlagLoaded(flagContent: InformationFlagContent?) {
        flagContent?.let { EventBus.getDefault().post(it) }
    }

    override fun showGdprDialog() {
        PrivacyConsentManager.checkAndShowPrivacy()
    }
}
