package components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import com.britevik.components.R;
import com.britevik.components.liveshow.AggregationActivity;
import com.britevik.components.manager.MessageIntentRouter;
import com.britevik.components.module.push.MessageType;
import com.britevik.components.onlinechat.OnlineChatActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import router.Router;
import support.AppState;
import support.Servers;
import support.SignIn;

/** An expo's live shows opened from a push link, subscribing to one; the online chat's visitor form. */
@RunWith(RobolectricTestRunner.class)
public class ExpoAndOnlineChatTest {
    private static Process server;

    @BeforeClass
    public static void startApiHost() throws Exception {
        server = Servers.start("api-host/ApiHost.java", 8810, "api-host-expo-test.log");
    }

    @AfterClass
    public static void stopApiHost() throws InterruptedException {
        Servers.stop(server);
    }

    private static Activity openFromPush(MessageType link, String param) {
        Map<String, String> push = new HashMap<>();
        push.put("link", link.toString());
        push.put("mId", "-1");
        push.put("prod", "buyer");
        push.put("param", param);
        push.put("isTMInnerMessage", "1");
        ComponentActivity screen = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        MessageIntentRouter.INSTANCE.autoIntent(screen, push);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AggregationActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(AggregationActivity.class, opened).setup().get();
    }

    @Test
    public void aVenuesAndAnExposLiveShowsAreListed() throws Exception {
        Activity venue = openFromPush(MessageType.BUYER_UNION_EXPO_DETAIL, "V10");
        ViewGroup venueShows = venue.findViewById(R.id.ll_live_shows);
        SignIn.waitFor(() -> venueShows.getChildCount() == 3);
        assertEquals("Packaging Machines at Work", ((TextView) venueShows.getChildAt(0).findViewById(R.id.tv_live_title)).getText().toString());

        Activity expo = openFromPush(MessageType.BUYER_EXPO_DETAIL, "E22");
        ViewGroup expoShows = expo.findViewById(R.id.ll_live_shows);
        SignIn.waitFor(() -> expoShows.getChildCount() == 2);
        assertEquals("Riverbank Textile Group", ((TextView) expoShows.getChildAt(1).findViewById(R.id.tv_live_company)).getText().toString());
    }

    @Test
    public void aLiveShowIsSubscribedToOnlyBySignedInBuyer() throws Exception {
        AppState.reset();
        Activity venue = openFromPush(MessageType.BUYER_UNION_EXPO_DETAIL, "V10");
        ViewGroup shows = venue.findViewById(R.id.ll_live_shows);
        SignIn.waitFor(() -> shows.getChildCount() == 3);
        shows.getChildAt(1).findViewById(R.id.btn_subscribe).performClick();
        SignIn.waitFor(() -> ShadowToast.showedToast("Please sign in first."));

        SignIn.signIn("buyer@example.com", "buyer1234");
        shows.getChildAt(1).findViewById(R.id.btn_subscribe).performClick();
        // other requests of the start may toast after it: any shown toast counts
        SignIn.waitFor(() -> ShadowToast.showedToast(venue.getString(R.string.Subscribed_successfullyX_We_will_remind_you_when_the_live_show_startsX)));
        AppState.reset();
    }

    @Test
    public void theVisitorFormChecksNameAndEmailThenSendsTheVisitor() throws Exception {
        AppState.reset();
        Activity caller = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        Router.Companion.getInstance().buildRouteMeta("OnlineChatActivity").navigate(caller);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity form = Robolectric.buildActivity(OnlineChatActivity.class, opened).setup().get();
        ((EditText) form.findViewById(R.id.et_name)).setText("张伟");
        ((EditText) form.findViewById(R.id.et_email)).setText("jane@");
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals(form.getString(R.string.Please_enter_your_correct_name_in_EnglishX), text(form, R.id.tv_name_error));
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_email_error).getVisibility());

        ((EditText) form.findViewById(R.id.et_name)).setText("Jane Doe");
        ((EditText) form.findViewById(R.id.et_email)).setText("buyer@example.com"); // a member's address
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals(View.GONE, form.findViewById(R.id.tv_name_error).getVisibility());
        String duplicate = form.getString(R.string.You_have_registered_as_a_member_with_this_email_address);
        SignIn.waitFor(() -> duplicate.equals(text(form, R.id.tv_email_error)));

        ((EditText) form.findViewById(R.id.et_email)).setText("jane@example.com");
        form.findViewById(R.id.btn_submit).performClick();
        SignIn.waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertTrue(!shadowOf(form).getResultIntent().getStringExtra("token").isEmpty());
        AppState.reset(); // the stored visitor stays out of later tests
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
