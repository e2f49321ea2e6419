/*
 * Renders one company's details on a tab of CompanyDetailActivity: media and description, an AR
 * verification tip, a profile list, four capacity sections, contact rows and, for free members, a
 * bottom chat/contact bar. The host stores the data with setCompanyDetail before the view exists.
 * initViews then runs a chain of bind steps, and each one reads that single shared field. The
 * presenter attached in onCreate receives the detail in bindCompanyInfo, and the contract method
 * showCompanyInfo turns profile rows into the list adapter. onResume re-applies the
 * login-dependent contact rows and, after a login change, patches the AR fields from the server
 * and rebinds.
 */
package com.britevik.buyers.activity.company.advance

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.withResumed
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.britevik.buyers.activity.company.CompanyDetailActivity
import com.britevik.buyers.activity.company.R
import com.britevik.buyers.activity.company.capacity.CompanyDetailInfoDialogUtil
import com.britevik.buyers.activity.company.free.productlist.FreeSupplierProductListActivity
import com.britevik.buyers.activity.company.http.CompanyRequestCenter
import com.britevik.buyers.activity.company.module.ARFiledNew
import com.britevik.buyers.activity.company.module.CompanyArInfoRsp
import com.britevik.buyers.activity.company.module.CompanyDetailContent
import com.britevik.buyers.activity.company.module.CompanyProfileContent
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.analytics.fas.FasEventParams
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.manager.IconFontHolder
import com.britevik.components.manager.IntentHelper
import com.britevik.components.manager.UserManager
import com.britevik.components.manager.registerAfterLogin
import com.britevik.components.module.WebViewType
import com.britevik.components.utils.AuditUtils
import com.britevik.components.utils.FontIconTypeFaceSpan
import com.britevik.components.view.IconFontTextView
import com.britevik.components.view.SpannableText
import com.britevik.widget.common.fragment.BaseFragment
import com.britevik.widget.common.util.ViewUtils
import com.britevik.widget.dialog.BaseCommonDialog
import com.britevik.widget.dialog.CommonProgressDialog
import com.britevik.widget.dialog.OneButtonDialog
import com.britevik.widget.dialog.TwoButtonDialog
import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.dalvidex.focusanalytics.track_view_screen.ViewScreenDispatcher as FasTrackViewScreenHelper
import java.util.ArrayList
import kotlinx.coroutines.launch
import org.jetbrains.anko.support.v4.find
import callback.ProfileClickListener
import callback.ScrollTopListener
import callback.TabFragmentCallback
import router.Router
import app.util2.ToastUtil

/**
 * Acts as the view of CompanyInfoContract.View2 and as a TabFragmentCallback for the host's
 * scroll-to-top handling. If companyDetail is still null when initViews runs, the media, AR tip,
 * capacity and text rows all end up hidden.
 */
class CompanyInfoFragment : BaseFragment(), CompanyInfoContract.View2, TabFragmentCallback {

    /**
     * Every bind step reads this field. It is set only through setCompanyDetail, and the AR
     * refresh in onResume updates part of it in place.
     */
    private var companyDetail: CompanyDetailContent? = null

    /**
     * Holds the last seen result of UserManager.isNotLoggedIn(), so true means logged out.
     * onResume compares it with the current value to detect a login or logout that happened while
     * the fragment was away.
     */
    private var wasLoggedIn: Boolean = false

    /**
     * These lazy lookups resolve against the fragment's view, so the first access to each must
     * come after onCreateView has returned the inflated layout.
     */
    private val scrollView: NestedScrollView by lazy { find<NestedScrollView>(R.id.company_info_root) }
    private val arTipsLayout: View by lazy { find<View>(R.id.ar_tips_layout) }
    private val arTipsText: TextView by lazy { find<TextView>(R.id.tv_ar_mark_tips) }
    private val arClickText: TextView by lazy { find<TextView>(R.id.tv_click) }
    private val arrowIcon: IconFontTextView by lazy { find<IconFontTextView>(R.id.ift_arrow) }

