/*
 * Stores a permission-request function supplied from outside. The field stays null until
 * injectRequestPermission is called, so callers must handle the null case.
 */
package cn.pelmelix.tm

import androidx.fragment.app.FragmentActivity
import permission.PermissionRequestFunction

object PELMELIXPermissionManager {

    @JvmStatic
    var mInjectRequestPermission: PermissionRequestFunction<FragmentActivity,
            Function1<MutableList<String>, Unit>,
            Function1<MutableList<String>, Unit>,
            Array<out String>, Unit>? = null

    /**
     * @description 由外界注入权限获取实现
     * @param requestPermission 要求权限处理实现方
     */
    @JvmStatic
    fun injectRequestPermission(requestPermission: PermissionRequestFunction<FragmentActivity,
            Function1<MutableList<String>, Unit>,
            Function1<MutableList<String>, Unit>,
            Array<out String>, Unit>) {
        // A later call replaces the earlier function; the type arguments are an activity, two
        // callbacks each taking a mutable string list, a string array, then a Unit result.
        mInjectRequestPermission = requestPermission
    }
}
