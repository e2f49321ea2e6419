/*
 * Drives the inquiry-mail send screen. It collects message and sender data, checks it, picks one
 * request kind and turns the server answer into view updates and tracking events. submitMail and
 * sendMail both store their arguments in the mutable fields, run validateInput and then
 * doRealSend, which chooses a batch, visitor, reply or regular send from the view type and those
 * fields. The callback from createSendCallback reads the same fields later, so they must keep
 * their values until the answer arrives. When the server asks for extra information, the success
 * work is queued in pendingComplements and runs only once setComplementContent is called.
 */
package com.britevik.buyers.inquiry.send

import android.os.Bundle
import android.text.TextUtils
import app.analytics.AnalyticsTracker
import com.prirator.frame.common.manager.ActivityStackManager
import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.prirator.frame.common.util.AppUtils
import com.prirator.britevik.httpclient.callback.PresenterCallback
import com.britevik.buyers.inquiry.http.InquiryRequestCenter
import com.britevik.buyers.inquiry.module.MailSendTarget
import com.britevik.buyers.inquiry.module.OperateMail
import com.britevik.buyers.inquiry.module.PreSendMailRsp
import com.britevik.buyers.inquiry.module.SendMailInfo
import com.britevik.buyers.inquiry.module.complement.ComplementContent
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.manager.RateAppManager
import com.britevik.components.manager.UserManager
import com.britevik.components.module.RFQContentFiles
import com.britevik.components.module.UserGenderType
import com.britevik.components.utils.CompareProductManager
import com.britevik.components.utils.ComponentsUtils
import router.Router

class MailSendPresenter : MailSendContract.Presenter() {

  /**
   * Resolved on first use and then cached. If mvpView is null or is not a View2 at that moment,
   * the non-null assertion throws, so nothing here may touch the view before it is attached.
   */
  private val mailSendView: MailSendContract.View2 by lazy {
    (mvpView as? MailSendContract.View2)!!
  }

  private val sendMode = 1
  private val defaultZero = "0"
  private val defaultPadding = "00"

  /**
   * For batch views this counts the comma-separated company ids, so "a,b,c" gives 3. An empty
   * string still gives 1, because split returns one empty element. Other views get -1.
   */
  override fun getSendStatus(): Int {
    return if (mailSendView is BatchMailSendFragment) {
      (mailSendView as BatchMailSendFragment).companyIdsString.split(",").size
    } else {
      -1
    }
  }

  /**
   * Picks a label from the current targetType alone. While targetType is still null, the company
   * label is returned.
   */
  override fun getCompanyId(): String? {
    return if ("prod" == getTargetType()) {
      "产品询盘"
    } else {
      "公司询盘"
    }
  }

  /**
   * Number of products in a batch send, or -1 for a single send; the tracking calls receive it as
   * is.
   */
  override fun getAccountType(): Int {
    return if (mailSendView is BatchMailSendFragment) {
      (mailSendView as BatchMailSendFragment).productIdList.size
    } else {
      -1
    }
  }

  /**
   * Batch and basket sends get a fixed label. Otherwise the result is the host activity's
   * "referrer" extra, or "" when the view is not a BaseMailSendFragment, has no activity, or the
   * extra is missing.
   */
  override fun getProductId(): String? {
    return if (mailSendView is BatchMailSendFragment || fromBasket) {
      "询盘篮"
    } else {
      if (mailSendView is BaseMailSendFragment) {
        val intent = (mailSendView as BaseMailSendFragment).activity?.intent
        if (intent != null) {
          if (intent.hasExtra("referrer")) {
            intent.getStringExtra("referrer")
          } else {
            ""
          }
        } else {
          ""
        }
      } else {
        ""
      }
    }
  }

  /**
   * Only records the failure for tracking, always reporting attachments as present; the view is
   * not changed.
   */
  override fun showSendError(errorCode: String?, errorMessage: String?) {
    FASDataManager.trackSendInquiry(getCompanyId(), false, errorMessage, getProductId(),
        if (visitor) visitorEmail else UserManager.getEmail(), getAccountType(), getSendStatus(),
        mailSendView.getConcernedList(), true)
  }

