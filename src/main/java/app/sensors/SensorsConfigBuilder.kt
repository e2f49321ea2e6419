/*
 * Fluent wrapper around the Sensors Analytics SDK's SAConfigOptions. The constructor creates the
 * options object with the server URL. Each setter forwards one value to it and returns the builder
 * for chaining, and build hands back that same object. Setters called after build therefore still
 * change the returned options. setSourceChannelKeys is the one setter that writes to ChannelUtils
 * instead of to the options.
 */
package app.sensors

import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.encrypt.IPersistentSecretKey
import com.sensorsdata.analytics.android.sdk.util.ChannelUtils
import javax.net.ssl.SSLSocketFactory

class SensorsConfigBuilder {

    /**
     * Assigned in the constructor and never cleared, which is why every setter can use !! without
     * failing.
     */
    private var options: SAConfigOptions? = null

    constructor(serverUrl: String) {
        if (options == null) {
            options = SAConfigOptions(serverUrl)
        }
    }


    fun setRemoteConfigUrl(remoteConfigUrl: String): SensorsConfigBuilder {
        // Written straight to the mRemoteConfigUrl field instead of going through a setter method.
        options!!.mRemoteConfigUrl = remoteConfigUrl
        return this
    }


    fun setSslSocketFactory(factory: SSLSocketFactory): SensorsConfigBuilder {
        options!!.setSSLSocketFactory(factory)
        return this
    }


    /**
     * Calls the options' own setter, so a later call here overrides the constructor argument.
     */
    fun setServerUrl(serverUrl: String): SensorsConfigBuilder {
        options!!.setServerUrl(serverUrl)
        return this
    }


    /**
     * A static call, not made on options, so it takes effect independently of this builder's
     * options and whether or not build is ever called.
     */
    fun setSourceChannelKeys(vararg channels: String): SensorsConfigBuilder {
        ChannelUtils.setSourceChannelKeys(*channels)
        return this
    }


    fun disableDataCollect(): SensorsConfigBuilder {
        options!!.disableDataCollect()
        return this
    }


    fun disableRandomTimeRequestRemoteConfig(): SensorsConfigBuilder {
        options!!.disableRandomTimeRequestRemoteConfig()
        return this
    }


    fun enableAutoAddChannelCallbackEvent(isAutoAddChannelCallbackEvent: Boolean): SensorsConfigBuilder {
        options!!.enableAutoAddChannelCallbackEvent(isAutoAddChannelCallbackEvent)
        return this
    }


    fun enableEncrypt(enableEncrypt: Boolean): SensorsConfigBuilder {
        options!!.enableEncrypt(enableEncrypt)
        return this
    }


    fun enableHeatMap(enableHeatMap: Boolean): SensorsConfigBuilder {
        options!!.enableHeatMap(enableHeatMap)
        return this
    }


    fun enableHeatMapConfirmDialog(enableDialog: Boolean): SensorsConfigBuilder {
        options!!.enableHeatMapConfirmDialog(enableDialog)
        return this
    }


    fun enableJavaScriptBridge(isSupportJellyBean: Boolean): SensorsConfigBuilder {
        options!!.enableJavaScriptBridge(isSupportJellyBean)
        return this
    }


    fun enableLog(enableLog: Boolean): SensorsConfigBuilder {
        options!!.enableLog(enableLog)
        return this
    }


    fun enableMultipleChannelMatch(enableMultipleChannelMatch: Boolean): SensorsConfigBuilder {
        options!!.enableMultipleChannelMatch(enableMultipleChannelMatch)
        return this
    }


    fun enableReactNativeAutoTrack(enableRN: Boolean): SensorsConfigBuilder {
        options!!.enableReactNativeAutoTrack(enableRN)
        return this
    }


    fun enableSaveDeepLinkInfo(enableSave: Boolean): SensorsConfigBuilder {
        options!!.enableSaveDeepLinkInfo(enableSave)
        return this
    }


    fun enableSubProcessFlushData(): SensorsConfigBuilder {
        options!!.enableSubProcessFlushData()
        return this
    }


    fun enableTrackAppCrash(): SensorsConfigBuilder {
        options!!.enableTrackAppCrash()
        return this
    }


    fun enableTrackScreenOrientation(enableScreenOrientation: Boolean): SensorsConfigBuilder {
        options!!.enableTrackScreenOrientation(enableScreenOrientation)
        return this
    }


    fun enableVisualizedAutoTrack(enableVisualizedAutoTrack: Boolean): SensorsConfigBuilder {
        options!!.enableVisualizedAutoTrack(enableVisualizedAutoTrack)
        return this
    }


    fun enableVisualizedAutoTrackConfirmDialog(enableDialog: Boolean): SensorsConfigBuilder {
        options!!.enableVisualizedAutoTrackConfirmDialog(enableDialog)
        return this
    }


    fun setPersistentSecretKey(persistentSecretKey: IPersistentSecretKey): SensorsConfigBuilder {
        options!!.persistentSecretKey(persistentSecretKey)
        return this
    }


    /**
     * Returns the live options instance, not a copy, so building twice yields the same object.
     */
    fun build(): SAConfigOptions {
        return options!!
    }

    fun setAnonymousId(anonymousId: String): SensorsConfigBuilder {
        options!!.setAnonymousId(anonymousId)
        return this
    }


    /**
     * Passes the Int through unchanged; the EventType values in this package are separate bits, so
     * for example APP_START(1) or APP_CLICK(4) = 5 fits here.
     */
    fun setAutoTrackEventType(autoTrackEventType: Int): SensorsConfigBuilder {
        options!!.setAutoTrackEventType(autoTrackEventType)
        return this
    }


    fun setFlushBulkSize(flushBulkSize: Int): SensorsConfigBuilder {
        options!!.setFlushBulkSize(flushBulkSize)
        return this
    }


    fun setFlushInterval(flushInterval: Int): SensorsConfigBuilder {
        options!!.setFlushInterval(flushInterval)
        return this
    }


    fun setMaxCacheSize(maxCacheSize: Long): SensorsConfigBuilder {
        options!!.setMaxCacheSize(maxCacheSize)
        return this
    }


    fun setMaxRequestInterval(maxRequestInterval: Int): SensorsConfigBuilder {
        options!!.setMaxRequestInterval(maxRequestInterval)
        return this
    }


    fun setMinRequestInterval(minRequestInterval: Int): SensorsConfigBuilder {
        options!!.setMinRequestInterval(minRequestInterval)
        return this
    }


    /**
     * Also an Int passed through unchanged; NetworkType2 bits combine the same way, e.g.
     * TYPE_4G(4) or TYPE_WIFI(8) = 12, and TYPE_ALL is 255.
     */
    fun setNetworkTypePolicy(networkTypePolicy: Int): SensorsConfigBuilder {
        options!!.setNetworkTypePolicy(networkTypePolicy)
        return this
    }
}
