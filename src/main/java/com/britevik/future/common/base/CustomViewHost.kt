/*
 * Lets a custom view expose and replace its state bean, build its initial bean and apply XML
 * attributes.
 */
package com.britevik.future.common.base

import android.util.AttributeSet
import com.britevik.future.common.model.FutureBaseBean

interface CustomViewHost<T: FutureBaseBean> {
    fun getCustomViewBean(): T
    fun setCustomViewBean(bean: T)
    fun getInitialCustomViewBean(): T
    fun applyAttributes(attrs: AttributeSet?)
}
