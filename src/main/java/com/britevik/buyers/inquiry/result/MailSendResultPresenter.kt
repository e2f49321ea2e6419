/*
 * Builds the item list for the mail-sent result screen and appends recommendations to it.
 * parseIntent must run first: it copies launch extras into the extras map, adds the header,
 * rating/register/up-star/login and RFQ items, and starts a coroutine that updates a TM item's
 * online status. loadData then reads isCompanyMail, companyId and productId back from that map and
 * appends either one batch of recommendations for a company or one page of them for a product.
 * getItems hands out the same list the callbacks append to, so the view renders it after each
 * notification.
 */
package com.britevik.buyers.inquiry.result

import expand.FlagExpand
import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.LifecycleCoroutineScope
import app.mail.MailView
import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.prirator.britevik.httpclient.callback.PresenterCallback
import com.britevik.buyers.inquiry.http.InquiryRequestCenter
import com.britevik.buyers.inquiry.module.result.MailResultAdapterType
import com.britevik.buyers.inquiry.module.result.MailResultItemCompanyRsp
import com.britevik.buyers.inquiry.module.result.MailResultItemLogin
import com.britevik.buyers.inquiry.module.result.MailResultItemNormal
import com.britevik.buyers.inquiry.module.result.MailResultItemRFQ
import com.britevik.buyers.inquiry.module.result.MailResultItemRateApp
import com.britevik.buyers.inquiry.module.result.MailResultItemRegister
import com.britevik.buyers.inquiry.module.result.MailResultItemTM
import com.britevik.buyers.inquiry.module.result.MailResultItemUpStar
import com.britevik.buyers.inquiry.module.result.MailResultItemYMLTitle
import com.britevik.buyers.inquiry.module.result.MailResultProductYMLNoMore
import com.britevik.buyers.inquiry.module.result.MailResultProductYMLResp
import com.britevik.buyers.inquiry.module.result.MailResultProductYMLTitle
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.manager.LoginSessionHolder
import com.britevik.components.manager.RateAppManager
import com.britevik.components.manager.UserManager
import com.britevik.components.module.user.TempUserInfo
import com.britevik.components.utils.isSuccess
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.common.util.FeatureUtils
import kotlinx.coroutines.launch

class MailSendResultPresenter(lifecycleScope: LifecycleCoroutineScope) : MailResultContract.MailResultPresenter() {
    /**
     * Scope for the online-status collection started in parseIntent, so that collection ends with
     * the scope's lifecycle.
     */
    var lifecycleScope: LifecycleCoroutineScope

    init {
        this.lifecycleScope = lifecycleScope
    }

    /**
     * Only appended to here and never cleared; parseIntent and the request callbacks both add to
     * it.
     */
    private val items = ArrayList<MailResultAdapterType>()

    //在Intent里面保存的数据
    private val extras: HashMap<String, Any?> = HashMap()

    override fun loadData() {
        // Defaults to false when parseIntent stored nothing, so a missing flag takes the product
        // path.
        val isCompanyMail: Boolean = getBoolean("isCompanyMail") ?: false
        //如果是公司询盘，调用推荐公司接口
        //如果是产品询盘，调用推荐产品接口
        if (isCompanyMail) {
            val pageType = if (isCompanyMail) "2" else "1"
            val targetId = if (isCompanyMail) getString("companyId") else getString("productId")
            // Company inquiries make a single request with pageType 2 and the companyId, or an
            // empty string if it is null; this path has no paging.
            InquiryRequestCenter.recommendProducts(pageType, targetId
                    ?: "", object : PresenterCallback<MailResultItemCompanyRsp>(this) {

                override fun handleSuccess(obj: MailResultItemCompanyRsp) {
                    // Only a non-empty content list changes anything: a title and all returned
                    // entries are appended, then onCompanyListUpdated fires; an empty result
                    // leaves list and view untouched.
                    if (!obj.content.isNullOrEmpty()) {
                        items.add(MailResultItemYMLTitle())
                        items.addAll(obj.content!!)
                        (mvpView as? MailResultContract.MailResultView)?.onCompanyListUpdated()
                    }
                }

                override fun onFailure(errorCode: String, failedMsg: String?) {
                    //失败时不做处理
                }

            })
        } else {
            loadProductYmlListData()
        }
    }

