/*
 * Lets an implementer report its CompanyProductAnalyticsType through a single getter.
 */
package com.britevik.components.listener

import com.britevik.components.module.analytics.CompanyProductAnalyticsType

interface AnalyticsProvider {
    fun getAnalyticsType(): CompanyProductAnalyticsType
}
