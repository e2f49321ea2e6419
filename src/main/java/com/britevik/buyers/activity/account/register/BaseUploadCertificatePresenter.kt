/*
 * Uploads a certificate file chosen by the attached view and calls onUploadSuccess once
 * BusinessInfoDatasManager reports completion.
 */
package com.britevik.buyers.activity.account.register

import com.britevik.buyers.activity.account.register.UploadCertificateContract.UploadCertificatePresenter
import com.britevik.buyers.activity.account.register.UploadCertificateContract.UploadCertificateView

class BaseUploadCertificatePresenter: UploadCertificatePresenter() {

    /**
     * The view is resolved on first use. Reading it before a view is attached fails on the
     * non-null assertion.
     */
    private val view: UploadCertificateView by lazy {
        (mvpView as? UploadCertificateView)!!
    }

    override fun uploadFile(filePath: String) {
        BusinessInfoDatasManager.loadCertificate(view.context2, filePath) {
            view.onUploadSuccess()
        }
    }
}
