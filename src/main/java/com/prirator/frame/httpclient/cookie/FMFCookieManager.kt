package com.prirator.frame.httpclient.cookie

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.prirator.frame.common.util.Logger
import okhttp3.Cookie
import okhttp3.HttpUrl
import config.AppConfig
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * @Description: cookie管理
 */
object FMFCookieManager {
    private const val LOG_TAG = "PersistentCookieStore"
    private const val PREFS_NAME = "CookiesPrefs"
    /**
     * Keyed by cookie domain, then by the name@domain token from buildCookieKey, so a cookie of
     * the same name and domain replaces the earlier one.
     */
    private val domainCookies = ConcurrentHashMap<String, ConcurrentHashMap<String, Cookie>>()

    private val appContext by lazy {
        AppConfig.getContext()!!
    }

    private val context: Context
        get() = appContext

    /**
     * Evaluated when the object first loads, so AppConfig.getContext() must already be non-null by
     * then or the !! throws.
     */
    private val prefs =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    // 外部传入的 URL 列表
    var cookieNames = mutableListOf<String>()

    var cooldownMillis: Long = 3000 // 默认 3 秒，可外部修改

    /**
     * Prefs hold two kinds of entry: domain to comma-joined tokens, and token to hex-serialized
     * cookie. Every entry is read as a domain list. A token entry's hex value normally names no
     * key, so it adds nothing.
     */
    init {
        val cookiePrefs = prefs.all
        for ((key, value) in cookiePrefs) {
            val cookieNames = TextUtils.split(value as String, ",")
            for (name in cookieNames) {
                val encodedCookie = prefs.getString(name, null)
                var decodedCookie: Cookie? = null
                if (encodedCookie != null) {
                    decodedCookie = decodeCookie(encodedCookie)
                }
                if (decodedCookie != null) {
                    if (!domainCookies.containsKey(key)) {
                        domainCookies[key] = ConcurrentHashMap()
                    }
                    domainCookies[key]?.put(name, decodedCookie)
                }
            }
        }
    }

    /**
     * Saves a cookie to persistent store
     *
     * @param url    - The URL associated with the cookie.
     * @param cookie - Cookie to be added to the store
     */
    @JvmStatic
    fun saveCookie(url: HttpUrl, cookie: Cookie) {
        val cookieToken = buildCookieKey(cookie)
        if (!isExpired(cookie)) {
            if (!domainCookies.containsKey(cookie.domain)) {
                domainCookies.putIfAbsent(cookie.domain, ConcurrentHashMap())
            }
            domainCookies[cookie.domain]?.put(cookieToken, cookie)
        } else if (domainCookies.containsKey(cookie.domain)) {
            domainCookies[cookie.domain]?.remove(cookieToken)
        }
        // An expired cookie for a domain never stored persists nothing.
        if (domainCookies[cookie.domain] != null) {
            val editor = prefs.edit()
            val list = domainCookies[cookie.domain]
            editor.putString(
                cookie.domain,
                if (list != null) TextUtils.join(",", list.keys) else ""
            )
            // The token entry is written even for an expired cookie. Only the domain list decides
            // what init reloads.
            editor.putString(cookieToken, encodeCookie(SerializableOkHttpCookies(cookie)))
            editor.apply()
        }
    }

    /**
     * Two digits per byte. For example, -1 gives 0xFF, which becomes "FF", and 5 becomes "05". The
     * fixed locale keeps the case independent of the device.
     */
    private fun bytesToHex(bytes: ByteArray): String {
        val sb = StringBuilder(bytes.size * 2)
        for (b in bytes) {
            val hex = b.toInt() and 0xFF // 转换为无符号整数
            if (hex < 0x10) {
                sb.append('0') // 补零
            }
            sb.append(Integer.toHexString(hex)) // 转为十六进制
        }
        return sb.toString().uppercase(Locale.US)
    }

    /**
     * Deserializes a string containing a cookie
     *
     * @param cookieString - the hex string representation of the cookie
     * @return - the stored cookie, or null if it could not be read
     */
    private fun decodeCookie(cookieString: String): Cookie? {
        // Only IOException and ClassNotFoundException give null. A malformed hex string throws
        // from hexToBytes instead.
        val bytes = hexToBytes(cookieString)
        val byteArrayInputStream = ByteArrayInputStream(bytes)
        var cookie: Cookie? = null
        try {
            val objectInputStream = ObjectInputStream(byteArrayInputStream)
            cookie = (objectInputStream.readObject() as SerializableOkHttpCookies).getCookie()
        } catch (e: IOException) {
            Log.d(LOG_TAG, "IOException in decodeCookie", e)
        } catch (e: ClassNotFoundException) {
            Log.d(LOG_TAG, "ClassNotFoundException in decodeCookie", e)
        }
        return cookie
    }

    /**
     * Serializes a cookie to a string
     *
     * @param cookie - the cookie which is to be converted to string
     * @return - returns a hex string containing the serialized cookie
     */
    private fun encodeCookie(cookie: SerializableOkHttpCookies?): String? {
        if (cookie == null) return null
        val os = ByteArrayOutputStream()
        try {
            val outputStream = ObjectOutputStream(os)
            outputStream.writeObject(cookie)
        } catch (e: IOException) {
            Log.d(LOG_TAG, "IOException in encodeCookie", e)
            return null
        }
        return bytesToHex(os.toByteArray())
    }

