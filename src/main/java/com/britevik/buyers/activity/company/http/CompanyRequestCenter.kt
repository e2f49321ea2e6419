/*
 * Builds request parameters for company and product screens and sends them asynchronously through
 * the company Retrofit interface. Each function starts from createCommonParams() and fills in its
 * own keys, turning null arguments into empty strings. Several also add the signed-in user's comId
 * and operatorId when UserManager has a current user. Each then creates a CompanyRequestInterface
 * client and enqueues the call with the caller's listener on the FASTJSON executor. The object
 * keeps no fields of its own, so the functions can be called in any order, and searchProducts
 * simply delegates to searchProductsAdvanced.
 */
package com.britevik.buyers.activity.company.http

import android.text.TextUtils

import base.request.BizBaseRequestCenter

import com.prirator.frame.common.util.AppUtils
import com.prirator.frame.httpclient.HttpCalls
import com.prirator.britevik.httpclient.callback.BaseResponseCallback
import com.britevik.buyers.activity.company.module.CompanyArInfoRsp
import com.britevik.buyers.activity.company.module.CompanyDetailRsp
import com.britevik.buyers.activity.module.GroupCheckResult
import com.britevik.buyers.activity.company.module.ProductGroups
import com.britevik.buyers.activity.company.module.RecommendCompanyAndProductRsp
import com.britevik.components.manager.UserManager
import com.britevik.buyers.activity.module.search.SearchProducts
import com.britevik.components.utils.CommonUtil2

import executor.ExecutorType

/**
 * Info: For Company Request
 */
object CompanyRequestCenter : BizBaseRequestCenter() {