    private val profileTitle: TextView by lazy { find<TextView>(R.id.profile_title) }
    private val profileList: RecyclerView by lazy { find<RecyclerView>(R.id.profile_list) }
    /**
     * Replaced with a new instance each time showCompanyInfo delivers rows.
     */
    private var profileAdapter: CompanyInfoProfileListAdapter? = null
    private val generalInfoLayout: View by lazy { find<View>(R.id.ll_general_info) }
    private val generalInfo: View by lazy { find<View>(R.id.general_info) }
    private val generalInfoTitle: TextView by lazy { find<TextView>(R.id.tv_general_info_title) }
    private val tradeCapacityLayout: View by lazy { find<View>(R.id.ll_trade_capacity) }
    private val tradeCapacity: View by lazy { find<View>(R.id.trade_capacity) }
    private val tradeCapacityTitle: TextView by lazy { find<TextView>(R.id.tv_trade_capacity_title) }
    private val prodCapacityLayout: View by lazy { find<View>(R.id.ll_prod_capacity) }
    private val prodCapacity: View by lazy { find<View>(R.id.prod_capacity) }
    private val prodCapacityTitle: TextView by lazy { find<TextView>(R.id.tv_prod_capacity_title) }
    private val rdCapacityLayout: View by lazy { find<View>(R.id.ll_rd_capacity) }
    private val rdCapacity: View by lazy { find<View>(R.id.rd_capacity) }
    private val rdCapacityTitle: TextView by lazy { find<TextView>(R.id.tv_rd_capacity_title) }
    private val signInView: View by lazy { find<View>(R.id.sign_in) }
    private val contactPersonView: TextView by lazy { find<TextView>(R.id.contact_person) }
    private val positionView: TextView by lazy { find<TextView>(R.id.position) }
    private val departmentView: TextView by lazy { find<TextView>(R.id.department) }
    private val telephoneView: TextView by lazy { find<TextView>(R.id.telephone) }
    private val mobileView: TextView by lazy { find<TextView>(R.id.mobile) }
    private val faxView: TextView by lazy { find<TextView>(R.id.fax_number) }
    private val zipCodeView: TextView by lazy { find<TextView>(R.id.zip_code) }
    private val addressView: TextView by lazy { find<TextView>(R.id.address) }
    private val websiteView: TextView by lazy { find<TextView>(R.id.website) }

    private val imageContainer: RelativeLayout by lazy { find<RelativeLayout>(R.id.image_container) }
    private val imageRootContainer: ConstraintLayout by lazy { find<ConstraintLayout>(R.id.image_root_container) }
    private val descriptionView: TextView by lazy { find<TextView>(R.id.description) }
    private val viewAllText: TextView by lazy { find<TextView>(R.id.view_all) }
    private val viewAllArrow: IconFontTextView by lazy { find<IconFontTextView>(R.id.view_all_arrow) }

    private val navBottomLayout: View by lazy { find<View>(R.id.nav_bottom_layout) }
    private val navChatLayout: FrameLayout by lazy { find<FrameLayout>(R.id.btn_chat) }
    private val navContactButton: Button by lazy { find<Button>(R.id.btn_contact_supplier) }

    /**
     * Holds the presenter. It is created and attached in onCreate, asked in bindCompanyInfo to
     * build the profile rows, and detached in onDestroy.
     */
    private var eventTracker: CompanyInfoContract.Presenter? = null

