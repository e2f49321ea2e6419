/*
 * Extends CustomViewHost with binding a bean and supplying a default one.
 */
package com.britevik.future.common.base

import com.britevik.future.common.model.FutureBaseBean

interface CustomViewBeanBinder<T: FutureBaseBean> : CustomViewHost<T> {

    fun bindCustomViewBean(bean: T)

    fun getDefaultCustomViewBean(): T
}