    /**
     * Next product page to request; starts at 1 and advances only after a page that returned
     * content.
     */
    private var pageNo = 1

    /**
     * 页面底部加载的推荐产品
     */
    private fun loadProductYmlListData() {
        // Each call fetches one page for productId, or an empty string if absent, at the current
        // pageNo; calling loadData again fetches the next page.
        val productId = getString("productId")
        InquiryRequestCenter.recommendPPCProducts(productId
                ?: "", pageNo.toString(), object : PresenterCallback<MailResultProductYMLResp>(this) {

            override fun handleSuccess(obj: MailResultProductYMLResp) {
                if (!obj.content.isNullOrEmpty()) {
                    // Checks by itemType rather than by class; the title is added only while no
                    // item of type 9 is in the list.
                    if (items.none { it.itemType == 9 }) {
                        items.add(MailResultProductYMLTitle())//防止重复添加标题
                    }
                    items.addAll(obj.content!!)
                    (mvpView as? MailResultContract.MailResultView)?.onListUpdated()
                    // For example, after pages 1 and 2 both return content, pageNo is 3.
                    pageNo++
                } else {//没有数据视为到底了
                    // Reaching the end does not reset pageNo, so a later call requests the same
                    // page again.
                    items.removeAll { it.itemType == 11 }//防止重复添加
                    items.add(MailResultProductYMLNoMore())
                    (mvpView as? MailResultContract.MailResultView)?.onListUpdated()
                    (mvpView as? MailResultContract.MailResultView)?.onNoMoreData()
                }

            }

            // Only this product path reports failures to the view; pageNo is unchanged, so a retry
            // requests the same page.
            override fun onFailure(errorCode: String, failedMsg: String?) {
                (mvpView as? MailResultContract.MailResultView)?.onLoadFailed()
            }

        })
    }

    override fun getItems(): ArrayList<MailResultAdapterType> {
        // The live list, not a copy, so callers see later additions.
        return items
    }

