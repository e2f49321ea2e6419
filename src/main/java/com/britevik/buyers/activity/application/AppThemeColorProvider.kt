package com.britevik.buyers.activity.application

import android.content.Context
import android.content.res.Configuration
import app.router.ThemeColorProvider
import com.britevik.buyers.activity.R

/**
 * The app's status bar config, handed to the UI kit at the start (AppConstants.setConfig): the screens built on
 * BaseCompatActivity colour their status bar with the app's primary colour, keep their content below it, and
 * follow the system's night mode.
 */
class AppThemeColorProvider(private val context: Context) : ThemeColorProvider {

    override fun shouldUseThemeColor(): Boolean = true

    override fun isNightMode(): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    override fun getThemeColor(): Int = R.color.color_primary
}
