package home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.britevik.buyers.activity.R;
import com.britevik.buyers.activity.sourcingrequest.my.send.PostCustomizedSourcingRequestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.AppState;

/** A sourcing request started from a product opens with that product's name filled in and the optional parts folded away. */
@RunWith(RobolectricTestRunner.class)
public class PostSourcingRequestTest {

    @Test
    public void theFormOpensWithTheProductNameFilledIn() {
        AppState.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostCustomizedSourcingRequestActivity.class)
                .putExtra("productName", "LED Desk Lamp");
        PostCustomizedSourcingRequestActivity form = Robolectric.buildActivity(PostCustomizedSourcingRequestActivity.class, intent).setup().get();

        assertEquals("LED Desk Lamp", ((EditText) form.findViewById(R.id.mic_rfq_edit_productName)).getText().toString());
        assertEquals(View.GONE, form.findViewById(R.id.mic_rfq_optional_layout).getVisibility());
    }
}
