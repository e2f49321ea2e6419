/*
 * Extends HttpClientBase to merge the common parameters from CommonParamsManager into request
 * maps, either as plain strings or as multipart field bodies. It also supplies the default client
 * timeout and two digest helpers.
 */
package base.request

import com.prirator.frame.common.util.AppUtils
import com.prirator.frame.common.util.Base64Utils
import com.prirator.frame.httpclient.upload.MultipartPartFactory
import com.prirator.britevik.business.CommonParamsManager
import com.prirator.britevik.httpclient.HttpClientBase
import com.britevik.widget.common.constant.AppConstants
import okhttp3.RequestBody

open class BizBaseRequestCenter : HttpClientBase() {

    /**
     * Copies the caller's map first, so the input is not modified. Common parameters then override
     * any same-named key, null values become empty fields, and nothing is added when getParams
     * returns null.
     */
    private fun withCommonBodies(paramsMap: HashMap<String, RequestBody>): HashMap<String, RequestBody> {
        val realParam = HashMap(paramsMap)
        CommonParamsManager.getInstance().getParams()?.forEach {
            realParam[it.key] = MultipartPartFactory.createFieldBody(it.value ?: "")
        }
        return realParam
    }

    private fun withCommonParams(paramsMap: HashMap<String, String>): HashMap<String, String> {
        val realParam = HashMap(paramsMap)
        CommonParamsManager.getInstance().getParams()?.forEach {
            realParam[it.key] = it.value ?: ""
        }
        return realParam
    }

    /**
     * Starts from an empty map, so the result holds only the common fields.
     */
    fun createCommonBodies(): HashMap<String, RequestBody> {
        return withCommonBodies(hashMapOf())
    }

    fun addCommonParams(params: HashMap<String, String>): HashMap<String, String> {
        return withCommonParams(params)
    }

    override fun initClientDefaultTimeout(): Long {
        return AppConstants.clientDefaultTimeout
    }

    override fun createCommonParams(): HashMap<String, String> {
        return withCommonParams(hashMapOf())
    }

    /**
     * Joins the input and the device id with "_", so the same string gives different digests on
     * different devices.
     */
    fun digestWithDeviceId(str: String): String {
        return Base64Utils.digest(str + "_" + AppUtils.getDeviceId())
    }

    // Concatenates keys and values in key order, appends the sign key and digests the result
    fun signParams(pramsMap: Map<String, String>): String {
        var rawString: String = ""
        // Keys are sorted in natural String order, for example {"b"="2","a"="1"} becomes "a1b2"
        // before signKey is appended.
        val sortedKeys = pramsMap.keys.sorted()
        sortedKeys.forEach {
            rawString += (it + pramsMap[it])
        }
        return Base64Utils.digest(rawString + signKey)
    }

    companion object {
        const val signKey = "YOUR_SIGN_KEY"
    }
}
