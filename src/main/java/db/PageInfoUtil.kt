/*
 * Holds two fixed lookup tables, keyed by screen class simple names, that give each screen an id
 * string or a pair of page codes, plus helpers for JSON objects and for tagging views with a
 * fragment's name. Both tables are built once in init and handed out as the same mutable
 * instances. removeEmptyValues and mergeJson each build a new JSONObject and never add or remove
 * keys on their inputs. tagFragmentView first checks the object with isFragment, then writes the
 * fragment's class name as a tag on the root view and, through tagChildViews, on its descendants,
 * and last puts an empty-string tag on the activity's decor root.
 */
package db

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ListView
import android.widget.RadioGroup
import android.widget.Spinner
import com.sensorsdata.analytics.android.sdk.R
import com.sensorsdata.analytics.android.sdk.SALog
import com.sensorsdata.analytics.android.sdk.util.AopUtil
import org.json.JSONObject

/**
 * As a Kotlin object there is one instance, and its init runs once on first access, so every
 * caller shares the same two tables.
 */
object PageInfoUtil {
    /**
     * Keys are simple class names with no package, and values are code strings; a lookup by a
     * fully qualified class name finds nothing.
     */
    private val pageIdMap: JSONObject
    /**
     * Each value is a two-entry map read with pgTypeKey and pgSubTypeKey. LinkedHashMap keeps
     * iteration in insertion order.
     */
    private val pageTypeMap: LinkedHashMap<String, Map<String, String>>

