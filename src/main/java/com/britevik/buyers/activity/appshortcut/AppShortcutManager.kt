/*
 * Publishes the app's launcher shortcuts on API 25 and above. addShortcuts picks shortcut types
 * from a feature flag, builds one ShortcutInfo per type and replaces the app's dynamic shortcuts
 * with them. Each shortcut's intent opens DeepLinkActivity with a route string as its data. Every
 * route carries a track parameter made by buildTrackJson, which marks the launch as coming from
 * the shortcut menu. The helpers hold no state; the object's only field is the lazily held
 * activity class.
 */
package com.britevik.buyers.activity.appshortcut

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import androidx.annotation.DrawableRes
import com.prirator.frame.common.base.FMFCompatActivity
import com.prirator.frame.common.util.Logger
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.module.appshortcut.AppShortcutType
import com.britevik.buyers.deeplink.DeepLinkActivity
import com.britevik.widget.common.router.RouteRequest
import com.britevik.widget.common.util.FeatureUtils
import org.json.JSONObject

object AppShortcutManager {

    private val deepLinkActivityClass: Class<DeepLinkActivity> by lazy {
        DeepLinkActivity::class.java
    }

    private fun createIcon(context: Context, @DrawableRes resId: Int): Icon = Icon.createWithResource(context, resId)

    /**
     * Sets an explicit component and ACTION_VIEW, because ShortcutInfo.Builder.setIntent rejects
     * an intent without an action. The route string goes in as the data Uri.
     */
    private fun createIntent(activity: FMFCompatActivity, router: String): Intent {
        val intent = Intent(activity, deepLinkActivityClass)
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse(router)
        return intent
    }

    /**
     * Example: buildTrackJson("search") gives
     * {"launch_type":"shortcut_menu","utm_source":"shortcut_launch","utm_medium":"deep_link","utm_campaign":"search"}.
     * Only utm_campaign differs between shortcuts.
     */
    private fun buildTrackJson(utmCampaign: String): String {
        return JSONObject().apply {
            put("launch_type", "shortcut_menu")
            put("utm_source", "shortcut_launch")
            put("utm_medium", "deep_link")
            put("utm_campaign", utmCampaign)
        }.toString()
    }

    /**
     * A null activity or an API level below 25 makes this a no-op, which leaves any existing
     * dynamic shortcuts untouched. The type list is built first in every case, and it includes
     * TOP_RANKING only when FeatureUtils.isTopRankingEnabled() returns true.
     */
    fun addShortcuts(activity: FMFCompatActivity?) {
        val shortcuts = if (FeatureUtils.isTopRankingEnabled()) {
            arrayListOf(AppShortcutType.SEARCH, AppShortcutType.MESSAGES, AppShortcutType.TOP_RANKING)
        } else {
            arrayListOf(AppShortcutType.SEARCH, AppShortcutType.MESSAGES)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && activity != null) {
            val shortcutManager = activity.getSystemService(ShortcutManager::class.java)
            // The platform limit is only logged. The list built here has at most three entries and
            // is not trimmed against that limit.
            val maxShortcutCountPerActivity = shortcutManager.maxShortcutCountPerActivity
            Logger.d("HomeActivity", "maxShortcutCountPerActivity = $maxShortcutCountPerActivity")
            // Clearing first and then setting the new list means a type that has dropped out
            // disappears on the next call instead of lingering. For example, the TOP_RANKING
            // shortcut goes away once its flag turns off.
            shortcutManager.removeAllDynamicShortcuts()
            val shortcutList = mutableListOf<ShortcutInfo>()
            // Shortcuts are added in list order, so the launcher receives SEARCH, MESSAGES and
            // then TOP_RANKING when the flag is on.
            shortcuts.forEach {
                when (it) {
                    AppShortcutType.SEARCH -> {
                        // Each shortcut's id is the type's toString(), so the same type keeps the
                        // same id across calls.
                        shortcutList.add(
                                ShortcutInfo
                                        .Builder(activity, it.toString())
                                        .setShortLabel(activity.getString(R.string.Search))
                                        .setIcon(createIcon(activity, R.drawable.ic_app_shortcut_search))
                                        .setIntent(
                                                createIntent(
                                                        activity,
                                                        RouteRequest.Builder().path("Search/SearchInput").addParam("track", buildTrackJson("search")).build()
                                                )
                                        ).build()
                        )
                    }
                    AppShortcutType.MESSAGES -> {
                        shortcutList.add(
                                ShortcutInfo
                                        .Builder(activity, it.toString())
                                        .setShortLabel(activity.getString(R.string.Messages))
                                        .setIcon(createIcon(activity, R.drawable.ic_app_shortcut_message))
                                        .setIntent(
                                                createIntent(
                                                        activity,
                                                        RouteRequest.Builder().path("MemberCenter/Messages").addParam("track", buildTrackJson("messages")).build()
                                                )
                                        ).build()
                        )
                    }
                    // Unlike the other routes, this one opens an in-app web view. It passes the
                    // target page as jumpUrl alongside track.
                    AppShortcutType.TOP_RANKING -> {
                        shortcutList.add(
                                ShortcutInfo
                                        .Builder(activity, it.toString())
                                        .setShortLabel(activity.getString(R.string.Top_Ranking))
                                        .setIcon(createIcon(activity, R.drawable.ic_app_shortcut_ranking))
                                        .setIntent(
                                                createIntent(
                                                        activity,
                                                        RouteRequest.Builder().path("NativeToHybird/InnerWebView")
                                                                .addParam("jumpUrl", "https://m.shop.example/best-sale/products-list.html")
                                                                .addParam("track", buildTrackJson("top_ranking"))
                                                                .build()
                                                )
                                        ).build()
                        )
                    }
                    AppShortcutType.POST_RFQ -> {
                        shortcutList.add(
                                ShortcutInfo
                                        .Builder(activity, it.toString())
                                        .setShortLabel(activity.getString(R.string.Post_RFQ))
                                        .setIcon(createIcon(activity, R.drawable.ic_app_shortcut_rfq))
                                        .setIntent(
                                                createIntent(
                                                        activity,
                                                        RouteRequest.Builder().path("Rfq/RfqPost").addParam("track", buildTrackJson("post_rfq")).build()
                                                )
                                        ).build()
                        )
                    }
                    // This route adds a boolean shareApp parameter to Home/MyAccount in addition
                    // to track.
                    AppShortcutType.SHARE_APP -> {
                        shortcutList.add(
                                ShortcutInfo
                                        .Builder(activity, it.toString())
                                        .setShortLabel(activity.getString(R.string.Share_App))
                                        .setIcon(createIcon(activity, R.drawable.ic_app_shortcut_share))
                                        .setIntent(
                                                createIntent(
                                                        activity,
                                                        RouteRequest.Builder().path("Home/MyAccount").addParam("shareApp", true).addParam("track", buildTrackJson("share_app")).build()
                                                )
                                        ).build()
                        )
                    }
                }
            }
            // Assigning dynamicShortcuts calls setDynamicShortcuts, which replaces the whole
            // dynamic set with this list. The list is never empty here, because SEARCH and
            // MESSAGES are included in both branches.
            shortcutManager.dynamicShortcuts = shortcutList
        }
    }
}
