package com.prirator.frame.apm.base

import okhttp3.Interceptor

/** An OkHttp interceptor of the APM kit; its logs carry the interceptor's class name as their tag. */
abstract class BaseInterceptor : Interceptor {
    protected val tag: String get() = javaClass.simpleName
}
