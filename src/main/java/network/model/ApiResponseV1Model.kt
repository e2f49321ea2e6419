package network.model

import com.google.gson.annotations.SerializedName as BehaviorType

/**
 * Unlike ApiResponseDataModel, message here is non-null and must always be supplied.
 */
data class ApiResponseV1Model(
    @field:BehaviorType("message") val message: String
)
