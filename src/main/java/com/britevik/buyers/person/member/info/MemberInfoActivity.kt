/*
 * Shows the member's profile as a list whose rows open editors, selection dialogs, a photo picker
 * or other pages, and refreshes the list when those return. onCreate registers the picker callback
 * and attaches a presenter. initView then asks the presenter for data, and the list only appears
 * once the presenter calls onSaveSuccess, which builds the adapter and hands it to the divider
 * decoration. Row clicks go through infoActionListener. Editors started for a result come back
 * through onActivityResult, which either rebinds data or reloads it. Picked photos reach
 * pickerCallback, and the pendingUpload flag, set before the picker opens, chooses which upload
 * runs.
 */
package com.britevik.buyers.person.member.info

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import tracking.ClickTracker
import com.prirator.frame.common.util.StatusBarUtils
import com.prirator.britevik.takephoto.PickErrorReason
import com.prirator.britevik.takephoto.picker.PhotoPicker
import com.britevik.buyers.person.R
import com.britevik.buyers.person.member.edit.EditMemberInfoActivity
import com.britevik.buyers.person.member.edit.annualpurchasevolume.EditAnnualPurchaseVolumeHelper
import com.britevik.buyers.person.member.edit.annualturnover.EditAnnualTurnoverHelper
import com.britevik.buyers.person.member.edit.employee.EditEmployeeHelper
import com.britevik.buyers.person.member.edit.purchasingfrequency.EditPurchasingFrequencyHelper
import com.britevik.components.manager.UserManager
import com.britevik.components.utils.BitmapDrawableUtils
import com.britevik.components.view.BuyerPageEmptyView
import com.britevik.components.view.BuyerProgressBar
import com.britevik.components.view.recycleview.DividerItemDecoration
import com.britevik.components.view.recycleview.DividerSpecBuilder
import com.britevik.components.view.recycleview.DividerStyle
import com.britevik.future.dialog.base.FutureBaseDialog
import com.britevik.future.dialog.model.action.FutureDialogActionAdapterItemBean
import com.britevik.future.dialog.view.FutureActionBottomDialog
import com.britevik.future.dialog.view.FutureActionDialogItemAdapter
import com.britevik.future.dialog.view.FutureCommonDialog
import com.britevik.future.dialog.view.FutureLoadingDialog
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.common.router.Router
import com.britevik.widget.common.router.RouteRequest
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import listener.ButtonClickListener
import listener.ItemClickListener
import com.britevik.buyers.person.member.info.MemberInfoCallback as InfoActionListener
import org.jetbrains.anko.topPadding
import callback.PickCallback as PickerCallback
import model.PickedFile
import app.router2.ReactPageRouter
import app.util2.ToastUtil
import java.util.Locale

/**
 * 会员信息页，整体拆分为 View / Presenter / List Adapter。
 */
@NBSInstrumented
class MemberInfoActivity : BaseCompatActivity(), MemberInfoContract.MemberInfoView {

    /**
     * The views are looked up lazily, so the first access must come after setContentView; onCreate
     * calls initView only after that.
     */
    private val rootContainer by lazy { findViewById<LinearLayout>(R.id.root_container) }
    private val titleBackButton by lazy { findViewById<ImageView>(R.id.common_title_back_button) }
    private val titleName by lazy { findViewById<TextView>(R.id.common_title_name) }
    private val progressBar by lazy { findViewById<BuyerProgressBar>(R.id.progressbar_layout) }
    private val emptyView by lazy { findViewById<BuyerPageEmptyView>(R.id.broadcast_page_status) }
    private val memberInfoList by lazy { findViewById<RecyclerView>(R.id.member_info_list) }

    /**
     * onActivityResult routes by these codes. 1001 rebinds the list from the presenter's current
     * data, 1002 and 1003 reload with a loading dialog, and any other code goes to PhotoPicker.
     */
    private val requestCodeInfo = 1001
    private val requestCodeSecond = 1002
    private val requestCodeVerify = 1003

