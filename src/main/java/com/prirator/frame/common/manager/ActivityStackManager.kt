/*
 * Process-wide list of activities in the order they were pushed, with the newest last.
 * FMFCompatActivity pushes itself in onCreate and removes itself in onDestroy. top and findByClass
 * read from the newest end. finishAll and exitApp finish every recorded activity. The alias
 * methods return the same stack and results under other names.
 */
package com.prirator.frame.common.manager

import android.app.Activity
import android.os.Process
import java.util.Stack

/**
 * Description: 栈管理类
 */
object ActivityStackManager {

    /**
     * push skips an activity that is already present, so each one appears at most once; null is
     * accepted as an entry and findByClass skips it.
     */
    private val activityStack = Stack<Activity?>()

    /**
     * 向栈中添加一个 Activity
     */
    fun push(activity: Activity?) {
        if (!activityStack.contains(activity)) {
            activityStack.add(activity)
        }
    }

    /**
     * 获取栈顶 Activity
     */
    fun top(): Activity? {
        return try {
            // lastElement throws NoSuchElementException on an empty stack, and that case becomes
            // null.
            activityStack.lastElement()
        } catch (e: NoSuchElementException) {
            null
        }
    }

    /**
     * 退出应用程序
     */
    fun exitApp() {
        finishAll()
        // Activities are finished first, then the process is killed.
        Process.killProcess(Process.myPid())
    }

    /**
     * 从栈顶开始遍历 Activity 栈，返回类名相同的 Activity
     */
    fun findByClass(activityClass: Class<*>?): Activity? {
        for (activity in activityStack.reversed()) {
            if (activity == null) {
                continue
            }
            // Matches by class name rather than by instance. With a null activityClass no name
            // matches, so the result is null.
            if (activity.javaClass.name == activityClass?.name) {
                return activity
            }
        }
        return null
    }

    /**
     * 结束所有的 Activity 并清空
     */
    fun finishAll() {
        for (page in activityStack) {
            page?.finish()
        }
        // The stack is emptied at once. The remove calls that finished activities later make from
        // onDestroy then find nothing to remove.
        activityStack.clear()
    }

    fun getActivityStack() = activityStack

    // The names the callers use for top(), the stack and findByClass()
    fun currentActivity() = top()
    fun getTopActivity() = top()
    fun getCurrentActivity() = top()
    fun getActivities() = activityStack
    fun findActivity(activityClass: Class<*>?) = findByClass(activityClass)

    /**
     * 移除出栈
     */
    fun remove(activity: Activity?) {
        activityStack.remove(activity)
    }
}
