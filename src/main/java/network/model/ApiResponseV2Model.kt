package network.model

import com.google.gson.annotations.SerializedName as BehaviorType

/**
 * data is non-null, yet every field inside ApiResponseDataModel may still be null.
 */
data class ApiResponseV2Model(
    @field:BehaviorType("event") val event: String,
    @field:BehaviorType("data") val data: ApiResponseDataModel
)