    /**
     * Receives PhotoPicker results once onCreate registers it. Only onError and onFileResult act;
     * the URI and list results are ignored.
     */
    private val pickerCallback = object : PickerCallback {
        override fun onError(reason: PickErrorReason, isCameraPicker: Boolean) {
            // Every pick failure, from camera or album, shows the same centered toast whatever the
            // reason.
            ToastUtil.showCenteredResource(
                this@MemberInfoActivity,
                R.string.File_does_not_existX_please_select_another_oneX
            )
        }

        override fun onUriResult(fileUri: Uri?, isCameraPicker: Boolean) {}

        override fun onFileResult(filePath: String?, fileSize: Long, isCameraPicker: Boolean) {
            // A content URI can't be uploaded as a path, so its data is copied into a new temp
            // file and that file's path is used instead; any other path is used as it is.
            val pickedPath = if (BitmapDrawableUtils.isContentUri(filePath)) {
                val tempFile = BitmapDrawableUtils.createTempFilePath().also {
                    BitmapDrawableUtils.copyToFile(filePath, it)
                }
                tempFile
            } else {
                filePath
            }

            // A null or empty path is dropped without a message. Otherwise pendingUpload, set when
            // row type 19 or 2 opened the photo dialog, picks the certificate upload (true) or the
            // avatar upload (false).
            if (!TextUtils.isEmpty(pickedPath)) {
                if (pendingUpload) {
                    presenter.uploadCompanyCertificate(pickedPath!!)
                } else {
                    presenter.uploadMemberHead(pickedPath!!)
                }
            }
        }

        override fun onSuccess(fileList: List<PickedFile>?) {}
    }

