/*
 * Top-level helpers for view-screen tracking. They build property JSON from ViewScreenDispatcher's
 * class-name-keyed config maps, name screens, detect fragments by reflection, filter clicks, merge
 * property objects and tag views with their fragment. The functions hold no state of their own.
 * They read ViewScreenDispatcher's maps, and markPageVisible writes into its track data. Many of
 * them swallow exceptions and return a fallback.
 */
package com.dalvidex.focusanalytics.track_view_screen

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.GridView
import android.widget.ListView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RatingBar
import android.widget.Spinner
import android.widget.ToggleButton
import androidx.fragment.app.Fragment
import com.dalvidex.focusanalytics.R
import com.dalvidex.focusanalytics.track_view_screen.ViewScreenConstants.TrackingKeys
import com.prirator.frame.common.util.AppUtils
import com.sensorsdata.analytics.android.sdk.SALog
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

/**
 * A class name with no entry in elementContentMap yields an empty ads series id.
 */
@Throws(JSONException::class)
fun buildAdsSeriesJson(className: String): JSONObject {
    val jsonObject = JSONObject()
    jsonObject.put(TrackingKeys.ELE_ADS_SERIES_ID, ViewScreenDispatcher.elementContentMap[className] as String? ?: "")
    return jsonObject
}

/**
 * Each of the two properties is read separately from the same pageTypeMap entry and is "" when
 * missing.
 */
fun buildPageTypeJson(className: String): JSONObject {
    val jsonObject = JSONObject()
    jsonObject.put(TrackingKeys.PG_TYPE, getPageProperty(className, TrackingKeys.PG_TYPE))
    jsonObject.put(TrackingKeys.PG_SUBTYPE, getPageProperty(className, TrackingKeys.PG_SUBTYPE))
    return jsonObject
}

/**
 * 获取页面类型配置中的属性
 *
 * @param className
 * @param type
 */
fun getPageProperty(className: String, type: String): String {
    // For example, if pageTypeMap["com.x.Main"] is {pg_type:"home"}, then pg_type gives "home" and
    // pg_subtype gives "". A missing class entry gives "" for both.
    var strResult = ""
    val value = ViewScreenDispatcher.pageTypeMap[className] as Map<String?, String?>?
    if (value != null && value[type] != null) {
        strResult = value[type].toString()
    }
    return strResult
}

/**
 * An Activity gives its canonical class name, and a Fragment gives
 * "HostActivityName|FragmentName". Any other type, or an exception such as a detached fragment
 * failing requireActivity, gives null.
 */
fun getViewScreenName(viewScreen: Any): String? {
    try {
        if (viewScreen is Activity) {
            return viewScreen.javaClass.canonicalName
        } else if (viewScreen is Fragment) {
            return String.format(
                Locale.CHINA, "%s|%s",
                viewScreen.requireActivity().javaClass.canonicalName, viewScreen.javaClass.canonicalName
            )
        }
    } catch (e: Exception) {
    }
    return null
}

/**
 * 生成唯一标志
 */
fun generateUniqueId(): String {
    // The result has the form deviceId-<current time in milliseconds>.
    return AppUtils.getDeviceId().toString() + "-" + System.currentTimeMillis()
}

/**
 * Loads the platform, androidx and support Fragment base classes by name, so it works with
 * whichever of them are on the classpath. It returns false for null, when none of them load, or
 * when the object matches none of them.
 */
fun isFragment(`object`: Any?): Boolean {
    if (`object` == null) {
        return false
    }
    var fragmentClass: Class<*>? = null
    var vXFragmentClass: Class<*>? = null
    var supportFragmentClass: Class<*>? = null
    try {
        fragmentClass = Class.forName("android.app.Fragment")
    } catch (e: Exception) {
        //ignored
    }
    try {
        vXFragmentClass = Class.forName("androidx.fragment.app.Fragment")
    } catch (e: Exception) {
        //ignored
    }
    try {
        supportFragmentClass = Class.forName("android.support.v4.app.Fragment")
    } catch (e: Exception) {
        //ignored
    }
    if (supportFragmentClass == null && vXFragmentClass == null && fragmentClass == null) {
        return false
    }
    try {
        if ((supportFragmentClass == null || !supportFragmentClass.isInstance(`object`))
            && (vXFragmentClass == null || !vXFragmentClass.isInstance(`object`))
        ) {
            return fragmentClass != null && fragmentClass.isInstance(`object`)
        }
        return true
    } catch (e: Exception) {
        //ignored
    }
    return false
}

/**
 * 验证类型
 *
 * @param view
 * @return
 */
fun shouldTrackViewClick(view: View?, isFromUser: Boolean): Boolean {
    // For the listed compound and rating widgets, a click counts only when the user made it. Any
    // other view, including null, is always tracked. CheckBox, RadioButton and ToggleButton also
    // match the CompoundButton branch, but `when` takes the first match.
    when (view) {
        is CheckBox -> {
            if (!isFromUser) return false
        }
        is RadioButton -> {
            if (!isFromUser) return false
        }
        is ToggleButton -> {
            if (!isFromUser) return false
        }
        is CompoundButton -> {
            if (!isFromUser) return false
        }
        is RatingBar -> {
            if (!isFromUser) return false
        }
    }
    return true
}

/**
 * 自定义先取后面的，后面没有则取前面的，两个参数取一个有值的
 *
 * @param source
 * @return
 */
fun mergeJsonObjects(vararg source: JSONObject): JSONObject {
    // Later sources override earlier ones, except that an empty string does not replace a
    // non-empty value. For example, merging {a:"x",b:"1"} with {a:"",b:"2"} gives {a:"x",b:"2"}.
    // An exception stops the merge and returns what has been merged so far.
    val propertyJson = JSONObject()
    try {
        for (jsonObject in source) {
            val keys = jsonObject.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                if (jsonObject[key].toString().length == 0 && propertyJson.has(key)) {
                    if (propertyJson[key].toString().length > 0) {
                        continue
                    }
                }
                propertyJson.put(key, jsonObject[key])
            }
        }
    } catch (ignored: Exception) {
    }
    return propertyJson
}

/**
 * 标记显示的内容是否显示
 *
 * @param fragment
 */
fun markPageVisible(fragment: Fragment) {
    // Does nothing when the fragment has no track data.
    ViewScreenDispatcher.getTrackData(fragment)?.isPaused = false
}

/**
 * 标记控件所处的Fragment
 *
 * @param root
 * @param fragmentName
 */
fun tagChildViewsWithFragment(fragmentName: String, root: ViewGroup?) {
    // Recursively tags every descendant with the fragment name. ListView, GridView, Spinner and
    // RadioGroup are tagged themselves, but their children are not visited. An empty name or a
    // null root tags nothing.
    try {
        if (TextUtils.isEmpty(fragmentName) || root == null) return
        val childCount = root.childCount
        for (i in 0 until childCount) {
            val child = root.getChildAt(i)
            child.setTag(R.id.sensors_analytics_tag_view_fragment_name, fragmentName)
            if (child is ViewGroup &&
                child !is ListView &&
                child !is GridView &&
                child !is Spinner &&
                child !is RadioGroup
            ) {
                tagChildViewsWithFragment(fragmentName, child)
            }
        }
    } catch (e: Exception) {
        SALog.printStackTrace(e)
    }
}
