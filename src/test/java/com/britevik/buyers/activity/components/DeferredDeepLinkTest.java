package com.britevik.buyers.activity.components;

import static org.junit.Assert.assertEquals;

import com.britevik.components.listener.AppNavigator;
import com.britevik.widget.common.manager.ComponentsExpandManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.AppState;

/**
 * A deferred deep link (AppsFlyer's, the H5 launch's) goes through the app's navigator, which re-encodes its query
 * values: an '&' that starts no new key stays in the value, a space becomes '+', and a link without a query is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class DeferredDeepLinkTest {

    @Test
    public void queryValuesAreReEncodedAndStrayAmpersandsStayInTheirValue() {
        AppState.reset();
        AppNavigator navigator = ComponentsExpandManager.findExpandListener(AppNavigator.class);

        assertEquals("speedybuyer://Search?word=led+lamp&cat=c%26d",
                navigator.resolveDeepLink("speedybuyer://Search?word=led lamp&cat=c&d"));
        assertEquals("speedybuyer://Home", navigator.resolveDeepLink("speedybuyer://Home"));
    }
}
