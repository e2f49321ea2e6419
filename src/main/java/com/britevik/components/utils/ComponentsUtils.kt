/*
 * Groups stateless helpers used across the buyer screens: building spannable price and icon text,
 * rendering icon-font glyphs into drawables, coordinating EditText and parent touch scrolling,
 * refreshing the cached user profile after a mail verification request, validating emails and
 * numbers, and producing delimited history strings. Persistent state lives only outside the
 * object, in FMFSharedPreferenceManager for questionnaire answers and in BuyerDBManager tables for
 * search and browsing history. The history getters read those tables on every access, so each call
 * reflects the latest rows. Questionnaire setters clear their key before writing, and the getters
 * supply the same defaults the setters use.
 */
package com.britevik.components.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PointF
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.Spannable
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.MotionEvent
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.AutoCompleteTextView
import android.widget.EditText

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.prirator.frame.common.manager.ActivityStackManager
import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.prirator.frame.common.util.DensityUtil
import com.prirator.frame.httpclient.converter.JsonConverter
import com.prirator.britevik.business.db.DBData
import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.britevik.components.R
import com.britevik.components.db.BuyerDBManager
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.manager.UserManager
import com.britevik.components.module.LanguageContent
import com.britevik.components.module.db.CategoryHistory
import com.britevik.components.module.db.ProductHistory
import com.britevik.components.module.db.SearchRecord
import com.britevik.components.module.user.User
import com.britevik.components.view.DrawableImageSpan
import com.britevik.components.view.IconFontTextView
import com.britevik.components.view.SpannableText
import com.britevik.widget.common.module.LanguageType
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.utils.CommonUtil2 as CommonUtils
import com.britevik.widget.common.util.FeatureUtils

import java.util.regex.Pattern

/**
 * @Description: 公共的工具方法类
 */
object ComponentsUtils {

    /**
     * Preference keys for the questionnaire answers; each save method removes its key before
     * writing it again.
     */
    private const val questionnaireSelectedKey: String = "key_questionnaire_selected"
    private const val questionnaireTypeKey: String = "key_questionnaire_type"
    private const val questionnaireEmailKey: String = "key_questionnaire_email"
    /**
     * Caps how many product-history and category-history rows recentKeywordsAndCategories uses;
     * the other top-10 getters use a literal 10 instead.
     */
    private const val maxHistoryCount: Int = 10

    /**
     * 安全解析颜色
     */
    @JvmStatic
    fun parseColorSafe(color: String?): Int {
        // Any exception from parsing, such as a malformed string, yields white rather than
        // propagating.
        return try {
            Color.parseColor(color)
        } catch (e: Exception) {
            Color.WHITE
        }
    }

    /**
     * 调整邮箱搜索结果列表的偏移量
     */
    @JvmStatic
    fun adjustDropDownOffset(email: AutoCompleteTextView?) {
        // A null view is ignored. When there is no "@" or it is the first character, the offset is
        // left as it was.
        if (email == null) return
        val emailRaw = email.text.toString()
        val index = emailRaw.indexOf("@")
        if (index > 0) {
            // The prefix includes the "@", so for "ann@g" the drop-down is shifted right by the
            // pixel width of "ann@" and suggestions line up under the domain part.
            val prefix = emailRaw.substring(0, index + 1)
            email.dropDownHorizontalOffset = email.paint.measureText(prefix).toInt()
        }
    }

