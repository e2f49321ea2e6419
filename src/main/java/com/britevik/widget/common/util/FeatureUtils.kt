package com.britevik.widget.common.util

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import androidx.annotation.StringRes
import com.britevik.future.common.utils.AppContextProvider
import com.britevik.widget.common.module.LanguageType
import com.prirator.frame.common.manager.ActivityStackManager
import java.util.Locale

/**
 * The app's language: the one the user chose (kept in the app's preferences) or, until then, the
 * device's if the app offers it, else English; what follows from it (locale, right-to-left layout,
 * texts in a given language); and the listeners told when it changes.
 */
object FeatureUtils {

    private const val PREFERENCES = "lib_widget_feature"
    private const val KEY_LANGUAGE = "app_language"
    private val listeners = LinkedHashMap<String, () -> Unit>()

    private fun preferences() = AppContextProvider.context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /** The device's language code. */
    @JvmStatic
    fun getSystemLanguage(): String = Locale.getDefault().language

    @JvmStatic
    fun getCurrentLanguageType(): LanguageType {
        val chosen = preferences().getString(KEY_LANGUAGE, null)
        return LanguageType.getTypeByValue(chosen ?: getSystemLanguage())
    }

    @JvmStatic
    fun getCurrentLanguage(): LanguageType = getCurrentLanguageType()

    @JvmStatic
    fun getLanguageType(): LanguageType = getCurrentLanguageType()

    /** The current language's code, e.g. "en". */
    @JvmStatic
    fun getLanguage(): String = getCurrentLanguageType().code

    /** The app language's locale: the device's own where it speaks that language (its region kept). */
    @JvmStatic
    fun getLocale(): Locale = if (getLanguage() == getSystemLanguage()) Locale.getDefault() else Locale(getLanguage())

    @JvmStatic
    fun isEnglish(): Boolean = getCurrentLanguageType() == LanguageType.EN

    @JvmStatic
    fun isRtl(): Boolean = getCurrentLanguageType() == LanguageType.AR

    /** The country picker's letter bar helps only with Latin names, so it is on in English. */
    @JvmStatic
    fun isSideBarEnabled(): Boolean = isEnglish()

    /**
     * Makes this the app's language, tells the listeners and rebuilds the open screens in it: each
     * screen's context takes the app's locale when it is created, and what it shows of the language
     * (the settings' language row, the language list's check) is read then.
     */
    @JvmStatic
    fun changeLanguage(activity: Activity?, type: LanguageType) {
        preferences().edit().putString(KEY_LANGUAGE, type.code).apply()
        listeners.values.toList().forEach { it() }
        (ActivityStackManager.getActivityStack() + activity).filterNotNull().distinct()
            .filter { !it.isFinishing && !it.isDestroyed }.forEach { it.recreate() }
    }

    @JvmStatic
    fun addLanguageChangeListener(key: String, listener: () -> Unit) {
        listeners[key] = listener
    }

    @JvmStatic
    fun removeLanguageChangeListener(key: String) {
        listeners.remove(key)
    }

    /** A context whose resources speak the app's language. */
    @JvmStatic
    fun wrapContext(base: Context, config: Configuration): Context = base.createConfigurationContext(config)

    /** A configuration in the app's language and its layout direction. */
    @JvmStatic
    fun getContextConfig(): Configuration = Configuration(AppContextProvider.context.resources.configuration).apply {
        setLocale(getLocale())
        setLayoutDirection(getLocale())
    }

    /** A text of the app in the given language (a language code). */
    @JvmStatic
    fun getStringByLanguage(@StringRes resId: Int, language: String, context: Context?, vararg formatArgs: Any): String? {
        val base = context ?: return null
        val config = Configuration(base.resources.configuration).apply { setLocale(Locale(language)) }
        return base.createConfigurationContext(config).resources.getString(resId, *formatArgs)
    }

    /** A text of the app in its current language; null without a context. */
    @JvmStatic
    fun resolveString(@StringRes resId: Int, context: Context?): String? =
        getStringByLanguage(resId, getLanguage(), context)

    /** Layouts run right to left in a right-to-left language. */
    @JvmStatic
    fun isRtlLayout(): Boolean = isRtl()

    /** The language's code in the behaviour records (the language code itself). */
    @JvmStatic
    fun getBehaviorTrackCode(): String = getLanguage()

    /** Keys what is cached per app variant (the home frame file): the app language. */
    @JvmStatic
    fun getFeatureKey(): String = getLanguage()

    /** The sourcing-request features (post a request, its tips); on unless the build sets featureEnabled=false. */
    @JvmStatic
    fun isFeatureEnabled(): Boolean = System.getProperty("featureEnabled", "true").toBoolean()

    /** The picture search entry; shown unless the build sets imageSearchDisabled=true. */
    @JvmStatic
    fun isImageSearchDisabled(): Boolean = System.getProperty("imageSearchDisabled", "false").toBoolean()

    /** Sharing products from the app; on unless the build sets shareEnabled=false. */
    @JvmStatic
    fun isShareEnabled(): Boolean = System.getProperty("shareEnabled", "true").toBoolean()

    /** The min order and price fields of the product search filters; shown unless the build sets inputFilterDisabled=true. */
    @JvmStatic
    fun isInputFilterEnabled(): Boolean = !System.getProperty("inputFilterDisabled", "false").toBoolean()

    /** The site's extra features (related searches, sourcing-request prompts); on unless the build sets featuresDisabled=true. */
    @JvmStatic
    fun isEnabled(): Boolean = !System.getProperty("featuresDisabled", "false").toBoolean()

    /** The top ranking home-screen shortcut; shown unless the build sets topRankingDisabled=true. */
    @JvmStatic
    fun isTopRankingEnabled(): Boolean = !System.getProperty("topRankingDisabled", "false").toBoolean()

    /** Advertised products in the search results; shown unless the build sets adDisabled=true. */
    @JvmStatic
    fun isAdEnabled(): Boolean = !System.getProperty("adDisabled", "false").toBoolean()

    /** The leading-factory badge; shown unless the build sets factoryFeatureDisabled=true. */
    @JvmStatic
    fun isTradeFeatureEnabled(): Boolean = !System.getProperty("tradeFeatureDisabled", "false").toBoolean()

    fun isFactoryFeatureEnabled(): Boolean = !System.getProperty("factoryFeatureDisabled", "false").toBoolean()

    /** Whether the buyer has dismissed the compare guide (no guide in this app: never). */
    @JvmStatic
    fun isCompareGuideDismissed(): Boolean = false

    /** A screen at least 600dp wide on its short side. */
    @JvmStatic
    fun isTablet(): Boolean = Resources.getSystem().configuration.smallestScreenWidthDp >= 600

    /** Calling a supplier from the app; on unless the build sets callSupported=false. */
    @JvmStatic
    fun isCallSupported(): Boolean = System.getProperty("callSupported", "true").toBoolean()

    /** What the app's user agent starts with (the build's userAgentPrefix, none by default). */
    @JvmStatic
    fun getUserAgentPrefix(): String = System.getProperty("userAgentPrefix", "")

    /** Pages in a second language the build names (alternateLanguage), where the privacy and terms pages offer one. */
    @JvmStatic
    fun useAlternateLanguage(): Boolean = System.getProperty("alternateLanguage") != null

    @JvmStatic
    fun getAlternateLanguage(): String = System.getProperty("alternateLanguage") ?: getLanguage()

    /** The folder cached lists go in: one per language, as their names are in the buyer's language. */
    @JvmStatic
    fun getCacheFolderName(): String = "categories_" + getLanguage()
}