  override fun setCompanyId(companyId: String?) {
    // Fetches prefill text for the given company and hands it to the view on success; failures
    // fall to PresenterCallback's own handling.
    InquiryRequestCenter.prepareSendMail(companyId, object : PresenterCallback<PreSendMailRsp>(this) {
      override fun handleSuccess(obj: PreSendMailRsp) {
        mailSendView.showPreSendContent(obj.getContent())
      }
    })
  }

  /**
   * 发送邮件公共逻辑
   */
  override fun sendMail(attachments: List<RFQContentFiles>?, subject: String?,
      content: String?, mailSource: String?, receiverCompanyName: String?, receiverName: String?, mailId: String?,
      productId: String?, receiverId: String?
  ) {
    this.subject = subject
    this.content = content
    // Setting this sends a logged-in, non-batch send through replyMail in doRealSend; submitMail
    // sets it back to false.
    legacyApi = true
    this.mailSource = mailSource
    this.receiverCompanyName = receiverCompanyName
    this.receiverName = receiverName
    this.mailId = mailId
    this.productId = productId
    this.receiverId = receiverId

    // This path needs a logged-in user: without one the dialog is closed and nothing is sent or
    // tracked.
    val currentUser = UserManager.getCurrentUser()

    if (currentUser == null) {
      mailSendView.dismissDialog()
      return
    }

    if (!validateInput(attachments)) {
      return
    }

    // Loading is shown only after validation passes, because validateInput may already have
    // cleared the input.
    mailSendView.showLoading()

    doRealSend(attachments)

  }

