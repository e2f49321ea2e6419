/*
 * Single-method callback that delivers a selected picture path, which may be null.
 */
package com.britevik.components.listener

/**
 * 选择图片回调接口
 */
interface PicSelectListener {
    fun onPicSelected(picPath: String?)
}
