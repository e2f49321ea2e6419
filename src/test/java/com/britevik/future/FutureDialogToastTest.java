package com.britevik.future;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.britevik.future.common.utils.AppContextProvider;
import com.britevik.future.dialog.R;
import com.britevik.future.dialog.view.FutureCommonDialog;
import com.britevik.future.toast.model.FutureToastIconType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import toast.util.FutureToast;

@RunWith(RobolectricTestRunner.class)
public class FutureDialogToastTest {

    private Activity activity;

    @Before
    public void setUp() {
        AppContextProvider.initialize(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void twoButtonDialogReportsTheClickedButton() {
        int[] clicked = {-1};
        FutureCommonDialog dialog = new FutureCommonDialog.FutureCommonDialogBuilder(activity)
                .setCenterDescriptionContent("Leave this page?")
                .setTwoButtons("No", "Yes", (d, view, index) -> {
                    clicked[0] = index;
                    d.dismiss();
                })
                .show();
        shadowOf(activity.getMainLooper()).idle();
        TextView description = dialog.findViewById(R.id.lib_future_dialog_id_tv_description);
        assertEquals("Leave this page?", description.getText().toString());
        dialog.findViewById(R.id.tv_bottom_right_button).performClick();
        assertEquals(1, clicked[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void iconToastShowsMessageAndIcon() {
        FutureToast.showWithIconType(activity, "Saved", FutureToastIconType.SUCCESS);
        View view = ShadowToast.getLatestToast().getView();
        TextView content = view.findViewById(com.britevik.future.toast.R.id.tv_toast_content);
        TextView icon = view.findViewById(com.britevik.future.toast.R.id.tv_toast_icon);
        assertEquals("Saved", content.getText().toString());
        assertEquals("✓", icon.getText().toString());
    }
}