    override fun parseIntent(intent: Intent?) {
        // A null intent leaves extras empty, so loadData then takes the product path with an empty
        // productId.
        if (intent == null) {
            return
        }
        val show_rate_app = intent.getStringExtra("show_rate_app")
        val can_show_upstar = intent.getBooleanExtra("can_up_star", false)
        val account_type = intent.getStringExtra("account_type")
        val email_address = intent.getStringExtra("account_email_address")
        val info: TempUserInfo? = intent.getSerializableExtra("account_info") as TempUserInfo?
        val target = intent.getStringExtra("mail_send_target") ?: ""

        ///////////////////////////////Key///////////////////////////////

        val inquiryId = intent.getStringExtra("inquiry_id") ?: ""
        val productId = intent.getStringExtra("productId")
        val companyId = intent.getStringExtra("companyId")
        val afterComplement = intent.getBooleanExtra("afterComplement", false)
        val isCompanyMail = intent.getBooleanExtra("isCompanyMail", false)//是否为公司留言的询盘
        // Defaults to true, unlike the other boolean extras here, which default to false.
        val emailVerified = intent.getBooleanExtra("email_verified",true)//邮箱是否验证


        ///////////////////////////////逻辑///////////////////////////////

        extras["email"] = email_address
        extras["emailVerified"] = emailVerified

        // These keys are the ones loadData reads back through getBoolean and getString; renaming
        // one here needs the same change there.
        extras["inquiryId"] = inquiryId
        extras["productId"] = productId
        extras["companyId"] = companyId
        extras["isCompanyMail"] = isCompanyMail

        // TextUtils.isEmpty treats null and empty alike, so the session holder is written only
        // when an address is present.
        if (!TextUtils.isEmpty(email_address)) {
            LoginSessionHolder.userId = email_address ?: ""
            LoginSessionHolder.countryCode = FMFSharedPreferenceManager.getString("visitorFullName", "")
            LoginSessionHolder.token = FMFSharedPreferenceManager.getString("visitorCompanyName", "")
            LoginSessionHolder.lang = FMFSharedPreferenceManager.getString("visitorGender", "1")
        }

        //sourcing
        if (isNoneAccountType(account_type)) {
            // Account type -1 gets the normal item; any other value, null included, gets a TM item
            // whose online status arrives later.
            items.add(MailResultItemNormal(afterComplement))
        } else {
            val tm = MailResultItemTM(afterComplement)
            items.add(tm)
            // Each successful emission updates the TM item, and the view is notified only when the
            // MailView expand reports the sender view; unsuccessful emissions are ignored.
            lifecycleScope.launch {
                ComponentsRequestCenter.getTmOnlineStatus(companyId, productId).collect {
                    if (it.isSuccess) {
                        tm.setOnlineStatus(it.content)
                        if (ComponentsExpandManager.findExpandListener(MailView::class.java).isSenderView()) {
                            (mvpView as? MailResultContract.MailResultView)?.onOnlineStatusChanged(tm)
                        }
                    }
                }
            }
        }

        //rate app
        if (isRateAppShown(show_rate_app)) {
            // Showing the rating item excludes the register, up-star and login items, and the show
            // time is recorded as the item is added.
            RateAppManager.recordShowRateDialogNow()
            items.add(MailResultItemRateApp())
        } else {     //register
            if (isNoneAccountType(account_type)) {
                items.add(MailResultItemRegister())
            } else {  //up star
                // After rating, the order is register, then up-star, then login; for example,
                // account_type 1, not logged in and can_up_star false gives the login item.
                if (shouldShowUpStar(account_type, can_show_upstar)) {
                    items.add(MailResultItemUpStar())
                } else {
                    //登陆
                    if (needsLoginItem(account_type, can_show_upstar)) {
                        items.add(MailResultItemLogin())
                    }
                }
            }
        }

        //RFQ 列表状态处理
        if (ComponentsExpandManager.findExpandListener(MailView::class.java).isOffline() && isRfqEnabled() && !shouldShowUpStar(account_type, can_show_upstar)) {
            // Added apart from the chain above, but never together with the up-star item, since
            // both test shouldShowUpStar.
            val rfqNormal = MailResultItemRFQ()
            items.add(rfqNormal)
        }


    }

    override fun getBoolean(key: String): Boolean? = extras[key] as? Boolean

    override fun getString(key: String): String? = extras[key] as? String

    private fun isRfqEnabled(): Boolean {
        //用户账号信息不为空且RFQ功能可用
        return UserManager.getCurrentUser() != null && ComponentsExpandManager.findExpandListener(FlagExpand::class.java).isRfqEnabled()
    }

    private fun isRateAppShown(showRateApp: String?): Boolean {
        // Only the exact string 1 counts; null or any other value gives false.
        return "1" == showRateApp
    }

    private fun shouldShowUpStar(accountType: String?, canShowUpStar: Boolean): Boolean {
        // For example, account_type 2, logged in and can_up_star true gives true; with can_up_star
        // false it is always false.
        return (("1" == accountType) || !UserManager.isNotLoggedIn()) && canShowUpStar
    }

    private fun needsLoginItem(accountType: String?, canShowUpStar: Boolean): Boolean {
        // Never true at the same time as shouldShowUpStar, which needs can_up_star to be true.
        return ("1" == accountType) && UserManager.isNotLoggedIn() && !canShowUpStar
    }

    private fun isNoneAccountType(accountType: String?): Boolean {
        // Only -1 counts, so a null account type takes the TM and non-register branches.
        return "-1" == accountType
    }

}
