package components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.britevik.buyers.activity.account.setting.SettingActivity;
import com.britevik.buyers.activity.R;
import com.britevik.components.manager.ABTestConfigHelper;
import com.britevik.components.manager.SnackBarHelper;
import com.britevik.components.module.ABTestPageType;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import support.AppState;
import support.Screens;
import support.Servers;
import support.SignIn;

/** The managers the screens share: snack bars, the rating prompt and the A/B configuration. */
@RunWith(RobolectricTestRunner.class)
public class ManagersTest {
    private static Process server;

    @BeforeClass
    public static void startApiHost() throws Exception {
        server = Servers.start("api-host/ApiHost.java", 8810, "api-host-managers-test.log");
    }

    @AfterClass
    public static void stopApiHost() throws InterruptedException {
        Servers.stop(server);
    }

    @Test
    public void aSnackBarShowsOnTheScreenBelowTheTopOne() {
        Activity below = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Activity top = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SnackBarHelper.INSTANCE.showMessage("Saved to your list");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(below).contains("Saved to your list"));
        assertFalse(texts(top).contains("Saved to your list"));
    }

    @Test
    public void settingsRateTheAppShowsTheRatingPrompt() {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_setting_rate_app).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals(settings.getString(com.britevik.components.R.string.Enjoying_the_appX_Rate_us_on_Google_PlayX),
                ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void theABConfigIsFetchedWhenABuyerSignsIn() throws Exception {
        AppState.reset();
        ABTestConfigHelper.INSTANCE.clearCache();
        SignIn.signIn("buyer@example.com", "buyer1234");
        SignIn.waitFor(() -> ABTestConfigHelper.getContent() != null);
        assertTrue(ABTestConfigHelper.isVersionB(ABTestConfigHelper.findConfigByPageType(ABTestPageType.HOME_YML_BY_INQUIRY)));
        // a page in no experiment sees version A
        assertTrue(ABTestConfigHelper.isVersionA(ABTestConfigHelper.findConfigByPageType(ABTestPageType.HOME)));
    }

    private static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        Screens.texts(activity.getWindow().getDecorView(), texts);
        return texts;
    }
}
