package com.prirator.frame.common.manager

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * The default permission requester of PermissionManager: permissions already held are reported at once; the
 * others are asked for through a headless fragment of the host activity, and the answer is split into the
 * agreed and the rejected ones. A host that is not a FragmentActivity can't be asked: its missing
 * permissions are reported rejected.
 */
open class ViewScreenDispatcher {
    private var lastGranted = false
    private var lastAsked: List<String> = emptyList()
    private var lastContext: android.content.Context? = null

    open fun isGranted(): Boolean = lastGranted

    open fun reset() {
        lastGranted = false
    }

    /** Checks again the permissions last asked for (the user may have changed them in the system settings). */
    open fun refresh() {
        val context = lastContext ?: return
        lastGranted = lastAsked.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
    }

    open fun detachActivity(activity: Activity?) {
        val host = activity as? FragmentActivity ?: return
        host.supportFragmentManager.findFragmentByTag(RequestFragment.TAG)?.let {
            host.supportFragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss()
        }
    }

    open fun requestPermissionList(activity: Activity?, permissions: List<String>, callback: Function3<in Boolean, in List<String>, in List<String>, Unit>) =
        requestPermissions(activity, callback, null, *permissions.toTypedArray())

    open fun requestPermissions(
        context: Any?,
        callback: Function3<in Boolean, in List<String>, in List<String>, Unit>,
        rejectedTipCallback: ((granted: List<String>, rejected: List<String>) -> Unit)?,
        vararg permissions: String
    ) {
        val activity = (context as? Fragment)?.activity ?: context as? Activity
        lastAsked = permissions.toList()
        lastContext = activity?.applicationContext ?: lastContext
        val granted = permissions.filter { activity != null && ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }
        val missing = permissions.filter { it !in granted }
        val finish = { agreed: List<String>, rejected: List<String> ->
            lastGranted = rejected.isEmpty()
            if (rejected.isNotEmpty()) rejectedTipCallback?.invoke(agreed, rejected)
            callback(rejected.isEmpty(), agreed, rejected)
        }
        if (missing.isEmpty()) return finish(granted, missing)
        val host = activity as? FragmentActivity ?: return finish(granted, missing)
        val fragment = RequestFragment().also { it.onResult = { agreed, _ -> finish(granted + agreed, missing.filter { p -> p !in agreed }) } }
        host.supportFragmentManager.beginTransaction().add(fragment, RequestFragment.TAG).commitNowAllowingStateLoss()
        fragment.requestPermissions(missing.toTypedArray(), RequestFragment.REQUEST_CODE)
    }

    class RequestFragment : Fragment() {
        var onResult: ((List<String>, List<String>) -> Unit)? = null

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) return
            val agreed = permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED }
            onResult?.invoke(agreed, permissions.filter { it !in agreed })
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }

        companion object {
            const val TAG = "PermissionRequest"
            const val REQUEST_CODE = 0x7e57
        }
    }
}