    /**
     * 校验私密产品群组密码
     * @param groupId 群组ID
     * @param password 群组密码
     */
    @JvmStatic
    fun checkGroupPassword(
        groupId: String?,
        password: String?,
        listener: BaseResponseCallback<GroupCheckResult>
    ) {
        // The map returned by createCommonParams() is filled in place, and map assignment replaces
        // an existing value, so any key set below wins over a common key of the same name.
        val params = createCommonParams()
        params["groupId"] = groupId ?: ""
        params["password"] = password ?: ""
        // The device id is sent with the group id and password, on top of the common parameters.
        params["deviceId"] = AppUtils.getDeviceId()
        // create() is used through a safe call, so if it yields null, a null Call is handed to
        // enqueueWithExecutor and HttpCalls deals with it.
        val cri = createClient().create(CompanyRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(cri?.checkGroupPassword(params), listener, ExecutorType.FASTJSON)
    }

    /**
     * 新企业详情
     * @param comId 企业ID
     */
    @JvmStatic
    fun getCompanyDetail(listener: BaseResponseCallback<CompanyDetailRsp>, comId: String?) {
        val params = createCommonParams()
        val user = UserManager
        // The viewer's comId and operatorId are sent only when someone is signed in, and an
        // anonymous viewer sends just companyId. Here comId is the viewer's own company, while
        // companyId is the company being viewed.
        if (user.getCurrentUser() != null) {
            params["comId"] = user.companyId
            params["operatorId"] = user.operatorId
        }
        params["companyId"] = comId ?: ""
        val cri = createClient().create(CompanyRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(cri?.getCompanyDetailNew(params), listener, ExecutorType.FASTJSON)
    }

    /**
     * 获取私密产品群组
     * @param companyId 企业ID
     */
    @JvmStatic
    fun getCompanyGroup(
        listener: BaseResponseCallback<ProductGroups>,
        companyId: String?
    ) {
        val params = createCommonParams()
        // Unlike getCompanyDetail, the target company goes under the key comId here, not
        // companyId.
        params["comId"] = companyId ?: ""
        val cri = createClient().create(CompanyRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(cri?.getCompanyGroup(params), listener, ExecutorType.FASTJSON)
    }

    /**
     * 私密产品列表
     * @param companyId 企业ID
     */
    @JvmStatic
    fun getGroupedProducts(
        listener: BaseResponseCallback<SearchProducts>,
        companyId: String?,
        groupId: String?,
        groupLevel: String?,
        pageIndex: String?,
        pageSize: String?,
        isDisplay: String?,
        isShowVideo: Boolean?
    ) {
        val params = createCommonParams()
        params["companyId"] = companyId ?: ""
        params["groupId"] = groupId ?: ""
        params["groupLevel"] = groupLevel ?: ""
        params["pageIndex"] = pageIndex ?: ""
        params["pageSize"] = pageSize ?: ""
        params["isDisplay"] = isDisplay ?: ""
        val user = UserManager
        // logonStatus is "7" when there is a current user and "0" when there is not. The same user
        // check then decides whether comId and operatorId are added.
        params["logonStatus"] = if (user.getCurrentUser() != null) "7" else "0"
        if (user.getCurrentUser() != null) {
            params["comId"] = user.companyId
            params["operatorId"] = user.operatorId
        }
        // isShowVideo is nullable, and Kotlin's toString on a null Boolean? gives "null", so a
        // null argument is sent as the string "null" rather than an empty value. true and false
        // become "true" and "false".
        params["videoFlag"] = isShowVideo.toString()
        params["deviceId"] = AppUtils.getDeviceId()
        val cri = createClient().create(CompanyRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(cri?.getGroupedProducts(params), listener, ExecutorType.FASTJSON)
    }

    /**
     * 推荐企业与产品
     * @param companyId 企业ID
     */
    @JvmStatic
    fun getRecommendCompanyAndProduct(
        listener: BaseResponseCallback<RecommendCompanyAndProductRsp>?,
        companyId: String?
    ) {
        val params = createCommonParams()
        params["companyId"] = companyId ?: ""
        val cri = createClient().create(CompanyRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(
            cri?.getRecommendCompanyAndProduct(params),
            listener,
            ExecutorType.FASTJSON
        )
    }

    /**
     * 产品列表上方排名信息
     * @param comId 供应商id
     */
    @JvmStatic
    fun refreshMaxViewAr(listener: BaseResponseCallback<CompanyArInfoRsp>, comId: String?) {
        val params = createCommonParams()
        val user = UserManager
        if (user.getCurrentUser() != null) {
            params["comId"] = user.companyId
            params["operatorId"] = user.operatorId
        }
        params["companyId"] = comId ?: ""
        val cri = createClient().create(CompanyRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(cri?.refreshMaxViewAr(params), listener, ExecutorType.FASTJSON)
    }

    /**
     * 产品列表
     */
    @JvmStatic
    fun searchProducts(
        listener: BaseResponseCallback<SearchProducts>,
        keyword: String?,
        category: String?,
        companyId: String?,
        isDisplay: String?,
        pageIndex: String?,
        pageSize: String?,
        needGM: String?, //优先显示供应商
        needAudit: String?
    ) {
        // needGM is passed on as memberType. location is passed as null and the other four filters
        // as empty strings, so searchProductsAdvanced adds none of the five filter keys.
        searchProductsAdvanced(
            listener,
            keyword,
            category,
            companyId,
            isDisplay,
            pageIndex,
            pageSize,
            needGM,
            null,
            "",
            "",
            "",
            ""
        )
    }

    /**
     * 产品列表高级搜索
     */
    @JvmStatic
    fun searchProductsAdvanced(
        listener: BaseResponseCallback<SearchProducts>,
        keyword: String?,
        category: String?,
        companyId: String?,
        isDisplay: String?,
        pageIndex: String?,
        pageSize: String?,
        memberType: String?,
        location: String?,
        property: String?,
        minOrder: String?,
        minPrice: String?,
        maxPrice: String?
    ) {
        val params = createCommonParams()
        params["keyword"] = keyword ?: ""
        params["category"] = category ?: ""
        params["companyId"] = companyId ?: ""
        params["isDisplay"] = isDisplay ?: ""
        val user = UserManager
        params["logonStatus"] = if (user.getCurrentUser() != null) "7" else "0"
        params["pageIndex"] = pageIndex?: ""
        params["pageSize"] = pageSize ?:""
        params["memberType"] = memberType ?: ""
        // The currency always comes from CommonUtil2, never from the caller.
        params["currency"] = CommonUtil2.getCurrency()
        // Each optional filter is added only when non-empty, because TextUtils.isEmpty is true for
        // both null and "". For example, minPrice "10" with maxPrice "" sends minPrice=10 and no
        // maxPrice key. The ?: "" only satisfies the type checker, since isEmpty does not
        // smart-cast the value to non-null.
        if (!TextUtils.isEmpty(location)) {
            params["location"] = location ?:""
        }
        if (!TextUtils.isEmpty(property)) {
            params["property"] = property ?:""
        }
        if (!TextUtils.isEmpty(minOrder)) {
            params["minOrder"] = minOrder ?:""
        }
        if (!TextUtils.isEmpty(minPrice)) {
            params["minPrice"] = minPrice ?:""
        }
        if (!TextUtils.isEmpty(maxPrice)) {
            params["maxPrice"] = maxPrice ?: ""
        }
        if (user.getCurrentUser() != null) {
            params["comId"] = user.companyId
            params["operatorId"] = user.operatorId
        }
        val cri = createClient().create(CompanyRequestInterface::class.java)
        // searchProducts is the GET endpoint, so these entries go into the URL query string rather
        // than a form body.
        HttpCalls.enqueueWithExecutor(cri?.searchProducts(params), listener, ExecutorType.FASTJSON)
    }
}
