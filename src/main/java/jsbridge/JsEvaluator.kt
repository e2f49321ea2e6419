package jsbridge

/** What a web page's bridge asks of the screen that hosts it (AppletManager holds the current one). */
interface JsEvaluator {
    fun markLoaded()

    fun closePage()

    fun saveTrackState(fasExtraInfo: String?)

    fun callJsMethodAfterLogin(jsMethodName: String)

    fun callJsMethod(jsMethodName: String, vararg params: String?)

    fun callJsMethodWithMiniAppParams(jsMethodName: String)

    fun callJsMethodWithTrackParams(jsMethodName: String?)
}
