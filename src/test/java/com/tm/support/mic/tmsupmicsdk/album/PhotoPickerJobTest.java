package com.tm.support.mic.tmsupmicsdk.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.britevik.buyers.globe.StartApp;
import com.tm.support.mic.tmsupmicsdk.R;
import com.zennoza.tm.tminner.SdkConfig;
import com.zennoza.tm.tminner.mtcore.MTSDKCore;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The chat's photo picker: the device's pictures by folder, checked up to MAX_COUNT, handed back on done. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerJobTest {

    private static File picture(File folder, String name) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void picksTwoPicturesOfAFolderAndRefusesAThirdPastMaxCount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MTSDKCore.getDefault().startSDK(app, SdkConfig.create());
        File device = Files.createTempDirectory("device").toFile();
        StartApp.MediaStoreProvider.pictures.clear();
        StartApp.MediaStoreProvider.pictures.add(picture(new File(device, "DCIM/Camera"), "a.png"));
        StartApp.MediaStoreProvider.pictures.add(picture(new File(device, "Download"), "d.png"));
        StartApp.MediaStoreProvider.pictures.add(picture(new File(device, "DCIM/Camera"), "b.png"));
        StartApp.MediaStoreProvider.pictures.add(picture(new File(device, "DCIM/Camera"), "c.png"));
        Robolectric.buildContentProvider(StartApp.MediaStoreProvider.class).create("media");

        PhotoPickerActivity screen = Robolectric.buildActivity(PhotoPickerActivity.class,
                DownloadService.builder().maxCount(2).createIntent(app)).setup().get();
        idle();
        ListView folders = screen.findViewById(R.id.directories_lv);
        assertEquals(2, folders.getAdapter().getCount());
        folders.performItemClick(folders.getAdapter().getView(0, null, folders), 0, 0); // Camera: c, b, a, newest first
        idle();
        RecyclerView grid = screen.findViewById(R.id.photo_picker_photos_rv);
        assertEquals(3, grid.getAdapter().getItemCount());
        for (int cell = 0; cell < 3; cell++) {
            grid.findViewHolderForAdapterPosition(cell).itemView.findViewById(R.id.v_selected).performClick();
        }
        Dialog limit = ShadowDialog.getLatestDialog();
        assertTrue(limit.isShowing());
        ArrayList<View> message = new ArrayList<>();
        limit.getWindow().getDecorView().findViewsWithText(message, screen.getString(R.string.tm_photo_max_count, 2),
                View.FIND_VIEWS_WITH_TEXT);
        assertFalse(message.isEmpty());
        assertFalse(grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.v_selected).isSelected());

        screen.findViewById(R.id.commit_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(Arrays.asList(new File(device, "DCIM/Camera/c.png").getPath(), new File(device, "DCIM/Camera/b.png").getPath()),
                shadowOf(screen).getResultIntent().getStringArrayListExtra(DownloadService.KEY_SELECTED_PHOTOS));
    }
}
