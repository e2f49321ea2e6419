package com.britevik.buyers.activity.home;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.britevik.buyers.activity.R;
import com.britevik.buyers.activity.home.points.main.PointsMainActivity;
import com.britevik.components.http.ComponentsRequestCenter;
import com.prirator.britevik.httpclient.callback.DefaultCallback;
import com.prirator.britevik.httpclient.model.BaseResponse;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.AppState;
import support.Servers;
import support.SignIn;

/** The bonus points screen shows the signed-in buyer's balance: a task done (a first favourite) pays its points. */
@RunWith(RobolectricTestRunner.class)
public class PointsMainTest {
    private static Process server;

    @BeforeClass
    public static void startApiHost() throws Exception {
        server = Servers.start("api-host/ApiHost.java", 8810, "api-host-points-test.log");
    }

    @AfterClass
    public static void stopApiHost() throws InterruptedException {
        Servers.stop(server);
    }

    @Test
    public void theBalanceCountsATaskDone() throws Exception {
        AppState.reset();
        SignIn.signIn("buyer@example.com", "buyer1234");
        AtomicBoolean added = new AtomicBoolean();
        ComponentsRequestCenter.addFavoriteData(new DefaultCallback<BaseResponse>() {
            @Override
            public void onMicSuccess(BaseResponse rsp) {
                added.set(true);
            }
        }, "prod", "9001", "", "", "Automatic Pillow Packaging Machine", "");
        SignIn.waitFor(added::get);

        PointsMainActivity points = Robolectric.buildActivity(PointsMainActivity.class).setup().get();
        SignIn.waitFor(() -> points.findViewById(R.id.tv_see_my_points) != null);
        TextView balance = points.findViewById(R.id.tv_see_my_points);
        // the seed buyer's sent inquiries paid the first inquiry's 30, the first favourite pays 10
        assertEquals(points.getString(R.string.My_Bonus_PointsX) + "40", balance.getText().toString());
    }
}
