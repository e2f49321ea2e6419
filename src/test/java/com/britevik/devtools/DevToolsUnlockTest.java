package com.britevik.devtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.britevik.buyers.activity.R;
import com.britevik.buyers.activity.account.setting.SettingActivity;
import com.britevik.components.http.ComponentsRequestCenter;
import com.britevik.components.module.user.BaseConfigResponse;
import com.britevik.devtools.model.OpenTestDataCacheRequestMsg;
import com.britevik.devtools.testmode.TestDataCacheStore;
import com.prirator.britevik.httpclient.callback.DefaultCallback;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import support.Servers;
import support.SignIn;

/**
 * Holding Settings' terms row 5 s turns test mode on at the host: the test-data row appears and opens the dev tools,
 * and each later request carries the host's test-data header and is listed for the test-data screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DevToolsUnlockTest {
    private static Process server;

    @BeforeClass
    public static void startApiHost() throws Exception {
        server = Servers.start("api-host/ApiHost.java", 8810, "api-host-devtools-test.log");
    }

    @AfterClass
    public static void stopApiHost() throws InterruptedException {
        Servers.stop(server);
    }

    @After
    public void leaveTestMode() {
        TestDataCacheStore.INSTANCE.setHeaderCache(null);
    }

    @Test
    public void holdingTheTermsRowOpensTestModeAndTheDevTools() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View testData = settings.findViewById(R.id.rl_setting_test_data);
        assertEquals(View.GONE, testData.getVisibility());
        settings.findViewById(R.id.rl_setting_terms_condition).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        SignIn.waitFor(() -> testData.getVisibility() == View.VISIBLE);

        testData.performClick();
        assertEquals(DevToolsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        String header = "x-test-data: " + TestDataCacheStore.INSTANCE.getHeaderCache().get("x-test-data");
        boolean[] answered = {false};
        ComponentsRequestCenter.getConfigures(new DefaultCallback<BaseConfigResponse>() {
            @Override
            public void onMicSuccess(BaseConfigResponse rsp) {
                answered[0] = true;
            }
        });
        SignIn.waitFor(() -> answered[0]);
        assertTrue(TestDataCacheStore.INSTANCE.getRequestList().stream().anyMatch((OpenTestDataCacheRequestMsg m) ->
                m.getRequestUrl().contains("base/buyer/configures") && m.getRequestHeaders().contains(header)));
    }
}
