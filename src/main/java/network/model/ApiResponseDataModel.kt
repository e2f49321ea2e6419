/*
 * Nested response payload read by Gson; every field is nullable, so a missing key can be held as
 * null.
 */
package network.model

import com.google.gson.annotations.SerializedName

data class ApiResponseDataModel(
    @field:SerializedName("type") val type: String?,
    @field:SerializedName("isCancel") val isCancel: Boolean?,
    @field:SerializedName("message") val message: String?
)