  //支持商铺(批量)发信和公司(单)发信。
  private fun doRealSend(attachments: List<RFQContentFiles>?) {
    // This is the field read by the tracking calls in the callback. It is set for every send here.
    if (attachments == null || attachments.isEmpty()) {
      hasAttachments = false
    } else {
      hasAttachments = true
    }
    // Batch fragments always take the batch request, whatever visitor or legacyApi hold. For other
    // views the visitor flag is checked next, and then legacyApi picks between replyMail and the
    // full sendMail.
    if (mailSendView is BatchMailSendFragment) {
      // A missing or malformed phone number becomes "0","0","0" (see getDefaultedParts).
      val telephone = getDefaultedParts()
      val productIds = (mailSendView as BatchMailSendFragment).productIdsString
      val receiverIds = (mailSendView as BatchMailSendFragment).companyIdsString
      val sendMailCallback = createSendCallback(false, System.currentTimeMillis())
      InquiryRequestCenter.sendBatchMail(sendMailCallback, visitorEmail, visitorFullName, visitorGender,
          visitorCompanyName, content!!, telephone[0], telephone[1],
          telephone[2], getUserAccount()!!, getUserLanguage()!!, getUserLastName()!!, getUserFirstName()!!,
          getUserSiteId()!!, isOptedIn().toString(),
          buildAttachmentsJson(attachments)!!, getRecentSearchKeywordsOrEmpty()!!,
          getRfqExtraTwo()!!, getRfqExtraOne()!!, productIds)

      // The log call is issued right after the request, not after it succeeds.
      InquiryRequestCenter.sendMailLog(receiverIds, productIds)

      // Visitor details are kept for next time only when nobody is logged in.
      if (UserManager.getCurrentUser() == null) {
        FMFSharedPreferenceManager.putString("visitorGender", visitorGender)
        FMFSharedPreferenceManager.putString("visitorFullName", visitorFullName)
        FMFSharedPreferenceManager.putString("visitorEmail", visitorEmail)
        FMFSharedPreferenceManager.putString("visitorCompanyName", visitorCompanyName)
      }
    } else {
      if (visitor) {
        val sendMailCallback = createSendCallback(false, System.currentTimeMillis())
        // A visitor has no account data, so the member-only arguments get fixed placeholders ("0",
        // "00", "false" and blanks).
        InquiryRequestCenter.sendMail(sendMailCallback, subject, content, receiverId, visitorEmail,
            visitorFullName, visitorGender, defaultZero, visitorCompanyName, getCatCodeForTarget(),
            targetType, targetId, defaultZero, "", "",
            "", "", defaultZero, "false", defaultPadding,
            false, buildAttachmentsJson(attachments), "", getRecentSearchKeywordsOrEmpty(), getRfqExtraTwo(),
            getRfqExtraOne(), fromBasket, customRegion, match)
        // Saved without checking login and before the server answers.
        FMFSharedPreferenceManager.putString("visitorGender", visitorGender)
        FMFSharedPreferenceManager.putString("visitorFullName", visitorFullName)
        FMFSharedPreferenceManager.putString("visitorEmail", visitorEmail)
        FMFSharedPreferenceManager.putString("visitorCompanyName", visitorCompanyName)
        // The product id is logged only for product targets; company and rfq targets log "".
        InquiryRequestCenter.sendMailLog(receiverId, if ("prod" == targetType)
          targetId else "")
      }else{
        val telephone = getDefaultedParts()
        val fax = getFaxParts()

        if (legacyApi) {
          // Only this path builds a callback with isReply true, so success goes to reply tracking
          // and to the chat-screen check.
          InquiryRequestCenter.replyMail(
              createSendCallback(true, System.currentTimeMillis()), subject,
              content, getGenderOrDefault(), mailSource, receiverCompanyName, receiverName,
              mailId, telephone[0], telephone[1], telephone[2], fax[0], fax[1], fax[2],
              buildAttachmentsJson(attachments))
        } else {
          val sendMailCallback = createSendCallback(false, System.currentTimeMillis())
          InquiryRequestCenter.sendMail(sendMailCallback, subject, content, receiverId,
              UserManager.getEmail(), UserManager.getFullName(), getGenderOrDefault(),
              getUserName(), getUserPhone(), telephone[0], telephone[1], telephone[2],
              getCatCodeForTarget(),
              targetType, targetId, getRfqExtraThreeOrSource(), getUserAccount(),
              getUserLanguage(), getUserLastName(), getUserFirstName(), getUserSiteId(),
              isOptedIn().toString(), getSubAccountId(), replyQuotation,
              buildAttachmentsJson(attachments), receiverOperatorId, getRecentSearchKeywordsOrEmpty(),
              getRfqExtraTwo(), getRfqExtraOne(), fromBasket, customRegion, match)

          InquiryRequestCenter.sendMailLog(receiverId, if ("prod" == targetType)
            targetId else "")

        }
      }
    }
  }

  /**
   * Joins the eFileId values with commas, so ids 11 and 22 give "11,22". A null or empty list
   * gives "".
   */
  override fun buildAttachmentsJson(attachments: List<RFQContentFiles>?): String? {
    if (attachments == null || attachments.isEmpty()) {
      return ""
    }
    val sb = StringBuffer()
    var isFirst = true
    for (file in attachments) {
      if (isFirst) {
        isFirst = false
      } else {
        sb.append(",")
      }
      val id = file.eFileId
      sb.append(id)
    }
    return sb.toString()
  }

  private fun getRecentSearchKeywordsOrEmpty(): String? {
    // Recent search keywords are left out for quotation replies and TM sends; getRfqExtraOne and
    // getRfqExtraTwo follow the same rule.
    return if ("rfq" == targetType || fromTM) {
      ""
    } else {
      ComponentsUtils.recentSearchKeywords
    }
  }