    /**
     * Used only for page-view tracking. These values are read once from the fragment arguments and
     * default to an empty string when the key is missing.
     */
    private val adsId:String by lazy { arguments?.getString("adsId") ?: "" }
    private val adsType:String by lazy { arguments?.getString("adsTp") ?: "" }
    private val fixDelivType:String by lazy { arguments?.getString("fixDelivTp") ?: "" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Captures the login state at creation so the first onResume has a baseline to compare
        // against. The presenter is attached before any view exists but is only used once
        // initViews runs.
        wasLoggedIn = UserManager.isNotLoggedIn()
        eventTracker = CompanyInfoPresenter()
        eventTracker?.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_company_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // manually init font icons
        ViewUtils.initIconFont(arrowIcon)

        // initViews reads companyDetail, so setCompanyDetail must already have been called by this
        // point.
        initViews()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()

        // track page
        scrollView.post {
            // Posting to the scroll view defers the page-view report until the view's message
            // queue runs it, after onResume has returned.
            trackPageView(this)
        }

        // Contact rows depend on login state, which can change while the fragment is paused, for
        // example after returning from the login screen.
        if (null != companyDetail) {
            bindContactVisibility()
        }

        // login state changed while away: reload the AR view limit and link
        if (wasLoggedIn != UserManager.isNotLoggedIn()) {
            wasLoggedIn = UserManager.isNotLoggedIn()
            // Example: the user was logged out at onCreate (field true) and logs in elsewhere. On
            // return isNotLoggedIn() is false, so the values differ, the field becomes false and
            // this refresh runs once. Only maxViewAr and arLink are copied into companyDetail; the
            // context check skips the rebind once the fragment is detached.
            CompanyRequestCenter.refreshMaxViewAr(object : DefaultCallback<CompanyArInfoRsp>() {
                override fun onMicSuccess(rspObj: CompanyArInfoRsp) {
                    if (null != rspObj.content && context != null) {
                        companyDetail?.maxViewAr = rspObj.content?.maxViewAr
                        companyDetail?.arLink = rspObj.content?.arLink
                        bindCompanyInfo()
                    }
                }

                override fun onFailure(errorCode: String, errorMsg: String?) {
                    // On failure the server's message is shown as a toast, and no fields change.
                    ToastUtil.showText(context, errorMsg)
                }
            }, companyDetail?.companyId)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with attachView in onCreate so the presenter releases its view.
        eventTracker?.detachView()
    }

    fun getCompanyDetail(): CompanyDetailContent? {
        return companyDetail
    }

    /**
     * Only stores the value and does not rebind. When the view already exists, initViewsFromHost
     * must run to display new data.
     */
    fun setCompanyDetail(companyDetail: CompanyDetailContent?) {
        this.companyDetail = companyDetail
    }

    fun onOnlineStatusChanged(onlineStatus: Boolean) {
    }

    fun recycleImageView() {
        // Does nothing until bindImageAndDescription has created an image view.
        imageView?.pauseVideo()
    }

    fun updateOnlineStatus(c: Boolean) {
        // withResumed runs the block only once the lifecycle reaches RESUMED, so the views exist
        // when touched. Storing the flag in the arguments lets updateMemberActions restore the
        // same dot state on a later rebind.
        lifecycle.coroutineScope.launch {
            lifecycle.withResumed {
                navChatLayout.findViewById<View>(R.id.online_status).visibility = if (c) View.VISIBLE else View.GONE
                arguments?.putBoolean("onlineStatus", c)
            }
        }
    }

    /**
     * Each step reads companyDetail afresh, so calling this again rebinds the whole page.
     * bindContactInfo ends by calling bindContactVisibility, and updateMemberActions reads the
     * onlineStatus argument written by updateOnlineStatus.
     */
    private fun initViews() {

        bindImageAndDescription()

        bindCompanyInfo()

        bindGeneralInfo()

        bindTradeCapacity()

        bindProdCapacity()

        bindRdCapacity()

        bindContactInfo()

        updateMemberActions()

        // Every scroll goes through onScrollChanged, which forwards the position to the activity
        // and to the tab callback.
        scrollView.setOnScrollChangeListener(this::onScrollChanged)

        // track click
        FASDataManager.makeBaseFragmentClickProperties(this, viewAllText.parent as View, FASElementContent("detailed_info"))
        // Registers the same detailed_info element content for click tracking on each of these
        // views.
        FASDataManager.makeBaseFragmentClickProperties(this, tradeCapacity, FASElementContent("detailed_info"))
        FASDataManager.makeBaseFragmentClickProperties(this, prodCapacity, FASElementContent("detailed_info"))
        FASDataManager.makeBaseFragmentClickProperties(this, signInView, FASElementContent("detailed_info"))
        FASDataManager.makeBaseFragmentClickProperties(this, websiteView, FASElementContent("detailed_info"))
    }

    private fun onScrollChanged(view: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // The activity's listener expects a RecyclerView argument, so a new one is created from
        // the scroll view's context on every scroll event just to fill that parameter.
        CompanyDetailActivity.getScrollListener()?.onScrolled(RecyclerView(view.context), scrollX, scrollY)
        // Tells the host whether the page can still scroll upward, which is false at the top.
        listener?.setScrollTopVisible(canScrollUp())
        imageView?.let {
            val r = Rect()
            scrollView.getHitRect(r)
        }
    }

    private fun updateMemberActions() {
        // The bottom bar appears only for free members. Its chat and contact buttons delegate to
        // the host activity, and the online dot defaults to hidden when no onlineStatus argument
        // has been stored.
        val isMember = AuditUtils.isFreeMember(companyDetail?.memberType)

        if (isMember) {
            navBottomLayout.visibility = View.VISIBLE
            navChatLayout.setOnClickListener { openFirstTab() }
            navContactButton.setOnClickListener { openSecondTab() }

            navChatLayout.findViewById<View>(R.id.online_status).visibility =
                    if (arguments?.getBoolean("onlineStatus", false) == true) View.VISIBLE else View.GONE
        } else {
            navBottomLayout.visibility = View.GONE
        }
    }

    /**
     * Collapsed state: at most two lines, with an ellipsis at the end.
     */
    private fun resetDescription() {
        viewAllArrow.text = getString(R.string.icon_arrow_down)
        viewAllText.setText(R.string.View_All)
        descriptionView.ellipsize = TextUtils.TruncateAt.END
        descriptionView.maxLines = 2
    }

    /**
     * Expanded state: no line limit and no ellipsis.
     */
    private fun expandDescription() {
        viewAllArrow.text = getString(R.string.icon_arrow_up)
        viewAllText.setText(R.string.View_Less)
        descriptionView.ellipsize = null
        descriptionView.maxLines = Integer.MAX_VALUE
    }

    /**
     * The single media view currently in imageContainer. It is kept so a rebind can pause and
     * remove it and recycleImageView can pause it.
     */
    private var imageView: CompanyDetailImageView? = null

    private fun bindImageAndDescription() {
        // The !! below is backed by this hasPicOrVideo check on the same field. The old view's
        // video is paused before removal so it stops playing once detached.
        if (companyDetail?.hasPicOrVideo() == true) {
            val context = imageContainer.context
            imageView?.let { it.pauseVideo(); imageContainer.removeView(it) }
            imageView = CompanyDetailImageView(context, companyDetail!!)
            // addView appends a new image view; the previous one is removed above, so only one
            // stays in the container.
            imageContainer.addView(imageView)
            imageRootContainer.visibility = View.VISIBLE
        } else {
            imageRootContainer.visibility = View.GONE
        }
        // Every bind shows the description in its collapsed two-line state, whatever it showed
        // before.
        descriptionView.text = companyDetail?.description
        resetDescription()
        (viewAllText.parent as LinearLayout).setOnClickListener { toggleDescription() }
    }

    private fun bindCompanyInfo() {
        // The AR tip shows only when useAr is true and auditAgency is non-empty. The click text
        // appears only when arComplete is true, and the layout's listener checks that visibility,
        // so a tip without it does not react to taps.
        if (companyDetail?.useAr == true) {
            if (!TextUtils.isEmpty(companyDetail?.auditAgency)) {
                arTipsLayout.visibility = View.VISIBLE
                val verifiedByWithIcon = getString(R.string.Info_marked_by_XX_is_verified_by_X1sX, companyDetail?.auditAgency)
                val spannableString = SpannableText(verifiedByWithIcon)

                val arrowText = getString(R.string.icon_yes2_f)
                // end is the index just past the icon glyph inside the formatted message, and all
                // three spans cover that same range, so only the glyph is styled. Example: glyph
                // found at index 30 with length 1 gives the span 30..31.
                val end = verifiedByWithIcon.indexOf(arrowText ,0) + arrowText.length
                // The TypefaceSpan(Typeface) constructor exists only from API 28, so older
                // versions use FontIconTypeFaceSpan with the same typeface.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    spannableString.setSpan(TypefaceSpan(IconFontHolder.getTypeface()),
                            verifiedByWithIcon.indexOf(arrowText, 0), end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                } else {
                    spannableString.setSpan(FontIconTypeFaceSpan("micon-app", IconFontHolder.getTypeface()),
                            verifiedByWithIcon.indexOf(arrowText, 0), end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                }
                spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.color_e64545)),
                        verifiedByWithIcon.indexOf(arrowText, 0), end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                arTipsText.text = spannableString
                if (companyDetail?.arComplete == true) {
                    arClickText.visibility = View.VISIBLE
                } else {
                    arClickText.visibility = View.GONE
                }
            } else {
                arTipsLayout.visibility = View.GONE
            }
        } else {
            arTipsLayout.visibility = View.GONE
        }

