// Stand-in for the member-center sign-in client (an account service, not rebuilt here): it keeps
// the host, token and the last page asked for, so the app's session code runs.
package client

import android.content.Context

class MemberCenterClient {

    var host: String? = null
        private set
    var token: String? = null
        private set
    var lastUrl: String? = null
        private set

    fun setup(host: String, token: String?, isTest: Boolean, context: Context) {
        this.host = host
        this.token = token
    }

    fun updateToken(token: String?) {
        this.token = token
    }

    fun loadUrl(url: String?) {
        lastUrl = url
    }
}