    /**
     * pgSubTypeKey is a const val, inlined at compile time, so using it here before its
     * declaration still gives "pgSubType".
     */
    init {
        pageIdMap = JSONObject()
        pageIdMap.put("HotProductsByCategoriesActivity", "128")
        pageIdMap.put("LowMoqSpecialActivity", "129")
        pageIdMap.put("MostPopularProductsActivity", "130")
        pageIdMap.put("ExpoDetailActivity", "131")
        pageIdMap.put("ExhibitorsResultFragment", "132")
        pageIdMap.put("ProductsResultFragment", "133")
        pageIdMap.put("VideosResultFragment", "134")
        pageIdMap.put("MayLikeActivity", "135")
        pageIdMap.put("VideoFragment", "136")
        pageIdMap.put("ProductHistoryActivity", "137")
        pageIdMap.put("SubscriptionActivity", "138")
        pageIdMap.put("FavoriteProductFragment", "139")
        pageIdMap.put("FavoriteSupplierFragment", "140")
        pageIdMap.put("ProductDetailActivity", "142")
        // JSONObject.put replaces an existing key, so after these two lines ProductDetailActivity
        // maps to "143" and "142" is gone.
        pageIdMap.put("ProductDetailActivity", "143")
        pageIdMap.put("ProductEntryFragment", "144")
        pageIdMap.put("SupplierEntryFragment", "145")
        pageIdMap.put("CompanyProductListFragment", "149")

        // For a repeated key, linkedMapOf keeps the position of the first occurrence but the value
        // of the last one. MailReplyFragment ends with pgSubType "10523",
        // CompanyProductSearchListActivity with "10407", ExpoDetailActivity with "10707", and
        // MySourcingRequestListActivity with pgType "109" and pgSubType "10967". Inner maps spell
        // the key as the literal "pgType", which equals pgTypeKey.
        pageTypeMap = linkedMapOf(
            "MainFragment" to mapOf("pgType" to "101", pgSubTypeKey to ""),
            "CategoryEntryIndicateActivity" to mapOf("pgType" to "102", pgSubTypeKey to ""),
            "MySourcingRequestListActivity" to mapOf("pgType" to "103", pgSubTypeKey to "10303"),
            "PicSearchResultContentFragment" to mapOf("pgType" to "103", pgSubTypeKey to "10304"),
            "CompanyDetailActivity" to mapOf("pgType" to "104", pgSubTypeKey to "10401"),
            "CompanyProductSearchListActivity" to mapOf("pgType" to "104", pgSubTypeKey to "10402"),
            "ActiveProductDetailFragment" to mapOf("pgType" to "104",pgSubTypeKey to "10403"),
            "MailSendActivity" to mapOf("pgType" to "105", pgSubTypeKey to "10501"),
            "SendResultActivity" to mapOf("pgType" to "105", pgSubTypeKey to "10502"),
            "CompareTableActivity" to mapOf("pgType" to "105", pgSubTypeKey to "10503"),
            "VideoFragment" to mapOf("pgType" to "106", pgSubTypeKey to "10601"),
            "LiveShowHallActivity" to mapOf("pgType" to "107", pgSubTypeKey to "10711"),
            "InformationFragment" to mapOf("pgType" to "106", pgSubTypeKey to "10603"),
            ////////////Hall///////////////
            "MainHallFragment" to mapOf("pgType" to "107", pgSubTypeKey to "10701"),
            "PreHeatHallFragment" to mapOf("pgType" to "107", pgSubTypeKey to "10701"),
            "ExpoDetailActivity" to mapOf("pgType" to "107", pgSubTypeKey to "10701"),
            "RegionExhibitionFragment" to mapOf("pgType" to "107", pgSubTypeKey to "10701"),
            "ExhibitionFragment" to mapOf("pgType" to "107", pgSubTypeKey to "10701"),
            "ExhibitionSubFragment" to mapOf("pgType" to "107", pgSubTypeKey to "10701"),
            "FamousSupplierFragment" to mapOf("pgType" to "107", pgSubTypeKey to "10701"),
            "HotProductsFragment" to mapOf("pgType" to "107", pgSubTypeKey to "10701"),
            "IndustryHallContentFragment" to mapOf("pgType" to "107", pgSubTypeKey to "10701"),
            "IndustryHallFragment" to mapOf("pgType" to "107", pgSubTypeKey to "10701"),
            "LiveStreamsFragment" to mapOf("pgType" to "107", pgSubTypeKey to "10701"),
            "O2OProductsFragment" to mapOf("pgType" to "107", pgSubTypeKey to "10701"),
            "OnlineMeetingFragment" to mapOf("pgType" to "107", pgSubTypeKey to "10701"),
            "OnlineTradingDetailFragment" to mapOf("pgType" to "107", pgSubTypeKey to "10701"),
            "OnlineTradingFragment" to mapOf("pgType" to "107", pgSubTypeKey to "10701"),
            "TopicsFragment" to mapOf("pgType" to "107", pgSubTypeKey to "10701"),
            "UnionHallExhibitionSubFragment" to mapOf("pgType" to "107", pgSubTypeKey to "10701"),
            "HotProductsSpecialFragment" to mapOf("pgType" to "107", pgSubTypeKey to "10704"),
            "LowMoqSpecialFragment" to mapOf("pgType" to "107", pgSubTypeKey to "10704"),
            "MostPopularProductsFragment" to mapOf("pgType" to "107", pgSubTypeKey to "10704"),
            "FeatureFragment" to mapOf("pgType" to "107", pgSubTypeKey to "10708"),
            "InformationSubFragment" to mapOf("pgType" to "111", pgSubTypeKey to "11110"),
            "MailSendFragment" to mapOf("pgType" to "105", pgSubTypeKey to "10501"),
            "MailReplyFragment" to mapOf("pgType" to "105", pgSubTypeKey to "10501"),
            "BatchMailSendFragment" to mapOf("pgType" to "105", pgSubTypeKey to "10501"),
            "LeafletsFragment" to mapOf("pgType" to "105", pgSubTypeKey to "10518"),
            "LoginActivity" to mapOf("pgType" to "105", pgSubTypeKey to "10510"),
            "CreateAccountActivity" to mapOf("pgType" to "105", pgSubTypeKey to "10511"),
            "SearchEntryActivity" to mapOf("pgType" to "103", pgSubTypeKey to "10305"),
            "TMMessageActivity" to mapOf("pgType" to "105", pgSubTypeKey to "10550"),
            "TmMessageFragment" to mapOf("pgType" to "105", pgSubTypeKey to "10550"),
            "ChatListActivity" to mapOf("pgType" to "105", pgSubTypeKey to "10550"),
            "MailDetailActivity" to mapOf("pgType" to "105", pgSubTypeKey to "10520"),
            "QuestionnaireSourceReasonFragment" to mapOf("pgType" to "109", pgSubTypeKey to "10965"),
            "QuestionnaireSourceReasonBFragment" to mapOf("pgType" to "109", pgSubTypeKey to "10965"),
            "QuestionnaireSourceTypeFragment" to mapOf("pgType" to "109", pgSubTypeKey to "10965"),
            "QuestionnaireMailAddressFragment" to mapOf("pgType" to "109", pgSubTypeKey to "10965"),
            "ImageBrowserActivity" to mapOf("pgType" to "105", pgSubTypeKey to "10522"),
            "NotificationListActivity" to mapOf("pgType" to "107", pgSubTypeKey to "10710"),
            "PicSearchActivity" to mapOf("pgType" to "103", pgSubTypeKey to "10306"),
            "InformationDetailActivity" to mapOf("pgType" to "111", pgSubTypeKey to "11121"),
            "SocialRegisterActivity" to mapOf("pgType" to "105", pgSubTypeKey to "11511"),
            //// 会员中心
            "MySourcingRequestListActivity" to mapOf("pgType" to "109", pgSubTypeKey to "10967"),
            "MyQuotationListActivity" to mapOf("pgType" to "109", pgSubTypeKey to "10968"),
            "SettingActivity" to mapOf("pgType" to "109", pgSubTypeKey to "10990"),
            "FavoriteProductFragment" to mapOf("pgType" to "109", pgSubTypeKey to "10961"),
            "FavoriteSupplierFragment" to mapOf("pgType" to "109", pgSubTypeKey to "10961"),
            "CompareTableActivity" to mapOf("pgType" to "105", pgSubTypeKey to "10503"),
            "MailReplyFragment" to mapOf("pgType" to "105", pgSubTypeKey to "10523"),
            "ContactUsDetailActivity" to mapOf("pgType" to "109", pgSubTypeKey to "10991"),
            "ContactUsActivity" to mapOf("pgType" to "109", pgSubTypeKey to "10991"),
            "TMChatListActivity" to mapOf("pgType" to "109", pgSubTypeKey to "10991"),
            "CaptureActivity" to mapOf("pgType" to "109", pgSubTypeKey to "10991"),
            "MailPersonalActivity" to mapOf("pgType" to "109", pgSubTypeKey to "10999"),
            "VideoPlayActivity" to mapOf("pgType" to "105", pgSubTypeKey to "10540"),
            "ProductHistoryActivity" to mapOf("pgType" to "109", pgSubTypeKey to "10963"),
            "ChangeCurrencyActivity" to mapOf("pgType" to "109", pgSubTypeKey to "10999"),
            "ChangeLanguageActivity" to mapOf("pgType" to "109", pgSubTypeKey to "10999"),
            "NotifyMessageActivity" to mapOf("pgType" to "109", pgSubTypeKey to "10999"),
            "MailListActivity" to mapOf("pgType" to "109", pgSubTypeKey to "10999"),
            "CompanyProductSearchListActivity" to mapOf("pgType" to "104", pgSubTypeKey to "10407"),
            "ImagePreviewActivity" to mapOf("pgType" to "105", pgSubTypeKey to "10520"),
            "GetPasswordActivity" to mapOf("pgType" to "109", pgSubTypeKey to "10999"),
            "LiveRoomActivity" to mapOf("pgType" to "105", pgSubTypeKey to "10580"),
            "AggregationActivity" to mapOf("pgType" to "107", pgSubTypeKey to "10701"),
            "ExpoDetailActivity" to mapOf("pgType" to "107", pgSubTypeKey to "10707"),
            "SmartExpoActivity" to mapOf("pgType" to "107", pgSubTypeKey to "10706"),
            "SubscriptionActivity" to mapOf("pgType" to "109", pgSubTypeKey to "10999"),
            "MySubscriptionActivity" to mapOf("pgType" to "109", pgSubTypeKey to "10999"),
            "PointsMainActivity" to mapOf("pgType" to "109", pgSubTypeKey to "10999"),
            "ContactInfoActivity" to mapOf("pgType" to "105", pgSubTypeKey to "10550"),
            "PhoneValidateActivity" to mapOf("pgType" to "109", pgSubTypeKey to "10999"),
            "PointsEarnedFragment" to mapOf("pgType" to "109", pgSubTypeKey to "10999"),
            "PointsUsedFragment" to mapOf("pgType" to "109", pgSubTypeKey to "10999"),
            "QRCodeLoginActivity" to mapOf("pgType" to "105", pgSubTypeKey to "10510"),
            "SearchResultTabActivity" to mapOf("pgType" to "107", pgSubTypeKey to "10709"),
            "ExpoSearchActivity" to mapOf("pgType" to "107", pgSubTypeKey to "10709"),
            "EditPasswordActivity" to mapOf("pgType" to "109", pgSubTypeKey to "10999"),
            "EmailValidateActivity" to mapOf("pgType" to "109", pgSubTypeKey to "10999"),
            "AddShortCutActivity" to mapOf("pgType" to "109", pgSubTypeKey to "10999"),
            "RegisterUploadCertificateActivity" to mapOf("pgType" to "105", pgSubTypeKey to "10599"),
            "OnlineChatActivity" to mapOf("pgType" to "105", pgSubTypeKey to "10550"),
            "RatingActivity" to mapOf("pgType" to "109", pgSubTypeKey to "10999"),
            "RatingFragment" to mapOf("pgType" to "109", pgSubTypeKey to "10999"),
            "CurrencyDisclaimerActivity" to mapOf("pgType" to "109", pgSubTypeKey to "10999"),
            "MailShortCutActivity" to mapOf("pgType" to "105", pgSubTypeKey to "10501"),

            "EditPosterActivity" to mapOf("pgType" to "109", pgSubTypeKey to "10999"),
            "QRCodeResultActivity" to mapOf("pgType" to "105", pgSubTypeKey to "10599"),
            "EditPosterTitleActivity" to mapOf("pgType" to "109", pgSubTypeKey to "10999"),
            "EditPosterSelectProductActivity" to mapOf("pgType" to "109", pgSubTypeKey to "10999"),
            "EditPosterSelectBackgroundActivity" to mapOf("pgType" to "109", pgSubTypeKey to "10999"),
        )
    }

