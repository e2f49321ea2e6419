package com.britevik.buyers.activity.sourcingrequest;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.britevik.buyers.activity.R;
import com.britevik.buyers.activity.sourcingrequest.my.send.PostCustomizedSourcingRequestActivity;
import com.britevik.components.module.RFQContentFiles;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.AppState;
import support.Servers;
import support.SignIn;

/** A signed-in buyer's sourcing request with a picture: the picture is uploaded, then the request is posted and the form closes. */
@RunWith(RobolectricTestRunner.class)
public class SourcingRequestSubmitTest {
    private static Process server;

    @BeforeClass
    public static void startApiHost() throws Exception {
        server = Servers.start("api-host/ApiHost.java", 8810, "api-host-rfq-test.log");
    }

    @AfterClass
    public static void stopApiHost() throws Exception {
        Servers.stop(server);
    }

    @Test
    public void theRequestWithAPictureIsPostedAndTheFormCloses() throws Exception {
        AppState.reset();
        SignIn.signIn("buyer@example.com", "buyer1234");
        PostCustomizedSourcingRequestActivity form = Robolectric.buildActivity(PostCustomizedSourcingRequestActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PostCustomizedSourcingRequestActivity.class)).setup().get();
        ((EditText) form.findViewById(R.id.mic_rfq_edit_productName)).setText("Pillow packaging machine");
        ((EditText) form.findViewById(R.id.mic_rfq_purchaseQuantity)).setText("3");
        ((EditText) form.findViewById(R.id.mic_rfq_edit_description)).setText("Three sets with delivery to Rotterdam.");

        // a picture picked from the phone's documents fills the first slot
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sample.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        form.findViewById(R.id.mic_rfq_gallery_LinearLayout).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        SignIn.waitFor(() -> slot(form) != null);

        form.findViewById(R.id.common_title_right_button3).performClick();
        SignIn.waitFor(form::isFinishing);
        assertTrue(slot(form).eFileId, slot(form).eFileId.matches("\\d+_\\$_0"));
    }

    private static RFQContentFiles slot(Activity form) {
        View first = ((ViewGroup) form.findViewById(R.id.mic_rfq_capture_layout)).getChildAt(0);
        return (RFQContentFiles) first.findViewById(R.id.mic_rfq_capture_image).getTag(R.id.sourcing_imageAttachments);
    }
}
