/*
 * Single-field response carrying a message string under the JSON key message.
 */
package network.model

import com.google.gson.annotations.SerializedName

data class ApiResponseV1Model(
    @field:SerializedName("message") val message: String
)
