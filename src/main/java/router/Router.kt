/*
 * Router is the app-facing facade over RouterCore: getInstance returns a lazily created singleton
 * whose methods build RouteBuilder objects and pass navigation through, while the companion
 * forwards init, registerRoute and clearRoutes to RouterCore's static state. init must run first,
 * since each instance method calls RouterCore.getInstance, which throws an AppRuntimeException
 * until it has.
 */
package router

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.fragment.app.Fragment
import route.RouteBuilder

class Router {

    /**
     * Only wraps the scheme in a RouteBuilder; an unregistered scheme is not detected until
     * navigation.
     */
    fun with(scheme: String): RouteBuilder = buildRouteMeta(scheme)

    fun buildRouteMeta(scheme: String): RouteBuilder {
        return RouterCore.getInstance().createRouteMeta(scheme)
    }

    fun clearPendingCallback() {
        PendingCallback.setCallback(null)
    }

    fun runPendingCallback() {
        PendingCallback.getCallback()?.invoke()
        // Clearing follows invoke, so a throwing callback stays stored and one set during the
        // invoke is cleared as well.
        clearPendingCallback()
    }

    fun navigateActivity(activity: Activity?, routeMeta: RouteBuilder) {
        val routerSyster = RouterCore.getInstance()
        // -1 selects a plain startActivity in RouterCore; only requestCode >= 0 uses
        // startActivityForResult.
        routerSyster.navigateActivity(activity, routeMeta, -1)
    }

    fun navigateActivityForResult(activity: Activity?, routeMeta: RouteBuilder, requestCode: Int) {
        val routerSyster = RouterCore.getInstance()
        routerSyster.navigateActivity(activity, routeMeta, requestCode)
    }

    fun navigateContext(context: Context?, routeMeta: RouteBuilder) {
        val routerSyster = RouterCore.getInstance()
        routerSyster.navigateContext(context, routeMeta)
    }

    fun navigateFragment(fragment: Fragment?, routeMeta: RouteBuilder) {
        val routerSyster = RouterCore.getInstance()
        routerSyster.navigateFragment(fragment, routeMeta, -1)
    }

    fun navigateFragmentForResult(fragment: Fragment?, routeMeta: RouteBuilder, requestCode: Int) {
        val routerSyster = RouterCore.getInstance()
        routerSyster.navigateFragment(fragment, routeMeta, requestCode)
    }

    companion object {
        @Volatile
        private var instance: Router? = null

        fun getInstance(): Router {
            // Double-checked locking: the @Volatile read skips the lock once the instance exists.
            if (instance == null) {
                synchronized(Router::class.java) {
                    if (instance == null) {
                        instance = Router()
                    }
                }
            }
            return instance!!
        }

        fun clearRoutes() {
            RouterCore.clearRoutes()
        }

        fun init(application: Application) {
            RouterCore.init(application)
        }

        fun registerRoute(schemeName: String, clazz: Class<*>) {
            RouterCore.registerRoute(schemeName, clazz)
        }
    }
}
