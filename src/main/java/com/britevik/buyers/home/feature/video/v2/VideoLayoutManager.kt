package com.britevik.buyers.home.feature.video.v2

import androidx.recyclerview.widget.StaggeredGridLayoutManager

/** The video list's two staggered columns; loading and end rows take both. */
class VideoLayoutManager : StaggeredGridLayoutManager(2, VERTICAL)
