/*
 * Supplies the app's router configuration: routing is enabled only while a user is logged in,
 * route paths map to the runtime permissions they need, and router initialisation clears cached
 * home-screen data before relaunching the home screen as a new task.
 */
package com.britevik.buyers.activity.components

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import app.router.AppRouter
import com.britevik.buyers.activity.home.daily.DailySelectionHelper
import com.britevik.buyers.rubik.home.WidgetMainDataHelper
import com.britevik.components.manager.UserManager
import router.Router

class AppExpandImpl: AppRouter {

    override fun isRouterEnabled(): Boolean {
        return UserManager.isLoggedIn()
    }

    override fun getRouterBaseUrl(): String {
        return "speedybuyer"
    }

    override fun parseRouterPath(routerHostAndPath: String?): Array<String> {
        return when (routerHostAndPath) {
            "Search/ImgSearch" -> {
                // From Android 10 (API 29) on, image search asks only for the camera permission;
                // older versions also ask for both external-storage permissions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) arrayOf(Manifest.permission.CAMERA)
                else arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            }

            else -> {
                // Every other path, including null, needs no permission.
                emptyArray()
            }
        }
    }

    /**
     * Caches are cleared before navigating so that none of them carries over into the relaunched
     * home screen. The flags discard the existing task, and the boolean extra marks the relaunch
     * as a language change.
     */
    override fun initRouter(context: Context?) {
        WidgetMainDataHelper.clearCache()
        DailySelectionHelper.clearCachedData()
        WidgetMainDataHelper.clearDailySelectionThumb()
        Router.getInstance().buildRouteMeta("HomeActivity")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .putBoolean("isChangeLanguage", true)
            .navigate(context)
    }

}
