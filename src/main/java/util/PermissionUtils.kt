/*
 * Reports whether every listed runtime permission is granted to the given context.
 */
package util

import android.content.Context
import android.content.pm.PackageManager
import androidx.annotation.Size
import androidx.core.content.ContextCompat

class PermissionUtils {
    companion object PermissionChecker {
        fun hasPermissions(context: Context, @Size(min = 1) vararg permissions: String): Boolean {
            // Returns false at the first permission that is not granted; with an empty vararg the
            // loop never runs and the result is true.
            for (permission in permissions) {
                if (ContextCompat.checkSelfPermission(
                        context,
                        permission
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return false
                }
            }
            return true
        }
    }
}
