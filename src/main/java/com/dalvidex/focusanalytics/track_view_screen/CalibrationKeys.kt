/*
 * Defines the keys under which calibration page data is stored; ViewScreenTracker writes the view
 * id, content and screen name keys into event properties.
 */
package com.dalvidex.focusanalytics.track_view_screen

/**
 * @description 校准页面参数键
 */
object CalibrationKeys {
    const val SUPPLEMENT_PAGE_CREATE_TIME = "$$\$supplement_page_create_time$$\$"
    const val CALIBRATION_PAGE_VIEW_ID = "$$\$calibration_page_view_id$$\$"
    const val CALIBRATION_PAGE_CONTENT = "$$\$calibration_page_content$$\$"
    const val CALIBRATION_SCREEN_NAME = "$$\$calibration_screen_name$$\$"
}
