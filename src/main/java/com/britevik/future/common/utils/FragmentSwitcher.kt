/*
 * Shows fragments one at a time in a single container view through the given FragmentManager, and
 * remembers the last one in currentFragment. The replace calls swap the container's content with a
 * replace transaction. The switch calls keep earlier fragments added but hidden: a target is added
 * the first time it is switched to, and after that only its visibility is toggled, which gives the
 * lazy loading. Both paths update currentFragment, and switching reads it to decide what to hide.
 */
package com.britevik.future.common.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * <p>
 *
 * 这里定义了一个类专门用来处理在同一容器中切换Fragment的情况
 *
 * 并且内部的管理机制实现了懒加载的功能
 */
class FragmentSwitcher(private val fragmentContainerResId: Int, private val fragmentManager: FragmentManager) {

    /**
     * Last target given to replace or switch; it is null before the first call and after replacing
     * with null.
     */
    private var currentFragment: Fragment? = null


    /**
     * 获取当前 fragment
     */
    fun getCurrentFragment(): Fragment? = currentFragment

    /**
     * 单纯替换 [currentFragment]
     */
    fun replaceFragment(targetFragment: Fragment?) = replaceFragmentWithTag(targetFragment, null)

    /**
     * 替换 [currentFragment] 通过[tag]，可以便于管理
     */
    fun replaceFragmentWithTag(targetFragment: Fragment?, tag: String?) {
        // A null target commits no transaction, but it still clears currentFragment below.
        targetFragment?.let { fragmentManager.beginTransaction().replace(fragmentContainerResId, it, tag).commit() }
        currentFragment = targetFragment
    }

    /**
     * switch [currentFragment]
     */
    fun switchFragment(targetFragment: Fragment?) = switchFragmentWithTag(targetFragment, null)

    /**
     * switch [currentFragment] 通过[tag]
     */
    fun switchFragmentWithTag(targetFragment: Fragment?, tag: String?) {
        targetFragment?.let {
            // With nothing current there is nothing to hide, so the target is only added.
            if (currentFragment == null) {
                // first init
                fragmentManager.beginTransaction().add(fragmentContainerResId, it, tag).commit()
            } else if (currentFragment != it) {
                // not first init
                if (!it.isAdded) {
                    // dynamic add now
                    fragmentManager.beginTransaction()
                        .hide(currentFragment!!)
                        .add(fragmentContainerResId, it, tag)
                        .commit()
                } else {
                    // A target added earlier is hidden, not removed, so it is shown again rather
                    // than added twice.
                    fragmentManager.beginTransaction()
                        .hide(currentFragment!!)
                        .show(it)
                        .commit()
                }
            }
            // This also runs when the target is already current; in that case no transaction is
            // committed.
            currentFragment = it
        }
    }
}
