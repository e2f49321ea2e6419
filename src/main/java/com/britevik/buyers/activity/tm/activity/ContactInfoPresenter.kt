/*
 * Loads and shows a contact card for another user, starting from ids passed in an Intent.
 * parseIntent reads the extras and calls loadData, which needs a domainUserId before the card can
 * be fetched. If only tmUserId is known, it looks in the local friend data first. If that fails,
 * it asks the messaging SDK and waits for a bus event that supplies the id and restarts loading. A
 * successful fetch stores the ContactInfo, which getContactInfoDataList then turns into the
 * ordered rows the view's adapter shows.
 */
package com.britevik.buyers.activity.tm.activity

import android.content.Intent
import android.os.RemoteException
import android.text.TextUtils

import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel
import com.zennoza.tm.tminner.mtcore.MTCoreData
import com.zennoza.tm.tminner.mtcore.MTSDKCore
import com.zennoza.tm.tminner.utility.RxBus
import com.prirator.britevik.httpclient.callback.PresenterCallback
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.http.AdvertApi
import com.britevik.buyers.activity.module.contact.ContactInfo
import com.britevik.buyers.activity.module.contact.ContactInfoAdapterData
import com.britevik.buyers.activity.module.contact.ContactInfoCompanyNameData
import com.britevik.buyers.activity.module.contact.ContactInfoFooterData
import com.britevik.buyers.activity.module.contact.ContactInfoHeaderContainerData
import com.britevik.buyers.activity.module.contact.ContactInfoHeaderData
import com.britevik.buyers.activity.module.contact.ContactInfoHeaderNormalData
import com.britevik.buyers.activity.module.contact.ContactInfoNormalData
import com.britevik.buyers.activity.module.contact.ContactInfoPhoneData
import com.britevik.buyers.activity.module.contact.ContactInfoRsp
import com.britevik.buyers.activity.module.contact.ContactInfoTipsData
import com.britevik.buyers.activity.module.contact.ContactInfoWebsiteData

import io.reactivex.disposables.Disposable

import java.util.ArrayList

class ContactInfoPresenter : ContactInfoContract.ContactInfoPresenter() {

    companion object {
        private const val EXTRA_DOMAIN_USER_ID = "domainUserId"
        private const val EXTRA_TM_USER_ID = "tmUserId"
        private const val EXTRA_REGION = "region"
    }
    /**
     * Set from the Intent, but may be filled later from local friend data or a bus event; an empty
     * value means the card cannot be requested yet.
     */
    private var domainUserId: String? = null
    private var tmUserId: String? = null
    private var region: String? = null
    /**
     * Null until a fetch succeeds. Until then getContactInfo returns null and
     * getContactInfoDataList returns an empty list.
     */
    private var contactInfo: ContactInfo? = null

    /**
     * Created at most once per presenter. After detachView disposes it, the field stays non-null,
     * so subscribeMessages will not subscribe again.
     */
    private var subscription: Disposable? = null

    /**
     * Kotlin lazy runs the cast once, on first access, and keeps the result. A null from an early
     * call, or a later change of mvpView, is never seen again.
     */
    private val baseView: Lazy<ContactInfoContract.ContactInfoView?> = lazy { mvpView as? ContactInfoContract.ContactInfoView }

    /**
     * 尝试通过tmUserId从数据库中获取domainUserId，若domainUserId为空，则查询对方信息
     */
    private fun resolveDomainUserId() {
        // A missing friend record and a record without a domainUserId both end in the remote
        // query.
        val friendModel = MTCoreData.getDefault().getFriendModelByfid(tmUserId)
        val friendDomainUserId = friendModel?.friend?.domainUserId
        if (TextUtils.isEmpty(friendDomainUserId)) {
            requestFriendInfo()
        } else {
            domainUserId = friendDomainUserId
            requestContactInfo()
        }
    }

    /**
     * 从Intent中读取参数
     * @param intent Intent
     */
    private fun readIntentExtras(intent: Intent) {
        // getStringExtra gives null for any extra that is absent, which the later isEmpty checks
        // treat the same as an empty string.
        domainUserId = intent.getStringExtra(EXTRA_DOMAIN_USER_ID)
        tmUserId = intent.getStringExtra(EXTRA_TM_USER_ID)
        region = intent.getStringExtra(EXTRA_REGION)
    }

