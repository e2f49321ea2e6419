/*
 * Closes the given activity when invoked, but only if email is non-empty and differs from the
 * current user's email.
 */
package com.britevik.tm.config.delegate

import android.app.Activity
import com.britevik.components.manager.UserManager

internal class FinishActivityAction(val email: String, val activity: Activity) : () -> Unit {
    override fun invoke() {
        if (email.isNotEmpty() && email != UserManager.getEmail()) {
            activity.finish()
        }
    }
}