    /**
     * These match the key names inside every pageTypeMap entry, so callers of getPageTypeMap can
     * read values with them.
     */
    const val pgTypeKey = "pgType"
    const val pgSubTypeKey = "pgSubType"

    /**
     * Copies into a new object only the keys whose value prints as a non-empty string, and leaves
     * the source unchanged. A null input gives an empty object. Example: {"a":"","b":"x","c":0}
     * yields {"b":"x","c":0}.
     */
    fun removeEmptyValues(sourceJsonObject: JSONObject?): JSONObject {
        val values = JSONObject()
        if (sourceJsonObject == null) {
            return values
        }
        val iterator = sourceJsonObject.keys()
        while (iterator.hasNext()) {
            val key = iterator.next()
            // JSONObject.get returns a non-null value for an existing key, and JSONObject.NULL
            // prints as "null". So JSON nulls are kept, and only values whose string form is ""
            // are dropped.
            if (!sourceJsonObject[key].toString().isNullOrEmpty()) {
                values.put(key, sourceJsonObject[key])
            }
        }
        return values
    }

    /**
     * Returns the shared instance itself, so a put by any caller changes what every later caller
     * sees.
     */
    fun getPageIdMap(): JSONObject {
        return pageIdMap
    }

    fun buildPageProperties(className: String): JSONObject {
        return JSONObject()
    }