    /**
     * Returns all cookies stored in persistent cookie store which are associated with the
     * host name in the url
     *
     * @param url - url whose host the cookies have to be returned for.
     */
    @JvmStatic
    fun loadCookies(url: HttpUrl?): MutableList<Cookie> {
        val ret = arrayListOf<Cookie>()
        if (url != null && domainCookies.isNotEmpty()) {
            // This only checks that some domain matches. getCookiesForHost already collects from
            // every matching domain, and the break stops the same cookies being added twice.
            for ((key) in domainCookies) {
                if (domainMatches(url.host, key)) {
                    ret.addAll(getCookiesForHost(url.host).filter { it.matches(url) })
                    break
                }
            }
        }
        return ret
    }

    @JvmStatic
    fun buildCookieKey(cookie: Cookie): String {
        return cookie.name + "@" + cookie.domain
    }

    /**
     * Returns all cookies in persistent cookie store
     */
    @JvmStatic
    fun getAllCookies(): MutableList<Cookie> {
        val ret = arrayListOf<Cookie>()
        for ((key) in domainCookies) {
            Logger.e("CookieUrl", "$key ")
            ret.addAll(getCookiesForHost(key).filter { it.domain == key })
        }
        return ret
    }

    /**
     * Returns all cookies stored in persistent cookie store which are associated with the
     * host name
     *
     * @param urlHost - host for which the cookies have to be returned.
     */
    @JvmStatic
    fun getCookiesForHost(urlHost: String): MutableList<Cookie> {
        val ret = arrayListOf<Cookie>()
        for ((key, value) in domainCookies) {
            if (domainMatches(urlHost, key)) {
                for (cookie in value.values) {
                    if (isExpired(cookie)) {
                        // ConcurrentHashMap iterators allow removal during the loop without
                        // ConcurrentModificationException.
                        removeCookie(cookie.domain, cookie)
                    } else {
                        ret.add(cookie)
                    }
                }
            }
        }
        return ret
    }

    /**
     * Returns all cookies joined with ';'.
     */
    @JvmStatic
    fun getCookieHeader(): String {
        val cookieList = getAllCookies()
        // Each element is rendered as name=value.
        return TextUtils.join(";", cookieList.map { it.name + "=" + it.value })
    }

    /**
     * ".example.com" matches "example.com" and "a.example.com" but not "badexample.com". A domain
     * that is empty after the dot is stripped never matches.
     */
    private fun domainMatches(host: String, domain: String): Boolean {
        val normalized = domain.removePrefix(".")
        if (normalized.isEmpty()) return false
        return host.equals(normalized, ignoreCase = true) ||
                host.endsWith(".$normalized", ignoreCase = true)
    }

    /**
     * Expects an even length. An odd length throws on hexString[i + 1]. "0A" gives 10.
     */
    private fun hexToBytes(hexString: String): ByteArray {
        val len = hexString.length
        val bytes = ByteArray(len / 2)
        var i = 0
        while (i < len) {
            bytes[i / 2] = ((Character.digit(hexString[i], 16) shl 4) +
                    Character.digit(hexString[i + 1], 16)).toByte()
            i += 2
        }
        return bytes
    }

    /**
     * Checks whether the cookie is expired
     *
     * @param cookie - Cookie which is to be checked for expiration
     * @return true if cookie has expired; otherwise false
     */
    @JvmStatic
    fun isExpired(cookie: Cookie): Boolean {
        // Session cookies never expire here. Integer division truncates toward zero, so 500 ms
        // past expiry gives -500 / 1000 = 0, which is not expired. Only cookies 1000 ms or more
        // past count.
        return if (cookie.persistent) (cookie.expiresAt - System.currentTimeMillis()) / 1000 < 0 else false
    }

    /**
     * Removes the cookie from persistent storage
     *
     * @param cookie - Cookie to be removed
     * @return true if the cookie was stored and has been removed
     */
    @JvmStatic
    fun removeCookie(urlHost: String?, cookie: Cookie): Boolean {
        // The lookup uses cookie.domain; urlHost is not read.
        val token = buildCookieKey(cookie)
        if (!domainCookies.containsKey(cookie.domain) || domainCookies[cookie.domain] == null ||
            !domainCookies[cookie.domain]!!.containsKey(token)
        ) {
            return false
        }
        domainCookies[cookie.domain]?.remove(token)
        val editor = prefs.edit()
        if (prefs.contains(token)) {
            editor.remove(token)
        }
        // The domain list is rewritten even when empty. TextUtils.split of "" yields no names on
        // reload.
        editor.putString(
            cookie.domain,
            if (domainCookies[cookie.domain] != null) TextUtils.join(
                ",",
                domainCookies[cookie.domain]!!.keys
            ) else ""
        )
        editor.apply()
        return true
    }

    @JvmStatic
    fun clearAll(): Boolean {
        // clear() drops every key in this prefs file. apply() writes asynchronously.
        val editor = prefs.edit()
        editor.clear()
        editor.apply()
        domainCookies.clear()
        return true
    }
}
