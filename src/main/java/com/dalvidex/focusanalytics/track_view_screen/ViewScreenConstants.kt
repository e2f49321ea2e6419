/*
 * Groups the string constants for view-screen tracking. TrackingKeys are property names in event
 * JSON. For example, pv_id and pgctnt are read in CalibrationPageRegistry.startPageCalibration,
 * and pg_type and pg_subtype are written by buildPageTypeJson. ConfigKeys name configuration
 * entries. Both sit in interface companion objects, so code refers to them as TrackingKeys.PV_ID.
 */
package com.dalvidex.focusanalytics.track_view_screen

/**
 * @description 页面浏览埋点相关的常量
 */
object ViewScreenConstants {
    /**
     * The value stored under PGCTNT is a JSON text string, which startPageCalibration parses into
     * a JSONObject.
     */
    interface TrackingKeys {
        companion object {
            /**
             * 页面唯一ID
             */
            const val PV_ID = "pv_id"

            /**
             * 页面内容
             */
            const val PGCTNT = "pgctnt"

            /**
             * 元素内容
             */
            const val ELECTNT = "electnt"

            /**
             * 来源页面唯一ID
             */
            const val FR_PV_ID = "fr_pv_id"

            /**
             * 触发控件的唯一ID
             */
            const val CLICK_ID = "click_id"

            /**
             * 跳转前一个页面触发控件的唯一ID
             */
            const val FR_CLICK_ID = "fr_click_id"

            /**
             * 跳转前一个页面的内容
             */
            const val FROM_PGCTNT = "from_pgctnt"

            /**
             * 跳转前一个页面的触发控件的内容
             */
            const val FROM_ELECTNT = "from_electnt"

            /**
             * 页面类型
             */
            const val PG_TYPE = "pg_type"

            /**
             * 页面子类型
             */
            const val PG_SUBTYPE = "pg_subtype"

            /**
             * 广告系列id
             */
            const val ELE_ADS_SERIES_ID = "ele_ads_series_id"
        }
    }

    /**
     * The first two values are path-style names with a fas/ prefix, while the rest are plain entry
     * names.
     */
    interface ConfigKeys {
        companion object {
            /**
             * 配置所有页面的映射关系
             */
            const val PAGE_VIEW_SCREEN_MAPPER = "fas/pageViewScreenMapper"

            /**
             * 配置ViewScreen补充数据
             */
            const val VIEW_SCREEN_CONFIGURATION = "fas/viewScreenConfiguration"

            /**
             * 配置机器标识和页面content的映射关系
             */
            const val ELEMENT_CONTENT_MAP = "elementContentMap"

            /**
             * 配置机器标识和pg_type的映射关系
             */
            const val PAGE_TYPE_MAP = "pageTypeMap"

            /**
             * 配置不需要上报页面名称的页面
             */
            const val IGNORE_VIEW_SCREEN = "ignoreViewScreen"

            /**
             * 非自动上报viewscreen的类
             */
            const val NON_AUTOMATIC_VIEW_SCREEN = "nonAutomaticViewScreen"
        }
    }
}
