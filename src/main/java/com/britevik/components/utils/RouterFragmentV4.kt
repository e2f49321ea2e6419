/*
 * A fragment on BaseFragment that starts activities for a result and routes each result to the
 * callback stored under its random request code. It follows the same put, start, look up and
 * remove sequence as ActivityResultFragment, without the analytics overrides.
 */
package com.britevik.components.utils

import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import com.britevik.widget.common.fragment.BaseFragment
import java.util.Random

/**
 * Description: contains the small Fragment to process startActivityForResult()
 *
 */
class RouterFragmentV4 : BaseFragment() {

    /**
     * Pending callbacks by request code; cleared one by one as results come back.
     */
    private val callbacks = SparseArray<ActivityResultHelper.ResultCallback>()
    private val random = Random()

    // Tries up to 10 random codes; the last one is used even if it is still taken
    private fun findFreeRequestCode(): Int {
        var rc: Int
        var i = 0
        do {
            rc = random.nextInt(65535)
            i++
        } while (callbacks.indexOfKey(rc) >= 0 && i < 10)
        return rc
    }

    fun startForResult(intent: Intent, callback: ActivityResultHelper.ResultCallback) {
        val rc = findFreeRequestCode()
        callbacks.put(rc, callback)
        startActivityForResult(intent, rc)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A missing entry gives null and nothing is called; a second result for the same code also
        // finds nothing.
        val callback = callbacks.get(requestCode)
        callbacks.remove(requestCode)
        callback?.onActivityResult(resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the pending callbacks alive across configuration changes.
        retainInstance = true
    }

    companion object {

        fun create(): RouterFragmentV4 {
            return RouterFragmentV4()
        }

    }
}
