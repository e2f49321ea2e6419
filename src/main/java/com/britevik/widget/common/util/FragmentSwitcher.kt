package com.britevik.widget.common.util

import androidx.annotation.AnimRes
import androidx.annotation.AnimatorRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.prirator.frame.common.util.Logger
import annotations.ApiOperation

/**
 * Switches fragments inside the container with id containerId. The show methods add each fragment
 * once and then toggle hide and show. The show methods, removeCurrentWithAnim and the replace
 * methods update currentFragment.
 */
class FragmentSwitcher(private val containerId: Int, private val fragmentManager: FragmentManager) {
    var currentFragment: Fragment? = null
        private set

    private fun beginAnimatedTransaction(
        @AnimRes @AnimatorRes anim1: Int = -1,
        @AnimRes @AnimatorRes anim2: Int = -1
    ): FragmentTransaction {
        return beginTransaction(anim1, anim2, -1, -1)
    }

    private fun beginTransaction(
        @AnimRes @AnimatorRes anim1: Int = -1,
        @AnimRes @AnimatorRes anim2: Int = -1,
        @AnimRes @AnimatorRes anim3: Int = -1,
        @AnimRes @AnimatorRes anim4: Int = -1
    ): FragmentTransaction {
        // Every caller commits with commitAllowingStateLoss. A switch made after
        // onSaveInstanceState therefore does not throw, but it may be missing when the activity
        // state is restored.
        val transaction = fragmentManager.beginTransaction()
        // Animations are applied when enter or exit is set. An unset one is passed as 0, meaning no
        // animation for that side. With both unset the transaction stays unanimated, whatever the
        // pop values are.
        if (anim1 != -1 || anim2 != -1) {
            val enter = if (anim1 != -1) anim1 else 0
            val exit = if (anim2 != -1) anim2 else 0
            // The pop pair is used only when all four values are set. A lone pop enter, as passed
            // by the three-argument overloads, is dropped and the two-argument form is used
            // instead.
            if (anim3 != -1 && anim4 != -1) {
                transaction.setCustomAnimations(enter, exit, anim3, anim4)
            } else {
                transaction.setCustomAnimations(enter, exit)
            }
        }
        return transaction
    }

    //=======================add(transition)=======================

    @ApiOperation
    fun showFragmentWithEnterAnim(fragment: Fragment?, tag: String?, @AnimRes @AnimatorRes enterAnim:Int){
        showFragmentWithAnim(fragment, tag, enterAnim)
    }

    @ApiOperation
    fun showFragmentWithEnterExitAnim(fragment: Fragment?, tag: String?, @AnimRes @AnimatorRes enterAnim:Int, @AnimRes @AnimatorRes exitAnim: Int) {
        showFragmentWithAnim(fragment, tag, enterAnim, exitAnim)
    }

    @ApiOperation
    fun showFragmentWithPopAnim(fragment: Fragment?, tag: String?, @AnimRes @AnimatorRes enterAnim:Int, @AnimRes @AnimatorRes exitAnim: Int, @AnimRes @AnimatorRes popEnterAnim: Int){
        showFragmentWithAnim(fragment, tag, enterAnim, exitAnim, popEnterAnim)
    }


    /**
     *
     * @param targetFragment Fragment to be show
     * @param tag tag of the fragment to be show
     * @param enterAnim Enter animation resource
     * @param exitAnim Exit animation resource
     * @param popEnterAnim Enter animation resource for pop case(return)
     * @param popExitAnim Exit animation resource for pop case(return)
     */
    @ApiOperation
    fun showFragmentWithAnim(
        targetFragment: Fragment?,
        tag: String? = null,
        @AnimRes @AnimatorRes enterAnim:Int = -1,
        @AnimRes @AnimatorRes exitAnim: Int = -1,
        @AnimRes @AnimatorRes popEnterAnim: Int = -1,
        @AnimRes @AnimatorRes popExitAnim: Int = -1
    ) {
        if (targetFragment != null) {
            if (currentFragment != null) {
                // Showing the fragment that is already current commits no transaction.
                if (currentFragment != targetFragment) {
                    // The target is not added yet. It is added when no fragment holds the tag,
                    // otherwise it replaces the container's content.
                    if (!targetFragment.isAdded) {
                        // The target is added beside the current fragment, which is only hidden,
                        // so the current fragment keeps its view and state for a later show.
                        if (fragmentManager.findFragmentByTag(tag) == null) try {
                            beginTransaction(
                                enterAnim,
                                exitAnim,
                                popEnterAnim,
                                popExitAnim
                            ).hide(
                                currentFragment!!
                            ).add(containerId, targetFragment, tag).show(
                                targetFragment
                            ).commitAllowingStateLoss()
                        } catch (e: Exception) {
                            // A failed add is only logged. Execution continues, and
                            // currentFragment still becomes the target.
                            Logger.e("FragmentUtils", e.toString())
                        } else beginTransaction(
                            enterAnim,
                            exitAnim,
                            popEnterAnim,
                            popExitAnim
                        ).replace(
                            containerId,
                            targetFragment,
                            tag
                        ).hide(
                            currentFragment!!
                        ).show(
                            targetFragment
                        ).commitAllowingStateLoss()
                    } else {
                        // The target was added earlier, so only visibility changes and the
                        // fragment is not re-created.
                        beginTransaction(
                            enterAnim,
                            exitAnim,
                            popEnterAnim,
                            popExitAnim
                        ).hide(
                            currentFragment!!
                        ).show(targetFragment).commitAllowingStateLoss()
                    }
                }
            } else {
                // This is the first fragment shown through this switcher, so there is nothing to
                // hide.
                if (fragmentManager.findFragmentByTag(tag) == null) try {
                    beginTransaction(
                        enterAnim,
                        exitAnim,
                        popEnterAnim,
                        popExitAnim
                    ).add(
                        containerId,
                        targetFragment,
                        tag
                    ).show(targetFragment)
                        .commitAllowingStateLoss()
                } catch (e: Exception) {
                    Logger.e("FragmentUtils", e.toString())
                } else beginTransaction(
                    enterAnim,
                    exitAnim,
                    popEnterAnim,
                    popExitAnim
                ).replace(containerId, targetFragment, tag).show(
                    targetFragment
                ).commitAllowingStateLoss()
            }
            // This is set for every non-null target, including an unchanged target and a failed
            // add, so the next call hides this fragment.
            currentFragment = targetFragment
        }
    }

