/*
 * Request body holding email, app name, API key and custom data, serialized by Gson under matching
 * JSON keys.
 */
package network.model

import com.google.gson.annotations.SerializedName

data class ApiModel(
    @field:SerializedName("email") val email: String,
    @field:SerializedName("appName") val appName: String,
    @field:SerializedName("apiKey") val apiKey: String,
    @field:SerializedName("customData") val customData: String
)
