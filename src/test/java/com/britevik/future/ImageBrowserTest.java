package com.britevik.future;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.britevik.components.listener.MessageNavigator;
import com.britevik.future.attachment.R;
import com.britevik.future.attachment.view.preview.FutureImageBrowserActivity;
import com.britevik.widget.common.manager.ComponentsExpandManager;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import support.AppState;
import support.Servers;
import support.SignIn;

/**
 * The attachment browser opens at the chosen image and pages through the others, its index following; the chat's
 * inquiry card opens it on the pictures of the card's mail.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageBrowserTest {
    private static Process server;

    @BeforeClass
    public static void startApiHost() throws Exception {
        server = Servers.start("api-host/ApiHost.java", 8810, "api-host-image-browser-test.log");
    }

    @AfterClass
    public static void stopApiHost() throws InterruptedException {
        Servers.stop(server);
    }

    @After
    public void signOut() {
        AppState.reset();
    }

    @Test
    public void theInquiryCardsMailOpensTheBrowserOnItsPictures() throws Exception {
        AppState.reset();
        SignIn.signIn("buyer@example.com", "buyer1234");
        AppCompatActivity chat = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // the card's tap (TMMsgCardDelegate): the app's message navigator shows the mail's dialog, here the seed
        // buyer's inquiry 7002 with two pictures
        ComponentsExpandManager.findExpandListener(MessageNavigator.class).showMailDetail(chat, "7002", "0", "", "");
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("MailDetailDialogFragment");
        RecyclerView pictures = dialog.requireView().findViewById(com.britevik.buyers.inquiry.R.id.rv_attachment);
        SignIn.waitFor(() -> pictures.getChildCount() == 2);

        pictures.getChildAt(0).performClick();
        Intent opened = shadowOf(chat).getNextStartedActivity();
        FutureImageBrowserActivity browser = Robolectric.buildActivity(FutureImageBrowserActivity.class, opened).setup().get();
        assertEquals("1/2", ((TextView) browser.findViewById(R.id.tv_image_index)).getText().toString());
    }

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
