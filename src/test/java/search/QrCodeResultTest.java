package search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.britevik.buyers.qrcode.QRCodeResultActivity;
import com.britevik.buyers.qrcode.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.AppState;

/** A scanned code that is no link of the site is shown as text on the scan result screen, and back returns OK. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeResultTest {

    @Test
    public void theScannedTextIsShownAndBackReturnsOk() {
        AppState.reset(); // a fresh process: nobody signed in
        Intent scanned = new Intent(RuntimeEnvironment.getApplication(), QRCodeResultActivity.class)
                .putExtra("qrCodeContent", "Booth 12, Hall 3");
        QRCodeResultActivity screen = Robolectric.buildActivity(QRCodeResultActivity.class, scanned).setup().get();

        assertEquals(screen.getString(R.string.Scan_Result), ((TextView) screen.findViewById(R.id.common_title_name)).getText().toString());
        assertEquals("Booth 12, Hall 3", ((TextView) screen.findViewById(R.id.qrcode_result_content)).getText().toString());

        screen.findViewById(R.id.common_title_back_button).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
