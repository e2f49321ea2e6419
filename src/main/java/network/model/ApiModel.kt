package network.model

import com.google.gson.annotations.SerializedName as BehaviorType

data class ApiModel(
    @field:BehaviorType("email") val email: String,
    @field:BehaviorType("appName") val appName: String,
    @field:BehaviorType("apiKey") val apiKey: String,
    @field:BehaviorType("customData") val customData: String
)
