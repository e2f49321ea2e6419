package com.prirator.frame.common.permission

/** The outcome of a permission request: whether the permission was granted. */
class PermissionResult(val granted: Boolean)