    /**
     * Maps the adapter's row types to actions; unknown types do nothing. Editors for types 3, 7,
     * 5, 10, 9, 17, 18, 11 and 12 use requestCodeInfo, so their return only rebinds the list. Type
     * 4 uses requestCodeSecond, so its return reloads the info through the presenter.
     */
    private val infoActionListener = object : InfoActionListener {
        override fun onInfoItemClick(infoType: Int) {
            when (infoType) {
                3 -> EditMemberInfoActivity.launchName(
                    this@MemberInfoActivity,
                    requestCodeInfo
                )
                7 -> EditMemberInfoActivity.launchTelephone(
                    this@MemberInfoActivity,
                    requestCodeInfo
                )
                4 -> EditMemberInfoActivity.launchMail(
                    this@MemberInfoActivity,
                    requestCodeSecond
                )
                5 -> EditMemberInfoActivity.launchBackupMail(
                    this@MemberInfoActivity,
                    requestCodeInfo
                )
                10 -> EditMemberInfoActivity.launchAddress(
                    this@MemberInfoActivity,
                    requestCodeInfo
                )
                9 -> EditMemberInfoActivity.launchCompany(
                    this@MemberInfoActivity,
                    requestCodeInfo
                )
                17 -> EditMemberInfoActivity.launchTrademark(
                    this@MemberInfoActivity,
                    requestCodeInfo
                )
                18 -> EditMemberInfoActivity.launchWebsite(
                    this@MemberInfoActivity,
                    requestCodeInfo
                )
                // Types 19 and 2 share the photo dialog. The flag must be set here, before the
                // dialog opens, because pickerCallback reads it only later, when the file arrives.
                19 -> {
                    pendingUpload = true
                    openPhotoSourceDialog()
                }
                2 -> {
                    pendingUpload = false
                    openPhotoSourceDialog()
                }
                11 -> EditMemberInfoActivity.launchProfile(
                    this@MemberInfoActivity,
                    requestCodeInfo
                )
                12 -> EditMemberInfoActivity.launchBusinessType(
                    this@MemberInfoActivity,
                    requestCodeInfo
                )
                // Types 13 and 14 show a local choice dialog. After the presenter finishes the
                // edit, onUploadSuccess rebinds the list from the presenter's data.
                13 -> {
                    EditAnnualPurchaseVolumeHelper.showSelectDialog(this@MemberInfoActivity) { selectedItem ->
                        presenter.editAnnualPurchaseVolume(selectedItem) {
                            onUploadSuccess()
                        }
                    }
                }
                14 -> {
                    EditPurchasingFrequencyHelper.showPurchasingFrequencyDialog(this@MemberInfoActivity) { selectedItem ->
                        presenter.editPurchasingFrequency(selectedItem) {
                            onUploadSuccess()
                        }
                    }
                }
                // Types 15 and 16 load their options before showing a choice, so the loading
                // dialog opens here. The first lambda closes it when loading ends, and the second
                // receives the selected item for the presenter.
                15 -> {
                    showLoading(true)
                    EditEmployeeHelper.loadEmployeesAndShow(
                        this@MemberInfoActivity,
                        { showLoading(false) },
                        { selectedItem ->
                            presenter.editEmployeeCount(selectedItem) {
                                onUploadSuccess()
                            }
                        }
                    )
                }
                16 -> {
                    showLoading(true)
                    EditAnnualTurnoverHelper.loadSectionData(
                        this@MemberInfoActivity,
                        { showLoading(false) },
                        { selectedItem ->
                            presenter.editAnnualTurnover(selectedItem) {
                                onUploadSuccess()
                            }
                        }
                    )
                }
                // Type 6 opens the shipping address list as a route without a request code, so
                // nothing here refreshes the list when the user comes back.
                6 -> {
                    val route = ReactPageRouter.buildOnlineTradingRoute("ShippingAddressList")
                        .build()
                    Router.open(this@MemberInfoActivity, route)
                }
            }
        }

        // A preview exists only for the certificate (19) and the avatar (2). Each opens the same
        // image page with its URL from UserManager, and an empty URL opens nothing.
        override fun onInfoPreviewClick(infoType: Int) {
            when (infoType) {
                19 -> {
                    if (!TextUtils.isEmpty(UserManager.getCertificateUrl())) {
                        Router.open(
                            this@MemberInfoActivity,
                            RouteRequest.Builder()
                                .path("MemberCenter/Image")
                                .param("image_url", UserManager.getCertificateUrl())
                                .build()
                        )
                    }
                }
                2 -> {
                    if (!TextUtils.isEmpty(UserManager.getAvatarUrl())) {
                        Router.open(
                            this@MemberInfoActivity,
                            RouteRequest.Builder()
                                .path("MemberCenter/Image")
                                .param("image_url", UserManager.getAvatarUrl())
                                .build()
                        )
                    }
                }
            }
        }

        // Both requests pass straight to the presenter; any list update must come back through the
        // view callbacks.
        override fun onSyncRequested() {
            presenter.submitAllEdits()
        }

        override fun onRefreshRequested() {
            presenter.loadMemberInfo()
        }

        // Shows UserManager.reviseReason in a one-button dialog whose only action is to dismiss
        // it.
        override fun showNoticeDialog() {
            FutureCommonDialog.FutureCommonDialogBuilder(this@MemberInfoActivity)
                .setCenterDescriptionContent(UserManager.reviseReason)
                .setOneButton(getString(R.string.I_Know), object : ButtonClickListener {
                    override fun onClick(dialog: FutureBaseDialog<*>?, buttonView: View?, index: Int) {
                        dialog?.dismiss()
                    }
                })
                .show()
        }

        override fun onBusinessLicenseTip() {
            // A non-empty advice is lowercased with Locale.US before matching, so case doesn't
            // matter. For example, "Please Visit PC Site" becomes "please visit pc site", matches,
            // and is replaced by the localized licence string. Other advice, and empty advice, is
            // shown unchanged.
            val tip = if (!TextUtils.isEmpty(UserManager.getReturnAdvise())) {
                val returnAdvice = UserManager.getReturnAdvise().lowercase(Locale.US)
                if (returnAdvice.contains("visit pc site", false)) {
                    getString(R.string.Please_submit_a_valid_copy_of_your_business_licenseX)
                } else {
                    UserManager.getReturnAdvise()
                }
            } else {
                UserManager.getReturnAdvise()
            }

            FutureCommonDialog.FutureCommonDialogBuilder(this@MemberInfoActivity)
                .setCenterDescriptionContent(tip)
                .setOneButton(getString(R.string.Got_it), object : ButtonClickListener {
                    override fun onClick(dialog: FutureBaseDialog<*>?, buttonView: View?, index: Int) {
                        dialog?.dismiss()
                    }
                })
                .show()
        }
    }

