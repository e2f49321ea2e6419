package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.britevik.buyers.widget.product.detail.ProductDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import router.PendingCallback;
import router.Router;

/** A route registered at start opens its page with the parameters given; an unknown route opens nothing. */
@RunWith(RobolectricTestRunner.class)
public class RouterJobTest {

    @Test
    public void registeredRouteOpensItsPageWithParameters() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        Router.Companion.getInstance().buildRouteMeta("ProductDetailActivity").withString("productId", "42")
                .withBoolean("fromTM", true).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigate(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("42", started.getStringExtra("productId"));
        assertEquals(true, started.getBooleanExtra("fromTM", false));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());

        Router.Companion.getInstance().buildRouteMeta("NoSuchPage").navigate(from);
        assertNull(shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void pendingCallbackRunsOnceThenClears() {
        int[] runs = {0};
        PendingCallback.INSTANCE.setCallback(() -> {
            runs[0]++;
            return kotlin.Unit.INSTANCE;
        });
        Router.Companion.getInstance().runPendingCallback();
        Router.Companion.getInstance().runPendingCallback();
        assertEquals(1, runs[0]);
    }
}