    /**
     * Wraps an activity intent in an immutable PendingIntent. The request code comes from the
     * nanosecond clock truncated to Int, so separate calls almost always get distinct codes and do
     * not reuse each other's PendingIntent.
     */
    @JvmStatic
    fun createActivityPendingIntent(context: Context, intent: Intent): PendingIntent {
        return PendingIntent.getActivity(context, SystemClock.elapsedRealtimeNanos().toInt(), intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * Reports whether the EditText's content can still scroll. The range is the text layout height
     * minus the visible content height. For example, a layout of 300 px in a 200 px view with 10
     * px top and bottom padding gives 300 - 180 = 120.
     */
    private fun isScrollable(editText: EditText?): Boolean {
        if (editText == null) return false

        val scrollY = editText.scrollY
        val scrollRange = editText.layout.height - (editText.height - editText.compoundPaddingTop -
                editText.compoundPaddingBottom)

        // A range of 0 means the text fits exactly. Otherwise the field counts as scrollable when
        // it is below the top (scrollY > 0) or has not reached the last pixel of its range.
        return if (scrollRange == 0) {
            false
        } else (scrollY > 0 || scrollY < scrollRange - 1)
    }

    /**
     * Prefixes the text with an image scaled to a fixed 15 dp height. The first character is the
     * object-replacement placeholder that the span draws over, and the space separates the image
     * from the text.
     */
    @JvmStatic
    fun buildImageTextSpan(drawable: Drawable, textContent: String?): SpannableText {
        val spannable = SpannableText("\ufffc $textContent")
        val drawableHeight = DensityUtil.dip2px(15f)
        // Keeps the drawable's aspect ratio using integer math. For example, a 40x20 minimum size
        // at a 45 px height gives a width of 40 * 45 / 20 = 90.
        val drawableWidth = drawable.minimumWidth * drawableHeight / drawable.minimumHeight
        drawable.setBounds(0, 0, drawableWidth, drawableHeight)
        // The span covers only index 0, the placeholder, so the text after it renders normally.
        spannable.setSpan(
                DrawableImageSpan(drawable, ImageSpan.ALIGN_BASELINE),
                0,
                1,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        return spannable
    }

    /**
     * Lets a multi-line EditText scroll its own text inside a scrolling parent by stopping the
     * parent from stealing the gesture while the field can still scroll.
     */
    @JvmStatic
    @SuppressLint("ClickableViewAccessibility")
    fun enableScrollInsideTouch(editText: EditText?) {
        editText?.apply {
            setOnTouchListener { v, event ->

                if (isScrollable(this)) {
                    // The parent is told to stop intercepting for the rest of the gesture.
                    // ACTION_UP releases it, and ACTION_MASK strips the pointer-index bits so
                    // multi-touch actions compare correctly.
                    v?.parent?.requestDisallowInterceptTouchEvent(true)
                    when (event?.action!!.and(MotionEvent.ACTION_MASK)) {
                        MotionEvent.ACTION_UP -> v?.parent?.requestDisallowInterceptTouchEvent(false)
                    }
                }

                // Returning false leaves the event unconsumed, so the EditText still handles
                // cursor placement, selection and its own scrolling.
                false
            }
        }
    }

    /**
     * Walks the activity stack from newest to oldest and returns the first live activity whose
     * class differs from the given one's. Every instance of the same class is skipped, not only
     * the given instance, and the result is null when nothing qualifies.
     */
    @JvmStatic
    fun findPreviousActivity(activity: Activity): Activity? {
        val historyActivities = ActivityStackManager.getActivities()
        val listIterator = historyActivities.listIterator(historyActivities.size)

        while (listIterator.hasPrevious()) {
            val historyActivity = listIterator.previous()

            if (historyActivity?.javaClass?.name == activity.javaClass.name) continue

            if (CommonUtils.isActivityAlive(historyActivity)) {
                return historyActivity
            }
        }

        return null
    }

    /**
     * Renders an icon-font glyph, taken from the string resource iconMicLogo, into a bitmap
     * drawable. The text size is in dp and the color comes from a color resource.
     */
    fun createIconDrawable(
        context: Context,
        iconMicLogo: Int,
        colorRes: Int,
        textSize: Float = 22f
    ): Drawable {
        val iconFontTextView = IconFontTextView(context)
        iconFontTextView.setText(iconMicLogo)
        iconFontTextView.setTextColor(ContextCompat.getColor(context, colorRes))
        iconFontTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)

        // A freshly created view has not been measured, so it is measured here to give the bitmap
        // a size.
        if (iconFontTextView.measuredWidth <= 0) {
            iconFontTextView.measure(WRAP_CONTENT, WRAP_CONTENT)
        }

        // ARGB_8888 keeps the transparent background around the glyph.
        val bmp = Bitmap.createBitmap(
            iconFontTextView.measuredWidth, iconFontTextView.measuredHeight, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bmp)

        // The view must be laid out at its measured size before drawing, or it would draw into a
        // zero-sized area.
        iconFontTextView.layout(
            0,
            0,
            iconFontTextView.measuredWidth,
            iconFontTextView.measuredHeight
        )
        iconFontTextView.draw(canvas)

        return BitmapDrawable(bmp)
    }

    /**
     * 构建商品价格 和 最小起订量 的文本span
     */
    @JvmStatic
    fun buildPriceText(context: Context,
                       prodPrice: String?,
                       prodUnit: String?,
                       minOrder: String? = null,
                       priceColor : Int = R.color.color_e62e2e,
                       minOrderColor : Int = -1
    ): CharSequence? {
        // Returns null when there is neither a price nor a minimum order to show.
        if ((prodPrice.isNullOrEmpty() && minOrder.isNullOrEmpty())) return null

        // Without a price the text is the minimum-order label followed by minOrder. Otherwise it
        // is "price/unit", or the price alone when no unit is given; for example, "12.50" and
        // "Piece" give "12.50/Piece".
        val priceText: String = if (prodPrice.isNullOrEmpty()) {
            context.getString(R.string.MinXOrderXXu0020) + minOrder
        } else {
            if (prodUnit.isNullOrEmpty()) {
                prodPrice.toString()
            } else {
                "$prodPrice/$prodUnit"
            }
        }

        val spannableText = SpannableText(priceText)
        if (prodPrice.isNullOrEmpty()) {
            // minOrderColor is a color resource id. Its default of -1 leaves the minimum-order
            // text uncolored; otherwise only the trailing minOrder characters are colored, not the
            // label.
            if(minOrderColor > 0) {
                spannableText.setSpan(
                        ForegroundColorSpan(
                                ContextCompat.getColor(
                                        context,
                                        minOrderColor
                                )
                        ),
                        priceText.length - (minOrder?.length ?: 0),
                        priceText.length,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }
        } else {
            // Only the price characters, 0 to price length (0..5 for "12.50/Piece"), are colored
            // and bolded, so the "/unit" tail keeps the default style.
            spannableText.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, priceColor)),
                    0,
                    prodPrice.length,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )

            spannableText.setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    prodPrice.length,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }

        return spannableText
    }

