package com.britevik.future.common.model

/**
 * Base of the beans that hold a component's settings.
 */
open class FutureBaseBean
