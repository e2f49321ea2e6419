/*
 * Shared base for permission helpers whose host provides an androidx FragmentManager. A subclass
 * passes its host to the constructor and supplies the manager through getSupportFragmentManager.
 * This class then shows the permission rationale on that manager as a
 * RationaleDialogFragmentCompat. A dialog already registered under that fragment's tag stops a new
 * one from being shown.
 */
package pub.devrel.easypermissions.helper;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import pub.devrel.easypermissions.RationaleDialogFragmentCompat;

/**
 * Base helper for delegating common logic between Activity/fragment host contexts.
 * 通用activity/fragment权限请求处理器
 */
public abstract class BaseSupportPermissionsHelper<T> extends PermissionHelper<T> {

    private static final String TAG = "BSPermissionsHelper";

    public BaseSupportPermissionsHelper(@NonNull T content) {
        super(content);
    }

    /**
     * Get the appropriate {@link FragmentManager} for the host.
     */
    abstract public FragmentManager getSupportFragmentManager();

    /**
     * 显示权限被拒绝的原因
     */
    @Override
    public void showRequestPermissionRationale(@NonNull String rationale, @NonNull String positiveButton,
                                    @NonNull String negativeButton, @StyleRes int theme, int requestCode,
                                    @NonNull String... perms) {
        FragmentManager fragmentManager = getSupportFragmentManager();
    
        // 如果已经在显示，直接return
        Fragment fragment = fragmentManager.findFragmentByTag("RationaleDialogFragmentCompat");
        // The lookup tag is the same one passed to showAllowingStateLoss below, so it matches
        // dialogs shown by this method. When none is found, a new dialog is built with the
        // rationale text first, then the two button labels, the theme, the request code and the
        // permissions.
        if (fragment instanceof RationaleDialogFragmentCompat) {
            Log.d(TAG, "Found existing fragment, not showing rationale.");
            return;
        }

        // Otherwise, create a new instance
        RationaleDialogFragmentCompat
                .newInstance(rationale, positiveButton, negativeButton, theme, requestCode, perms)
                .showAllowingStateLoss(fragmentManager, "RationaleDialogFragmentCompat");
    }
}
