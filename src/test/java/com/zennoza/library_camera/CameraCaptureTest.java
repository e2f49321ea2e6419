package com.zennoza.library_camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.zennoza.library_camera.activity.ImageVideoActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The chat's camera screen: a photo taken with the shutter goes back to the chat that opened it. */
@RunWith(RobolectricTestRunner.class)
public class CameraCaptureTest {

    private static ActivityController<ImageVideoActivity> open() {
        return Robolectric.buildActivity(ImageVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImageVideoActivity.class)).setup();
    }

    @Test
    public void takenPhotoIsHandedToTheChat() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        ImageVideoActivity activity = open().get();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.camera_nav_host);
        shadowOf(Looper.getMainLooper()).idle();
        host.getChildFragmentManager().getPrimaryNavigationFragment().requireView().findViewById(R.id.rb_record_btn).performClick();
        // the photo is saved on the camera's own thread, then the preview is shown from the main thread
        Fragment shown = null;
        for (int i = 0; i < 100 && (shown == null || shown.getView() == null
                || shown.getView().findViewById(R.id.tv_preview_send) == null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
        }
        shown.requireView().findViewById(R.id.tv_preview_send).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getResultCode());
        String photo = shadowOf(activity).getResultIntent().getStringExtra("path");
        assertTrue(new File(photo).length() > 0);
    }
}
