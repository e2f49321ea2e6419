package com.britevik.components.listener

/**
 * What a video result list tells the screen's quick-quotes button: the keyword searched, the first
 * result's cover, and that the list was scrolled far enough to offer the quotes guide.
 */
interface ExposureListener {
    fun onSearchWordChanged(keyword: String?)
    fun onCoverUrlChanged(coverUrl: String?)
    fun onItemExposed()
}