    /**
     * Requests the staff profile for the company, mail id and mail type, then updates the cached
     * user. The companyId default is read from UserManager at call time.
     */
    @JvmStatic
    fun submitMailVerification(onSuccess: ((rspObj: User) -> Unit)?, onError: ((errorCode: String, failedMsg: String?) -> Unit)?,
                               companyId: String? = UserManager.getCompanyId(),
                               mailId: String? = null,
                               mailType: String? = null) {

        ComponentsRequestCenter.requestStaffProfile(object : DefaultCallback<User>() {
            override fun onMicSuccess(rspObj: User) {
                // Nothing is cached when the response has no content, but onSuccess below still
                // runs.
                rspObj.content?.let { newContent ->

                    if (companyId == UserManager.getCompanyId()) {
                        // Merges into the current user, replacing only companyInfo, userInfo and
                        // favoriteInfo and keeping its other fields. If the user has no content,
                        // the whole new content is taken; if there is no current user, the raw
                        // response is stored.
                        val finalObj = UserManager.getCurrentUser()?.also { user ->
                            user.content?.also {
                                it.companyInfo = newContent.companyInfo
                                it.userInfo = newContent.userInfo
                                it.favoriteInfo = newContent.favoriteInfo
                            } ?: run {
                                user.content = newContent
                            }
                        } ?: rspObj

                        UserManager.setUser(finalObj)
                    }
                }

                // The callback always receives the raw response, not the merged user object.
                onSuccess?.invoke(rspObj)
            }

            override fun onFailure(errorCode: String, failedMsg: String?) {
                onError?.invoke(errorCode, failedMsg)
            }

        }, companyId, mailId, mailType)

    }

