package com.britevik.future;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britevik.future.country.model.GalraVoBean;
import com.britevik.future.country.model.IFuturePinYin;
import com.britevik.future.country.view.GalraVoLayout;
import com.britevik.future.country.view.GalraVoSelectActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.Servers;
import support.SignIn;

/** The country picker lists the API host's countries (the loader the app's start sets) and returns the tapped one. */
@RunWith(RobolectricTestRunner.class)
public class CountryPickerTest {
    private static Process server;

    @BeforeClass
    public static void startHost() throws Exception {
        server = Servers.start("api-host/ApiHost.java", 8810, "api-host-country-picker-test.log");
    }

    @AfterClass
    public static void stopHost() throws InterruptedException {
        Servers.stop(server);
    }

    @Test
    public void listsTheHostsCountriesByLetterAndReturnsTheTappedOne() throws Exception {
        GalraVoSelectActivity activity = Robolectric.buildActivity(GalraVoSelectActivity.class, new Intent()).setup().get();
        GalraVoLayout layout = activity.findViewById(com.britevik.future.country.R.id.mcl_country_view);
        RecyclerView list = (RecyclerView) layout.getChildAt(0);
        List<String> rows = new ArrayList<>();
        SignIn.waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            rows.clear();
            for (int i = 0; i < list.getChildCount(); i++) rows.add(((TextView) list.getChildAt(i)).getText().toString());
            return rows.contains("Brazil");
        });
        int brazil = rows.indexOf("Brazil");
        assertEquals(Arrays.asList("All Countries/Regions", "B", "Brazil", "C", "China"), rows.subList(brazil - 2, brazil + 3));

        list.getChildAt(brazil).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<IFuturePinYin> chosen = shadowOf(activity).getResultIntent()
                .getParcelableArrayListExtra(GalraVoSelectActivity.INTENT_KEY_SELECTED_COUNTRY_LIST);
        assertEquals("Brazil", ((GalraVoBean) chosen.get(0)).getValue()); // the host's country value
    }
}