    /**
     * The live map is returned, so changes made through it affect every later lookup.
     */
    fun getPageTypeMap(): LinkedHashMap<String, Map<String, String>> {
        return pageTypeMap
    }

    /**
     * 是否是Fragment
     * @param   fragment
     * @return  true表示是Fragment,false表示不是Fragment
     */
    fun isFragment(fragment: Any?): Boolean {
        // A null argument is never a fragment, so the class lookups below are skipped.
        if (fragment == null) {
            return false
        }
        var supportFragmentClass: Class<*>? = null
        var androidXFragmentClass: Class<*>? = null
        var appFragmentClass: Class<*>? = null
        // Each Fragment base class is looked up by name at runtime, so this works whichever of the
        // three is on the classpath. A missing class throws an exception that is swallowed, which
        // leaves its variable null.
        try {
            appFragmentClass = Class.forName("android.app.Fragment")
        } catch (e: Exception) {
            //ignored
        }
        try {
            supportFragmentClass = Class.forName("android.support.v4.app.Fragment")
        } catch (e: Exception) {
            //ignored
        }
        try {
            androidXFragmentClass = Class.forName("androidx.fragment.app.Fragment")
        } catch (e: Exception) {
            //ignored
        }
        // When none of the three classes loaded, nothing can be an instance of them.
        if (supportFragmentClass == null && androidXFragmentClass == null && appFragmentClass == null) {
            return false
        }
        try {
            // Checks run in the order support, AndroidX, platform, and the first match returns
            // true. An object matching none falls through to the last expression, which is then
            // false.
            if (supportFragmentClass != null && supportFragmentClass.isInstance(fragment)) {
                return true
            }
            if (androidXFragmentClass != null && androidXFragmentClass.isInstance(fragment)) {
                return true
            }
            return appFragmentClass != null && appFragmentClass.isInstance(fragment)
        } catch (e: Exception) {
            //ignored
        }
        // Reached only when an isInstance check throws.
        return false
    }

