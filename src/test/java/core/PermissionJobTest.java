package core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import com.prirator.frame.common.manager.PermissionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/** A permission request reports the held permissions at once and asks the user for the others. */
@RunWith(RobolectricTestRunner.class)
public class PermissionJobTest {

    @Test
    public void heldPermissionsAgreeAtOnceMissingOnesAreAskedFor() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        List<String> outcome = new ArrayList<>();

        PermissionManager.requestActivityPermissions(activity, agreed -> {
            outcome.add("agreed " + agreed);
            return Unit.INSTANCE;
        }, rejected -> {
            outcome.add("rejected " + rejected);
            return Unit.INSTANCE;
        }, Manifest.permission.CAMERA);
        assertEquals("[agreed [android.permission.CAMERA]]", outcome.toString());

        PermissionManager.requestActivityPermissions(activity, agreed -> {
            outcome.add("agreed " + agreed);
            return Unit.INSTANCE;
        }, rejected -> {
            outcome.add("rejected " + rejected);
            return Unit.INSTANCE;
        }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals("[android.permission.RECORD_AUDIO]", java.util.Arrays.toString(asked.requestedPermissions));
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("rejected [android.permission.RECORD_AUDIO]", outcome.get(1));
    }
}
