/*
 * Pairs an upload view, told of success or an error code and message, with a presenter whose only
 * task is uploading a file path.
 */
package com.britevik.buyers.activity.account.register

import mvp.MvpPresenter
import mvp.MvpView

interface UploadCertificateContract {

    interface UploadCertificateView : MvpView {

        fun onUploadSuccess()

        fun onUploadError( code: String?,  msg: String?)
    }

    abstract class UploadCertificatePresenter : MvpPresenter() {
        abstract fun uploadFile(filePath: String)
    }
}
