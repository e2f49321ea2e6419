/*
 * Abstract base for OkHttp cookie jars; it adds nothing to CookieJar.
 */
package app.net

import okhttp3.CookieJar

abstract class BaseCookieJar : CookieJar
