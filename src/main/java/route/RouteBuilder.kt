package route

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import router.Router
import java.io.Serializable

/**
 * One navigation the Router makes: the registered scheme of the page, the extras handed to it, the intent's
 * flags (-1 keeps the default), action and start options.
 */
class RouteBuilder(val scheme: String) {
    var bundle: Bundle? = Bundle()
    var flags: Int = -1
    var action: String? = null
    var options: Bundle? = null

    fun put(key: String, value: Any?): RouteBuilder = apply {
        val extras = bundle ?: Bundle().also { bundle = it }
        when (value) {
            null -> extras.putString(key, null)
            is String -> extras.putString(key, value)
            is Boolean -> extras.putBoolean(key, value)
            is Int -> extras.putInt(key, value)
            is Long -> extras.putLong(key, value)
            is Double -> extras.putDouble(key, value)
            is Float -> extras.putFloat(key, value)
            is Bundle -> extras.putBundle(key, value)
            is Parcelable -> extras.putParcelable(key, value)
            is Serializable -> extras.putSerializable(key, value)
            else -> extras.putString(key, value.toString())
        }
    }

    fun withString(key: String, value: String?): RouteBuilder = put(key, value)
    fun putString(key: String, value: String?): RouteBuilder = put(key, value)
    fun withParam(key: String, value: Any?): RouteBuilder = put(key, value)
    fun withBoolean(key: String, value: Boolean): RouteBuilder = put(key, value)
    fun putBoolean(key: String, value: Boolean): RouteBuilder = put(key, value)
    fun putInt(key: String, value: Int): RouteBuilder = put(key, value)
    fun withObject(key: String, value: Any?): RouteBuilder = put(key, value)
    fun putAny(key: String, value: Any?): RouteBuilder = put(key, value)
    fun withExtra(key: String, value: Any?): RouteBuilder = put(key, value)
    fun putExtra(key: String, value: Any?): RouteBuilder = put(key, value)
    fun putParcelable(key: String, value: Any?): RouteBuilder = put(key, value)
    fun putSerializable(key: String, value: Serializable?): RouteBuilder = put(key, value)

    fun addFlags(flags: Int): RouteBuilder = apply { this.flags = if (this.flags == -1) flags else this.flags or flags }
    fun withFlags(flags: Int): RouteBuilder = addFlags(flags)

    fun navigate(context: Context?) {
        if (context is Activity) Router.getInstance().navigateActivity(context, this) else Router.getInstance().navigateContext(context, this)
    }

    fun navigate(fragment: Fragment?) = Router.getInstance().navigateFragment(fragment, this)
    fun navigateTo(context: Context?) = navigate(context)
    fun go(context: Context?) = navigate(context)
    fun navigateTo(fragment: Fragment?) = navigate(fragment)
    fun navigateContext(context: Context?) = Router.getInstance().navigateContext(context, this)
    fun navigateActivity(activity: Activity?) = Router.getInstance().navigateActivity(activity, this)
    fun navigateFragment(fragment: Fragment?) = navigate(fragment)
    fun navigateFromFragment(fragment: Fragment?) = navigate(fragment)
    fun navigateFrom(fragment: Fragment?) = navigate(fragment)
    fun navigateForResult(activity: Activity?, requestCode: Int) = Router.getInstance().navigateActivityForResult(activity, this, requestCode)
    fun navigateForResult(fragment: Fragment?, requestCode: Int) = Router.getInstance().navigateFragmentForResult(fragment, this, requestCode)
    fun navigateFragmentForResult(fragment: Fragment?, requestCode: Int) = navigateForResult(fragment, requestCode)
}
