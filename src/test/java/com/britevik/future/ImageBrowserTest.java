package com.britevik.future;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.britevik.future.attachment.R;
import com.britevik.future.attachment.view.preview.FutureImageBrowserActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The attachment browser opens at the chosen image and pages through the others, its index following. */
@RunWith(RobolectricTestRunner.class)
public class ImageBrowserTest {

    @Test
    public void opensAtTheChosenImageAndPages() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FutureImageBrowserActivity.Companion.launchWithUrls(host,
                Arrays.asList("https://img.example/a.jpg", "https://img.example/b.jpg", "https://img.example/c.jpg"), 1, true, false);
        Intent opened = shadowOf(host).getNextStartedActivity();

        FutureImageBrowserActivity browser = Robolectric.buildActivity(FutureImageBrowserActivity.class, opened).setup().get();
        TextView index = browser.findViewById(R.id.tv_image_index);
        assertEquals("2/3", index.getText().toString());

        Banner<?, ?> banner = browser.findViewById(R.id.banner_image);
        assertEquals(3, banner.getRealCount());
        banner.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/3", index.getText().toString());
    }
}
