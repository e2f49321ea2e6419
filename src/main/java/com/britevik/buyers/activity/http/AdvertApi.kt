package com.britevik.buyers.activity.http

import com.prirator.frame.common.util.Base64Utils
import com.prirator.frame.httpclient.enqueueWithExecutor
import com.prirator.britevik.httpclient.callback.BaseResponseCallback
import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.britevik.buyers.activity.module.category.v2.CategoriesRsp
import com.britevik.buyers.activity.module.history.ProductHistoryYMLRsp
import com.britevik.buyers.activity.module.home.history.ProductHistoryForPriceResponse
import com.britevik.buyers.activity.module.worker.TMUnreadRsp
import com.britevik.components.http.autoCloseCallbackFlow
import com.britevik.components.http.sendAndClose
import com.britevik.components.manager.AnalyticsManager
import errorcode.ErrorCode
import executor.ExecutorType
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.catch
import base.request.BizBaseRequestCenter

object AdvertApi {

    private val requestCenter = BizBaseRequestCenter()

    /**
     * 查询分类，结果通过 callback 回调
     */
    suspend fun categories(
        country: String?,
        inspiredCatCodes: String?,
        pageNo: String?,
        queryType: String?,
        callback: BaseResponseCallback<CategoriesRsp>
    ) = coroutineScope {

        val param = requestCenter.createCommonParams()
        val bytes =AnalyticsManager.instance.deviceId().toByteArray()
        // The device id is sent Base64-encoded. toByteArray uses UTF-8 here.
        param["htr"]= Base64Utils.encode(bytes)
        // Null arguments are sent as empty strings, so these keys are always present in the
        // request.
        param["country"] = country.orEmpty()
        param["inspiredCatCodes"] = inspiredCatCodes.orEmpty()
        param["pageNo"] = pageNo.orEmpty()
        // The page size is fixed at 20 whatever the caller needs, so only pageNo moves through
        // results.
        param["pageSize"] =  "20"
        param["queryType"] = queryType.orEmpty()

        requestCenter.createClient()
            .createService(BuyerRequestInterface::class.java)
            ?.categories(param).enqueueWithExecutor(callback, ExecutorType.FASTJSON)
    }

    /**
     * Binds LambdaCallback to this response type. Its first constructor argument is always null
     * here.
     */
    class ProductHistoryPriceCallback(success: ((ProductHistoryForPriceResponse) -> Unit), error: ((String, String?) -> Unit)) : LambdaCallback<ProductHistoryForPriceResponse>(null, success, error)
    /**
     * 过滤用户最近已经看过的商机
     */
    fun filterProdHistory(prodPriceInfo: String?, needRatePrice: Boolean) =
        autoCloseCallbackFlow<ProductHistoryForPriceResponse> { channel ->
            val param = requestCenter.createCommonParams()
            param["prodPriceInfo"] = prodPriceInfo.orEmpty()
            /**
             * Sent as the text "true" or "false".
             */
            param["needRatePrice"] = needRatePrice.toString()

            requestCenter.createClient()
                .createService(BuyerRequestInterface::class.java)
                ?.filterProdHistory(param)
                .enqueueWithExecutor(ProductHistoryPriceCallback(success = { channel.sendAndClose(it) },
            error = { code, err ->
                ProductHistoryForPriceResponse().also { it.code = code; it.err = err }.let {
                    channel.sendAndClose(it)
                }
            }
            ), ExecutorType.MOSHI)
        }.catch { cause ->
            // 出错时生成一个带错误信息的空响应继续下发
            cause.printStackTrace()
            val response = try {
                ProductHistoryForPriceResponse::class.java.getDeclaredConstructor().newInstance()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            // Any exception in the flow becomes one emitted response with code UNKNOWN and err set
            // to the cause's text, so collectors receive a value instead of the exception.
            response!!.code = ErrorCode.UNKNOWN.toString()
            response.err = cause.toString()
            emit(response)
        }

    /**
     * 获取最近浏览过商品的相似商品
     * 最近浏览记录的商品ids支持传多个
     */
    fun getProdHistoryYML(
        historyProdIds: String?,
        excludeProdIds: String?,
        pageNo: String?,
        pageSize: String?
    ) = autoCloseCallbackFlow<ProductHistoryYMLRsp> { channel ->
        val param = requestCenter.createCommonParams()
        param["historyProdIds"] = historyProdIds.orEmpty()
        param["excludeProdIds"] = excludeProdIds
        param["pageNo"] = pageNo.orEmpty()
        param["pageSize"] = pageSize.orEmpty()

        requestCenter.createClient()
            .createService(BuyerRequestInterface::class.java)
            ?.getProdHistoryYML(param)
            .enqueueWithExecutor(
                ProductHistoryYmlCallback(
                    success = { channel.sendAndClose(it) },
                    error = { code, err ->
                        val itemRsp = ProductHistoryYMLRsp().also {
                            it.code = code; it.err = err
                        }
                        channel.sendAndClose(itemRsp)
                    }
                ),
            ExecutorType.MOSHI)
    }.catch { cause ->
        // 出错时生成一个带错误信息的空响应继续下发
        cause.printStackTrace()
        val response = try {
            ProductHistoryYMLRsp::class.java.getDeclaredConstructor().newInstance()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // Upstream failures are emitted as a response with code UNKNOWN and the cause's text in
        // err, so collectors receive a value instead of the exception.
        response!!.code = ErrorCode.UNKNOWN.toString()
        response.err = cause.toString()
        emit(response)
    }

    class ProductHistoryYmlCallback(success: ((ProductHistoryYMLRsp) -> Unit), error: ((String, String?) -> Unit)) : LambdaCallback<ProductHistoryYMLRsp>(null, success, error)
    class TmUnreadCallback(success: ((TMUnreadRsp) -> Unit), error: ((String, String?) -> Unit)) : LambdaCallback<TMUnreadRsp>(null, success, error)

}