    /** The app's region (the appRegionName setting), "" when unset. */
    @JvmStatic
    fun getRegion(): String = System.getProperty("appRegionName") ?: ""

    /**
     * Builds "<prefix>MIC for Buyer<region> Android". The region is appended with no space before
     * it, and when the property is unset or empty it becomes "<prefix>MIC for Buyer Android".
     */
    @JvmStatic
    fun getAppUserAgent(): String {
            val appregionname = System.getProperty("appRegionName")

            return "${FeatureUtils.getUserAgentPrefix()}MIC for Buyer${if (!appregionname.isNullOrEmpty()) appregionname else ""} Android"
    }

    /**
     * 获取多语言字符串资源
     */
    @JvmStatic
    fun getLocalizedString(context: Context?, language: String?, resourceId: Int, vararg formatArgs: String): String? {
        // Converts the server language tag to the system language value through LanguageType, then
        // fetches the resource string in that language with the given format arguments.
        return FeatureUtils.getStringByLanguage(resourceId, LanguageType.getSysValueByServerTag(language).toString(), context, *formatArgs)
    }

    /**
     * 多语言列表
     */
    @JvmStatic
    val languageContents: ArrayList<LanguageContent>
        get() = arrayListOf(
            LanguageContent(LanguageType.EN, R.string.setting_language_en),
            LanguageContent(LanguageType.ES, R.string.setting_language_es),
            LanguageContent(LanguageType.PT, R.string.setting_language_pt),
            LanguageContent(LanguageType.FR, R.string.setting_language_fr),
            LanguageContent(LanguageType.RU, R.string.setting_language_ru),
            LanguageContent(LanguageType.IT, R.string.setting_language_it),
            LanguageContent(LanguageType.DE, R.string.setting_language_de),
            LanguageContent(LanguageType.NL, R.string.setting_language_nl),
            LanguageContent(LanguageType.AR, R.string.setting_language_ar),
            LanguageContent(LanguageType.KO, R.string.setting_language_ko),
            LanguageContent(LanguageType.JA, R.string.setting_language_ja),
            LanguageContent(LanguageType.HI, R.string.setting_language_hi),
            LanguageContent(LanguageType.TH, R.string.setting_language_th),
            LanguageContent(LanguageType.TR, R.string.setting_language_tr),
            LanguageContent(LanguageType.VI, R.string.setting_language_vi),
            LanguageContent(LanguageType.IN, R.string.setting_language_id)
        )

    /**
     * formatting price.
     *
     * @param unitPrice the unit price
     * @return the string
     */
    fun formatPrice(context: Context?, unitPrice: String?, newPrice: String?, newPriceUnit: String?): String {
        // In USD the new price is used, followed by " / unit" only when a unit is present; for
        // example, "3.20" and "kg" give "3.20 / kg". A unit without a price adds nothing. Any
        // other currency uses unitPrice as given.
        val price = StringBuilder()

        if (CommonUtil2.getCurrency() == "USD") {
            if (!newPrice.isNullOrEmpty()) {
                price.append(newPrice)

                if (!newPriceUnit.isNullOrEmpty()) {
                    price.append(" / ")
                    price.append(newPriceUnit)
                }
            }
        } else {
            price.append(unitPrice ?: "")
        }
        // An empty result falls back to the localized "Negotiable" text.
        if (price.isEmpty()) {
            price.append(context?.getString(R.string.Negotiable))
        }
        return price.toString()
    }


