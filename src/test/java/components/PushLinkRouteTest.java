package components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.activity.ComponentActivity;

import com.britevik.buyers.activity.account.login.LoginActivity;
import com.britevik.buyers.activity.company.CompanyDetailActivity;
import com.britevik.components.manager.MessageIntentRouter;
import com.britevik.components.module.CompanyBasicContent;
import com.britevik.components.module.push.MessageType;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.AppState;

/** A push message's link opens its screen through MessageIntentRouter; a link that needs sign-in opens the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class PushLinkRouteTest {

    private static Map<String, String> push(MessageType link, String param) {
        Map<String, String> m = new HashMap<>();
        m.put("link", link.toString());
        m.put("mId", "-1");
        m.put("prod", "buyer");
        m.put("param", param);
        m.put("isTMInnerMessage", "1");
        return m;
    }

    @Test
    public void aLinkOpensItsScreenOrSignInFirst() {
        AppState.reset(); // a fresh process: nobody signed in
        ComponentActivity screen = Robolectric.buildActivity(ComponentActivity.class).setup().get();

        MessageIntentRouter.INSTANCE.autoIntent(screen, push(MessageType.BUYER_COMPANY_DETAIL, "501"));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(CompanyDetailActivity.class.getName(), opened.getComponent().getClassName());
        CompanyBasicContent company = opened.getParcelableExtra("company");
        assertEquals("501", company.getCompanyId());

        // a system push, whose tap is tracked, with an empty "bi" opens its screen too
        Map<String, String> tracked = push(MessageType.BUYER_COMPANY_DETAIL, "502");
        tracked.remove("isTMInnerMessage");
        tracked.put("bi", "");
        MessageIntentRouter.INSTANCE.autoIntent(screen, tracked);
        opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(CompanyDetailActivity.class.getName(), opened.getComponent().getClassName());

        // an inquiry needs a signed-in user: signed out, the sign-in screen opens instead
        MessageIntentRouter.INSTANCE.autoIntent(screen, push(MessageType.MAIL_DETAIL, "m1"));
        opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
    }
}
