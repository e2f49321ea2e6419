package components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.britevik.components.analytics.fas.FASDataManager;
import com.britevik.components.module.toprank.TopRankInfo;
import com.britevik.components.view.toprank.RankListShowcaseEntranceView;
import com.britevik.social.model.share.SharePlatform;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.SignIn;

/** The analytics SDK is started with the app: an event FASDataManager builds reaches it with its properties. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void anEventTheAppBuildsReachesTheStartedSdk() throws Exception {
        AtomicReference<JSONObject> tracked = new AtomicReference<>();
        SensorsDataAPI.sharedInstance().setTrackEventCallBack((name, properties) -> {
            if (name.equals("LoginComplete")) tracked.set(properties);
            return true;
        });
        FASDataManager.INSTANCE.trackLoginComplete("memberID", false, null);
        SignIn.waitFor(() -> tracked.get() != null);
        assertEquals("memberID", tracked.get().getString("login_type"));
        assertFalse(tracked.get().getBoolean("is_success"));
        // a null reason is left out, not sent as null
        assertFalse(tracked.get().has("fail_reason"));
    }

    @Test
    public void aShareClickIsTrackedAsAShareNotASearchResultClick() throws Exception {
        AtomicReference<String> tracked = new AtomicReference<>();
        SensorsDataAPI.sharedInstance().setTrackEventCallBack((name, properties) -> {
            if (properties.optString("element_target_url").startsWith("https://m.example/p/1?")) tracked.set(name);
            return true;
        });
        FASDataManager.trackShareClick(SharePlatform.Email, "showroom_share", "https://m.example/p/1", "9");
        SignIn.waitFor(() -> tracked.get() != null);
        assertEquals("ShareClick", tracked.get());
    }

    @Test
    public void aTapOnARankingCardSlotIsTrackedAsAClick() throws Exception {
        AtomicReference<String> tracked = new AtomicReference<>();
        SensorsDataAPI.sharedInstance().setTrackEventCallBack((name, properties) -> {
            if (properties.optString("electnt").contains("\"ele_rank_number\":\"2\"")) tracked.set(name);
            return true;
        });
        RankListShowcaseEntranceView card = new RankListShowcaseEntranceView(RuntimeEnvironment.getApplication());
        card.bindRankInfo(new TopRankInfo(), false); // company mode: no behaviour record is posted
        card.getRootView().findViewById(com.britevik.components.R.id.fl_second).performClick();
        SignIn.waitFor(() -> tracked.get() != null);
        assertEquals("$AppClick", tracked.get());
    }
}