  /**
   * 校验数据
   * @param attachments
   */
  private fun validateInput(attachments: List<RFQContentFiles>?): Boolean {
    // Batch sends carry no subject, so the subject check is skipped for them.
    val isBatchMailSend = mailSendView is BatchMailSendFragment
    // This local value hides the field of the same name and is computed fresh, because the field
    // is only updated later in doRealSend.
    val hasAttachments = attachments != null && attachments.isNotEmpty()
    // For a non-batch send with an empty subject, the view is notified and the input cleared. The
    // failure is tracked with the receiver name as its message, and false stops the caller before
    // loading starts.
    if (!isBatchMailSend && TextUtils.isEmpty(subject)) {
      mailSendView.showSendSuccess()
      mailSendView.clearInput()
      FASDataManager.trackSendInquiry(getCompanyId(), false,
          mailSendView.getReceiverName(), getProductId(),
          if (visitor) visitorEmail else UserManager.getEmail(), getAccountType(), getSendStatus(),
          mailSendView.getConcernedList(), hasAttachments)
      return false
    }
    // Empty content stops every kind of send. Loading is hidden and the failure is tracked with
    // the supplier company id in the message slot.
    if (TextUtils.isEmpty(content)) {
      mailSendView.hideLoading()
      mailSendView.clearInput()
      FASDataManager.trackSendInquiry(getCompanyId(), false,
          mailSendView.getSupplierCompanyId(), getProductId(),
          if (visitor) visitorEmail else UserManager.getEmail(), getAccountType(), getSendStatus(),
          mailSendView.getConcernedList(), hasAttachments)
      return false
    }

    return true
  }

  /**
   * Read by the callback's tracking calls; it stays true until doRealSend sets it for a send.
   */
  private var hasAttachments = true

  // 电话号码按"-"拆分为三段，不足三段时全部置为"0"
  private fun getDefaultedParts(): Array<String> {
    // The limit of 3 keeps everything after the second dash in the last part, so "86-571-12-34"
    // gives "86","571","12-34". "571-1234" gives two parts and becomes three "0"s.
    val parts = UserManager.getTelephone().split("-".toRegex(), 3).toTypedArray()
    return if (parts.size == 3) parts else arrayOf("0", "0", "0")
  }

  private fun getFaxParts(): Array<String> {
    // No limit here: "86-1234" gives "86","","1234", while "1-2-3-4" gives four parts and
    // therefore three blanks.
    val parts = UserManager.getFax().split("-").toTypedArray()
    return if (parts.size == 3) {
      parts
    } else if (parts.size == 2) {
      arrayOf(parts[0], "", parts[1])
    } else {
      arrayOf("", "", "")
    }
  }

