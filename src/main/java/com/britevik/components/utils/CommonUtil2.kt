package com.britevik.components.utils

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.Selection
import android.text.Spannable
import android.text.TextUtils
import android.util.Base64
import android.util.Patterns
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.EditText
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.prirator.frame.common.manager.ActivityStackManager
import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.prirator.frame.common.util.AppUtils
import com.prirator.frame.common.util.Logger
import com.prirator.frame.common.util.ScreenUtils
import com.britevik.widget.common.application.BritevikApplication
import com.britevik.widget.common.util.FeatureUtils
import com.britevik.widget.common.util.ViewUtils
import device.DeviceInfo
import annotations.PublicApi
import java.io.File
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern
import kotlin.reflect.full.memberProperties

/**
 * Utility object that provides reusable functions for validation, conversion, UI helpers, and more.
 *
 * This object contains generic helper methods for input validation, string formatting,
 * color conversion, cursor handling, view styling, and UI behavior utilities.
 */
object CommonUtil2 {
    // callers written against a singleton accessor (CommonUtil2.instance.x)
    val instance get() = this


    /**
     * Each supplier is a single global slot. Setting one replaces the previous supplier, and null
     * clears it.
     */
    private var primaryStringSupplier: (() -> String)? = null
    private var secondaryStringSupplier: (() -> String)? = null


    private fun isCjkChar(strName: Char): Boolean {
        val ub = Character.UnicodeBlock.of(strName)
        // GENERAL_PUNCTUATION also holds marks used in Latin text, such as curly quotes and the em
        // dash, so an English string containing them counts as CJK. Kana and Hangul blocks are not
        // listed, so those characters alone do not count.
        return ub === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || ub === Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || ub === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || ub === Character.UnicodeBlock.GENERAL_PUNCTUATION || ub === Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || ub === Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
    }

    /**
     * Each callback is a single slot held by this object. A lambda capturing an Activity or
     * Fragment keeps it reachable until it is replaced or set to null.
     */
    private var activityCallback: ((Activity, String) -> Unit)? = null
    private var fragmentCallback: ((Fragment, String) -> Unit)? = null
    private var contextCallback: ((Context) -> Unit)? = null

    /**
     * Converts an image file at the given [path] into a valid Data URI.
     *
     * The URI will include the MIME type taken from the file extension (e.g., image/jpeg, image/png)
     * and the image data encoded in Base64 format. If the image type is "jpg", it is
     * interpreted as "jpeg" to match standard MIME conventions.
     *
     * Example output:
     * `"data:image/png;base64,iVBORw0KGgoAAAANSUhEUg..."`
     *
     * @param path Absolute path of the image file (e.g., file.png)
     * @return A Base64 Data URI representation of the image file
     */
    @JvmStatic
    @PublicApi
    fun imageFileToDataUri(path: String): String {
        // The whole file is read into memory, and a missing or unreadable file throws.
        val bytes = File(path).readBytes()
        val len = bytes.size
        // The type is the text after the last dot, so "a/photo.jpg" gives "jpeg". A path with no
        // dot yields the whole path, and the match is case-sensitive, so "JPG" stays "JPG".
        var type = path.substring(path.lastIndexOf(".") + 1)
        if (type == "jpg") type = "jpeg"

        return "data:image/$type;base64," +
                Base64.encodeToString(bytes, 0, len, Base64.NO_WRAP)
    }

    /**
     * Formats a long number into a comma-separated string pattern.
     * For example, formatLongWithSeparators(1234567L) returns "1,234,567"
     */
    @JvmStatic
    @PublicApi
    fun formatLongWithSeparators(number: Long): String {
        // Define the pattern: three-digit grouping
        val pattern = "###,###"

        // Create a DecimalFormat with the given pattern
        val df = DecimalFormat(pattern)

        // Format the number
        return df.format(number).toString()
    }

    /**
     * Returns the current running activity as an AppCompatActivity, or null if there is none.
     */
    @JvmStatic
    @PublicApi
    fun getCurrentAppCompatActivity(): AppCompatActivity? {
        return if (ActivityStackManager.currentActivity() != null) ActivityStackManager.currentActivity() as AppCompatActivity else null
    }

