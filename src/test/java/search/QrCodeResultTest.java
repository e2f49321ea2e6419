package search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.britevik.buyers.qrcode.QRCodeResultActivity;
import com.britevik.buyers.qrcode.R;
import com.britevik.components.listener.MessageNavigator;
import com.britevik.future.common.utils.AppContextProvider;
import com.britevik.widget.common.manager.ComponentsExpandManager;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.router.AppRouter;
import app.router.BaseService;
import support.AppState;

/** A scanned code that is no link of the site is shown as text on the scan result screen, and back returns OK. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeResultTest {

    @Test
    public void theScannedTextIsShownAndBackReturnsOk() {
        AppState.reset(); // a fresh process: no listeners, nobody signed in
        // the app's start registers its AppRouter and MessageNavigator (RouterInitializer, not yet in the build): stand-ins here
        for (Class<?> listener : new Class<?>[]{AppRouter.class, MessageNavigator.class}) {
            ComponentsExpandManager.INSTANCE.registerExpandListener((BaseService) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{listener}, (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE
                            : method.getReturnType() == String[].class ? new String[0] : null));
        }
        AppContextProvider.initialize(RuntimeEnvironment.getApplication()); // the start's, where it doesn't yet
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