  /**
   * startTime is taken when the request is issued, and reply tracking reports the elapsed
   * milliseconds as an Int.
   */
  private fun createSendCallback(isReply: Boolean, startTime: Long): PresenterCallback<OperateMail> {
    return object : PresenterCallback<OperateMail>(this) {

      override fun handleSuccess(result: OperateMail) {
        // Drops callbacks left over from an earlier send that needed complement info, so
        // setComplementContent can only run work for this result.
        pendingComplements.clear();
        mailSendView.onMailIdReceived(result.getMailIdForAnalytics())
        // The token records who made the last matched send: the email when logged in, the device
        // id otherwise. A send without a match removes it, and replies leave it untouched.
        if (!isReply) {
          if (match) {
            if (UserManager.getCurrentUser() != null) {
              FMFSharedPreferenceManager.putString("LastMailSendMatchToken", UserManager.getEmail());
            } else {
              FMFSharedPreferenceManager.putString("LastMailSendMatchToken", AppUtils.getDeviceId());
            }
          } else {
            FMFSharedPreferenceManager.remove("LastMailSendMatchToken")
          }
        }


        mailSendView.clearInput()
        if (isReply) {
          // A reply opened from a chat screen (the activity below this one in the stack is listed
          // in ACTIVITY_ARRAY) reports its result back to the view instead of showing the dialog.
          if (mailSendView !is BatchMailSendFragment && isPreviousActivityChatRelated()) {
            mailSendView.onComplementSubmitted(result.encodeSendInquiryId,
                result.svrMsgId, result.tmUserId, result.receiverHasChanged())
          } else {
            mailSendView.showSendSuccessDialog(toInvitationFlag(result),
                UserManager.getCompanyInfo()?.upStarLevel ?: false, result.mailId, false)
          }
        } else {
          // Visitors get showSendResult with their account status, and members get the success
          // dialog. The deferred call passes match true and the immediate call passes false.
          val call = { match: Boolean ->
            if (visitor) {
              mailSendView.showSendResult(
                  toInvitationFlag(result),
                  result.userIdentity, result.emailVerified, result.canUpStar(),
                  getMailIdForSend(result), match)
            } else {
              mailSendView.showSendSuccessDialog(toInvitationFlag(result),
                  UserManager.getCompanyInfo()?.upStarLevel ?: false,
                  getMailIdForSend(result), match)
            }
          }

          // When the server asks for complement info, the result display waits for
          // setComplementContent, so that getMailIdForSend can take the mail id from the
          // complement content.
          if (result.needComplement()) {
            pendingComplements.add({call(true)})
          } else {
            call(false)
          }

        }

        if (isReply) {
          FASDataManager.trackReplyMessage(result.svrMsgId,
              (System.currentTimeMillis() - startTime).toInt(), true, "")
        } else {
          FASDataManager.trackSendInquiry(getCompanyId(), true, "", getProductId(),
              if (visitor) visitorEmail else UserManager.getEmail(), getAccountType(), getSendStatus(),
              mailSendView.getConcernedList(), hasAttachments)
          FASDataManager.trackSendInquiryDetail(getCompanyId(), getProductId(),
              if (visitor) visitorEmail else UserManager.getEmail(), getAccountType(), getSendStatus(),
              hasAttachments, getProductIdFromView(), getReceiverIds(), mailSendView.getConcernedList())

          // Products leave the compare list: every product of a batch, or for a single send only
          // the basket product.
          val productIds = if (mailSendView is BatchMailSendFragment) {
            ArrayList((mailSendView as BatchMailSendFragment).productIdList)
          } else {
            ArrayList<String>().apply {
              if (fromBasket && !TextUtils.isEmpty(productId)) {
                add(productId!!)
              }
            }
          }
          CompareProductManager.removeProducts(productIds)

          AnalyticsTracker.logCustomEvent("SendInquery")
          val bundle = Bundle()
          bundle.putString("inquiryCurrency", "USD")
          // The inquiryScore is sent as the event value, with the fixed currency "USD".
          bundle.putString("inquiryValue", result.inquiryScore)
          AnalyticsTracker.logFirebaseEvent("InquirySuccess", bundle)
          AnalyticsTracker.logInquirySuccess(getMailIdForSend(result), productId)
          mailSendView.getSubject()?.equals(content, true)
        }

        // The Router's pending callback is held back in the same way. It is queued after the
        // display lambda, so it runs second.
        if (result.needComplement()) {
          pendingComplements.add({Router.getInstance().runPendingCallback()})
        } else {
          Router.getInstance().runPendingCallback()
        }

        // At this point the list holds two entries for a send and one for a reply; in both cases
        // the view is asked to collect the complement info.
        if (pendingComplements.isNotEmpty() && result.needComplement()) {
          mailSendView.showComplementInfo(result.complementInfo)
        }

      }

      override fun onFailure(errorCode: String, failedMsg: String?) {
        // On failure the view is reset, the failure is tracked by kind (send or reply), the input
        // is cleared and the error is shown.
        mailSendView.showContentEmpty()
        if (!isReply) {
          FASDataManager.trackSendInquiry(getCompanyId(), false, failedMsg,
              getProductId(), if (visitor) visitorEmail else UserManager.getEmail(),
              getAccountType(), getSendStatus(), mailSendView.getConcernedList(), hasAttachments)
        } else {
          FASDataManager.trackReplyMessage("",
              (System.currentTimeMillis() - startTime).toInt(), false, failedMsg ?: "")
        }
        mailSendView.clearInput()
        mailSendView.showSendFailed(errorCode, failedMsg)
      }
    }
  }

