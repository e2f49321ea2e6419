/*
 * Puts a country on the registration screen and sends email verification codes. requestCountries
 * first shows the "United_States" entry, then asks for the current location and shows the country
 * that matches the returned key. Each country lookup runs on the IO dispatcher, and each view
 * update runs on Main. When locationHandled is true, location results are not shown. sendCode
 * passes the request result straight to the view.
 */
package com.britevik.buyers.activity.account.register

import com.prirator.frame.common.util.Logger
import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.manager.CountryManager
import com.britevik.components.module.CurrentLocationRsp
import com.britevik.components.module.EmailVerifyRsp
import com.britevik.future.country.model.GalraVoBean
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CreateAccountPresenter(baseView: PhoneRegisterContract.View2) : PhoneRegisterContract.Presenter {

    var view: PhoneRegisterContract.View2 = baseView
    /**
     * Checked when the location response arrives and again on Main just before showing, so setting
     * it during the IO lookup still stops the update.
     */
    private var locationHandled = false

    fun setLocationHandled(choose: Boolean) {
        locationHandled = choose
    }

    override fun requestCountries() {

        GlobalScope.launch {
            // 先展示默认地址 再通过定位接口获取地址
            val bean = getCountryByKey("United_States")
            // A null lookup shows nothing, but the location request is still sent.
            bean?.let {
                withContext(Dispatchers.Main) {// 保护 show 操作在主线程
                    view.showCountry(it)
                    Logger.d("country", "${this.coroutineContext[CoroutineName]?.name}\n ${it.name}")
                }
            }

            ComponentsRequestCenter.getCurrentLocation(
                object : LambdaCallback<CurrentLocationRsp>(null, { rsp ->
                    rsp.content?.countryKey?.let { key ->
                        if (locationHandled) return@let
                        // The callback is not a suspend context, so a new coroutine is needed
                        // before calling the suspending lookup.
                        GlobalScope.launch {
                            val locatedCountry = getCountryByKey(key)
                            locatedCountry?.let {
                                withContext(Dispatchers.Main) {// 保护 show 操作在主线程
                                    // Second check, because the flag may have changed while the
                                    // lookup ran.
                                    if (locationHandled) return@withContext
                                    view.showCountry(it)
                                    Logger.d(
                                        "country",
                                        "${this.coroutineContext[CoroutineName]?.name}\n ${it.name}"
                                    )
                                }
                            }
                        }
                    }
                }, { _, _ ->
                }) {}
            )
        }
    }

    // 在 IO 线程中按 key 查找国家
    private suspend fun getCountryByKey(key: String): GalraVoBean? {
        var country: GalraVoBean? = null
        // The lookup result is assigned inside the block and returned after it finishes; it is
        // null when no country matches.
        withContext(Dispatchers.IO) {
            country = CountryManager.findCountryByValue(key)
        }
        return country
    }

    override fun sendCode(countryCode: String, email: String) {
        ComponentsRequestCenter.sendVerifyEmail(
            email,
            countryCode,
            object : LambdaCallback<EmailVerifyRsp>(null, {
                // The email shown is null when the response has no content.
                view.showEmail(it.content?.email)
            }, { code, message ->
                view.showError(code, message)
            }) {}
        )
    }

}
