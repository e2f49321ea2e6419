package com.britevik.components.module

/**
 * A product in a share record, with its supplier.
 */
class ShareProduct(val productId: String?, val companyId: String?)
