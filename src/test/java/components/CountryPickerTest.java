package components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.britevik.components.R;
import com.britevik.components.view.feature.MICAppCountrySelectActivity;
import com.britevik.future.country.model.GalraVoBean;
import com.britevik.future.country.model.IFuturePinYin;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** The country picker lists the countries it is given, narrows them as the buyer types, and hands back the one picked. */
@RunWith(RobolectricTestRunner.class)
public class CountryPickerTest {

    private static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void click(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    @Test
    public void typingNarrowsTheListAndAPickComesBack() {
        ArrayList<IFuturePinYin> countries = new ArrayList<>();
        countries.add(new GalraVoBean("Germany", "DE", "DE", "49"));
        countries.add(new GalraVoBean("France", "FR", "FR", "33"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MICAppCountrySelectActivity.Companion.launchActivity(host, 7, false, true, Integer.MAX_VALUE, false, countries, null, null);
        Intent opened = shadowOf(host).getNextStartedActivityForResult().intent;

        MICAppCountrySelectActivity picker = Robolectric.buildActivity(MICAppCountrySelectActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = picker.getWindow().getDecorView();
        assertNotNull(find(root, "France"));

        EditText search = picker.findViewById(R.id.et_search);
        search.setText("zz");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.ll_no_result).getVisibility());

        search.setText("ger");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, picker.findViewById(R.id.ll_no_result).getVisibility());
        assertTrue(find(root, "France") == null);
        click(find(root, "Germany"));

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals("Germany", picked.getStringExtra("country"));
        assertEquals("DE", picked.getStringExtra("countrycodevalue"));
        assertFalse(picked.getStringExtra("countryTelNum").isEmpty());
    }
}