  /**
   * Set by submitMail after validation and read on success to decide the match token.
   */
  private var match = false

  /**
   * Looks at the activity second from the top of the stack, the one under the current screen, and
   * compares its simple class name with ACTIVITY_ARRAY. With fewer than two activities the result
   * is false.
   */
  private fun isPreviousActivityChatRelated(): Boolean {
    val activities = ActivityStackManager.getActivityStack()
    if (activities.isEmpty() || activities.size < 2) {
      return false
    }
    return if (ACTIVITY_ARRAY.contains(activities[activities.size - 2]?.javaClass?.simpleName)) {
      true
    } else {
      false
    }
  }

  /**
   * Each submitMail or sendMail overwrites these fields, and the async callback reads them later.
   * A second send made before the first answers therefore changes what the first callback reports.
   */
  private var mailId: String? = null
  private var receiverOperatorId: String? = null
  private var visitor = false
  private var visitorGender: String? = null
  private var visitorFullName: String? = null
  /**
   * Starts as "", and submitMail turns a null email into "".
   */
  private var visitorEmail: String? = ""
  private var visitorCompanyName: String? = null
  private var fromBasket = false
  private var customRegion: String? = ""
  private var subject: String? = null
  private var content: String? = null
  private var legacyApi = false
  private var receiverId: String? = ""
  private var target: MailSendTarget? = null
  private var catCode: String? = null
  private var targetType: String? = null
  private var targetId: String? = null
  private var complementContent: ComplementContent? = null
  private var productId: String? = ""
  private var replyQuotation = false
  private var fromTM = false
  private var mailSource: String? = null
  private var receiverCompanyName: String? = null
  private var receiverName: String? = null

  fun getComplementContent(): ComplementContent? {
    return complementContent
  }

  /**
   * The content is stored first, so queued lambdas that call getMailIdForSend can see it. Each
   * queued callback then runs in insertion order. The list is not emptied here, so a second call
   * runs the callbacks again until the next success clears them.
   */
  override fun setComplementContent(complementContent: ComplementContent) {
    this.complementContent = complementContent
    for (pendingComplement in pendingComplements) {
      pendingComplement()
    }
  }

  /**
   * Replaces the content without running the pending callbacks.
   */
  fun updateComplementContent(complementContent2: ComplementContent?) {
    this.complementContent = complementContent2
  }

  fun release() {}

  private fun getTargetId(): String? {
    return targetId
  }

  private fun getTargetType(): String? {
    return targetType
  }

  companion object {
    private val ACTIVITY_ARRAY = arrayOf("ChatListActivity", "TMShowViewReplyActivity", "TMShowMergeActivity",
        "TMMessageRecordActivity")

    fun getActivityArray(): Array<String> {
      return ACTIVITY_ARRAY
    }
  }


  /**
   * Filled only by the success handler when the server asks for complement info. It is cleared at
   * the start of each success and run by setComplementContent.
   */
  private var pendingComplements: MutableList<() -> Unit> = mutableListOf() // 补全信息提交后待执行的回调

