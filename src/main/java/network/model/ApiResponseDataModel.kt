package network.model

import com.google.gson.annotations.SerializedName as BehaviorType

/**
 * Every field is nullable, so each may be absent; callers must null-check before use.
 */
data class ApiResponseDataModel(
    @field:BehaviorType("type") val type: String?,
    @field:BehaviorType("isCancel") val isCancel: Boolean?,
    @field:BehaviorType("message") val message: String?
)