    /**
     * 加载数据
     */
    private fun loadData() {
        // Three cases: only tmUserId known, so resolve the id first; neither id known, so show the
        // content state with no request; domainUserId known, so fetch directly.
        if (TextUtils.isEmpty(domainUserId)) {
            if (!TextUtils.isEmpty(tmUserId)) {
                baseView.value?.showEmpty()
                resolveDomainUserId()
            } else {
                baseView.value?.showContent()
            }
        } else {
            baseView.value?.showEmpty()
            requestContactInfo()
        }
    }

    /**
     * 查询好友信息
     */
    private fun requestFriendInfo() {
        //异步获取对方信息
        if (!TextUtils.isEmpty(tmUserId)) {
            try {
                // Subscribing comes before the asynchronous call, so the listener exists before
                // any reply can be posted.
                subscribeMessages()
                MTSDKCore.getDefault().asyncGetFriendInfo(tmUserId)
            } catch (e: RemoteException) {
                e.printStackTrace()
                baseView.value?.showContent()
            }
        }
    }

    /**
     * 查询名片信息
     */
    private fun requestContactInfo() {
        // domainUserId and region are passed both as request arguments and as trailing arguments
        // to the call.
        AdvertApi.getContactInfo(domainUserId, object : PresenterCallback<ContactInfoRsp>(this) {
            // A network error switches the view to its loading state, not to content, so the user
            // is left on that state until refreshData is called.
            override fun onNetworkErrorHandled(errorCode: Int, errorMsg: String?) {
                baseView.value?.showLoading()
            }

            override fun handleSuccess(obj: ContactInfoRsp) {
                contactInfo = obj.content
                baseView.value?.hideLoading()
                baseView.value?.showContactInfo(contactInfo)
            }

            override fun onFailure(errorCode: String, failedMsg: String?) {
                baseView.value?.showContent()
            }
        }, domainUserId, region)
    }

    /**
     * 订阅消息
     */
    private fun subscribeMessages() {
        if (null == subscription) {
            val observable = RxBus.getDefault().toObservable(MessageModel::class.java)
            // Every MessageModel posted on the bus reaches this lambda; only the two types below
            // are acted on.
            subscription = observable.subscribe { messageModel ->
                // 3011：取得好友信息后按其domainUserId重新加载；3012：显示内容
                val type = messageModel?.type
                if (type == 3011) {
                    val friend = messageModel.friend
                    if (null != friend) {
                        // The friend's domainUserId may still be empty. loadData then goes back
                        // through resolveDomainUserId while tmUserId is non-empty.
                        domainUserId = friend.domainUserId
                        loadData()
                    }
                } else if (type == 3012) {
                    baseView.value?.showContent()
                }
            }
        }
    }

    override fun getContactInfo(): ContactInfo? {
        return contactInfo
    }

    override fun getDetailUrl(): String? {
        return region
    }

    override fun getShareUrl(): String? {
        return tmUserId
    }

    override fun isEditable(): Boolean {
        // TextUtils.equals treats null as unequal to "2", so a missing region gives false.
        return TextUtils.equals("2", region)
    }

