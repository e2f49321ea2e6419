package com.britevik.future.common.utils

import android.app.Application
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import com.britevik.future.common.model.FutureLanguageType
import com.britevik.future.common.model.global.FutureGlobalColor
import com.britevik.future.common.model.global.FutureGlobalText

/**
 * Global state of the component library: the application context, the current language and the
 * colours, fonts and button backgrounds the app sets once at start-up. Each setter returns the
 * provider so that the set-up chains.
 */
object AppContextProvider {

    private var application: Application? = null
    private var colorConfig: FutureGlobalColor? = null
    private var textConfig: FutureGlobalText? = null
    private var languageType: FutureLanguageType = FutureLanguageType.EN

    @DrawableRes
    var placeholder: Int = 0
        private set
    var colorStateList: ColorStateList? = null
        private set
    private var lightButtonBackground: Drawable? = null
    private var buttonBackground: Drawable? = null

    @JvmStatic
    val context: Context
        get() = application ?: throw IllegalStateException("AppContextProvider.initialize was not called")

    /** This provider, for callers that reach it as an instance. */
    @JvmStatic
    val instance: AppContextProvider
        get() = this

    /** The language code of the current language, e.g. "en". */
    @JvmStatic
    val language: String
        get() = languageType.value

    val initialAppColor: Int
        get() = themeColor()

    @JvmStatic
    fun initialize(application: Application): AppContextProvider {
        this.application = application
        return this
    }

    @JvmStatic
    fun getApplication(): Application = context as Application

    @JvmStatic
    fun appContext(): Context = context

    @JvmStatic
    fun setLanguage(type: FutureLanguageType): AppContextProvider {
        languageType = type
        return this
    }

    fun getLanguageType(): FutureLanguageType = languageType

    fun setPlaceholder(@DrawableRes resId: Int): AppContextProvider {
        placeholder = resId
        return this
    }

    fun setGlobalText(text: FutureGlobalText): AppContextProvider {
        textConfig = text
        return this
    }

    fun setGlobalColor(color: FutureGlobalColor): AppContextProvider {
        colorConfig = color
        return this
    }

    fun setGlobalColorStateList(list: ColorStateList?): AppContextProvider {
        colorStateList = list
        return this
    }

    fun setLightButtonBackground(drawable: Drawable?): AppContextProvider {
        lightButtonBackground = drawable
        return this
    }

    fun setButtonBackground(drawable: Drawable?): AppContextProvider {
        buttonBackground = drawable
        return this
    }

    /** The colours set by the app, or the library's defaults until it sets them. */
    @JvmStatic
    fun getColorConfig(): FutureGlobalColor = colorConfig ?: FutureGlobalColor().also { colorConfig = it }

    @JvmStatic
    fun getConfig(): FutureGlobalColor = getColorConfig()

    @JvmStatic
    fun getThemeConfig(): FutureGlobalColor = getColorConfig()

    @JvmStatic
    fun theme(): FutureGlobalColor = getColorConfig()

    /** The text settings set by the app, or the library's defaults. */
    @JvmStatic
    fun getTextSizeConfig(): FutureGlobalText = textConfig ?: FutureGlobalText().also { textConfig = it }

    @JvmStatic
    fun getIconFontConfig(): FutureGlobalText = getTextSizeConfig()

    @JvmStatic
    fun config(): FutureGlobalText = getTextSizeConfig()

    @JvmStatic
    fun get(): FutureGlobalText = getTextSizeConfig()

    /** The app's main colour; the library's default colour while the app has set none. */
    @JvmStatic
    fun themeColor(): Int = getColorConfig().initialAppColor.takeIf { it != UNSET } ?: getColorConfig().initialCommonColor

    @JvmStatic
    fun getThemeColor(): Int = themeColor()

    @JvmStatic
    fun getUnderlineColor(): Int = themeColor()

    @JvmStatic
    fun defaultStrokeColor(): Int = getColorConfig().initialDividerColor

    @JvmStatic
    fun getDefaultStrokeColor(): Int = defaultStrokeColor()

    /** The main button background; a fresh copy each call, since one drawable can't back two views. */
    @JvmStatic
    fun backgroundDrawable(): Drawable? = buttonBackground.copyDrawable()

    /** The value FutureGlobalColor gives a colour that the app has not set. */
    const val UNSET = -99998
}
