package callback

/** What the applet loader tells the app: an error by its code, an applet taken off shelf, an update starting. */
interface AppletManageCallback {
    fun onError(errorCode: Int, throwable: Throwable)

    fun onSoldOut(appletId: String?)

    fun onUpdate(appletId: String?, version: String?)
}
