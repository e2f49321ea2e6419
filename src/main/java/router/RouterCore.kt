/*
 * Maps string schemes to registered Activity classes and starts them from an Activity, Fragment or
 * plain Context. The companion holds the shared state: registerRoute fills the scheme-to-class
 * map, and init stores the Application and sets the flag that getInstance checks, so init must
 * come first. Each navigate method calls dispatchNavigation, which picks the start call by target
 * type and requestCode, while buildIntent copies the RouteBuilder's class, extras, flags and
 * action into the Intent. A missing route ends as a not-found toast shown on the main thread.
 */
package router

import android.app.Activity
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.fragment.app.Fragment
import app.error.AppRuntimeException
import app.util2.ToastUtil
import com.britevik.router.R
import route.RouteBuilder

class RouterCore private constructor() {
    init {
        // handler is a companion field set on first construction and bound to the main looper, so
        // posted runnables run on the UI thread.
        handler = Handler(Looper.getMainLooper())
    }

    private fun buildIntent(context: Context, routeMeta: RouteBuilder): Intent {
        val intent = Intent()
        // Only registered schemes build an intent. Unknown ones throw ActivityNotFoundException,
        // which dispatchNavigation reports with a not-found toast.
        if (routes.containsKey(routeMeta.scheme) && routes[routeMeta.scheme] != null) {
            val clazz = routes[routeMeta.scheme]
            if (clazz != null) {
                intent.setClass(context, clazz)
            }
            val bundle = routeMeta.bundle
            intent.putExtras(bundle ?: Bundle())
            val flags = routeMeta.flags
            // -1 means no flags; any other value, 0 included, is applied with setFlags as given.
            if (-1 != flags) {
                intent.setFlags(flags)
            }
            val action = routeMeta.action
            if (!TextUtils.isEmpty(action)) {
                intent.setAction(action)
            }
            return intent
        } else {
            throw ActivityNotFoundException()
        }
    }

    /**
     * A null target and a fragment with no activity end silently with no navigation. An unregistered
     * scheme shows a not-found toast. A target that is none of the handled types is ignored.
     */
    private fun dispatchNavigation(any: Any?, routeMeta: RouteBuilder, requestCode: Int) {
        try {
            if (null == any) {
                throw NullPointerException()
            } else if (any is Fragment) {
                val fragment = any
                if (null == fragment.activity) {
                    throw NullPointerException()
                } else if (requestCode >= 0) {
                    fragment.startActivityForResult(buildIntent(fragment.activity!!, routeMeta), requestCode, routeMeta.options)
                } else {
                    fragment.startActivity(buildIntent(fragment.activity!!, routeMeta), routeMeta.options)
                }
            } else if (any is Activity) {
                val activity = any
                if (requestCode >= 0) {
                    activity.startActivityForResult(buildIntent(activity, routeMeta), requestCode, routeMeta.options)
                } else {
                    activity.startActivity(buildIntent(activity, routeMeta), routeMeta.options)
                }
            } else if (any is Context) {
                // A plain Context has no result channel, so requestCode is ignored here.
                any.startActivity(buildIntent(any, routeMeta), routeMeta.options)
            }
        } catch (ex: ActivityNotFoundException) {
            // An unregistered scheme from buildIntent or no activity matching in startActivity
            // lands here; runOnMainThread covers callers off the main thread.
            runOnMainThread(Runnable { showNotFoundToast(routeMeta) })
        } catch (ex2: NullPointerException) {
        }
    }

    /**
     * Uses the Application saved by init rather than the navigation target, passing the scheme as
     * the string's format argument.
     */
    private fun showNotFoundToast(routeMeta: RouteBuilder) {
        ToastUtil.showLongText(
            application?.applicationContext,
            application?.applicationContext?.getString(
                R.string.activity_not_found,
                routeMeta.scheme,
            ),
        )
    }

    private fun showContextNullToast(routeMeta: RouteBuilder) {
        ToastUtil.showLongText(
            application?.applicationContext,
            application?.applicationContext?.getString(
                R.string.context_is_null,
                routeMeta.scheme,
            ),
        )
    }

    private fun runOnMainThread(runnable: Runnable) {
        // On the main thread the runnable runs at once; from any other thread it is queued on the
        // main-looper handler and runs later.
        if (Looper.getMainLooper().thread != Thread.currentThread()) {
            if (handler != null) {
                handler!!.post(runnable)
            }
        } else {
            runnable.run()
        }
    }

    fun createRouteMeta(scheme: String): RouteBuilder {
        return RouteBuilder(scheme)
    }

    fun navigateActivity(activity: Activity?, routeMeta: RouteBuilder, requestCode: Int) {
        dispatchNavigation(activity, routeMeta, requestCode)
    }

    fun navigateContext(context: Context?, routeMeta: RouteBuilder) {
        dispatchNavigation(context, routeMeta, -1)
    }

    fun navigateFragment(fragment: Fragment?, routeMeta: RouteBuilder, requestCode: Int) {
        dispatchNavigation(fragment, routeMeta, requestCode)
    }

    companion object {
        @Volatile
        private var instance: RouterCore? = null
        private var handler: Handler? = null
        private var application: Application? = null
        @Volatile
        private var routes: HashMap<String, Class<*>> = HashMap()
        @Volatile
        private var initialized = false

        fun getInstance(): RouterCore {
            if (!initialized) {
                throw AppRuntimeException("Router::Init::Invoke init(context) at application first!")
            }
            if (instance == null) {
                synchronized(RouterCore::class.java) {
                    if (instance == null) {
                        instance = RouterCore()
                    }
                }
            }
            return instance!!
        }

        @Synchronized
        fun clearRoutes() {
            // init state survives, so after this every scheme reports not found until routes are
            // registered again.
            routes.clear()
        }

        @Synchronized
        fun init(application: Application) {
            this.application = application
            initialized = true
        }

        @Synchronized
        fun registerRoute(schemeName: String, clazz: Class<*>) {
            routes[schemeName] = clazz
        }
    }
}