    /**
     * Set in onCreate before initView runs; every listener and callback here assumes it is
     * initialized.
     */
    private lateinit var presenter: MemberInfoContract.Presenter
    /**
     * Null until the first onSaveSuccess. Until then, calls made through ?. are skipped, so a
     * result that arrives earlier updates nothing.
     */
    private var memberInfoAdapter: MemberInfoListAdapter? = null
    /**
     * Holds at most the one loading dialog that showLoading last opened, so it can be dismissed
     * later.
     */
    private var loadingDialog: FutureLoadingDialog? = null
    private var actionDialog: FutureActionBottomDialog? = null
    /**
     * Chooses the upload for the next picked file: true uploads a company certificate, false
     * uploads an avatar.
     */
    private var pendingUpload = false
    /**
     * Kept so onSaveSuccess can give it the adapter whose view types decide which rows get
     * dividers.
     */
    private var itemDecoration: MultiItemDecoration? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_member_info)
        // Registers the callback before any row can open the picker, so picked files always have a
        // receiver.
        PhotoPicker.configure(pickerCallback, true)
        // The presenter must be attached before initView, which calls it right away.
        presenter = MemberInfoPresenter()
        presenter.attachView(this)
        initView()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * 初始化页面头部、会员信息列表以及基础加载状态。
     */
    private fun initView() {
        // On this SDK level and newer, the root container is padded by the top system-bar inset.
        // The listener removes itself after the first call, so later inset changes are not
        // applied, and it returns the insets unconsumed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            StatusBarUtils.setDarkFont(this, false)
            ViewCompat.setOnApplyWindowInsetsListener(rootContainer) { view: View, windowInsets: WindowInsetsCompat ->
                val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.topPadding = insets.top
                ViewCompat.setOnApplyWindowInsetsListener(rootContainer, null)
                return@setOnApplyWindowInsetsListener windowInsets
            }
        }

        titleName.setText(R.string.Member_InfoX)
        // The tracking calls wrap the back action, and onBackPressed passes it to the dispatcher.
        titleBackButton.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ClickTracker.trackClick(view)
            onBackPressed()
            NBSActionInstrumentation.onClickEventExit()
        }
        // The list stays hidden behind the progress bar until the presenter calls onSaveSuccess or
        // showEmptyView after saveMemberInfo.
        presenter.refreshMemberInfo()

        memberInfoList.layoutManager = LinearLayoutManager(this)
        // Rows whose view type is 0, 1 or 8 get no divider; every other type gets the gray border.
        itemDecoration = MultiItemDecoration(this, setOf(0, 1, 8))
        memberInfoList.addItemDecoration(itemDecoration!!)

        progressBar.visibility = View.VISIBLE
        memberInfoList.visibility = View.GONE

        presenter.saveMemberInfo()
    }

    override fun showErrorRes(errResId: Int) {
        ToastUtil.showLongResource(this, errResId)
    }

    /**
     * 面向 Presenter 提供给展示文本错误信息的入口。
     */
    override fun showErrorMessage(errMsg: String?) {
        ToastUtil.showLongText(this, errMsg)
    }

    /**
     * 根据传入状态显示或关闭 Loading 弹窗。
     */
    override fun showLoading(isShow: Boolean) {
        // Showing first closes any dialog still open, so at most one is tracked at a time. Hiding
        // closes it and clears the field, so a second hide does nothing.
        loadingDialog = if (isShow) {
            loadingDialog?.dismiss()
            FutureLoadingDialog.Builder(this)
                .setMessage(getString(R.string.loading))
                .show()
        } else {
            loadingDialog?.dismiss()
            null
        }
    }

    /**
     * Despite its name, this opens the verify page with the stored email and waits for
     * requestCodeVerify. An OK result from that page reloads the member info.
     */
    override fun hideLoading() {
        val email = UserManager.getEmail()
        val routeRequest = RouteRequest.Builder()
            .path("MemberCenter/Verify")
            .param("email", email)
            .build()
        Router.open(this, routeRequest, requestCodeVerify)
    }

    /**
     * Only RESULT_OK is handled, so a cancelled editor or picker leaves the list as it is.
     * PhotoPicker receives only OK results with unmatched codes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == requestCodeInfo) {
                memberInfoAdapter?.setNewData(presenter.getAdapterData())
            } else if (requestCode == requestCodeSecond || requestCode == requestCodeVerify) {
                showLoading(true)
                presenter.saveMemberInfo()
            } else {
                PhotoPicker.onActivityResult(this, requestCode, resultCode, data)
            }
        }
    }

    override fun onBackPressed() {
        // Goes through the dispatcher so any registered back callbacks run before the activity
        // finishes.
        onBackPressedDispatcher.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches after super, so callbacks that arrive after destruction don't reach this view.
        presenter.detachView()
    }

    /**
     * 弹出拍照 / 相册选择框，按系统版本申请所需权限后打开对应入口。
     */
    private fun openPhotoSourceDialog() {
        // Any open action dialog is closed first, so only one is ever shown and tracked.
        val currentDialog = actionDialog
        if (currentDialog != null) {
            currentDialog.dismiss()
            actionDialog = null
        }
        val takePhotoItem = FutureDialogActionAdapterItemBean().apply {
            textContent = getString(R.string.Take_Photos)
        }
        val albumItem = FutureDialogActionAdapterItemBean().apply {
            textContent = getString(R.string.Choose_from_Albums)
        }
        actionDialog = FutureActionBottomDialog.ActionBottomDialogBuilder(this)
            .setItems2(mutableListOf(takePhotoItem, albumItem), object : ItemClickListener {
                override fun onItemClick(adapter: FutureActionDialogItemAdapter, view: View?, position: Int) {
                    actionDialog?.dismiss()
                    // Position 0 is the camera. From Q on, only CAMERA is requested; older
                    // versions also ask for both storage permissions. The denial callback is
                    // empty, so refusing does nothing.
                    if (position == 0) {
                        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            arrayOf("android.permission.CAMERA")
                        } else {
                            arrayOf(
                                "android.permission.CAMERA",
                                "android.permission.WRITE_EXTERNAL_STORAGE",
                                "android.permission.READ_EXTERNAL_STORAGE"
                            )
                        }
                        Router.requestPermissions(
                            { PhotoPicker.openCamera(this@MemberInfoActivity) },
                            {},
                            *permissions
                        )
                    } else if (position == 1) {
                        // Position 1 is the album. From Q on, it opens with no permission request;
                        // older versions first ask for storage read and write.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            PhotoPicker.pickImages(this@MemberInfoActivity, 1)
                        } else {
                            Router.requestPermissions(
                                { PhotoPicker.pickImages(this@MemberInfoActivity, 1) },
                                {},
                                "android.permission.READ_EXTERNAL_STORAGE",
                                "android.permission.WRITE_EXTERNAL_STORAGE"
                            )
                        }
                    }
                }
            })
            .show()
    }

    /**
     * 初始化会员信息列表 Adapter 并与 RecyclerView 建立绑定关系。
     */
    override fun onSaveSuccess() {
        // Runs after each successful save and builds a new adapter each time, replacing the old
        // one. The decoration gets the same adapter so it reads the view types of the list on
        // screen.
        showLoading(false)
        progressBar.visibility = View.GONE
        emptyView.visibility = View.GONE
        memberInfoList.visibility = View.VISIBLE

        val newDataList = presenter.getAdapterData()
        memberInfoAdapter = MemberInfoListAdapter(newDataList, infoActionListener)
        memberInfoList.adapter = memberInfoAdapter
        itemDecoration?.adapter = memberInfoAdapter
    }

    override fun onUploadSuccess() {
        // Rebinds the existing adapter with the presenter's current data; this does nothing before
        // the first onSaveSuccess.
        memberInfoAdapter?.setNewData(presenter.getAdapterData())
    }

    override fun showEmptyView() {
        // The list remains hidden, so only the empty status shows in place of the progress bar.
        showLoading(false)
        progressBar.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
        emptyView.showStatus(BuyerPageEmptyView.EmptyStatus.ProductHistoryNoResult)
    }

    override fun getContext(): Context {
        // Gives the presenter this activity as its context.
        return this
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // This and the lifecycle overrides below only report to the instrumentation agent around
        // the normal super call.
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }

    /**
     * typesWithoutDivider 中的条目类型不绘制分隔线，其余条目按统一的灰色分隔样式绘制。
     */
    inner class MultiItemDecoration(
        context: Context,
        var typesWithoutDivider: Set<Int>
    ) : DividerItemDecoration(context) {

        /**
         * Set by onSaveSuccess. While it is null, getItemSpec returns null, so no divider is
         * drawn.
         */
        var adapter: RecyclerView.Adapter<*>? = null
        private val dividerColor = ContextCompat.getColor(context, R.color.color_e6e6e6)

        /**
         * Gets the view type at the position and returns null for any type in typesWithoutDivider.
         * For example, with {0, 1, 8}, a type 8 row gets nothing, while a type 3 row gets all four
         * sides in dividerColor, the left side with 0.5f as its first value.
         */
        override fun getItemSpec(itemPosition: Int): DividerStyle? {
            val adapter = adapter ?: return null
            val type = adapter.getItemViewType(itemPosition)
            if (type in typesWithoutDivider) return null

            return DividerSpecBuilder()
                .top(true, dividerColor, 0.0f, 0.0f, 0.0f)
                .right(true, dividerColor, 0.0f, 0.0f, 0.0f)
                .bottom(true, dividerColor, 0.0f, 0.0f, 0.0f)
                .left(true, dividerColor, 0.5f, 0.0f, 0.0f)
                .build()
        }
    }

}
