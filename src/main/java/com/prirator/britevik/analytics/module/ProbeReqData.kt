/*
 * Fastjson model pairing one Pub section with a list of string-map core entries, serialized in
 * that order.
 */
package com.prirator.britevik.analytics.module

import com.alibaba.fastjson.annotation.JSONField

data class ProbeReqData(@JSONField(ordinal = 1) var pub: Pub = Pub(),
                        @JSONField(ordinal = 2) var core: MutableList<Map<String, String>> = mutableListOf())
