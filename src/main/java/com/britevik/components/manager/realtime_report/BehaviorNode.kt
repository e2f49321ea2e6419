/*
 * Describes one behavior record that can be used as a BuyerBaseRequestBody, linking to a parent
 * via parentBehaviorId and carrying per-type ids in data.
 */
package com.britevik.components.manager.realtime_report

import com.britevik.components.module.http.BuyerBaseRequestBody

data class BehaviorNode(
    var behaviorId: String? = null,
    var parentBehaviorId: String? = null,
    var behaviorTime: String? = null,
    var behaviorType: String? = null,
    var lastTreePages: String? = null,
    var comIdL: String? = null,
    var operatorNo: String? = null,
    var data: ExtraParam? = null,
) : BuyerBaseRequestBody()
