/*
 * Runs the member-info screen: it builds the adapter's row list, uploads a certificate or an
 * avatar, and edits single company fields. Uploads check the file extension against a string-array
 * resource and compress files over 1 MiB before sending. Each company edit posts a one-key map; on
 * success it copies the value into UserManager's cached company info and saves the user. The row
 * list is rebuilt by refreshMemberInfo, handed out by reference through getAdapterData and pruned
 * by loadMemberInfo. A reject time stored under a per-login key links shouldShowRejectTip and
 * loadMemberInfo.
 */
package com.britevik.buyers.person.member.info

import android.text.TextUtils
import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.prirator.britevik.httpclient.model.BaseResponse
import com.britevik.buyers.person.R
import com.britevik.buyers.person.http.PersonRequestCenter
import com.britevik.buyers.person.member.info.MemberInfoContract.MemberInfoView
import com.britevik.buyers.person.module.member.MemberInfoAdapterData
import com.britevik.buyers.person.module.member.SimpleItem
import com.britevik.buyers.person.module.member.UploadCompanyCertificateFileRsp
import com.britevik.buyers.person.module.member.UploadMemberHeadFileRsp
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.manager.UserManager
import com.britevik.components.module.EmailVerifyRsp
import com.britevik.components.module.user.SelectItem
import com.britevik.components.utils.BitmapDrawableUtils
import com.britevik.components.utils.ComponentsUtils
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.common.util.FeatureUtils
import app.myaccount.AccountExpand