        // Attached on every bind regardless of whether the tip is visible; the visibility check
        // inside decides whether a tap does anything.
        arTipsLayout.setOnClickListener {
            if (arClickText.visibility == View.VISIBLE) {
                handleArClick()
            }
        }

        if (AuditUtils.isFreeMember(companyDetail?.memberType)) {
            profileTitle.setText(R.string.Member_InfoXX)
        } else {
            profileTitle.setText(R.string.Company_ProfileX)
        }

        // A new layout manager is set on each bind, and the presenter then receives companyDetail
        // to build the profile rows.
        profileList.layoutManager = LinearLayoutManager(activity)
        eventTracker?.buildCompanyInfo(companyDetail)
    }

    private fun handleArClick() {
        // The cases are checked in this order. Logged out: the login screen opens, and a block is
        // registered that shows the verification prompt for an unverified email after login. View
        // limit reached: a one-button notice. Verified email: the AR link opens. Otherwise: the
        // verification prompt.
        if (UserManager.isNotLoggedIn()) {
            registerAfterLogin(this) {
                if (!UserManager.isEmailVerified()) {
                    showUnverifiedDialog()
                }
            }

            Router.getInstance().buildRouteMeta("LoginActivity").navigate(context)
        } else if (companyDetail?.maxViewAr == true) {
            // Confirm only dismisses, and the dialog is set non-cancelable, so confirm is its only
            // exit.
            val dialog = OneButtonDialog(context).setBoldConfirm(true)
                .setConfirmTextColor(ContextCompat.getColor(requireContext(), R.color.color_e64545))
                .setConfirmText(R.string.Confirm)
            dialog.setConfirmListener {
                        dialog.dismiss()
                    }.setMessage(getString(R.string.SorryX_youXve_reached_the_maximum_view_attemptsX))
            dialog.setCancelable(false)
        } else if (UserManager.isEmailVerified()) {
            // Opens arLinkNotNull in the web view route with an unknown web view type and the app
            // name as the title.
            Router.getInstance().buildRouteMeta("FMFWebViewActivity")
                    .putString("targetUri", companyDetail?.arLinkNotNull)
                    .putString("targetType", WebViewType.getValue(WebViewType.UnKnow))
                    .putString("tittle", getString(R.string.app_name)).navigate(context)
        } else {
            showUnverifiedDialog()
        }
    }

    /**
     * Kept as a property so one listener instance is shared. After login it re-evaluates which
     * contact rows show, and the trailing Unit gives the lambda the (View) -> Unit shape that
     * setOnClickListener takes.
     */
    private val onLoginClick = { _: View ->
        registerAfterLogin(this) {
            bindContactVisibility()
        }
        Router.getInstance().buildRouteMeta("LoginActivity").navigate(context)
        Unit
    }

    /**
     * Name, position, department, zip and address rows simply hide when empty. Phone, mobile and
     * fax go through bindContactVisibility because they depend on login, and the website row is
     * always hidden for free members.
     */
    private fun bindContactInfo() {
        bindTextOrHide(contactPersonView, companyDetail?.contactPerson)
        bindTextOrHide(positionView, companyDetail?.position)
        bindTextOrHide(departmentView, companyDetail?.department)

        signInView.setOnClickListener(onLoginClick)
        bindContactVisibility()
        bindTextOrHide(zipCodeView, companyDetail?.zipCode)
        bindTextOrHide(addressView, companyDetail?.companyAddress)

        if (AuditUtils.isFreeMember(companyDetail?.memberType)) {
            websiteView.visibility = View.GONE
        } else {
            bindTextOrHide(websiteView, companyDetail?.homepage)
        }

        telephoneView.isSelected = true
        mobileView.isSelected = true
        websiteView.isSelected = true

        telephoneView.setOnClickListener {
            if (!TextUtils.isEmpty(companyDetail?.telephone)) {
                // A '+' is prefixed to the stored number, so "12345" becomes "tel:+12345".
                // ACTION_DIAL only opens the dialer pre-filled and places no call.
                val uri = Uri.parse(String.format("tel:+%s", companyDetail?.telephone))
                startActivity(Intent(Intent.ACTION_DIAL, uri))
            }
        }

        mobileView.setOnClickListener {
            if (!TextUtils.isEmpty(companyDetail?.mobile)) {
                val uri = Uri.parse(String.format("tel:+%s", companyDetail?.mobile))
                startActivity(Intent(Intent.ACTION_DIAL, uri))
            }
        }

        websiteView.setOnClickListener {
            if (!TextUtils.isEmpty(companyDetail?.homepage)) {
                // Tapping an empty homepage does nothing, because of the isEmpty guard above.
                IntentHelper.openWebPage(context, companyDetail?.homepage)
            }
        }
    }

    private fun bindGeneralInfo() {
        // All four capacity sections share bindCapacityGroup and differ only in their source list
        // and views.
        bindCapacityGroup(companyDetail?.generalInfo, generalInfoLayout, generalInfo, generalInfoTitle)
    }

    private fun bindTradeCapacity() {
        bindCapacityGroup(companyDetail?.tradeCapacityInfo, tradeCapacityLayout, tradeCapacity, tradeCapacityTitle)
    }

    private fun bindProdCapacity() {
        bindCapacityGroup(companyDetail?.prodCapacityInfo, prodCapacityLayout, prodCapacity, prodCapacityTitle)
    }

    private fun bindRdCapacity() {
        bindCapacityGroup(companyDetail?.rdCapacityInfo, rdCapacityLayout, rdCapacity, rdCapacityTitle)
    }

    private fun toggleDescription() {
        // The selected state of viewAllText serves as the expanded flag. Each tap flips it and
        // applies the matching layout.
        viewAllText.isSelected = !viewAllText.isSelected

        if (viewAllText.isSelected) {
            expandDescription()
        } else {
            resetDescription()
        }
    }

    /**
     * Set by the host through setPageCallback and told on each scroll whether scrolling up is
     * possible.
     */
    private var listener: ScrollTopListener? = null

    override fun setPageCallback(listener: ScrollTopListener?) {
        this.listener = listener
    }

    override fun scrollToTop() {
        scrollView.smoothScrollTo(0, 0)
    }

    override fun canScrollUp(): Boolean {
        // A direction of -1 asks about upward scrolling; the result is false when the view is
        // already at the top.
        return scrollView.canScrollVertically(-1)
    }

    override fun showCompanyInfo(dataList: ArrayList<CompanyProfileContent>) {
        // The adapter captures companyDetail as it is now. Profile taps open the free-supplier
        // product list or switch the host to its product tab, and the licence and rating taps open
        // their URLs as web pages.
        profileAdapter = CompanyInfoProfileListAdapter(companyDetail, dataList, object : ProfileClickListener {
            override fun onProfileClick(isFreeSupplier: Boolean) {
                if (isFreeSupplier) {
                    openProductList()
                } else {
                    openProfileTab()
                }
            }

            override fun onBizLicenceClick() {
                IntentHelper.openWebPage(context, companyDetail?.bizLicence)
            }

            override fun onRatingListClick() {
                IntentHelper.openWebPage(context, companyDetail?.companyRatingListUrl)
            }
        })
        profileList.adapter = profileAdapter
    }

    private fun openProductList() {
        val intent = Intent(activity, FreeSupplierProductListActivity::class.java)
        // The product list screen receives the member type and company id as intent extras, and
        // either may be null.
        intent.putExtra("memberType", companyDetail?.memberType)
        intent.putExtra("companyId", companyDetail?.companyId)
        startActivity(intent)
    }

    private fun openFirstTab() {
        // Returns when detached. The tap acts only when the host is a CompanyDetailActivity and is
        // ignored otherwise.
        if (activity == null) {
            return
        }
        if (activity is CompanyDetailActivity) {
            (activity as CompanyDetailActivity).openChat()
        }
    }

    private fun openSecondTab() {
        // Same guards as openFirstTab, but asks the host to contact the supplier.
        if (activity == null) {
            return
        }
        if (activity is CompanyDetailActivity) {
            (activity as CompanyDetailActivity).contactSupplier()
        }
    }

    private fun openProfileTab() {
        // Switches the host to its product tab; under any other activity nothing happens.
        if (activity is CompanyDetailActivity) {
            (activity as CompanyDetailActivity).selectProductTab()
        }
    }

    private fun trackPageView(fragment: CompanyInfoFragment) {

        val params = FasEventParams(
                pgAdsId = adsId,
                pgAdsTp = adsType,
                pgFlxDelivTp = fixDelivType
        )
        // The company id is null when no detail has been set.
        params.pgCompanyId = companyDetail?.companyId

        // report page view
        FasTrackViewScreenHelper.trackViewScreen(fragment, FASDataManager.buildPageContentJson(params))
    }

    /**
     * Returns the hosting activity as the context, which is null once the fragment is detached.
     */
    override val context2: Context? get() {
        return activity
    }

    private fun bindTextOrHide(tv: TextView?, str: String?) {
        // Shows or hides the TextView's parent rather than the view itself, so any label sharing
        // that parent goes with it. Null and empty strings both hide, and hiding leaves the old
        // text in place.
        if (TextUtils.isEmpty(str)) {
            (tv?.parent as? ViewGroup)?.visibility = View.GONE
        } else {
            (tv?.parent as? ViewGroup)?.visibility = View.VISIBLE
            tv?.text = str
        }
    }

    private fun bindCapacityGroup(arFiledGroup: ArrayList<ARFiledNew>?, groupLayout: View, groupView: View, groupName: TextView) {
        // Only fields with non-empty values count. Example: values "", null and "50" leave one
        // field, so for a non-free member the group shows, titled by that field's moduleName.
        val arFiledVos = arFiledGroup?.filter { !it.value.isNullOrEmpty() }
        var groupTitle = ""
        if (!AuditUtils.isFreeMember(companyDetail?.memberType)
                && !arFiledVos.isNullOrEmpty()
        ) {
            groupLayout.visibility = View.VISIBLE
            groupTitle = arFiledVos?.firstOrNull()?.moduleName ?: ""
            groupName.text = groupTitle
        } else {
            groupLayout.visibility = View.GONE
        }

        // The listener is attached even when the group is hidden, and it shows the filtered list
        // under the computed title.
        groupView.setOnClickListener {
            CompanyDetailInfoDialogUtil.showCapacityDialog(
                    activity, arFiledVos, groupTitle
            )
        }
    }

    private fun bindContactVisibility() {
        // Logged out: each row shows only if a value exists, then its text is cleared so the
        // number itself stays hidden, and the sign-in prompt appears if any row is visible.
        // Example: only a mobile number gives an empty mobile row plus the prompt. Logged in: the
        // prompt hides and the values show.
        if (UserManager.isNotLoggedIn()) {
            bindTextOrHide(telephoneView, companyDetail?.telephone)
            bindTextOrHide(mobileView, companyDetail?.mobile)
            bindTextOrHide(faxView, companyDetail?.fax)
            telephoneView?.text = ""
            mobileView?.text = ""
            faxView?.text = ""

            if ((telephoneView.parent as? View)?.visibility == View.GONE && (mobileView.parent as? View)?.visibility == View.GONE && (faxView.parent as? View)?.visibility == View.GONE) {
                signInView.visibility = View.GONE
            } else {
                signInView.visibility = View.VISIBLE
            }
        } else {
            signInView.visibility = View.GONE
            bindTextOrHide(telephoneView, companyDetail?.telephone)
            bindTextOrHide(mobileView, companyDetail?.mobile)
            bindTextOrHide(faxView, companyDetail?.fax)
        }
    }

    private fun showUnverifiedDialog() {
        // Confirm hands off to verifyEmail; the dialog is set non-cancelable.
        val dialog = TwoButtonDialog(context)
        dialog.setCancelText(getString(R.string.Cancel))
                .setConfirmText(getString(R.string.Verify_Now)).setBoldConfirm(true)
                .setConfirmTextColor(ContextCompat.getColor(requireContext(), R.color.color_e64545)).setConfirmListener {
                    verifyEmail(dialog, this)
                }.setMessage(getString(R.string.Unverified_EmailX_Verify_your_Email_address_to_view_the_reportX))
        dialog.setCancelable(false)
    }

    private fun verifyEmail(dialog: BaseCommonDialog, fragment: CompanyInfoFragment) {
        // Dismisses the prompt, shows a non-cancelable loading message, then requests a
        // verification email for the current user's email and country key, with the result going
        // to EmailVerifyCallback.
        dialog.dismiss()
        CommonProgressDialog.getInstance().showMessageNotCancelable(fragment.context, fragment.getString(R.string.loading))
        ComponentsRequestCenter.sendVerifyEmail(UserManager.getEmail(), UserManager.getCountryKey(), EmailVerifyCallback(fragment))
    }

    /**
     * Gives host code access to private members without making them public on the fragment.
     */
    companion object {
        /** Runs the fragment's view setup again (FragmentRefreshAction). */
        fun initViewsFromHost(fragment: CompanyInfoFragment) = fragment.initViews()

        /** The chat button's frame, which holds the online dot (OnlineStatusUpdate). */
        fun getNavChatFrame(fragment: CompanyInfoFragment) = fragment.navChatLayout
    }
}
