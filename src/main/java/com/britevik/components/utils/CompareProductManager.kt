/*
 * Keeps the product ids chosen for comparison, the server's compare count and its on/off switch in
 * one process-wide object. fetchCompareCount loads the switch and count. addProductToCompare and
 * removeProductFromCompare each send one id to the server and, on success, update the id list, the
 * count and then the caller's DeleteCallback. Any assignment to compareCount runs every registered
 * count listener, so screens register with addCountChangeListener and remove themselves when done.
 */
package com.britevik.components.utils

import android.content.Context

import app.util2.ToastUtil

import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.britevik.components.R
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.module.comparetable.ChangeCompareResponse
import com.britevik.components.view.comparetableview.CompareTableActivity

object CompareProductManager {
    /**
     * A var: removeProducts swaps in a new list, so a reference kept from earlier stops seeing
     * later changes.
     */
    var compareProductIds = mutableListOf<String>()
    // A set, so a screen that adds its listener on every resume holds one entry.
    private val countListeners = mutableSetOf<() -> Unit>()

    /** Each change of the count is told to the listeners added with addCountChangeListener. */
    var compareCount = 0
        set(value) {
            // The field is stored before listeners run, so they read the new value; they also run
            // when the value equals the old one.
            field = value
            countListeners.forEach { it() }
        }

    fun addCountChangeListener(listener: () -> Unit) {
        countListeners.add(listener)
    }

    fun removeCountChangeListener(listener: () -> Unit) {
        countListeners.remove(listener)
    }
    var compareFlag = "0" // "1" : on, "0" : off

    @JvmOverloads
    fun fetchCompareCount(doAfter: (count: Int) -> Unit = {}) {
        ComponentsRequestCenter.getCompareSwitch(object : DefaultCallback<ChangeCompareResponse>(){
            override fun onMicSuccess(rspObj: ChangeCompareResponse) {
                rspObj.content?.let {
                    // A missing flag counts as off and a missing count becomes 0. A count that
                    // fails to parse keeps the previous value and notifies no listener.
                    compareFlag = it.compareFlag ?: "0"
                    try { compareCount = it.compareCount?.toInt() ?: 0 } catch (e: Exception) { }
                    // doAfter is called only when the response has content.
                    doAfter(compareCount)
                }
            }
        })
    }

    fun getCompareSize(): Int  {
        return compareCount
    }

    fun isCompareEnabled(): Boolean {
        return compareFlag == "1"
    }

    fun replaceProductIds(productList: ArrayList<String>?) {
        compareProductIds.clear()
        if (!productList.isNullOrEmpty()) {
            compareProductIds.addAll(productList)
        }
    }

    fun findProduct(prodId: String?): String? {
        return prodId?.let { id ->
            compareProductIds.find {
                it == id
            }
        }
    }

    fun indexOfProduct(prodId: String?): Int {
        return prodId?.let { compareProductIds.indexOf(it) } ?: -1
    }

    fun addProductToCompare(context: Context?, prodId: String?, callback: DeleteCallback?) {
        // The limit of 5 is checked against the cached count, not the size of the id list.
        if (compareCount >= 5) {
            ToastUtil.showText(context, context?.resources?.getString(R.string.You_can_compare_up_to_5_productsX))
            return
        }

        // A null id sends no request and never reaches the callback.
        prodId?.let { id ->
            ComponentsRequestCenter.addCompare(prodId = id, listener = object : DefaultCallback<ChangeCompareResponse>(){
                override fun onMicSuccess(rspObj: ChangeCompareResponse) {
                    compareProductIds.add(id)

                    try {
                        // A missing or unparseable count leaves compareCount, and so the
                        // listeners, untouched, even though the id list has already changed.
                        rspObj.content?.compareCount?.let { count ->
                            compareCount = count.toInt()
                        }
                    } catch (e: Exception) { }

                    callback?.onCompareChanged()
                }
            })
        }
    }

    fun removeProductFromCompare(context: Context?, prodId: String?, callback: DeleteCallback?) {
        prodId?.let { id ->
            ComponentsRequestCenter.removeCompare(prodId = id, listener = object : DefaultCallback<ChangeCompareResponse>(){
                override fun onMicSuccess(rspObj: ChangeCompareResponse) {
                    // No toast is shown when the removal comes from the compare table screen
                    // itself.
                    if (context != null && context !is CompareTableActivity) {
                        ToastUtil.showText(context, context.resources.getString(R.string.Removed_from_compare_successfullyX))
                    }

                    compareProductIds.remove(id)

                    try {
                        rspObj.content?.compareCount?.let { count ->
                            compareCount = count.toInt()
                        }
                    } catch (e: Exception) { }

                    callback?.onCompareChanged()
                }
            })
        }
    }

    fun removeProducts(ids: List<String>) {
        // Local only, with no server call; the count becomes the remaining list size, which fires
        // the listeners.
        compareProductIds = compareProductIds.filterNot { ids.contains(it) }.toMutableList()
        compareCount = compareProductIds.size
    }

    interface DeleteCallback {
        fun onCompareChanged()
    }
}