class MemberInfoPresenter :
        MemberInfoContract.Presenter() {

    /**
     * A getter, so every access (including inside late network callbacks) reads the current view;
     * each use casts with as?, making view calls no-ops when the view is not a MemberInfoView.
     */
    private val view get() = getMvpView()

    /**
     * Rows identified only by itemType; the same list instance is returned to the adapter, so
     * changes here show up there.
     */
    private val items: MutableList<MemberInfoAdapterData> = mutableListOf()
    /**
     * 1024 * 1024 = 1,048,576 bytes; used both as the compression threshold and as the size target
     * passed to compressImage.
     */
    private val maxFileSizeBytes: Int = 1024 * 1024

    // 检查文件格式
    private fun isFileTypeAllowed(fileType: String, targetArrayResId: Int): Boolean {
        // True only when the view has a context and the resource array holds an exact,
        // case-sensitive match; with no view it returns false, and the caller's error message also
        // goes nowhere.
        return (view as? MemberInfoView)?.getContext()?.resources?.getStringArray(targetArrayResId)?.firstOrNull { it == fileType } != null
    }

    // 文件过大时压缩
    private fun compressIfTooLarge(filePath: String): String {
        // Small files are uploaded from their original path; large ones are compressed into a new
        // temp file and that path is returned instead.
        if (!BitmapDrawableUtils.isFileTooLarge(filePath, maxFileSizeBytes)) {
            return filePath
        }
        val tempPath = BitmapDrawableUtils.createTempFilePath()
        BitmapDrawableUtils.compressImage(filePath, tempPath, maxFileSizeBytes)
        return tempPath
    }

    // 拒绝时间Key，按登录名区分
    private fun rejectTimeKey(): String {
        // The stored time is scoped per login name, e.g. login "abc" reads and writes
        // "reject_timeabc".
        return "reject_time${FMFSharedPreferenceManager.getString("lastLoginName", "")}"
    }

    // 检查是否需要显示提示项
    private fun shouldShowRejectTip(): Boolean =
            UserManager.getLastCheckTime().run {
                // Trace: check time 0 → show; 500 with stored 300 → show; 300 with stored 300 →
                // hide; any negative value → hide.
                when {
                    // 时间为0时显示
                    this == 0L -> true
                    // 时间晚于上次记录的时间时显示
                    this > 0L && this > FMFSharedPreferenceManager.getLong(rejectTimeKey(), 0L) -> true
                    // 不显示
                    else -> false
                }
            }

    // 移除提示项并记录显示时间
    override fun loadMemberInfo() {
        // Drops the tip row (type 0), notifies the view, then stores the current check time so
        // shouldShowRejectTip stays false until UserManager reports a later time.
        items.removeIf { it.itemType == 0 }
        (view as? MemberInfoView)?.onUploadSuccess()
        // 更新拒绝显示时间
        FMFSharedPreferenceManager.putLong(rejectTimeKey(), UserManager.getLastCheckTime())
    }

    /**
     * Returns the live list, not a copy; callers should not expect a snapshot.
     */
    override fun getAdapterData(): MutableList<MemberInfoAdapterData> {
        return items
    }

    override fun saveMemberInfo() {
        // The failure lambda ignores both arguments and only shows the empty view.
        ComponentsUtils.submitMailVerification(
                { (view as? MemberInfoView)?.onSaveSuccess() },
                { _, _ -> (view as? MemberInfoView)?.showEmptyView() }
        )
    }

    /**
     * Produces 18 rows (1–5 and 7–19) in fixed order, 19 or 20 when row 0 and/or row 6 are added;
     * the adapter must be refreshed by the caller after this.
     */
    override fun refreshMemberInfo() {
        // 重建列表项
        items.clear()
        // Tip row 0 requires both non-empty status info and a due reject tip, and it always goes
        // first.
        if (!TextUtils.isEmpty(UserManager.getStatusInfo()) && shouldShowRejectTip()) {
            items.add(MemberInfoAdapterData(0))
        }
        items.add(MemberInfoAdapterData(1))
        items.add(MemberInfoAdapterData(2))
        items.add(MemberInfoAdapterData(3))
        items.add(MemberInfoAdapterData(4))
        items.add(MemberInfoAdapterData(5))
        // Row 6 depends on the global feature flag and on the account expansion's entry being
        // enabled.
        if (FeatureUtils.isFeatureEnabled() && ComponentsExpandManager.findExpandListener(AccountExpand::class.java).isEntryEnabled()) {
            items.add(MemberInfoAdapterData(6))
        }
        items.add(MemberInfoAdapterData(7))
        items.add(MemberInfoAdapterData(8))
        items.add(MemberInfoAdapterData(9))
        items.add(MemberInfoAdapterData(10))
        items.add(MemberInfoAdapterData(11))
        items.add(MemberInfoAdapterData(12))
        items.add(MemberInfoAdapterData(13))
        items.add(MemberInfoAdapterData(14))
        items.add(MemberInfoAdapterData(15))
        items.add(MemberInfoAdapterData(16))
        items.add(MemberInfoAdapterData(17))
        items.add(MemberInfoAdapterData(18))
        items.add(MemberInfoAdapterData(19))
    }

    /**
     * 上传公司证书
     * @param filePath 文件路径
     */
    override fun uploadCompanyCertificate(filePath: String?) {
        // Null or empty paths return silently, with no error shown and no loading state.
        if (TextUtils.isEmpty(filePath)) return
        // 判断文件格式是否符合要求
        val fileType = filePath!!.substring(filePath.lastIndexOf(".") + 1)
        // Checked against the same head_file_type_limit array as the avatar upload.
        if (!isFileTypeAllowed(
                        fileType, R.array.head_file_type_limit
                )
        ) {
            (view as? MemberInfoView)?.showErrorRes(R.string.Photo_must_be_jpgX_jpeg_or_png_formatX)
            return
        }
        // 压缩文件
        val targetFilePath = compressIfTooLarge(filePath)
        (view as? MemberInfoView)?.showLoading(true)
        // The callback is passed first and the file path second.
        PersonRequestCenter.uploadCertificateFile(object : DefaultCallback<UploadCompanyCertificateFileRsp>() {
            override fun onMicSuccess(rspObj: UploadCompanyCertificateFileRsp) {
                (view as? MemberInfoView)?.showLoading(false)
                UserManager.apply {
                    // Without cached company info the view still gets onUploadSuccess, but nothing
                    // is stored locally.
                    getCompanyInfo()?.apply {
                        certificateUrl = rspObj.content?.certificateUrl
                        saveUserToStorage(getCurrentUser())
                    }
                }
                (view as? MemberInfoView)?.onUploadSuccess()
            }

            override fun onFailure(errorCode: String, errorMsg: String?) {
                (view as? MemberInfoView)?.showLoading(false)
                (view as? MemberInfoView)?.showErrorMessage(errorMsg)
            }
        }, targetFilePath)
    }

    override fun editAnnualPurchaseVolume(selected: SelectItem?, editSuccess: () -> Unit) {
        (view as? MemberInfoView)?.showLoading(true)
        // A null selection sends an empty string to the server, while the local cache is set to
        // null.
        PersonRequestCenter.editCompanyInfo(hashMapOf<String, String>().apply {
            put("annualPurchase", selected?.key ?: "")
        }, object : DefaultCallback<BaseResponse>() {
            override fun onMicSuccess(rspObj: BaseResponse) {
                (view as? MemberInfoView)?.showLoading(false)
                UserManager.apply {
                    getCompanyInfo()?.apply {
                        annualPurchase = selected?.key
                        saveUserToStorage(getCurrentUser())
                    }
                }
                // editSuccess runs only after the cache is updated, so the caller can re-read
                // UserManager.
                editSuccess()
            }

            // Failure only clears loading: no message, and editSuccess is not called.
            override fun onFailure(errorCode: String, errorMsg: String?) {
                (view as? MemberInfoView)?.showLoading(false)
            }
        })
    }

    override fun editAnnualTurnover(selected: SimpleItem?, editSuccess: () -> Unit) {
        (view as? MemberInfoView)?.showLoading(true)
        // The server receives the item's key but the cache stores its value, unlike the
        // purchase-volume and frequency edits.
        PersonRequestCenter.editCompanyInfo(hashMapOf<String, String>().apply {
            put("annualTurnoverValue", selected?.key ?: "")
        }, object : DefaultCallback<BaseResponse>() {
            override fun onMicSuccess(rspObj: BaseResponse) {
                (view as? MemberInfoView)?.showLoading(false)
                UserManager.apply {
                    getCompanyInfo()?.apply {
                        annualTurnover = selected?.value
                        saveUserToStorage(getCurrentUser())
                    }
                }
                editSuccess()
            }

            override fun onFailure(errorCode: String, errorMsg: String?) {
                (view as? MemberInfoView)?.showLoading(false)
            }
        })
    }

    override fun editEmployeeCount(selected: SimpleItem?, editSuccess: () -> Unit) {
        (view as? MemberInfoView)?.showLoading(true)
        PersonRequestCenter.editCompanyInfo(hashMapOf<String, String>().apply {
            // As with turnover, key is sent and value is cached.
            put("employeeNumberValue", selected?.key ?: "")
        }, object : DefaultCallback<BaseResponse>() {
            override fun onMicSuccess(rspObj: BaseResponse) {
                (view as? MemberInfoView)?.showLoading(false)
                UserManager.apply {
                    getCompanyInfo()?.apply {
                        employeeNumber = selected?.value
                        saveUserToStorage(getCurrentUser())
                    }
                }
                editSuccess()
            }

            override fun onFailure(errorCode: String, errorMsg: String?) {
                (view as? MemberInfoView)?.showLoading(false)
            }
        })
    }

    /**
     * 上传头像
     * @param filePath 文件路径
     */
    override fun uploadMemberHead(filePath: String?) {
        if (TextUtils.isEmpty(filePath)) return
        // 判断文件格式是否符合要求
        val fileType = filePath!!.substring(filePath.lastIndexOf(".") + 1)
        if (!isFileTypeAllowed(
                        fileType, R.array.head_file_type_limit
                )
        ) {
            (view as? MemberInfoView)?.showErrorRes(R.string.Photo_must_be_jpgX_jpeg_or_png_formatX)
            return
        }
        // 压缩文件
        val targetFilePath = compressIfTooLarge(filePath)
        (view as? MemberInfoView)?.showLoading(true)
        PersonRequestCenter.uploadHeadPhoto(object : DefaultCallback<UploadMemberHeadFileRsp>() {
            override fun onMicSuccess(rspObj: UploadMemberHeadFileRsp) {
                (view as? MemberInfoView)?.showLoading(false)
                // An empty avatar in a successful response hides loading but neither updates the
                // avatar nor signals success.
                if (!TextUtils.isEmpty(rspObj.content?.avatar)) {
                    // The ?: "" only satisfies the type; the isEmpty check above already ensures a
                    // non-empty avatar here.
                    UserManager.updateAvatar(rspObj.content?.avatar ?: "")
                    (view as? MemberInfoView)?.onUploadSuccess()
                }
            }

            override fun onFailure(errorCode: String, errorMsg: String?) {
                (view as? MemberInfoView)?.showLoading(false)
                (view as? MemberInfoView)?.showErrorMessage(errorMsg)
            }
        }, targetFilePath)
    }

    override fun editPurchasingFrequency(selected: SelectItem?, editSuccess: () -> Unit) {
        (view as? MemberInfoView)?.showLoading(true)
        PersonRequestCenter.editCompanyInfo(hashMapOf<String, String>().apply {
            // Key is both sent and cached, matching editAnnualPurchaseVolume.
            put("purchaseFrequency", selected?.key ?: "")
        }, object : DefaultCallback<BaseResponse>() {
            override fun onMicSuccess(rspObj: BaseResponse) {
                (view as? MemberInfoView)?.showLoading(false)
                UserManager.apply {
                    getCompanyInfo()?.apply {
                        purchaseFrequency = selected?.key
                        saveUserToStorage(getCurrentUser())
                    }
                }
                editSuccess()
            }

            override fun onFailure(errorCode: String, errorMsg: String?) {
                (view as? MemberInfoView)?.showLoading(false)
            }
        })
    }

    /**
     * Sends a verification email to the cached email and country key.
     */
    override fun submitAllEdits() {
        (view as? MemberInfoView)?.showLoading(true)
        UserManager.apply {
            // 验证邮箱
            ComponentsRequestCenter.sendVerifyEmail(
                    getEmail(), getCountryKey(),
                    object : DefaultCallback<EmailVerifyRsp>() {
                        // Success calls both showLoading(false) and hideLoading(); nothing else is
                        // refreshed.
                        override fun onMicSuccess(rspObj: EmailVerifyRsp) {
                            (view as? MemberInfoView)?.showLoading(false)
                            (view as? MemberInfoView)?.hideLoading()
                        }

                        // Failure shows the server message, which may be null.
                        override fun onFailure(errorCode: String, errorMsg: String?) {
                            (view as? MemberInfoView)?.showLoading(false)
                            (view as? MemberInfoView)?.showErrorMessage(errorMsg)
                        }
                    }
            )
        }
    }
}
