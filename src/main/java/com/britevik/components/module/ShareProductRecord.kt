package com.britevik.components.module

/**
 * A share made by the buyer: where it was made from, the channel's share type and the products
 * shared.
 */
class ShareProductRecord(val source: String?, val shareType: String?, val products: List<ShareProduct>?)
