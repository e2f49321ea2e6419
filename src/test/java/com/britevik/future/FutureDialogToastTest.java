package com.britevik.future;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.britevik.future.button.view.FutureButton;

import com.britevik.future.checkview.model.FutureCheckDrawableType;
import com.britevik.future.checkview.view.checkview.FutureCheckView;
import com.britevik.future.dialog.model.action.FutureDialogActionAdapterItemBean;
import com.britevik.future.dialog.view.FutureActionBottomDialog;
import com.britevik.future.dialog.R;
import com.britevik.future.dialog.view.FutureCommonDialog;
import com.britevik.future.form.view.FutureFormView;
import com.britevik.future.resultview.model.FutureResultBtnBean;
import com.britevik.future.resultview.view.FutureResultView;
import com.britevik.future.tabs.model.filter.Tab;
import com.britevik.future.tabs.view.filter.v2.FutureFilterTabsLayout;
import com.britevik.future.tips.view.TipsPopup;
import com.britevik.future.toast.model.FutureToastIconType;
import com.britevik.tm.manager.VisitorLoginTMDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import kotlin.Unit;
import toast.util.FutureToast;

@RunWith(RobolectricTestRunner.class)
public class FutureDialogToastTest {

    private Activity activity;

    @Before
    public void setUp() {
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
    public void actionSheetReportsTheChosenItem() {
        FutureDialogActionAdapterItemBean edit = new FutureDialogActionAdapterItemBean();
        edit.setTextContent("Edit");
        FutureDialogActionAdapterItemBean delete = new FutureDialogActionAdapterItemBean();
        delete.setTextContent("Delete");
        String[] chosen = {null};
        FutureActionBottomDialog dialog = new FutureActionBottomDialog.ActionBottomDialogBuilder(activity)
                .setItems2(Arrays.asList(edit, delete), (adapter, view, position) ->
                        chosen[0] = ((FutureDialogActionAdapterItemBean) adapter.getItem(position)).getTextContent())
                .show();
        shadowOf(activity.getMainLooper()).idle();
        RecyclerView list = findFirst(dialog.getWindow().getDecorView(), RecyclerView.class);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.getChildAt(1).findViewById(R.id.lib_widget_dialog_id_tv_action_content).performClick();
        assertEquals("Delete", chosen[0]);
        assertTrue(delete.isSelected());
        assertFalse(edit.isSelected());
    }

    @Test
    public void checkViewTogglesAndTellsItsListener() {
        FutureCheckView check = new FutureCheckView(activity);
        check.setCheckDrawableType(FutureCheckDrawableType.SWITCH);
        boolean[] told = {false};
        check.setOnCheckedChangeListener((view, checked) -> {
            told[0] = checked;
            return Unit.INSTANCE;
        });
        check.performClick();
        assertTrue(check.isChecked());
        assertTrue(told[0]);
        assertTrue(check.getCustomViewBean().isChecked());
    }

    @Test
    public void filterTabsReportTheTappedTabAndFollowThePage() {
        FutureFilterTabsLayout tabs = new FutureFilterTabsLayout(activity);
        activity.setContentView(tabs);
        int[] tapped = {-1};
        tabs.setTabClickListener(position -> {
            tapped[0] = position;
            return Unit.INSTANCE;
        });
        tabs.setTabsWithStyle(Arrays.asList(new Tab("Products", null), new Tab("Suppliers", "New")), null,
                "TAB_STYLE_WHITE", "MODE_FIXED", null);
        shadowOf(activity.getMainLooper()).idle();
        ViewGroup strip = (ViewGroup) tabs.getTabs().getChildAt(0);
        assertEquals(2, strip.getChildCount());
        TextView mark = strip.getChildAt(1).findViewById(com.britevik.future.tabs.R.id.tv_tab_num);
        assertEquals("New", mark.getText().toString());
        strip.getChildAt(1).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(1, tapped[0]);
        tabs.getViewPager().setCurrentItem(1, false);
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(strip.getChildAt(1).isSelected());
        assertFalse(strip.getChildAt(0).isSelected());
    }

    private static <T extends View> T findFirst(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = findFirst(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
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

    @Test
    public void resultViewShowsItsTipAndReportsItsButton() {
        FutureResultView result = new FutureResultView(activity);
        boolean[] retried = {false};
        FutureResultBtnBean refresh = new FutureResultBtnBean();
        refresh.setTextContent("Refresh");
        refresh.setOnClickListener(v -> retried[0] = true);
        result.setResultTip("Your network is abnormal", 16f).setActionButtons(Arrays.asList(refresh));
        TextView tip = result.findViewById(com.britevik.future.resultview.R.id.lib_widget_resultview_tv_tip);
        ViewGroup buttons = result.findViewById(com.britevik.future.resultview.R.id.lib_widget_resultview_ll_btn);
        assertEquals("Your network is abnormal", tip.getText().toString());
        assertEquals("Refresh", ((TextView) buttons.getChildAt(0)).getText().toString());
        buttons.getChildAt(0).performClick();
        assertTrue(retried[0]);
    }

    @Test
    public void buttonIsDimmedWhileDisabled() {
        FutureButton button = new FutureButton(activity);
        button.setEnabled(false);
        assertEquals(0.5f, button.getAlpha(), 0f);
        button.setEnabled(true);
        assertEquals(1f, button.getAlpha(), 0f);
    }

    /** The visitor sign-in's email row (a form row with the caller's own field) shows the check's error under it. */
    @Test
    public void formRowShowsTheVisitorEmailError() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VisitorLoginTMDialogFragment dialog = new VisitorLoginTMDialogFragment();
        dialog.show(host.getSupportFragmentManager(), "visitorLoginFragment");
        shadowOf(host.getMainLooper()).idle();
        FutureFormView email = dialog.getDialog().findViewById(com.britevik.tm.R.id.form_online_chat_email);
        ((TextView) email.findViewById(com.britevik.tm.R.id.et_email_input)).setText("ann lee@");
        dialog.getDialog().findViewById(com.britevik.tm.R.id.tv_start).performClick();
        assertEquals(View.VISIBLE, email.getErrorTipView().getVisibility());
        assertEquals(host.getString(com.britevik.tm.R.string.Email_address_cannot_contain_spacesX), email.getErrorTipView().getText().toString());
    }

    @Test
    public void tipsPopupShowsAtItsAnchorAndClosesOnItsChoice() {
        TextView anchor = new TextView(activity);
        activity.setContentView(anchor);
        boolean[] chosen = {false}, closed = {false};
        TipsPopup popup = new TipsPopup(activity);
        TextView delete = new TextView(activity);
        delete.setText("Delete");
        delete.setOnClickListener(v -> {
            chosen[0] = true;
            popup.dismiss();
        });
        popup.setContentView(delete).setAnchorView(anchor).setOnDismissListener(() -> {
            closed[0] = true;
            return Unit.INSTANCE;
        }).show();
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(popup.isShowing());
        delete.performClick();
        assertTrue(chosen[0]);
        assertTrue(closed[0]);
        assertFalse(popup.isShowing());
    }
}