    /**
     * 将多个JSON合并成一个，如果后面的Json存在滞空的Value，且已有非空的Value，则不能被放入
     */
    fun mergeJson(vararg source: JSONObject): JSONObject {
        // Walks the sources in argument order and copies their keys, so a later value overwrites
        // an earlier one. The exception is an empty value, which never replaces a non-empty one
        // already merged. Example: merging {"a":"1"} then {"a":"","b":""} gives {"a":"1","b":""}.
        // "b" is added because it had no earlier value. Calling with no sources gives {}.
        var mergedJson = JSONObject()
        try {
            source.forEach { json ->
                val iterator = json.keys()
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    // Skips the put only when all three hold: the new value prints as empty, the
                    // key is already merged, and the merged value prints as non-empty.
                    if (!(json[key].toString().isNullOrEmpty() && mergedJson.has(key) && !mergedJson[key].toString()
                            .isNullOrEmpty())
                    ) {
                        mergedJson.put(key, json[key])
                    }
                }
            }
        } catch (ex: Exception) {
        }
        // If any step throws, the keys merged up to that point are returned as they are.
        return mergedJson

    }

    /**
     * Tags every view of a fragment with the fragment's class name under the SDK's fragment-name
     * tag id. Objects that are not fragments are left untouched.
     */
    fun tagFragmentView(fragment: Any, rootView: View, bundle: Bundle?) {
        try {
            if (!isFragment(fragment)) {
                return
            }
            // javaClass.name is the fully qualified name with package, unlike the simple names
            // used as keys in the two tables above.
            val fragmentName: String? = fragment.javaClass.name
            rootView.setTag(
                R.id.sensors_analytics_tag_view_fragment_name,
                fragmentName
            )
            // Only a ViewGroup has children. A plain View root gets just its own tag.
            if (rootView is ViewGroup) {
                tagChildViews(fragmentName, rootView)
            }
            // The activity is found from the root view's context. Its decor root gets an
            // empty-string tag under the same id, and this happens after the fragment's views are
            // tagged. If no activity is found, the safe-call chain skips the step.
            val activity = AopUtil.getActivityFromContext(rootView.context, rootView)
            activity?.window?.decorView?.rootView?.setTag(
                R.id.sensors_analytics_tag_view_fragment_name,
                ""
            )
        } catch (e: Exception) {
            // Any exception is logged and not rethrown, so the method returns normally even if
            // tagging stopped partway.
            SALog.printStackTrace(e)
        }
    }

    /**
     * Goes depth first through the hierarchy, tagging each child before descending into it. The
     * recursion depth equals the depth of the view tree.
     */
    private fun tagChildViews(fragmentName: String?, viewGroup: ViewGroup?) {
        try {
            // With an empty name there is nothing to write, and with a null group there are no
            // children.
            if (TextUtils.isEmpty(fragmentName) || viewGroup == null) {
                return
            }
            val childCount = viewGroup.childCount
            for (index in 0 until childCount) {
                val child: View = viewGroup.getChildAt(index)
                child.setTag(
                    R.id.sensors_analytics_tag_view_fragment_name,
                    fragmentName
                )
                // ListView, GridView, Spinner and RadioGroup get the tag themselves, but their
                // children are not visited. For example, a LinearLayout holding a ListView of rows
                // tags the LinearLayout and the ListView but not the rows.
                if (child !is ViewGroup || child is ListView || child is GridView || child is Spinner || child is RadioGroup) {
                    continue
                }
                // The same name is passed down, so the whole subtree carries one fragment's name.
                tagChildViews(fragmentName, child)
            }
        } catch (e: Exception) {
            // An exception ends the loop at this level, so later siblings stay untagged. The error
            // is logged instead of thrown.
            SALog.printStackTrace(e)
        }
    }
}