    /**
     * @return 最近浏览的关键词和categoryids
     */
    val recentKeywordsAndCategories: String
        get() {
            // Despite its name, this list holds search keywords rather than category ids.
            var categoryIdList: MutableList<String?> = ArrayList()
            // 获取最近搜索的5条product关键词
            val recentProductKeywords = BuyerDBManager.getInstance().getRecentProductKeywords(5.toString())
            var i = 0
            recentProductKeywords.forEach forEach@{ searchRecord: SearchRecord? ->
                val index = i++

                if (index >= 5) {
                    // return@forEach only skips the current element, so rows past the fifth are
                    // still visited but ignored.
                    return@forEach
                }

                categoryIdList.add(searchRecord!!.recentKeywords)
            }

            // 获取最近搜索的5条company关键词
            val recentCompanyKeywords = BuyerDBManager.getInstance().getRecentCompanyKeywords(5.toString())
            i = 0
            recentCompanyKeywords.forEach forEach@{ searchRecord: SearchRecord? ->
                val index = i++

                if (index >= 5) {
                    return@forEach
                }

                categoryIdList.add(searchRecord!!.recentKeywords)
            }

            // Product keywords come first, so company keywords appear only when there are fewer
            // than 5 product keywords. For example, 3 product and 4 company keywords give 3 + 2.
            if (categoryIdList.size > 5) {
                categoryIdList = categoryIdList.subList(0, 5)
            }

            // 获取最近浏览的15条product记录
            val categoryIdListFromPro: MutableList<String?> = ArrayList()
            // 15 rows are requested, but only the first maxHistoryCount category ids are used, and
            // duplicates are dropped next.
            val recentProductHistory = BuyerDBManager.getInstance().getRecentProductHistory(15.toString())

            i = 0
            recentProductHistory.forEach forEach@{ productHistory: ProductHistory? ->
                val index = i++

                if (index >= maxHistoryCount) {
                    return@forEach
                }

                categoryIdListFromPro.add(productHistory!!.categoryId)
            }

            val categoryIds = categoryIdListFromPro.distinct().toMutableList()
            // 获取最近浏览的category记录，最多取10条
            val queryList: List<CategoryHistory> = BuyerDBManager.getInstance().initRecentCategory()

            i = 0
            queryList.forEach forEach@{ categoryHistory: CategoryHistory? ->
                val index = i++

                if (index >= maxHistoryCount) {
                    return@forEach
                }

                // Category-history entries are appended without removing those already taken from
                // product history, so a category can appear twice before the cap.
                categoryIds.add(categoryHistory!!.category)
            }

            // Caps the combined category ids at maxHistoryCount, keeping the product-derived ids
            // ahead of category history.
            val subIds = if (categoryIds.size > maxHistoryCount) {
                categoryIds.subList(0, maxHistoryCount)
            } else {
                categoryIds
            }

            val result: MutableList<String?> = ArrayList()
            result.addAll(categoryIdList)
            result.addAll(subIds)

            // The result is up to 5 keywords followed by up to 10 category ids, joined by "~!~".
            return TextUtils.join("~!~", result)
        }

    fun isMobileNumber(number: String?): Boolean {
        // Null or empty input is rejected before the regex runs.
        if (number.isNullOrEmpty()) return false
        //"[1]"代表第1位为数字1，"[3456789]"代表第二位为3到9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        val telRegex = "[1][3456789]\\d{9}"
        var pattern = Pattern.compile(telRegex)
        val matcher = pattern.matcher(number)
        // matches() requires the whole string to fit the 11-digit pattern, so "15012345678" passes
        // but the same digits with a leading "+" fail.
        return matcher.matches()
    }

    fun isDigitsOnly(number: String?): Boolean {
        // This check is needed because "[0-9]*" would also match an empty string.
        if (number.isNullOrEmpty()) return false

        val telRegex = "[0-9]*"
        var pattern = Pattern.compile(telRegex)
        val matcher = pattern.matcher(number)

        return matcher.matches()
    }

    fun isNumericIgnoringSeparators(number: String?): Boolean {
        // Spaces and hyphens are removed before the digit check, so "150-1234 5678" passes. A
        // string made only of separators becomes empty and fails.
        return isDigitsOnly(
                number
                        ?.replace(" ", "")
                        ?.replace("-", "")
        )
    }

