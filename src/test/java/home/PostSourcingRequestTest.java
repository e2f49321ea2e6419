package home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.britevik.buyers.activity.R;
import com.britevik.buyers.activity.components.AppExpandImpl;
import com.britevik.buyers.activity.sourcingrequest.my.send.PostCustomizedSourcingRequestActivity;
import com.britevik.components.listener.MessageNavigator;
import com.britevik.widget.common.manager.ComponentsExpandManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.AppState;
import support.StandInListeners;

/** A sourcing request started from a product opens with that product's name filled in and the optional parts folded away. */
@RunWith(RobolectricTestRunner.class)
public class PostSourcingRequestTest {

    @Test
    public void theFormOpensWithTheProductNameFilledIn() {
        AppState.reset();
        // RouterInitializer registers these at the start (not yet in the build)
        ComponentsExpandManager.INSTANCE.registerExpandListener(new AppExpandImpl());
        StandInListeners.register(MessageNavigator.class); // TmChatDelegate, out of the build
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostCustomizedSourcingRequestActivity.class)
                .putExtra("productName", "LED Desk Lamp");
        PostCustomizedSourcingRequestActivity form = Robolectric.buildActivity(PostCustomizedSourcingRequestActivity.class, intent).setup().get();

        assertEquals("LED Desk Lamp", ((EditText) form.findViewById(R.id.mic_rfq_edit_productName)).getText().toString());
        assertEquals(View.GONE, form.findViewById(R.id.mic_rfq_optional_layout).getVisibility());
    }
}
