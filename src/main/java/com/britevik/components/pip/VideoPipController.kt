package com.britevik.components.pip

import android.view.View

interface VideoPipController {
    /**
     * 获取用于PiP的播放视图
     */
    fun getPlayView(): View?

    /**
     * 退出PiP
     * @param playView 插入到页面中的播放视图
     */
    fun exitVideoPip(playView: View?)
}