  /**
   * Entry point for new inquiries. Unlike sendMail it does not require a logged-in user, and the
   * visitor data comes from info.
   */
  override fun submitMail(info: SendMailInfo) {
    //保存发信信息
    subject = info.getSubject()
    content = info.getContent()
    legacyApi = false
    receiverId = info.getReceiverId()
    target = info.getTarget()
    catCode = info.getCatCode()
    productId = info.getProductId()
    replyQuotation = info.isReplyQuotation()
    receiverOperatorId = info.getReceiverOperatorId()
    fromTM = info.isFromTM()
    fromBasket = info.isFromBasket()
    customRegion = info.getCustomRegion()
    visitor = info.isVisitor()
    visitorGender = info.getVisitorGender()
    visitorFullName = info.getVisitorFullName()
    visitorEmail = info.getVisitorEmail() ?: ""
    visitorCompanyName = info.getVisitorCompanyName()
    //校验输入
    if (!validateInput(info.getAttachments())) {
      return
    }
    // Defaults to a product target, so any target other than the three checked below keeps the
    // product type with the product id.
    targetType = "prod"
    targetId = info.getProductId()
    if (info.getTarget() == MailSendTarget.SendByProductId) {
      targetType = "prod"
      targetId = info.getProductId()
    } else if (info.getTarget() == MailSendTarget.SendByCompanyId) {
      // Company sends use "shrom" with the receiver id as target. Quotation replies use "rfq" with
      // the quotation id, which also blanks the recent-activity fields.
      targetType = "shrom"
      targetId = info.getReceiverId()
    } else if (info.getTarget() == MailSendTarget.ReplyToQuotation) {
      targetType = "rfq"
      targetId = info.getQuotationID()
    }

    mailSendView.showLoading()

    // 是否为匹配到的询盘
    match = info.isMatch()

    doRealSend(info.getAttachments())
  }

  private fun getRfqExtraOne(): String? {
    return if ("rfq" == targetType || fromTM) {
      ""
    } else {
      ComponentsUtils.recentCategoryNames
    }
  }

  private fun getRfqExtraTwo(): String? {
    return if ("rfq" == targetType || fromTM) {
      ""
    } else {
      ComponentsUtils.recentProductIds
    }
  }

  private fun getGenderOrDefault(): String? {
    val gender = UserManager.getGender()
    // An empty or null gender is replaced by the string form of UserGenderType.Mr.
    return if (TextUtils.isEmpty(gender)) UserGenderType.Mr.toString() else gender
  }

  private fun getRfqExtraThreeOrSource(): String {
    return "7"
  }

  //产品信息
  private fun getProductIdFromView(): String {
    // Batch views give the fragment's product id string, other views give productId; null becomes
    // "".
    return (if (mailSendView is BatchMailSendFragment)
      (mailSendView as BatchMailSendFragment).productIdsString else productId) ?: ""
  }

  private fun getUserSiteId(): String? {
    return UserManager.getMemberLevel()
  }

  private fun getUserFirstName(): String? {
    return UserManager.getCountryKey()
  }

  private fun getUserLastName(): String? {
    return UserManager.getHomepage()
  }

  private fun getUserLanguage(): String? {
    return UserManager.getUserRole()
  }

  private fun getUserPhone(): String? {
    return UserManager.getCompanyName()
  }

  private fun getSubAccountId(): String? {
    return UserManager.getOperatorId()
  }

  private fun getUserName(): String? {
    return UserManager.getCompanyId()
  }

  /**
   * When complement info is needed, the mail id comes from the complement content, or is "" if
   * setComplementContent has not been called yet.
   */
  private fun getMailIdForSend(result: OperateMail): String {
    return if (result.needComplement()) {
      this.complementContent?.getMailId() ?: ""
    } else {
      result.mailId
    }
  }

  private fun getUserAccount(): String? {
    return UserManager.getCompanyIdentity()
  }

  private fun getCatCodeForTarget(): String? {
    // The category code is sent only for product-id targets; all others send "".
    return if (isSendByProductId()) catCode else ""
  }

  private fun isSendByProductId(): Boolean {
    return target == MailSendTarget.SendByProductId
  }

  private fun getReceiverIds(): String {
    return (if (mailSendView is BatchMailSendFragment) (mailSendView as BatchMailSendFragment).companyIdsString else receiverId)
        ?: ""
  }

  //是否opt in标志
  private fun isOptedIn(): Boolean {
    // True only when the flag is exactly "1"; the send requests pass it on as "true" or "false".
    return "1" == UserManager.getIsBeforePremiumFlag()
  }

  private fun toInvitationFlag(result: OperateMail): String {
    // "1" when RateAppManager says the rate dialog should show for the result's showInvitation,
    // otherwise "0".
    return if (RateAppManager.shouldShowRateDialog(result.showInvitation)) "1" else "0"
  }
}
