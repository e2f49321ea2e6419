/*
 * Base type for home page blocks shown in a multi-type list. Each block keeps an id, its raw JSON
 * config and an item type that the list reads through getItemType. convert parses the config into
 * a class the caller chooses, and convertAlign maps text alignment strings to Gravity values.
 */
package com.britevik.buyers.rubik.module

import android.view.Gravity
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.prirator.frame.httpclient.converter.JsonConverter
import com.britevik.widget.common.manager.ComponentsExpandManager
import executor.ExecutorType
import service.ChatService

abstract class WidgetHomeAdapterType(
    open var blockId: String?,//模块id
    open val blockConfig: String?,//模块内容
    var multiItemType: Int
) : MultiItemEntity {
    var blockIndex: Int = 0//区块在首页的位置
    override fun getItemType(): Int = multiItemType

    /**
     * Parses blockConfig into clazz with the Moshi executor when the ChatService expand listener
     * reports Moshi as enabled, and with the default JsonConverter path otherwise; this check runs
     * on every call.
     */
    fun <T> convert(clazz: Class<T>): T? {
        return if (ComponentsExpandManager.findExpandListener(ChatService::class.java).isMoshiEnabled()) {
            JsonConverter.fromJsonWithExecutor(blockConfig, clazz, ExecutorType.MOSHI)
        } else {
            JsonConverter.fromJson(blockConfig, clazz)
        }
    }
    /**
     * Item type codes for multiItemType. All values are distinct and fall into one group from 1 to
     * 17 and another from 101 to 115.
     */
    companion object {
        const val PROD_NORMAL_SINGLE = 1//商品单列
        const val PROD_NORMAL_MULTI = 2//商品多列
        const val PROD_NAV_SINGLE = 3//商品导航单列
        const val PROD_NAV_MULTI = 4//商品导航多列
        const val PROD_SPARKLE = 5//商品闪购多列

        const val BANNER_TURING = 6//图片首页-图灵
        const val BANNER_AD = 7//图片首页-广告

        const val IMAGE_TEXT_TB_NAV = 8//图文导航上下结构
        const val IMAGE_TEXT_LR_NAV = 10//图文导航左右结构
        const val IMAGE_TEXT_NORMAL_SINGLE = 11//图文单列
        const val IMAGE_TEXT_NORMAL_MULTI = 12//图文多列
        const val NAV_FIRST = 13//一级分类导航
        const val TITLE = 14//标题
        const val BLANK = 15//空白条
        const val TEXT = 16//文字
        const val TOP_HEADER = 17//固定置顶新老用户头部导航

        const val PROD_SINGLE = 101
        const val PROD_MULTI = 102
        const val PROD_SINGLE_RANK = 103
        const val PROD_SINGLE_IMAGE = 104
        const val PROD_MULTI_RANK = 105
        const val PROD_MULTI_IMAGE = 106
        const val PROD_VIEW_MORE = 107 //非图灵接口查看更多按钮
        const val TYPE_LOADING = 108 // 非图灵接口loading
        const val NAV_PROD_MULTI = 109 // 图灵接口 商品导航多列
        const val NAV_COM = 110 // 图灵接口 供应商Tab
        const val NAV_LIVE = 111 // 图灵接口 直播Tab

        const val TYPE_EMPTY = 112 // 为空占位
        const val TYPE_EMPTY_NORMAL_PRODUCT = 113 // 为空占位
        const val HORIZONTAL_PROD_NAV = 114 // 图灵接口 商品导航横向
        const val TYPE_NO_DATA = 115 // 无数据占位
    }
    /**
     * Matching is exact and case-sensitive: "center" gives CENTER, "right" gives END, and null,
     * "left", "Center" or any other value falls back to START.
     */
    fun convertAlign(textAlign:String?): Int{
        return when(textAlign){
            "center" -> { Gravity.CENTER }
            "right" -> { Gravity.END }
            else -> { Gravity.START }
        }
    }
}
