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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.galravo.GalraVoHolder;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class CountryPickerTest {

    @After
    public void tearDown() {
        GalraVoHolder.setCountryListLoader(null);
    }

    @Test
    public void listsLoadedCountriesByLetterAndReturnsTheTappedOne() {
        GalraVoHolder.setCountryListLoader(receiver -> {
            receiver.invoke(Arrays.asList(new GalraVoBean("Germany", "DE"), new GalraVoBean("Brazil", "BR"),
                    new GalraVoBean("Bahrain", "BH")));
            return Unit.INSTANCE;
        });
        ActivityController<GalraVoSelectActivity> controller =
                Robolectric.buildActivity(GalraVoSelectActivity.class, new Intent()).setup();
        GalraVoSelectActivity activity = controller.get();
        GalraVoLayout layout = activity.findViewById(com.britevik.future.country.R.id.mcl_country_view);
        RecyclerView list = (RecyclerView) layout.getChildAt(0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        ArrayList<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(((TextView) list.getChildAt(i)).getText().toString());
        assertEquals(Arrays.asList("All Countries/Regions", "B", "Bahrain", "Brazil", "G", "Germany"), rows.subList(0, 6));

        list.getChildAt(3).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<IFuturePinYin> chosen = shadowOf(activity).getResultIntent()
                .getParcelableArrayListExtra(GalraVoSelectActivity.INTENT_KEY_SELECTED_COUNTRY_LIST);
        assertEquals("BR", ((GalraVoBean) chosen.get(0)).getValue());
    }
}