    /**
     * Checks if the current application is in debug mode.
     *
     * @return `true` if the application is debuggable, `false` otherwise.
     */
    @JvmStatic
    @PublicApi
    fun isAppDebuggable(): Boolean {
        return try {
            // Any exception while getting the application or its info reports false.
            val context = BritevikApplication.getInstance()
            (context.applicationInfo.flags and 0x2) != 0
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Returns true if the string contains at least one CJK (Chinese, Japanese, Korean) character.
     * This includes symbols such as Chinese punctuation.
     */
    @JvmStatic
    @PublicApi
    fun containsCjk(strName: String): Boolean {
        for (c in strName) {
            if (isCjkChar(c)) return true
        }
        return false
    }

    @JvmStatic
    @PublicApi
    fun matchesEmailRegex(strName: String?): Boolean {
        val p1 =
            Pattern.compile("^([a-zA-Z0-9][\\w\\.\\-]*@[a-zA-Z0-9][\\w\\.\\-]*\\.[a-zA-Z][a-zA-Z\\.]*)\$")
        return Pattern.matches(p1.pattern(), strName)
    }

    /**
     * Check if the string contains only ASCII characters
     */
    @JvmStatic
    @PublicApi
    fun isAsciiString(strName: String?): Boolean {
        val p1 = Pattern.compile("^[(\\x00-\\x7f)|\\d]+\$")
        return Pattern.matches(p1.pattern(), strName)
    }

    /**
     * Checks if the current channel name is not "domestic".
     */
    @JvmStatic
    @PublicApi
    fun isNotDomesticChannel(): Boolean {
        // Compares against the lowercased channel, so a channel of "Domestic" also counts as
        // domestic.
        return !getChannelName().equals("domestic")
    }

    /**
     * Returns true if the given string consists of a single repeated character (e.g., "aaa").
     */
    @JvmStatic
    @PublicApi
    fun isRepeatedSingleChar(value: String?): Boolean {
        if (value == null || value.length <= 1) return false
        // Empty and single-character strings return false. "aaa" returns true.
        return value.toCharArray().all { it == value[0] }
    }

    /**
     * Converts an RGB color integer into a hexadecimal color string, dropping the alpha channel.
     * Returns null if the input is null.
     * Example: 0xFF20A39E -> "#20A39E"
     */
    @JvmStatic
    @PublicApi
    fun colorToHex(intColor: Int?): String? {
        // Masking with 0xFFFFFF drops alpha and %06X zero-pads to six digits: 0x800000FF gives
        // "#0000FF".
        return intColor?.let { String.format("#%06X", 0xFFFFFF and it) }
    }

    /**
     * Returns true if the whole string consists of sequentially increasing or decreasing characters.
     * For example: "abcd" or "dcba".
     */
    @JvmStatic
    @PublicApi
    fun isSequentialChars(value: String?): Boolean {
        if (value == null || value.length <= 1) return false
        var isAsc = true
        var isDesc = true
        for (i in 1 until value.length) {
            // Subtracting chars gives the difference of their codes, so "abcd" and "4321" pass,
            // "aceg" fails, and any adjacent pair such as "ab" passes.
            if (value[i] - value[i - 1] != 1) isAsc = false
            if (value[i] - value[i - 1] != -1) isDesc = false
        }
        return isAsc || isDesc
    }

    /**
     * Validates if the given email address is in a valid format.
     * @param email The email string to validate.
     * @return True if the email is valid, false otherwise.
     */
    @JvmStatic
    @PublicApi
    fun isValidEmail(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    /**
     * Checks if the string contains only alphanumeric characters and allowed symbols:
     * `-`, `.`, `_`, `@`, `<space>`
     */
    @JvmStatic
    @PublicApi
    fun isAlphanumericWithSymbols(value: String): Boolean {
        // The whole string must match, so an empty string fails. Only ASCII letters and digits
        // count as alphanumeric.
        return Pattern.matches("[a-zA-Z0-9\\-\\.\\_\\@ ]+", value)
    }

    /**
     * Returns true if the string is a valid account ID consisting of 6–20 alphanumeric characters or hyphens.
     */
    @JvmStatic
    @PublicApi
    fun isValidAccountId(value: String) = Pattern.matches("^[a-zA-Z0-9-]{6,20}+\$", value)

    /**
     * Returns true if the string contains at least two different types of characters:
     * letters, digits, or special symbols.
     */
    @JvmStatic
    @PublicApi
    fun hasMixedCharTypes(value: String): Boolean {
        val containsAlpha = containsLetter(value)
        val containsDigit = containsDigit(value)
        val containsSpecial = containsSpecialChar(value)
        // Spaces and characters outside containsSpecialChar's set count as no type, so "abc " has
        // one type and returns false, while "abc1" returns true.
        return listOf(
            containsSpecial,
            containsAlpha,
            containsDigit
        ).count { it } >= 2
    }

    /**
     * Wraps [originContent] in an HTML font tag with optional color, size and bold style.
     */
    @JvmStatic
    @PublicApi
    fun buildStyledFontTag(
        originContent: String?,
        colorString: String? = null,
        textSizePx: Int? = null,
        textStyle: Typeface? = null
    ): StringBuilder {
        return java.lang.StringBuilder().apply {
            append("<font")
            // TextUtils.isEmpty skips both a null and an empty color.
            if (!TextUtils.isEmpty(colorString)) {
                append(" color='$colorString' ")
            }
            // A size of zero or less adds no size attribute.
            textSizePx?.takeIf { it > 0 }?.let {
                append(" size='${ScreenUtils.pxToDp(it)}px'")
            }
            append(">")
            // Only Typeface.DEFAULT, compared by equality, counts as plain. Any other typeface,
            // even a non-bold one, wraps the text in big and bold tags.
            if (textStyle != null && textStyle != Typeface.DEFAULT) {
                append("<big><b>$originContent</b></big>")
            } else {
                append(originContent)
            }
            append("</font>")
        }
    }


    /**
     * Moves the cursor of [editText] to the end of the text.
     * Does nothing if [editText] is null or its text is not [Spannable].
     */
    @JvmStatic
    @PublicApi
    fun moveCursorToEnd(editText: EditText?) {
        val editable = editText?.text ?: return
        if (editable is Spannable) {
            Selection.setSelection(editable, editable.length)
        }
    }

    /**
     * Creates a [StateListDrawable] using drawables loaded from resource IDs.
     * Automatically resolves drawable resources from [context].
     */
    @JvmStatic
    @PublicApi
    fun createToggleDrawableFromResIds(onResId: Int, offResId: Int, context: Context): StateListDrawable {
        val stateListDrawable = StateListDrawable()
        // StateListDrawable uses the first entry whose state set matches, so the pressed entry
        // must stay ahead of the plain enabled entry, or pressing would never show onResId.
        stateListDrawable.addState(
            intArrayOf(android.R.attr.stateNotNeeded),
            context.resources.getDrawable(onResId)
        )
        stateListDrawable.addState(
            intArrayOf(android.R.attr.state_pressed, android.R.attr.state_enabled),
            context.resources.getDrawable(onResId)
        )
        stateListDrawable.addState(
            intArrayOf(android.R.attr.state_enabled),
            context.resources.getDrawable(offResId)
        )
        return stateListDrawable
    }


    @JvmStatic
    @PublicApi
    fun createStateDrawable(on: Drawable?, off: Drawable?): StateListDrawable {
        val states = StateListDrawable()
        states.addState(intArrayOf(android.R.attr.stateNotNeeded), on)
        states.addState(intArrayOf(android.R.attr.state_pressed, android.R.attr.state_enabled), on)
        states.addState(intArrayOf(android.R.attr.state_focused, android.R.attr.state_enabled), off)
        states.addState(intArrayOf(android.R.attr.state_enabled), off)
        // Entries are matched in order: pressed shows on, focused shows off, any other enabled
        // state shows off, and a disabled view shows on.
        states.addState(intArrayOf(-android.R.attr.state_enabled), on)
        return states
    }

    /**
     * Hides the soft keyboard after a delay of 300ms.
     *
     * @param context The context passed to the keyboard helper.
     * @param view The view whose keyboard should be dismissed.
     */
    @JvmStatic
    @PublicApi
    fun hideKeyboardDelayed(context: Context, view: View) {
        view.postDelayed({
            com.prirator.frame.common.util.KeyboardUtil.hideKeyboard(context, view)
        }, 300)
    }

    /**
     * Both formatters use the default locale's symbols, so the grouping and decimal marks follow
     * the device locale.
     */
    private val decimalFormat = DecimalFormat("#,###.##")
    private val integerFormat = DecimalFormat("#,###")

    /**
     * Formats the given integer string with thousands separators.
     * Returns "0" if the string cannot be parsed as a Long.
     */
    @JvmStatic
    @PublicApi
    fun formatNumberString(num: String): String? {
        return try {
            // Only whole numbers parse: "1234567" gives "1,234,567", while "12.5" or "" gives "0".
            integerFormat.format(num.toLong())
        } catch (e: Exception) {
            "0"
        }
    }

    /**
     * Starts an activity safely by checking if an intent can be resolved before launching it.
     *
     * This method verifies whether the [intent] is resolvable using [PackageManager].
     * If resolvable, it sets FLAG_ACTIVITY_NEW_TASK for Application context
     * and attempts to start the activity. Any exceptions during the process are caught
     * and ignored.
     *
     * @param context The context used to resolve and start the activity.
     * @param intent The intent representing the activity to be launched.
     * @return `true` if the activity starts successfully, `false` otherwise.
     */
    fun startActivitySafely(context: Context, intent: Intent): Boolean {
        try {
            // A null resolution returns false without trying to start. Any exception from
            // resolving or starting also returns false.
            val resolved = context.packageManager.resolveActivity(intent, 0)
            if (resolved != null) {
                // If called from an Application context, NEW_TASK flag is required
                if (context is Application) {
                    // Assignment replaces every flag already on the intent with NEW_TASK alone.
                    // With an Activity context the intent's flags are left as given.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                context.startActivity(intent)
                return true
            }
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * AutoCompleteTextView has email server suggestion dropdown box.
     * This method will set an appropriate dropdown offset based on the length of the username,
     * so that the dropdown displays after "@", which provides a better user experience.
     */
    fun setEmailDropdownOffset(email: AutoCompleteTextView?) {
        if (email != null) {
            val emailString = email.text.toString()
            val atIndex = emailString.indexOf("@")
            if (atIndex > 0) {
                val paint = email.paint
                // Measures the text up to and including "@", so for "john@mail" the dropdown
                // starts just after "@". A leading "@" at index 0, or no "@" at all, leaves the
                // offset unchanged.
                val emailTextWidth = paint.measureText(emailString.substring(0, atIndex + 1))
                email.dropDownHorizontalOffset = emailTextWidth.toInt()
            }
        }
    }

    /**
     * Moves the cursor of the given [EditText] to the end of its current text.
     *
     * This function safely handles null references and ensures the selection
     * is reset to the end of the text.
     *
     * Example usage:
     * ```
     * CommonUtil2.setCursorToEnd(editText)
     * ```
     */
    fun setCursorToEnd(editText: EditText?) {
        editText?.apply {
            setSelection(text.toString().length)
        }
    }
    
    /**
     * Returns a safe Double parsed from the given string, or null if parsing fails or input is null.
     *
     * @param content The string to convert to a Double.
     * @return Parsed Double value or null on failure.
     */
    fun parseDoubleOrNull(content: String?): Double? {
        return try {
            content?.toDouble()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Returns a safe Int parsed from the given string, or null if parsing fails or input is null.
     *
     * @param content The string to convert to an Int.
     * @return Parsed Int value or null on failure.
     */
    fun parseIntOrNull(content: String?): Int? {
        return try {
            // Values outside the Int range, such as "3000000000", also give null.
            content?.toInt()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Returns a safe Long parsed from the given string, or null if parsing fails or input is null.
     *
     * @param content The string to convert to a Long.
     * @return Parsed Long value or null on failure.
     */
    fun parseLongOrNull(content: String?): Long? {
        return try {
            content?.toLong()
        } catch (e: Exception) {
            null
        }
    }


    fun unwrapActivity(context: Context): Activity {
        var context = context
        while (context is ContextWrapper && context !is Activity) {
            context = (context as ContextWrapper).baseContext
        }
        // The context must wrap an Activity. An application or service context leaves the loop as
        // a non-Activity, and this cast throws ClassCastException.
        return context as Activity
    }

    fun getAppLocale(): Locale {
        return FeatureUtils.getLocale()
    }

    /**
     * Returns the timestamp of "yesterday" as a string,
     * based on the current system time subtracted by 24 hours (86,400,000 milliseconds).
     */
    fun getYesterdayTimestamp(): String {
        // 24 * 60 * 60 * 1000 is 86,400,000, which fits in Int before being subtracted from the
        // Long. This is exactly 24 hours back, regardless of daylight-saving shifts, not the start
        // of the previous day.
        val timestamp = System.currentTimeMillis() - (24 * 60 * 60 * 1000)
        return timestamp.toString()
    }

    /**
     * Checks if the string contains at least one digit (0-9).
     * @param str The string to check.
     * @return True if the string contains at least one digit, false otherwise.
     */
    fun containsDigit(str: String): Boolean {
        val pattern = Pattern.compile("\\d")
        val matcher = pattern.matcher(str)
        return matcher.find()
    }

    /**
     * Checks if the string contains at least one letter (a-z, A-Z).
     * @param str The string to check.
     * @return True if the string contains at least one letter, false otherwise.
     */
    fun containsLetter(str: String): Boolean {
        val pattern = Pattern.compile("[a-zA-Z]")
        val matcher = pattern.matcher(str)
        return matcher.find()
    }

    /**
     * Opens the app's listing on the Google Play Store.
     *
     * @param context The context used to start the activity.
     * @return True if successfully opened the Play Store, false otherwise.
     */
    fun openInPlayStore(context: Context): Boolean {
        try {
            // Attempt to open the app's Play Store page via market:// URI.
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.packageName)
            )
            // Pinning the package means a device without the Play Store app resolves nothing, and
            // startActivitySafely returns false.
            intent.setPackage("com.android.vending")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return startActivitySafely(context, intent)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }


    /**
     * Checks if the string contains special characters commonly used in symbols or punctuation.
     * @param str The string to check.
     * @return True if the string contains special characters, false otherwise.
     */
    fun containsSpecialChar(str: String): Boolean {
        // Regex for common punctuation marks, math symbols and other special symbols.
        return str.contains(("[,.:;?!'\"()\\[\\]{}" +  // regular English punctuation
                "*+×÷/" +  // math symbols
                "=\$€¥#&^~|" +  // special symbols
                "\\\\_\\-@" +  // special symbols
                "]").toRegex())
    }


    /**
     * Safely parses a string to a [Uri], returning null if the string is null, empty, or invalid.
     *
     * This function is useful when you need to convert a string URI to a [Uri] object but want to avoid
     * exceptions in case of invalid formats.
     *
     * @param uriString The string representation of the URI to be parsed. Can be null.
     * @return A [Uri] object if parsing is successful, otherwise null.
     */
    fun parseUriOrNull(uriString: String?): Uri? {
        return if (uriString.isNullOrEmpty()) {
            null
        } else {
            try {
                Uri.parse(uriString)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }


    /**
     * Returns true if the string contains three or more repeated characters,
     * e.g., "aaa", "1111".
     */
    fun hasRepeatedChars(text: String): Boolean {
        // Needs three identical characters in a row anywhere: "xaaay" is true, while "aab" and
        // "abab" are false.
        return text.contains("(.)\\1{2,}".toRegex())
    }

    /**
     * Copies the given [content] to the system clipboard.
     *
     * @param context The context used to access the clipboard system service.
     * @param content The text to be copied to the clipboard.
     * @return `true` if the content was successfully copied; `false` if the context or content is null.
     */
    fun copyToClipboard(context: Context?, content: String?): Boolean {
        if (context != null && content != null) {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("Label", content)
            clipboard.setPrimaryClip(clip)
            return true
        }
        return false
    }

    /**
     * Executes a given [action] after a delay (in milliseconds) on the main thread.
     *
     * This function provides a concise way to run tasks on the UI thread after a specified delay,
     * commonly used for UI updates or debounce operations.
     *
     * @param delay The delay time in milliseconds before running [action]. Default is 0ms (immediate).
     * @param action A lambda block to execute on the main thread.
     */

    fun runDelayed(delay: Long = 0, action: () -> Unit) {
        // Each call creates a new Handler and returns nothing, so a posted action cannot be
        // cancelled and keeps whatever it captures reachable until it runs.
        Handler(Looper.getMainLooper()).postDelayed({ action() }, delay)
    }

    /**
     * Converts a timestamp in milliseconds to a "MMM dd, yyyy" date string using the app locale.
     *
     * @param date The timestamp in milliseconds, as a string.
     * @return A formatted date string, or an empty string if [date] is null or empty.
     */
    fun formatDate(date: String?): String {
        return formatDateWithLocale(date, getAppLocale())
    }

    /**
     * Converts a timestamp in milliseconds to a date string with a custom format and optional timezone.
     * If the timestamp cannot be parsed, the current time is formatted instead.
     */
    fun formatDateWithPattern(
        date: String?,
        formatStr: String,
        timeZone: String? = null
    ): String {
        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(formatStr)) {
            return ""
        }

        val locale = FeatureUtils.getLocale()
        // An invalid formatStr throws IllegalArgumentException here, outside the try below, which
        // catches only NumberFormatException.
        val formatter = SimpleDateFormat(formatStr, locale)
        var dataFormat = Date()

        try {
            if (timeZone != null) {
                // An unknown zone ID makes TimeZone.getTimeZone fall back to GMT rather than
                // throw. Without timeZone the device default zone is used.
                formatter.timeZone = TimeZone.getTimeZone(timeZone)
            }
            // A non-numeric date keeps the Date() set above, so "abc" formats the current time
            // instead of failing.
            val dateTimeStamp = date!!.toLong()
            dataFormat = Date(dateTimeStamp)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }

        return formatter.format(dataFormat)
    }

    fun getChannelName(): String {
        val channelName = DeviceInfo.getChannel(BritevikApplication.getAppContext())
        return if (!channelName.isNullOrEmpty()) {
            // Locale.US keeps the lowercasing stable under locales such as Turkish, where "I"
            // would otherwise become a dotless i. A null or empty channel falls back to "google".
            channelName.lowercase(Locale.US)
        } else {
            "Google".lowercase(Locale.US)
        }
    }

    fun setViewMargins(
        v: View,
        l: Int,
        t: Int,
        r: Int,
        b: Int
    ) {
        // Only views whose layout params hold margins are changed. Any other view is left as is.
        if (v.layoutParams is ViewGroup.MarginLayoutParams) {
            val p = v.layoutParams as ViewGroup.MarginLayoutParams
            ViewUtils.setMargins(p, l, t, r, b)
            // requestLayout makes the new margins take effect on the next layout pass.
            v.requestLayout()
        }
    }

    /**
     * Formats a timestamp string into a readable date string with a specified [formatStr].
     * Returns an empty string if the input date or format is empty.
     * If the timestamp cannot be parsed, the current time is formatted instead.
     *
     * @param date The timestamp string in milliseconds.
     * @param formatStr The desired date format (e.g., "yyyy-MM-dd", "MMM dd, yyyy").
     * @return A formatted date string or empty string.
     */
    fun formatTimestamp(date: String, formatStr: String): String {
        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(formatStr)) {
            return ""
        }
        val formatter = SimpleDateFormat(formatStr, FeatureUtils.getLocale())
        var dataFormat = Date()
        try {
            val millis = date.toLong()
            dataFormat = Date(millis)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
        return formatter.format(dataFormat)
    }

    /**
     * Formats a timestamp string into a readable date string in "MMM dd, yyyy" format.
     * Returns an empty string if the input date is null or empty.
     * If the timestamp cannot be parsed, the current time is formatted instead.
     *
     * @param date The timestamp string in milliseconds.
     * @param locale The locale used for formatting.
     * @return A formatted date string or empty string.
     */
    fun formatDateWithLocale(date: String?, locale: Locale): String {
        if (TextUtils.isEmpty(date)) {
            return ""
        }
        // Month names follow the given locale, and the device default time zone applies.
        val formatter = SimpleDateFormat("MMM dd, yyyy", locale)
        var dataFormat = Date()
        try {
            val dateTimeStamp = date!!.toLong()
            dataFormat = Date(dateTimeStamp)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
        return formatter.format(dataFormat)
    }

    /**
     * Returns the current date/time formatted as a string using the specified pattern and app locale.
     * Example usage: `formatCurrentDate("dd/MM/yyyy")`
     *
     * @param formatStr A SimpleDateFormat pattern string (e.g., "yyyy-MM-dd", "dd/MM/yyyy HH:mm")
     * @return Formatted date string
     */
    fun formatCurrentDate(formatStr: String): String {
        val formatter = SimpleDateFormat(formatStr, FeatureUtils.getLocale())
        return formatter.format(Date())
    }

    fun calculateImageHeight(
        drawableWidth: Int,
        drawableHeight: Int
    ): Int {
        var imageRealHeight = 0
        if (drawableHeight > 0 && drawableWidth > 0) {
            // Scales to the screen width, keeping the aspect ratio: a 540x300 drawable on a
            // 1080-pixel screen gives ratio 2.0 and a height of 600.
            val ratio = ScreenUtils.getScreenWidth().toFloat() / drawableWidth
            imageRealHeight = (drawableHeight * ratio).toInt()
        } else {
            // With a missing width or height, the height is the screen width divided by a fixed
            // ratio: a 1080-pixel screen gives 427.
            imageRealHeight = (ScreenUtils.getScreenWidth() / 2.526315789473684).toInt()
        }
        return imageRealHeight
    }


    fun setGradientBackgroundColor(view: View?, @ColorInt color: Int) {
        (view?.background as? GradientDrawable)?.setColor(color)
    }

    /**
     * Checks if the string consists of digits only.
     */
    fun isAllDigits(text: String): Boolean = text.matches(Regex("^\\d+\$"))

    fun getSecondaryStringSupplier(): (() -> String)? = secondaryStringSupplier

    fun setSecondaryStringSupplier(f: (() -> String)?) {
        secondaryStringSupplier = f
    }

    fun formatNumberWithCommas(number: String?): String {
        if (number.isNullOrEmpty()) return ""
        val doubleValue = try {
            if (TextUtils.isDigitsOnly(number)) {
                number.toDouble()
            } else {
                // DecimalFormat.parse stops at the first character it cannot read, so "12abc"
                // becomes 12.0 and prints "12". Input with no leading number throws and falls back
                // to 0.0, printing "0".
                decimalFormat.parse(number).toDouble()
            }
        } catch (e: Exception) {
            0.0
        }
        // "#,###.##" keeps at most two decimals with half-even rounding: "1234.567" prints
        // "1,234.57" and "1234.5" prints "1,234.5".
        val result = decimalFormat.format(doubleValue)
        return if (result.endsWith(".00")) integerFormat.format(doubleValue) else result
    }

    fun getPrimaryStringSupplier(): (() -> String)? = primaryStringSupplier

    fun setPrimaryStringSupplier(e: (() -> String)?) {
        primaryStringSupplier = e
    }

    fun generateTrackId(): String {
        val trackId = buildString {
            append(AppUtils.getAppId())
            append("-AC")
            // The result reads "<appId>-AC<millis>-<last six nanoTime digits>". The nanoTime tail
            // separates ids made in the same millisecond, though two calls can still produce the
            // same value.
            append(System.currentTimeMillis())
            append("-")
            append(System.nanoTime().toString().takeLast(6))
        }
        Logger.log("getTrackId", trackId)
        return trackId
    }

    fun generateExpoId(): String {
        val expoId = buildString {
            // Unlike the other ids, no hyphen separates the app id from the millisecond time:
            // "ExpoId-<appId><millis>-<six digits>".
            append("ExpoId-")
            append(AppUtils.getAppId())
            append(System.currentTimeMillis())
            append("-")
            append(System.nanoTime().toString().takeLast(6))
        }
        Logger.debug("getExpoId", expoId)
        return expoId
    }


    /**
     * Generates a unique ID by combining the app id with the system timestamp and the last six digits of nanotime
     * @return A composite unique identifier
     */
    fun generateUniqueId(): String {
        return buildString {
            append(AppUtils.getAppId())
            append("-")
            append(System.currentTimeMillis())
            append("-")
            append(System.nanoTime().toString().takeLast(6))
        }
    }

    fun isActivityAlive(activity: Activity?): Boolean {
        return activity != null && !activity.isFinishing && !activity.isDestroyed
    }

    fun isFragmentActive(fragment: Fragment?): Boolean {
        if (fragment == null) return false
        // A fragment with no view, before its view is created or after it is destroyed, counts as
        // inactive even while it is added.
        return fragment.isAdded && !fragment.isRemoving && !fragment.isDetached
                && fragment.activity != null && fragment.view != null
    }

    fun isDialogShowing(dialog: Dialog?): Boolean {
        return (dialog != null && dialog.isShowing)
    }

    fun isNumeric(number: String?): Boolean {
        // The whole string must match, so "" and "12a" fail.
        val p = Pattern.compile("[0-9]+")
        return Pattern.matches(p.pattern(), number)
    }

    fun isAsciiOnly(strName: String?): Boolean {
        // \p{ASCII} covers codes 0 through 127. The empty string fails.
        val p1 = Pattern.compile("\\p{ASCII}+")
        return Pattern.matches(p1.pattern(), strName)
    }

    fun getEnglishLocale(): java.util.Locale {
        return java.util.Locale.ENGLISH
    }

    /**
     * Returns true if the string contains characters other than letters, digits and `@ . _ - + %`.
     */
    fun containsNonEmailChars(strName: String?): Boolean {
        // An empty string fails the + quantifier, so it is reported as containing non-email
        // characters.
        return !Pattern.matches("^[a-zA-Z0-9\\@\\.\\_\\-\\+\\%]+\$", strName)
    }

    fun isPhoneNumberFormat(number: String?): Boolean {
        // Accepts only digits, hyphens and spaces: "+12 34" fails and "- -" passes.
        val p = Pattern.compile("[0-9- ]+")
        return Pattern.matches(p.pattern(), number)
    }

    /**
     * Appends or updates query parameters to a given URL.
     *
     * This extension function allows you to build a new URL string by adding or updating
     * query parameters. If a parameter already exists in the original URL, it will be overwritten.
     *
     * @param paramsMap Map of query parameters to append or update.
     * @return A new URL string with updated query parameters.
     *
     * Example:
     * ```
     * val baseUrl = "https://example.com/api?id=123"
     * val params = mapOf("id" to "456", "type" to "test")
     * val updatedUrl = baseUrl.appendQueryParams(params)
     * // updatedUrl = "https://example.com/api?id=456&type=test"
     * ```
     */
    fun String.appendQueryParams(paramsMap: Map<String, Any?>): String {
        var urlString = this
        try {
            // Parse the original URL
            val uri = Uri.parse(urlString)

            // Extract existing query parameter keys
            val existingKeys = uri.queryParameterNames

            // Start building a new URI, preserving scheme, host, path, etc., but clearing the query
            val builder = uri.buildUpon().clearQuery()

            // Add or override with new parameters
            for ((key, value) in paramsMap) {
                // A null value becomes an empty string, giving "key=" rather than dropping the
                // key.
                builder.appendQueryParameter(key, value?.toString() ?: "")
            }

            // Add original parameters that were not overridden
            for (key in existingKeys) {
                if (!paramsMap.containsKey(key)) {
                    // getQueryParameter returns only the first value of a key, so an original
                    // "a=1&a=2" survives as "a=1". New parameters go before the kept originals, so
                    // "?x=1" with mapOf("y" to 2) becomes "?y=2&x=1".
                    builder.appendQueryParameter(key, uri.getQueryParameter(key))
                }
            }

            urlString = builder.build().toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // When parsing or building throws, the receiver string is returned unchanged.
        return urlString
    }

    /**
     * Converts an object to a map of property names to values using Kotlin reflection.
     *
     * The properties are read from the static type [T] of the receiver.
     *
     * Example:
     * val map = with(CommonUtil2) { MyClass().toPropertyMap() }
     */
    inline fun <reified T : Any> T.toPropertyMap(): Map<String, Any?> {
        val properties = T::class.memberProperties.associateBy { it.name }
        // Reads the properties of the static type T, so a subclass instance held as its base type
        // yields only the base properties. Private properties are not made accessible, and calling
        // get on one throws from kotlin-reflect.
        return properties.keys.associateWith { properties[it]?.get(this) }
    }


    fun getFragmentCallback(): ((Fragment, String) -> Unit)? = fragmentCallback
    fun setFragmentCallback(f: ((Fragment, String) -> Unit)?) {
        this.fragmentCallback = f
    }

    fun getActivityCallback(): ((Activity, String) -> Unit)? = activityCallback
    fun setActivityCallback(a: ((Activity, String) -> Unit)?) {
        this.activityCallback = a
    }

    fun getContextCallback(): ((Context) -> Unit)? = contextCallback
    fun setContextCallback(c: ((Context) -> Unit)?) {
        this.contextCallback = c
    }

    private const val logTag = "CommonUtil"
    /**
     * OS brand reported by Huawei's BuildEx on HarmonyOS devices.
     */
    private const val harmonyName = "harmony"

    fun isHarmonyOs(): Boolean {
        try {
            // Reflection keeps this free of a compile-time dependency on the vendor class. Any
            // failure to find or call it reports false.
            val classType = Class.forName("com.huawei.system.BuildEx")
            val deviceType =
                classType.getMethod("getOsBrand")
            // The comparison is exact and case-sensitive, so "Harmony" does not match.
            return harmonyName == deviceType.invoke(classType)
        } catch (e: ClassNotFoundException) {
            Logger.log(logTag, "occured ClassNotFoundException")
        } catch (e: NoSuchMethodException) {
            Logger.log(logTag, "occured NoSuchMethodException")
        } catch (e: Exception) {
            Logger.log(logTag, "occur other problem")
        }
        return false
    }

    fun isNonEmptyList(list: List<Any?>?): Boolean {
        return list != null && list.isNotEmpty()
    }

    /**
     * Checks whether the given [Map] instance is non-null and contains at least one entry.
     *
     * @param map The map to check. Can be null.
     * @return `true` if the map is not null and not empty; `false` otherwise.
     */
    fun isNonEmptyMap(map: Map<Any?, Any?>?): Boolean {
        return map != null && map.isNotEmpty()
    }

    fun getTopActivityClassName(context: Context): String? {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // On current Android versions getRunningTasks returns only the caller's own tasks, so this
        // names an activity of this app.
        val taskInfo = am.getRunningTasks(1)
        return taskInfo?.get(0)?.topActivity?.className
    }

    /**
     * The currency the buyer chose for prices (its short name, "USD" until one is chosen). It is read from memory:
     * the preference store writes in the background, so reading it back at once would give the previous one.
     */
    @JvmStatic
    fun getCurrency(): String = currencyState.value

    @JvmStatic
    fun setCurrency(currency: String?) {
        FMFSharedPreferenceManager.putString("app_currency", currency ?: "USD")
        currencyState.value = currency ?: "USD"
    }

    /** Whether a currency is stored yet (chosen, or taken from the user's country at the first start). */
    @JvmStatic
    fun hasCountryCurrency(): Boolean = FMFSharedPreferenceManager.contains("app_currency")

    private val currencyState by lazy { MutableStateFlow(FMFSharedPreferenceManager.getString("app_currency", "USD")) }

    /** The chosen currency, now and each time the buyer chooses another. */
    @JvmStatic
    fun currencyStateFlow(): StateFlow<String> = currencyState

    @JvmStatic
    fun isCurrentCurrency(currency: String?): Boolean = currency == getCurrency()
}
