/*
 * Filters which response cookies reach FMFCookieManager and serves stored cookies back to
 * requests. A response whose URL contains any cookieNames entry saves all its cookies and restarts
 * the cooldown window. Other responses inside that window save only cookies whose names are not
 * already stored for the URL. After the window, every cookie is saved.
 */
package com.prirator.frame.httpclient.cookie

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class FMFCookiesJar : CookieJar {

    companion object {

        /**
         * Shared by every jar instance; its starting value of 0 places the first non-matching
         * response outside the cooldown.
         */
        var lastMatchTime: Long = 0L
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        return FMFCookieManager.loadCookies(url)
    }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {

        val shouldSave = FMFCookieManager.cookieNames.any {
            url.toString().contains(it)
        }

        if (shouldSave) {
            lastMatchTime = System.currentTimeMillis()

            cookies.forEach {
                FMFCookieManager.saveCookie(url, it)
            }
        } else {
            // 判断是否处于冷却时间内
            val withinCooldown =
                System.currentTimeMillis() - lastMatchTime < FMFCookieManager.cooldownMillis

            if (withinCooldown) {
                // 只保存新出现的 cookie（非重复）
                val existingCookies = FMFCookieManager.loadCookies(url)
                // Only names are compared, so a same-named cookie with a new value is dropped
                // while the cooldown lasts.
                val existingNames = existingCookies.map { it.name }

                cookies.forEach {
                    if (!existingNames.contains(it.name)) {
                        FMFCookieManager.saveCookie(url, it)
                    }
                }
            } else {
                // 冷却时间已过，正常保存 Cookie
                cookies.forEach {
                    FMFCookieManager.saveCookie(url, it)
                }
            }
        }
    }

}
