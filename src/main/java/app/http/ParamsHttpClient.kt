/*
 * An open HttpClientBase subclass whose common parameters are a new empty map on each call.
 */
package app.http

import com.prirator.britevik.httpclient.HttpClientBase
import java.util.HashMap

open class ParamsHttpClient : HttpClientBase() {
    override fun createCommonParams(): HashMap<String, String> {
        return hashMapOf()
    }
}