    /**
     * 减速滚动到指定position
     */
    fun recyclerViewSmoothScrollToTargetPosition(context: Context?,
                                                 recyclerView: RecyclerView,
                                                 position: Int) {
        // Nothing happens without a context or before a LayoutManager is attached.
        val layoutManager = recyclerView.layoutManager
        if (null == context || layoutManager == null) {
            return
        }
        val smoothScroller: LinearSmoothScroller = object : LinearSmoothScroller(context) {
            // 控制滚动速度
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
                // The returned value is milliseconds per pixel. At 480 dpi it is 5 / 480, about
                // 0.0104, so 1000 px take roughly 10 ms.
                return displayMetrics?.let { 5f / it.densityDpi } ?: super.calculateSpeedPerPixel(displayMetrics)
            }

            override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
                return super.computeScrollVectorForPosition(targetPosition)
            }

            override fun getVerticalSnapPreference(): Int {
                // Aligns the target item with the top of the list instead of stopping as soon as
                // it becomes visible.
                return SNAP_TO_START
            }
        }
        smoothScroller.targetPosition = position
        layoutManager.startSmoothScroll(smoothScroller)
    }

    // 保存questionnaire相关
    fun saveQuestionnaireEmail(email: String?) {
        // A null email is stored as an empty string, which matches the getter's default.
        FMFSharedPreferenceManager.remove(questionnaireEmailKey)
        FMFSharedPreferenceManager.putString(questionnaireEmailKey, email ?: "")
    }

    fun getSavedQuestionnaireEmail(): String {
        return FMFSharedPreferenceManager.getString(questionnaireEmailKey, "")
    }

    fun saveQuestionnaireSelected(selected: ArrayList<String>?) {
        // A null list leaves the previously saved selection untouched.
        selected?.also {
            FMFSharedPreferenceManager.remove(questionnaireSelectedKey)
            FMFSharedPreferenceManager.putString(
                    questionnaireSelectedKey,
                    JSON.toJSONString(selected)
            )
        }
    }

    fun getSavedQuestionnaireSelected(): ArrayList<String>? {
        return try {
            // Returns a fresh copy of the saved list. It returns null when nothing is stored, when
            // the stored list is empty, or when the JSON cannot be parsed.
            val value = FMFSharedPreferenceManager.getString(questionnaireSelectedKey, "")
            if (!TextUtils.isEmpty(value)) {
                val list = JsonConverter.fromJson(
                        value,
                        ArrayList::class.java
                ) as? ArrayList<String>
                if (CommonUtils.isNonEmptyList(list)) {
                    ArrayList(list!!)
                } else null
            } else null
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
    }

    fun saveQuestionnaireType(type: String?) {
        FMFSharedPreferenceManager.remove(questionnaireTypeKey)
        // "2" is the default type both when saving null and when nothing has been saved.
        FMFSharedPreferenceManager.putString(questionnaireTypeKey, type ?: "2")
    }

    fun getSavedQuestionnaireType(): String {
        return FMFSharedPreferenceManager.getString(questionnaireTypeKey, "2")
    }

    /**
     * 验证邮箱地址有效性
     */
    @StringRes
    fun getEmailValidationError(mail: String?): Int? {
        // Returns a string resource describing the first failed check, or null when the address is
        // valid. The checks run in order, so "a b@x" reports spaces before any special-character
        // or format error.
        return if (mail.isNullOrEmpty()) {
            R.string.Please_enter_a_valid_email_addressX

        } else if (mail.contains(" ")) {
            R.string.Email_address_cannot_contain_spacesX

        } else if (CommonUtils.containsNonEmailChars(mail)) {
            R.string.Email_address_cannot_contain_special_charactersX

        } else if (!CommonUtils.matchesEmailRegex(mail)) {
            R.string.Please_enter_a_valid_email_addressX

        } else null
    }

    /**
     * Unlike buildImageTextSpan, the image keeps its own minimum size without scaling. If the
     * resource cannot be loaded, the placeholder character stays without an image.
     */
    fun buildIconImageText(context: Context, imgResId: Int, textContent: String?): SpannableText {
        val drawable = ContextCompat.getDrawable(context, imgResId)

        val spannable = SpannableText("\ufffc $textContent")
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            spannable.setSpan(
                    DrawableImageSpan(drawable, ImageSpan.ALIGN_BASELINE),
                    0,
                    1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        return spannable
    }

    /**
     * @return try to get top 10 history category items
     */
    val recentCategoryNames: String?
        get() {
            // Returns an empty string when there is no category history. Otherwise it returns up
            // to the first 10 categories, in the order the database returns them, joined by "!-!".
            val queryList: List<CategoryHistory>? = BuyerDBManager.getInstance().initRecentCategory()
            if (queryList == null || queryList.isEmpty()) {
                return ""
            }

            val requireSize = if (queryList.size >= 10) 10 else queryList.size
            val stringList: MutableList<String?> = ArrayList(queryList.size)

            for (i in 0 until requireSize) {
                val historyData = queryList[i]
                stringList.add(historyData.category)
            }
            return TextUtils.join("!-!", stringList)
        }

    /**
     * @return try to get top 10 history product items
     */
    val recentProductIds: String?
        get() {
            // Rows are ordered by "vistTime" descending, so the newest products come first. Up to
            // 10 product ids are joined by "!-!".
            val queryList = BuyerDBManager.getInstance()
                    .select(
                            "producthistory",
                            null,
                            null,
                            null,
                            "vistTime DESC",
                            ProductHistory::class.java
                    )

            if (queryList == null || queryList.isEmpty()) {
                return ""
            }

            val requireSize = if (queryList.size >= 10) 10 else queryList.size
            val stringList: MutableList<String?> = ArrayList(requireSize)

            for (i in 0 until requireSize) {
                val productHistory = queryList[i] as ProductHistory
                stringList.add(productHistory.productId)
            }

            return TextUtils.join("!-!", stringList)
        }

    /**
     * Gets show room name.
     *
     * @return the show room name
     */
    val showRoomName: String
        get() {
            // The three listed regions get an underscore before "Android"; any other region is
            // joined directly. For example, "AI" gives "SMART EXPO LIVE_SHOW_ROOM_AI_Android" and
            // an unset region gives "SMART EXPO LIVE_SHOW_ROOM_Android".
            val appregionname = System.getProperty("appRegionName") ?: ""

            val name = when (appregionname) {
                "MachTop", "AI", "Bizbiz" -> "${appregionname}_"
                else -> appregionname
            }

            return "SMART EXPO LIVE_SHOW_ROOM_${name}Android"
        }

    fun formatMinOrder(context: Context?, minOrder: String?): String {
        // Returns the minimum order followed by a space and the localized MOQ label, or an empty
        // string when minOrder is null or empty.
        return minOrder.takeIf { !it.isNullOrEmpty() }?.let { "$it ${context?.getString(R.string.XMOQX)}" } ?: ""
    }

    /**
     * @return try to get top 10 history search keywords
     */
    val recentSearchKeywords: String?
        get() {
            // Newest keywords come first by visitTime. Up to 10 are joined by "!-!", and an empty
            // string is returned when there are none.
            val queryList: List<DBData> = BuyerDBManager.getInstance().select(
                    "recentSearchKeywords",
                    null,
                    null,
                    null,
                    "visitTime DESC",
                    SearchRecord::class.java
            )

            if (queryList.isEmpty()) return ""

            val requireSize = if (queryList.size >= 10) 10 else queryList.size
            val stringList: MutableList<String?> = ArrayList(requireSize)

            for (i in 0 until requireSize) {
                val searchRecord = queryList[i] as SearchRecord
                stringList.add(searchRecord.recentKeywords)
            }

            return TextUtils.join("!-!", stringList)
        }

}

/** A server answer whose code is the success code ("0"). */
fun com.prirator.britevik.httpclient.model.BaseResponse.isSuccess(): Boolean = code == errorcode.ErrorCode.SC_OK.code
