/*
 * Presenter that keeps its view contract reference but adds no behaviour.
 */
package com.britevik.buyers.activity.tm.fragment

class TmPresenter(private val view: TmContract.TmViewContract) : TmContract.TmPresenterContract {
}
