package network.model

import l6.BehaviorType

data class ApiModel(
    @field:BehaviorType("email") val email: String,
    @field:BehaviorType("appName") val appName: String,
    @field:BehaviorType("apiKey") val apiKey: String,
    @field:BehaviorType("customData") val customData: String
)
