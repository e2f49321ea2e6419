/*
 * Permission helper for a plain Activity host. Requests and rationale checks go through
 * ActivityCompat on the activity, and the activity itself serves as the Context. The rationale is
 * shown as a dialog fragment through the framework FragmentManager, not the androidx one. A dialog
 * already present under the same tag stops a new one from being shown.
 */
package pub.devrel.easypermissions.helper;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.core.app.ActivityCompat;

import pub.devrel.easypermissions.RationaleDialogFragment;

class ActivityPermissionHelper extends PermissionHelper<Activity> {

    private static final String TAG = "ActPermissionHelper";

    public ActivityPermissionHelper(Activity host) {
        super(host);
    }

    @Override
    public void directRequestPermissions(int requestCode, @NonNull String... perms) {
        // The result comes back through the activity's permission result callback with this
        // requestCode.
        ActivityCompat.requestPermissions(getHost(), perms, requestCode);
    }

    @Override
    public Context getContext() {
        return getHost();
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String perm) {
        return ActivityCompat.shouldShowRequestPermissionRationale(getHost(), perm);
    }

    @Override
    public void showRequestPermissionRationale(@NonNull String rationale, @NonNull String positiveButton,
            @NonNull String negativeButton, @StyleRes int theme, int requestCode,
            @NonNull String... perms) {

        // The framework manager matches the android.app RationaleDialogFragment, whose newInstance
        // below takes the two button labels before the rationale text.
        FragmentManager fragmentManager = getHost().getFragmentManager();

        // Check if fragment is already showing
        Fragment fragment = fragmentManager.findFragmentByTag("RationaleDialogFragment");
        // The tag is the same one used when showing the dialog below, so the lookup finds a dialog
        // opened by an earlier call.
        if (fragment instanceof RationaleDialogFragment) {
            Log.d(TAG, "Found existing fragment, not showing rationale.");
            return;
        }

        // Otherwise, create a new instance
        RationaleDialogFragment
                .newInstance(positiveButton, negativeButton, rationale, theme, requestCode, perms)
                .showAllowingStateLoss(fragmentManager, "RationaleDialogFragment");
    }
}
