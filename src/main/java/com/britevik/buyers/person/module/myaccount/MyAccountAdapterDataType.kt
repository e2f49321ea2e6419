/*
 * Declares the item-type codes that account-screen list entries report through MultiItemEntity, so
 * one adapter can choose a row layout. Values 0 to 7 are each used once, so any new type needs an
 * unused code.
 */
package com.britevik.buyers.person.module.myaccount

import com.chad.library.adapter.base.entity.MultiItemEntity

interface MyAccountAdapterDataType: MultiItemEntity {
    companion object {
        /**顶部的未登录状态信息*/
        const val TOP_HEADER_VISITOR = 0

        /**顶部的已登录状态信息*/
        const val TOP_HEADER_MEMBER = 7

        /**顶部带有评分的区域*/
        const val STAR_AREA = 1

        /**子菜单的横向布局*/
        const val HORIZONTAL_MENU = 2

        /**子菜单的纵向布局*/
        const val VERTICAL_MENU1 = 3
        const val VERTICAL_MENU2 = 4
        const val VERTICAL_MENU3 = 5

        /**分享应用(底部)*/
        const val SHARE_APP = 6
    }
}