    /**
     * Remove the @currentFragment
     */
    @ApiOperation
    fun removeCurrent(){
        removeCurrentWithAnim()
    }

    /**
     * Remove the @currentFragment with transaction animation
     * @param enterAnim Enter animation resource
     */
    @ApiOperation
    fun removeCurrentWithEnterAnim(@AnimRes @AnimatorRes enterAnim:Int) {
        removeCurrentWithAnim(enterAnim)
    }

    /**
     * Remove the @currentFragment with transaction animations
     * @param enterAnim Enter animation resource
     * @param exitAnim Exit animation resource
     */
    @ApiOperation
    fun removeCurrentWithEnterExitAnim(@AnimRes @AnimatorRes enterAnim:Int, @AnimRes @AnimatorRes exitAnim: Int) {
        removeCurrentWithAnim(enterAnim, exitAnim)
    }

    /**
     * Remove the @currentFragment with transaction animations
     * @param enterAnim Enter animation resource
     * @param exitAnim Exit animation resource
     * @param popEnterAnim Enter animation resource for pop case(return)
     */
    @ApiOperation
    fun removeCurrentWithPopAnim(@AnimRes @AnimatorRes enterAnim:Int, @AnimRes @AnimatorRes exitAnim: Int, @AnimRes @AnimatorRes popEnterAnim: Int){
        removeCurrentWithAnim(enterAnim, exitAnim, popEnterAnim)
    }

    /**
     * Remove the @currentFragment with transaction animations
     * @param enterAnim Enter animation resource
     * @param exitAnim Exit animation resource
     * @param popEnterAnim Enter animation resource for pop case(return)
     * @param popExitAnim Exit animation resource for pop case(return)
     */
    @ApiOperation
    fun removeCurrentWithAnim(
        @AnimRes @AnimatorRes enterAnim:Int = -1,
        @AnimRes @AnimatorRes exitAnim: Int = -1,
        @AnimRes @AnimatorRes popEnterAnim: Int = -1,
        @AnimRes @AnimatorRes popExitAnim: Int = -1,
    ){
        val fragment = currentFragment
        if (null != fragment) {
            // This only removes the fragment. No other fragment is shown in its place, so hidden
            // fragments stay hidden.
            beginTransaction(
                enterAnim,
                exitAnim,
                popEnterAnim,
                popExitAnim
            ).remove(fragment).commitAllowingStateLoss()
            currentFragment = null
        }
    }

    //=======================replace=======================

    @ApiOperation
    fun replaceFragment(fragment: Fragment?) {
        replaceFragmentWithAnim(fragment)
    }

    @ApiOperation
    fun replaceFragmentWithTag(fragment:Fragment?, tag: String?) {
        replaceFragmentWithAnim(fragment, tag)
    }

    /**
     * Replace fragment with transaction animation
     * @param fragment new fragment
     * @param tag Fragment tag
     * @param enterAnim Enter animation resource
     */
    @ApiOperation
    fun replaceFragmentWithTagEnterAnim(fragment:Fragment?, tag: String?, @AnimRes @AnimatorRes enterAnim: Int){
        replaceFragmentWithAnim(fragment, tag, enterAnim)
    }

    /**
     * Replace fragment with transaction animations
     * @param fragment new fragment
     * @param tag Fragment tag
     * @param enterAnim Enter animation resource
     * @param exitAnim Exit animation resource
     */
    @ApiOperation
    fun replaceFragmentWithTagEnterExitAnim(fragment:Fragment?, tag: String?, @AnimRes @AnimatorRes enterAnim: Int, @AnimRes @AnimatorRes exitAnim: Int){
        replaceFragmentWithAnim(fragment, tag, enterAnim, exitAnim)
    }

