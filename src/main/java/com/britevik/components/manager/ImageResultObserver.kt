/*
 * Adapts an RxJava String stream to PicSelectListener: each emitted path is passed on, and an
 * error becomes onPicSelected(null); subscription and completion are ignored.
 */
package com.britevik.components.manager

import com.britevik.components.listener.PicSelectListener
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ImageResultObserver(private val callback: PicSelectListener) : Observer<String> {
    override fun onComplete() { }

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(path: String) {
        callback.onPicSelected(path)
    }

    override fun onError(e: Throwable) {
        callback.onPicSelected(null)
    }

}
