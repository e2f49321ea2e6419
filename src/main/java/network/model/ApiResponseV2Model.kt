/*
 * Response that pairs an event name with its nested ApiResponseDataModel payload under key data.
 */
package network.model

import com.google.gson.annotations.SerializedName

data class ApiResponseV2Model(
    @field:SerializedName("event") val event: String,
    @field:SerializedName("data") val data: ApiResponseDataModel
)
