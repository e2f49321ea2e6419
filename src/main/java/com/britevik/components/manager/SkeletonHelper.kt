package com.britevik.components.manager

import com.faltenreich.skeletonlayout.Skeleton

/**
 * Groups skeletons by key so that one hideSkeletons call shows the originals of all of them.
 */
object SkeletonHelper {
    private val skeletonsByKey = HashMap<String, MutableList<Skeleton>>()

    fun addSkeleton(key: String, skeleton: Skeleton) {
        if (!skeletonsByKey.contains(key)) {
            skeletonsByKey[key] = ArrayList()
        }
        skeletonsByKey[key]?.add(skeleton)
    }

    fun hideSkeletons(key: String) {
        skeletonsByKey[key]?.forEach { it.showOriginal() }
        // Dropping the key lets later adds start a new group.
        skeletonsByKey.remove(key)
    }
}
