package com.zennoza.library_camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.zennoza.library_camera.activity.ImageVideoActivity;
import com.zennoza.library_camera.viewmodel.CameraCacheModel;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The chat's camera screen: a taken photo goes back to the chat that opened it. */
@RunWith(RobolectricTestRunner.class)
public class CameraCaptureTest {

    private static ActivityController<ImageVideoActivity> open() {
        return Robolectric.buildActivity(ImageVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImageVideoActivity.class)).setup();
    }

    @Test
    public void takenPhotoIsHandedToTheChat() throws Exception {
        ImageVideoActivity activity = open().get();
        File photo = File.createTempFile("capture", ".jpeg");
        new ViewModelProvider(activity).get(CameraCacheModel.class).setImagePath(photo.getAbsolutePath());
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.camera_nav_host);
        host.getNavController().navigate(R.id.imagePreViewFragment);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
        shown.requireView().findViewById(R.id.tv_preview_send).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals(photo.getAbsolutePath(), shadowOf(activity).getResultIntent().getStringExtra("path"));
    }
}
