package components;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.britevik.components.R;
import com.britevik.components.imagepreview.ImageBrowserActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.AppState;

/** The image browser opens on the picked image of a list, says which of how many it shows, and offers the download only where allowed. */
@RunWith(RobolectricTestRunner.class)
public class ImageBrowserTest {

    @Test
    public void itOpensOnThePickedImageOfTheList() {
        AppState.reset(); // a fresh process: nobody signed in
        Application app = RuntimeEnvironment.getApplication();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ImageBrowserActivity.Companion.startForDownload(caller, false, 1,
                new ArrayList<>(Arrays.asList("https://img.example/1.png", "https://img.example/2.png", "https://img.example/3.png")));
        Intent opened = shadowOf(app).getNextStartedActivity();

        ImageBrowserActivity browser = Robolectric.buildActivity(ImageBrowserActivity.class, opened).setup().get();
        assertEquals("2/3", ((TextView) browser.findViewById(R.id.bottom_textView)).getText().toString());
        assertEquals(View.GONE, browser.findViewById(R.id.common_title_right_button3).getVisibility());
    }
}
