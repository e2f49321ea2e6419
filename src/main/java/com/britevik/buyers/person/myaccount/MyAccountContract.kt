/*
 * Defines the account screen's view/presenter pair. The presenter owns a mutable item list that
 * the view displays, and the view is told through two callbacks when a load or a refresh has
 * finished.
 */
package com.britevik.buyers.person.myaccount

import androidx.lifecycle.LifecycleCoroutineScope
import com.britevik.buyers.person.module.myaccount.MyAccountAdapterData
import mvp.MvpPresenter
import mvp.MvpView

interface MyAccountContract {

  interface View2 : MvpView {

    fun onAccountLoaded()

    fun onAccountRefreshed()
  }

  abstract class Presenter : MvpPresenter() {

    abstract val items: MutableList<MyAccountAdapterData>

    abstract fun load(lifecycleScope: LifecycleCoroutineScope)

    abstract fun reload()
  }
}
