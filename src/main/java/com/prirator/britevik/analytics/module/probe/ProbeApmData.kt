/*
 * APM probe payload holding an encoded JSON string, with probeDataType 0.
 */
package com.prirator.britevik.analytics.module.probe

data class ProbeApmData(var apmEncodeJsonString: String? = null
) : ProbeMultiData {
    override var probeDataType: Int? = 0
}
