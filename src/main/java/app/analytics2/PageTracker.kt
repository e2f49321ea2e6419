/*
 * Holds the page an analytics event belongs to: an Activity or Fragment kept as Any, a
 * PageViewData snapshot built from it, and a map of string parameters. The constructors and update
 * methods set pageView and rebuild pageData in the same call, so the two stay matched.
 * updateActivity and updateFragment also set definedPage, and while it is set the IfNotDefined
 * updates do nothing until clearDefinedPage resets it. screenRecord asks ViewScreenDispatcher on
 * every read, so it can differ from the trackViewScreenData captured in pageData.
 */
package app.analytics2

import android.app.Activity
import androidx.fragment.app.Fragment
import com.dalvidex.focusanalytics.track_view_screen.ViewScreenDispatcher
import com.dalvidex.focusanalytics.track_view_screen.getViewScreenName

@Suppress("unused")
class PageTracker {
    var pageView : Any
    private val pageParams: MutableMap<String, String> = mutableMapOf()
    var pageData: PageViewData
    private var definedPage: Boolean

    /**
     * Returns the backing map under a read-only type, so later putParam writes show through an
     * earlier returned reference.
     */
    val params: Map<String, String>
        get() {
            return pageParams
        }

    val screenRecord: ScreenView?
        get() {
            return ViewScreenDispatcher.getTrackData(pageView)
        }

    constructor(calibrationPageView: Activity) {
        this.pageView = calibrationPageView
        this.pageData = buildPageData(calibrationPageView)
        // Starts undefined so the IfNotDefined updates may still replace this page.
        this.definedPage = false
    }

    constructor(calibrationPageView: androidx.fragment.app.Fragment) {
        this.pageView = calibrationPageView
        this.pageData = buildPageData(calibrationPageView)
        this.definedPage = false
    }

    fun updateActivity(activity: Activity) {
        this.pageView = activity
        this.definedPage = true
        this.pageData = this.buildPageData(activity)
    }

    /**
     * A null screen name or missing track data becomes "", so PageViewData never holds null
     * strings; getTrackData is asked once for pvId and again for the record itself.
     */
    private fun buildPageData(calibrationPageView: Any): PageViewData {
        val name = getViewScreenName(calibrationPageView) ?: ""
        val  pvId = ViewScreenDispatcher.getTrackData(calibrationPageView)?.pvId ?: ""
        return PageViewData(name, pvId, ViewScreenDispatcher.getTrackData(calibrationPageView))
    }

    fun putParam(key: String, value: String) {
        this.pageParams[key] = value
    }

    fun updateFragment(fragment: androidx.fragment.app.Fragment) {
        this.pageView = fragment
        this.definedPage = true
        this.pageData = this.buildPageData(fragment)
    }

    /**
     * Skipped after an explicit updateActivity or updateFragment; this path does not set
     * definedPage itself, so later calls of either IfNotDefined update still win.
     */
    fun updateActivityIfNotDefined(activity: Activity) {
        if (definedPage) {
            return
        }
        this.pageView = activity
        this.pageData = buildPageData(activity)
    }

    fun updateFragmentIfNotDefined(fragment: androidx.fragment.app.Fragment) {
        if (definedPage) {
            return
        }
        this.pageView = fragment
        this.pageData = buildPageData(fragment)
    }

    /**
     * Replaces only pageData and leaves pageView alone, so the snapshot may then describe a
     * different page than pageView.
     */
    fun updatePageData(fasCalibrationPageData: PageViewData) {
       this.pageData = fasCalibrationPageData
    }

    fun clearDefinedPage() {
        definedPage = false
    }
}
