/*
 * Keeps the country list as one JSON string in MmkvStore under a key per app language, and parses
 * it back on every read. The fetcher asks ComponentsRequestCenter for the list and passes the
 * response to setCountries. setCountries writes the string on an IO coroutine, then gives its
 * callback the popular entries followed by all entries. Both readers return an empty list when
 * nothing is stored or parsing fails, and the find helpers scan getAllCountries afresh each time.
 */
package com.britevik.components.manager

import com.alibaba.fastjson.JSON
import com.prirator.frame.httpclient.converter.JsonConverter
import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.module.CountryListContent
import com.britevik.components.module.CountryListResp
import com.britevik.future.common.utils.AppContextProvider
import com.britevik.future.common.utils.FutureLog
import com.britevik.future.country.model.GalraVoBean
import com.britevik.future.country.model.FuturePopularCountryBean
import com.britevik.widget.common.manager.MmkvStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object CountryManager {
    private val logTag = CountryManager::class.java.simpleName
    /**
     * Joined with AppContextProvider.language to form the storage key, so each language has its
     * own saved list and a language switch reads a different entry.
     */
    private const val countrySpKeyPrefix = "lib_country_sp_key_all_country_"

    @JvmStatic
    fun preload() {
    }

    /**
     * Parses the stored JSON on each call with no in-memory copy; each parsed country gets pinyin
     * set to its name and isEnable set to true.
     */
    @JvmStatic
    fun getAllCountries(): List<GalraVoBean> {
        val result = mutableListOf<GalraVoBean>()

        var countryJsonString: String? = ""
        val locale: String = AppContextProvider.language

        countryJsonString =
            MmkvStore.getString("$countrySpKeyPrefix$locale", "")
        FutureLog.logInfo(
            logTag,
            "<getAllCountry> countryJsonString = $countryJsonString"
        )
        // Covers both a missing key and the empty string that setCountries writes for a null list.
        if (countryJsonString.isNullOrEmpty()) return result
        try {
            val countryList =
                JsonConverter.fromJsonWithExecutor(
                    countryJsonString,
                    CountryListContent::class.java
                )
            // map with apply changes the parsed objects in place and yields the same instances; a
            // missing content or countryList leaves result empty.
            countryList?.countryList?.let { list->
                list.map {
                    it.apply {
                        pinyin = name
                        isEnable = true
                    }
                }
            }?.let { result.addAll(it) }
        } catch (e: java.lang.Exception) {
            // A parse failure is only printed, and because addAll runs after parsing, the caller
            // gets an empty list.
            e.printStackTrace()
        }
        return result
    }

    /**
     * Parses the same stored string as getAllCountries but reads hotCountryList, copying each
     * entry's fields into a new FuturePopularCountryBean with pinyin taken from the name.
     */
    @JvmStatic
    fun getPopularCountries(): List<FuturePopularCountryBean> {
        val result = mutableListOf<FuturePopularCountryBean>()
        var countryJsonString: String? = ""
        countryJsonString =
            MmkvStore.getString(
                "$countrySpKeyPrefix${AppContextProvider.language}",
                ""
            )
        FutureLog.logInfo(
            logTag,
            "<getPopularCountries> countryJsonString = $countryJsonString"
        )
        if (countryJsonString.isNullOrEmpty()) {
            return result
        }
        try {
            val countryList =
                JsonConverter.fromJsonWithExecutor(
                    countryJsonString,
                    CountryListContent::class.java
                )

            countryList?.hotCountryList?.map {
                FuturePopularCountryBean().also { country ->
                    country.apply {
                        code = it.code
                        name = it.name
                        value = it.value
                        telCountryCode = it.telCountryCode
                        telAreaCode = it.telAreaCode
                        flagUrl = it.flagUrl
                        pinyin = it.name
                    }
                }
            }?.let { result.addAll(it) }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return result
    }

    @JvmStatic
    fun findCountryByName(countryName: String?): GalraVoBean? {
        // A null countryName matches the first country whose name is null.
        return getAllCountries().firstOrNull { it.name == countryName }
    }

    @JvmStatic
    fun findCountryByValue(countryValue: String?): GalraVoBean? {
        return getAllCountries().firstOrNull { it.value == countryValue }
    }

    @JvmStatic
    fun getFlagUrlByValue(countryValue: String?): String? {
        // Returns null both when no country has this value and when the matching country has no
        // flagUrl.
        return getAllCountries().firstOrNull { it.value == countryValue }?.flagUrl
    }

    // Requests the country list from the server and stores the result via setCountries
    private val fetcherLazy: Lazy<(((List<GalraVoBean>?) -> Unit)?) -> Unit> = lazy {
        { callback: ((List<GalraVoBean>?) -> Unit)? ->
            ComponentsRequestCenter.getCountryList(object :
                DefaultCallback<CountryListResp>() {

                override fun onMicSuccess(rspObj: CountryListResp) {
                    // Only countryList is checked: when it is null or empty, the whole content,
                    // hot list included, is dropped and an empty string is stored, so both readers
                    // then return empty lists.
                    if (rspObj.content?.countryList.isNullOrEmpty()) {
                        setCountries(null, callback)
                    } else {
                        setCountries(rspObj.content!!, callback)
                    }
                }

                override fun onFailure(errorCode: String, errorMsg: String?) {
                    super.onFailure(errorCode, errorMsg)
                    // On failure nothing is stored and the callback gets null, whereas on success
                    // it gets a list, possibly empty.
                    callback?.invoke(null)
                }

            })
        }
    }

    /**
     * Returns the same lambda instance on every call, built on first use; each invocation starts a
     * new request.
     */
    @JvmStatic
    fun getCountryFetcher(): (callback: ((List<GalraVoBean>?) -> Unit)?) -> Unit {
        return fetcherLazy.value
    }

    @JvmStatic
    fun setCountries(
        countries: CountryListContent?,
        callback: ((List<GalraVoBean>?) -> Unit)? = null
    ) {
        // A new scope per call, so concurrent calls can finish in any order and the last write
        // wins.
        CoroutineScope(Dispatchers.IO).launch {
            MmkvStore.putString(
                "$countrySpKeyPrefix${AppContextProvider.language}",
                countries?.let {
                    JSON.toJSONString(it)
                } ?: ""
            )
            // The string is read back and parsed on the Main dispatcher after the write in the
            // same coroutine, so the callback sees the new data; for example, a hot list of 2 and
            // a full list of 10 yield 12 entries, popular first.
            withContext(Dispatchers.Main) {
                callback?.invoke(
                    mutableListOf<GalraVoBean>().also {
                        it.addAll(getPopularCountries())
                        it.addAll(getAllCountries())
                    }
                )
            }
        }
    }

}
