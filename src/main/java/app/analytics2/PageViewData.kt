/*
 * Immutable snapshot of a page's screen name, pvId and tracking record, compared by value.
 */
package app.analytics2

data class PageViewData(val screenName: String, val pvId: String, val trackViewScreenData: ScreenView?) {

    override fun toString(): String {
        return "FasCalibrationPageData(screenName=$screenName, pvId=$pvId, trackViewScreenData=$trackViewScreenData)"
    }
}