    /**
     * The order is fixed: header container, tips, company rows, footer. Example: a card with only
     * tel and homePage set gives four top-level items. These are the header container (holding the
     * header and one phone row), tips, the website row and the footer.
     */
    override fun getContactInfoDataList(): ArrayList<ContactInfoAdapterData> {
        val infoDataList = arrayListOf<ContactInfoAdapterData>()
        contactInfo?.let {
            val headerContainerData = ContactInfoHeaderContainerData()
            val headerList = arrayListOf<ContactInfoAdapterData>()
            headerList.add(ContactInfoHeaderData().apply {
                headIcon = it.avatar
                fullname = it.fullName
                country = it.region
                countryFlag = it.country
                buyer = it.buyer
                csLevel = it.csLevel
                `as` = it.`as`
                auditLogoUrl = it.auditLogoUrlV2
            })
            if (!TextUtils.isEmpty(it.department)) {
                // Labels come from the view's context. If the view is gone, the label is null but
                // the row is still added.
                headerList.add(ContactInfoHeaderNormalData().apply { contactInfoName = baseView.value?.context2?.getString(R.string.Department); contactInfoValue = it.department })
            }
            if (!TextUtils.isEmpty(it.position)) {
                headerList.add(ContactInfoHeaderNormalData().apply { contactInfoName = baseView.value?.context2?.getString(R.string.Position); contactInfoValue = it.position })
            }
            if (!TextUtils.isEmpty(it.tel)) {
                headerList.add(ContactInfoPhoneData().apply { contactInfoName = baseView.value?.context2?.getString(R.string.Telephone); contactInfoValue = it.tel; companyId = it.tmComId })
            }
            if (!TextUtils.isEmpty(it.mobileNo)) {
                headerList.add(ContactInfoPhoneData().apply { contactInfoName = baseView.value?.context2?.getString(R.string.Mobile_Phone); contactInfoValue = it.mobileNo; companyId = it.tmComId })
            }
            headerContainerData.headerContainerData = headerList
            infoDataList.add(headerContainerData)

            infoDataList.add(ContactInfoTipsData())

            // The company row depends on tmComId, not comName, so it can appear with an empty
            // name. The showroom flag is set only when canGoShowRoom() is true and isBuyer() is
            // false.
            if (!TextUtils.isEmpty(it.tmComId)) {
                infoDataList.add(ContactInfoCompanyNameData().apply { contactInfoName = baseView.value?.context2?.getString(R.string.Company_Name); contactInfoValue = it.comName; companyId = it.tmComId; showRoomFlag = it.canGoShowRoom() && !it.isBuyer(); leadingFactory = it.leadingFactory })
            }
            if (!TextUtils.isEmpty(it.companyType)) {
                infoDataList.add(ContactInfoNormalData().apply { contactInfoName = baseView.value?.context2?.getString(R.string.Company_Type); contactInfoValue = it.companyType })
            }
            if (!TextUtils.isEmpty(it.businessRange)) {
                infoDataList.add(ContactInfoNormalData().apply { contactInfoName = baseView.value?.context2?.getString(R.string.Business_Range); contactInfoValue = it.businessRange })
            }
            if (!TextUtils.isEmpty(it.businessType)) {
                infoDataList.add(ContactInfoNormalData().apply { contactInfoName = baseView.value?.context2?.getString(R.string.Business_Type); contactInfoValue = it.businessType })
            }
            if (!TextUtils.isEmpty(it.fax)) {
                infoDataList.add(ContactInfoNormalData().apply { contactInfoName = baseView.value?.context2?.getString(R.string.Fax); contactInfoValue = it.fax })
            }
            if (!TextUtils.isEmpty(it.homePage)) {
                infoDataList.add(ContactInfoWebsiteData().apply { contactInfoName = baseView.value?.context2?.getString(R.string.Website); contactInfoValue = it.homePage })
            }
            if (!TextUtils.isEmpty(it.address)) {
                infoDataList.add(ContactInfoNormalData().apply { contactInfoName = baseView.value?.context2?.getString(R.string.Address); contactInfoValue = it.address })
            }
            if (!TextUtils.isEmpty(it.zipCode)) {
                infoDataList.add(ContactInfoNormalData().apply { contactInfoName = baseView.value?.context2?.getString(R.string.ZipXPost_Code); contactInfoValue = it.zipCode })
            }

            // The footer is added only when contactInfo exists, so an empty card gives no footer.
            infoDataList.add(ContactInfoFooterData())
        }
        return infoDataList
    }

    /**
     * This skips the friend lookup and fetches with the current domainUserId even if it is still
     * empty.
     */
    override fun refreshData() {
        baseView.value?.showEmpty()
        requestContactInfo()
    }

    override fun detachView() {
        super.detachView()
        // The bus holds the subscription, and through it this presenter and its view, until it is
        // disposed.
        subscription?.dispose()
    }

    override fun parseIntent(intent: Intent) {
        // The extras must be read before loadData, which branches on them.
        readIntentExtras(intent)
        loadData()
    }
}
