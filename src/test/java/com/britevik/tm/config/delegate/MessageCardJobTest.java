package com.britevik.tm.config.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.tm.support.mic.tmsupmicsdk.bean.ChatEntryType;
import com.tm.support.mic.tmsupmicsdk.bean.MsgCardType;
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import support.Screens;
import support.Servers;
import support.SignIn;

/**
 * The chat's message cards: the card renderer the start hands the chat screens (TMConfigurator ->
 * AppConfigManager) builds an order message's card, loading first, then the order the API host answers for it.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCardJobTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Servers.start("api-host/ApiHost.java", 8810, "api-host-message-card-test.log");
    }

    @AfterClass
    public static void stopServer() throws InterruptedException {
        Servers.stop(server);
    }

    @Test
    public void anOrderMessageShowsItsOrdersCard() throws Exception {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<View> loading = new AtomicReference<>();
        AtomicReference<String> shown = new AtomicReference<>();
        AtomicReference<View> card = new AtomicReference<>();
        AppConfigManager.getInstance().getCardRenderer().addCardByType(chat, MsgCardType.OrderCard, "m1",
                "{\"data\":{\"orderBusinessId\":\"O1001\"}}", ChatEntryType.ChatListActivity, (type, view, id, extra) -> {
                    if (loading.get() == null) loading.set(view);
                    shown.set(extra);
                    card.set(view);
                });
        List<String> texts = new ArrayList<>();
        Screens.texts(loading.get(), texts);
        assertTrue(texts.toString(), texts.contains("Loading"));
        SignIn.waitFor(() -> "{\"operationStatus\":\"1\"}".equals(shown.get()));
        texts.clear();
        Screens.texts(card.get(), texts);
        assertTrue(texts.toString(), texts.containsAll(List.of("Waiting for payment", "O1001", "Total: US$ 9100.00", "Pay Now")));
        assertEquals(View.GONE, card.get().findViewById(com.britevik.tm.R.id.fb_secondary).getVisibility());
    }
}
