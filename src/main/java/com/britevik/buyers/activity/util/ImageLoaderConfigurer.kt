/*
 * Configures the Future component library from the application in one builder chain on
 * AppContextProvider. The chain sets the current language, the image placeholder, an icon font
 * from assets, theme colours, a colour state list and button backgrounds. Because the chain starts
 * with initialize(application), every setting is applied after initialisation. Afterwards a keyed
 * language-change listener keeps the library's language in step with the app. Finally the
 * country-list loader that GalraVoHolder uses is supplied.
 */
package com.britevik.buyers.activity.util

import android.graphics.Typeface
import androidx.core.content.ContextCompat
import app.galravo.GalraVoHolder
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.application.BuyerApplication
import com.britevik.components.manager.CountryManager
import com.britevik.future.common.model.FutureLanguageType
import com.britevik.future.common.model.global.FutureGlobalColor
import com.britevik.future.common.model.global.FutureGlobalText
import com.britevik.future.common.utils.AppContextProvider
import com.britevik.widget.common.util.FeatureUtils

object ImageLoaderConfigurer {

    /**
     * 初始化 Future 组件库的全局配置
     */
    @JvmStatic
    fun configureImageLoader() {
        val application = BuyerApplication.getInstance()
        AppContextProvider
            .initialize(application)
            //设置当前语言
            .setLanguage(FutureLanguageType.getTypeByValue(FeatureUtils.getCurrentLanguage().toString()))
            //默认图片占位符
            .setPlaceholder(R.drawable.ic_image_loading)
            //设置字体
            .setGlobalText(
                FutureGlobalText(Typeface.createFromAsset(application.assets, "fonts/micon-app.ttf"))
            )
            .setPlaceholder(R.drawable.ic_image_loading)
            .setGlobalColor(
                FutureGlobalColor(
                    //主色
                    ContextCompat.getColor(
                        application,
                        R.color.lib_widget_common_color_e64545
                    ),
                    //主背景色
                    ContextCompat.getColor(application, R.color.color_f5f5f5),
                    //按键渐变颜色 startcolor , endcolor
                    intArrayOf(
                        ContextCompat.getColor(application, R.color.color_f26d61),
                        ContextCompat.getColor(
                            application,
                            R.color.lib_widget_common_color_e64545
                        )
                    ),
                    //按键渐变背景颜色  startcolor,endcolor
                    intArrayOf(
                        ContextCompat.getColor(application, R.color.color_FFF3F2),
                        ContextCompat.getColor(application, R.color.color_ffe5e5),
                    ),
                    //按键渐变边框颜色 startcolor,endcolor
                    intArrayOf(
                        ContextCompat.getColor(
                            application,
                            R.color.lib_widget_common_color_FAFAFA
                        ),
                        ContextCompat.getColor(application, R.color.color_f2f2f2)
                    )
                )
            )
            //设置globalcolorstate
            .setGlobalColorStateList(
                ContextCompat.getColorStateList(
                    application,
                    R.color.color_e64545
                )
            )
            //浅色按键点击背景
            .setLightButtonBackground(
                ContextCompat.getDrawable(
                    application,
                    R.drawable.bg_fff3f2_ffe5e5_44_radius_click
                )
            )
            //主按键点击背景
            .setButtonBackground(
                ContextCompat.getDrawable(
                    application,
                    R.drawable.bg_f26d61_e64545_44_radius_click
                )
            )
        // Removing under the same key before adding means a repeated call to configureImageLoader
        // leaves one listener under that key, not two.
        FeatureUtils.removeLanguageChangeListener("SetFutureLanguage")

        FeatureUtils.addLanguageChangeListener("SetFutureLanguage") {
            // Calls AppContextProvider directly and updates only the language on each change; the
            // other settings stay as configured above.
            AppContextProvider.setLanguage(FutureLanguageType.getTypeByValue(FeatureUtils.getCurrentLanguage().toString()))
        }
        // Adapts the country fetcher's callback to the holder's receiver. Each fetch result is
        // passed on with null replaced by an empty value, so the receiver never gets null.
        GalraVoHolder.countryListLoader = { receiver -> CountryManager.getCountryFetcher().invoke { receiver(it.orEmpty()) } }

    }
}
