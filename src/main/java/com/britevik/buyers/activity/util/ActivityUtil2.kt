package com.britevik.buyers.activity.util

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.widget.AutoCompleteTextView
import android.widget.EditText
import com.britevik.components.db.BuyerDataManager
import com.britevik.components.utils.CommonUtil2
import com.prirator.frame.common.util.StatusBarUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The buyer screens' helpers: dates in the app's locale, the password rules, category path names
 * and a few view and activity helpers.
 */
object ActivityUtil2 {
    private var lastClickTime = 0L

    /** Whether this tap comes within half a second of the last one asked about (a double tap, to ignore). */
    @JvmStatic
    fun isFastDoubleClick(): Boolean {
        val now = android.os.SystemClock.elapsedRealtime()
        val fast = now - lastClickTime < 500
        lastClickTime = now
        return fast
    }

    /** The app's language as a Locale; it becomes the default when an activity is created. */
    @JvmStatic
    fun getLocale(): Locale = CommonUtil2.getAppLocale()

    @JvmStatic
    fun getEnglishLocale(): Locale = CommonUtil2.getEnglishLocale()

    @JvmStatic
    fun initOnCreate() {
        Locale.setDefault(getLocale())
    }

    /** A millisecond time string as a date in the app's locale. */
    @JvmStatic
    fun formatDate(time: String?): String = CommonUtil2.formatDate(time)

    /** A millisecond time string in the given pattern; "" when it is not a number. */
    @JvmStatic
    fun formatTime(pattern: String, time: String?): String {
        val millis = time?.toLongOrNull() ?: return ""
        return SimpleDateFormat(pattern, getLocale()).format(Date(millis))
    }

    @JvmStatic
    fun getTodayStartMillis(): Long = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    /** A sourcing request may expire no sooner than 7 days after today. */
    @JvmStatic
    fun getEarliestExpiredDate(): Date = Date(getTodayStartMillis() + 7 * 24 * 60 * 60 * 1000L)

    /** The last name of a category path such as "A>>B>>C". */
    @JvmStatic
    fun formatCategoryName(name: String?, separator: String): String = name.orEmpty().substringAfterLast(separator).trim()

    @JvmStatic
    fun formatSubject(subject: String?, separator: String): String = formatCategoryName(subject, separator)

    /** True when the text holds a character outside printable ASCII. */
    @JvmStatic
    fun containsNonEnglish(text: String?): Boolean = text.orEmpty().any { it !in ' '..'~' && it != '\n' }

    @JvmStatic
    fun isValidEmail(email: String?): Boolean = CommonUtil2.isValidEmail(email.orEmpty())

    /** Letters, digits and hyphens only, without spaces. */
    @JvmStatic
    fun isValidPasswordFormat(password: String?): Boolean = password.orEmpty().matches(Regex("[A-Za-z0-9-]+"))

    /** The same character throughout, such as "aaaaaa" or "111111". */
    @JvmStatic
    fun hasRepeatingChars(password: String?): Boolean =
        !password.isNullOrEmpty() && password.all { it == password[0] }

    /** Each character one above (or each one below) the one before, such as "abcdef" or "654321". */
    @JvmStatic
    fun hasSequentialChars(password: String?): Boolean {
        if (password == null || password.length < 2) return false
        val steps = password.zipWithNext { a, b -> b - a }
        return steps.all { it == 1 } || steps.all { it == -1 }
    }

    @JvmStatic
    fun setCursorToEnd(editText: EditText?) = CommonUtil2.setCursorToEnd(editText)

    /** Shows the suggestions again while the focused field is being typed into. */
    @JvmStatic
    fun onEditTextChanged(view: AutoCompleteTextView) {
        if (view.hasFocus() && view.windowToken != null && view.enoughToFilter()) view.showDropDown()
    }

    @JvmStatic
    fun setStatusBarMode(activity: Activity, isLight: Boolean) = StatusBarUtils.setLightStatusBar(activity, isLight)

    /** The package of the foreground task's top activity, or null when it is not known. */
    @JvmStatic
    fun getTopPackageName(context: Context): String? =
        (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)
            ?.appTasks?.firstOrNull()?.taskInfo?.topActivity?.packageName

    /** The ids of the products viewed last, newest first, joined by commas. */
    @JvmStatic
    fun getRecommendProductSearchWord(): String =
        BuyerDataManager.getRecentProductRecordByLanguage("20").mapNotNull { it.productId }.joinToString(",")
}
