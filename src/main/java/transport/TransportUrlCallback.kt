package transport

/**
 * Carries data between a web page and the app: the page asks for the app's data of a biz
 * ([getAppDataToH5]) or hands its own to the app ([setH5DataToApp]).
 */
abstract class TransportUrlCallback {
    abstract fun getAppDataToH5(url: String?, timeStamp: String?, biz: String?, type: String?, name: String?, data: String?): String?

    abstract fun setH5DataToApp(url: String?, timeStamp: String?, biz: String?, type: String?, name: String?, data: String?)
}