    /**
     * Replace fragment with transaction animations
     * @param fragment new fragment
     * @param tag Fragment tag
     * @param enterAnim Enter animation resource
     * @param popEnterAnim Enter animation resource for pop case(return)
     */
    @ApiOperation
    fun replaceFragmentWithTagPopAnim(
        fragment:Fragment?,
        tag:String?,
        @AnimRes @AnimatorRes enterAnim: Int,
        @AnimRes @AnimatorRes exitAnim: Int,
        @AnimRes @AnimatorRes popEnterAnim: Int
    ){
        replaceFragmentWithAnim(fragment, tag, enterAnim, exitAnim, popEnterAnim)
    }

    /**
     * Replace fragment
     * @param targetFragment
     * @param tag Fragment tag
     * @param enterAnim Enter animations resource
     * @param exitAnim Exit animations resource
     * @param popEnterAnim Enter animation resource for pop case(return)
     */
    @ApiOperation
    fun replaceFragmentWithAnim(
        targetFragment: Fragment?,
        tag: String? = null,
        @AnimRes @AnimatorRes enterAnim:Int = -1,
        @AnimRes @AnimatorRes exitAnim: Int = -1,
        @AnimRes @AnimatorRes popEnterAnim: Int = -1,
        @AnimRes @AnimatorRes popExitAnim: Int = -1,
    ){
        if(targetFragment!=null){
            // Replace removes every fragment in containerId, hidden ones included, before adding
            // the target. currentFragment becomes the target.
            beginTransaction(
                enterAnim,
                exitAnim,
                popEnterAnim,
                popExitAnim
            ).replace(containerId, targetFragment, tag).commitAllowingStateLoss()
            currentFragment = targetFragment
        }
    }


    /**
     * Replace fragment, not tag
     * @param fragment new fragment
     */
    @ApiOperation
    fun replaceFragmentNoTag(fragment:Fragment?){
        replaceFragmentNoTagWithAnim(fragment)
    }

    /**
     * Replace fragment with transaction animation, not tag
     * @param fragment new fragment
     * @param enterAnim Enter animation resource
     */
    @ApiOperation
    fun replaceFragmentNoTagEnterAnim(fragment:Fragment?, @AnimRes @AnimatorRes enterAnim: Int){
        replaceFragmentNoTagWithAnim(fragment, enterAnim)
    }

    /**
     * Replace fragment with transaction animation, not tag
     * @param fragment new fragment
     * @param enterAnim Enter animation resource
     * @param exitAnim Exit animation resource
     */
    @ApiOperation
    fun replaceFragmentNoTagEnterExitAnim(fragment:Fragment?, @AnimRes @AnimatorRes enterAnim: Int, @AnimRes @AnimatorRes exitAnim: Int) {
        replaceFragmentNoTagWithAnim(fragment, enterAnim, exitAnim)
    }

    /**
     * Replace fragment with transaction animation, not tag
     * @param fragment new fragment
     * @param enterAnim Enter animation resource
     * @param exitAnim Exit animation resource
     * @param popEnterAnim Enter animation resource for pop case(return)
     */
    @ApiOperation
    fun replaceFragmentNoTagPopAnim(fragment:Fragment?, @AnimRes @AnimatorRes enterAnim: Int, @AnimRes @AnimatorRes exitAnim: Int,  @AnimRes @AnimatorRes popEnterAnim: Int) {
        replaceFragmentNoTagWithAnim(fragment, enterAnim, exitAnim, popEnterAnim)
    }

    /**
     * Replace fragment, not tag
     * @param defaultFragment new fragment
     * @param enterAnim Enter animation resource
     * @param exitAnim Exit animation resource
     * @param popEnterAnim Enter animation resource for pop case(return)
     * @param popExitAnim Exit animation resource for pop case(return)
     */
    @ApiOperation
    fun replaceFragmentNoTagWithAnim(
        defaultFragment: Fragment?,
        @AnimRes @AnimatorRes enterAnim:Int = -1,
        @AnimRes @AnimatorRes exitAnim: Int = -1,
        @AnimRes @AnimatorRes popEnterAnim: Int = -1,
        @AnimRes @AnimatorRes popExitAnim: Int = -1,
    ){
        if (defaultFragment != null) {
            beginTransaction(
                enterAnim,
                exitAnim,
                popEnterAnim,
                popExitAnim
            ).replace(containerId, defaultFragment).commitAllowingStateLoss()
            currentFragment = defaultFragment
        }
    }

    /**
     * 适合垂直页内切换，不需要fragment限定maxlifecycle为resumed
     */
    @ApiOperation
    fun showFragment(fragment: Fragment?) {
        showFragmentWithAnim(fragment)
    }

    /**
     * 适合垂直页内切换，不需要fragment限定maxlifecycle为resumed
     */
    @ApiOperation
    fun showFragmentWithTag(fragment: Fragment?, tag: String?) {
        showFragmentWithAnim(fragment, tag)
    }
}
