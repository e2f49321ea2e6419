package components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.britevik.buyers.activity.account.setting.ContactUsActivity;
import com.britevik.buyers.activity.account.setting.SettingActivity;
import com.britevik.buyers.activity.R;
import com.britevik.components.imagepreview.ImageBrowserActivity;
import com.britevik.components.manager.ABTestConfigHelper;
import com.britevik.components.manager.PopupManager;
import com.britevik.components.manager.SnackBarHelper;
import com.britevik.buyers.search.textsearch.result.SearchResultActivity;
import com.britevik.buyers.widget.product.detail.ProductDetailActivity;
import com.britevik.components.module.ABTestPageType;
import com.faltenreich.skeletonlayout.Skeleton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import support.AppState;
import support.Screens;
import support.Servers;
import support.SignIn;

/** The managers the screens share: snack bars, popups, skeletons, coupons, the image loader, the rating prompt and the A/B configuration. */
@RunWith(RobolectricTestRunner.class)
public class ManagersTest {
    private static Process server;

    @BeforeClass
    public static void startApiHost() throws Exception {
        server = Servers.start("api-host/ApiHost.java", 8810, "api-host-managers-test.log");
    }

    @AfterClass
    public static void stopApiHost() throws InterruptedException {
        Servers.stop(server);
    }

    @Test
    public void aSnackBarShowsOnTheScreenBelowTheTopOne() {
        Activity below = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Activity top = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SnackBarHelper.INSTANCE.showMessage("Saved to your list");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(below).contains("Saved to your list"));
        assertFalse(texts(top).contains("Saved to your list"));
    }

    @Test
    public void anActionMessageShowsItsActionButton() {
        Activity current = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SnackBarHelper.INSTANCE.showCurrentActionMessage("Removed from your list", "OK");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(current).contains("OK"));
    }

    @Test
    public void settingsRateTheAppShowsTheRatingPrompt() {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_setting_rate_app).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals(settings.getString(com.britevik.components.R.string.Enjoying_the_appX_Rate_us_on_Google_PlayX),
                ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void theABConfigIsFetchedWhenABuyerSignsIn() throws Exception {
        AppState.reset();
        ABTestConfigHelper.INSTANCE.clearCache();
        SignIn.signIn("buyer@example.com", "buyer1234");
        SignIn.waitFor(() -> ABTestConfigHelper.getContent() != null);
        assertTrue(ABTestConfigHelper.isVersionB(ABTestConfigHelper.findConfigByPageType(ABTestPageType.HOME_YML_BY_INQUIRY)));
        // a page in no experiment sees version A
        assertTrue(ABTestConfigHelper.isVersionA(ABTestConfigHelper.findConfigByPageType(ABTestPageType.HOME)));
    }

    @Test
    public void contactUsGenderListPopsUpAndAPickFillsTheField() {
        Activity contactUs = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        contactUs.findViewById(R.id.tv_gender).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PopupManager.getInstance().isShowing());
        ListView genders = null;
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(contactUs.getWindowManager())).getViews()) {
            if (window.isAttachedToWindow() && window.getClass().getName().startsWith(PopupWindow.class.getName())) {
                genders = firstList(window);
            }
        }
        genders.performItemClick(genders.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Mr.", ((TextView) contactUs.findViewById(R.id.tv_gender)).getText().toString());
        assertFalse(PopupManager.getInstance().isShowing());
    }

    @Test
    public void theSearchResultsSkeletonsShowUntilTheResultsCome() throws Exception {
        AppState.reset();
        Intent search = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("keyword", "pillow");
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, search).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup placeholders = results.findViewById(com.britevik.buyers.search.R.id.search_product_result_skeleton);
        List<Skeleton> skeletons = new ArrayList<>();
        for (int i = 0; i < placeholders.getChildCount(); i++) skeletons.add((Skeleton) placeholders.getChildAt(i));
        assertFalse(skeletons.isEmpty());
        assertTrue(skeletons.stream().allMatch(Skeleton::isSkeleton));
        SignIn.waitFor(() -> texts(results).contains("Automatic Pillow Packaging Machine"));
        assertTrue(skeletons.stream().noneMatch(Skeleton::isSkeleton));
        assertEquals(View.GONE, placeholders.getVisibility());
    }

    @Test
    public void aProductsCouponIsClaimedFromItsCouponList() throws Exception {
        AppState.reset();
        SignIn.signIn("buyer@example.com", "buyer1234");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("productId", "9001");
        ProductDetailActivity page = Robolectric.buildActivity(ProductDetailActivity.class, open).setup().get();
        SignIn.waitFor(() -> page.findViewById(R.id.ll_coupon) != null && page.findViewById(R.id.ll_coupon).isShown());
        page.findViewById(R.id.ll_coupon).performClick();
        SignIn.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rv_coupon) != null);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog coupons = ShadowDialog.getLatestDialog();
        RecyclerView available = coupons.findViewById(R.id.rv_coupon);
        assertEquals(2, available.getAdapter().getItemCount());
        assertEquals(1, ((ViewGroup) coupons.findViewById(R.id.fl_container)).getChildCount()); // the first-order coupon
        available.getChildAt(0).findViewById(R.id.tv_coupon_status).performClick(); // claim US$50 off
        SignIn.waitFor(() -> page.getString(R.string.Claimed_Succeefully).equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idle();
        // the coupon still to claim comes first, the claimed one after it
        assertEquals("$200", ((TextView) available.getChildAt(0).findViewById(R.id.tv_coupon_value)).getText().toString());
        assertEquals(page.getString(R.string.Claimed),
                ((TextView) available.getChildAt(1).findViewById(R.id.tv_coupon_status)).getText().toString());
        AppState.reset();
    }

    @Test
    public void aPictureLoadsIntoItsViewAndItsLoadIsReported() throws Exception {
        Map<String, JSONObject> reports = new ConcurrentHashMap<>();
        SensorsDataAPI.sharedInstance().setTrackEventCallBack((name, properties) -> {
            if (name.equals("resource_loading")) reports.put(properties.optString("resource_name"), properties);
            return true;
        });
        String picture = "http://127.0.0.1:8810/img/product/9001.png";
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ImageBrowserActivity.Companion.startForDownload(caller, false, 0, new ArrayList<>(List.of(picture)));
        Activity browser = Robolectric.buildActivity(ImageBrowserActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible().get();
        SignIn.waitFor(() -> reports.containsKey(picture));
        SensorsDataAPI.sharedInstance().setTrackEventCallBack(null);
        assertEquals("1", reports.get(picture).getString("resource_loading_flag"));
        assertEquals(ImageBrowserActivity.class.getName(), reports.get(picture).getString("screen_name"));
        SignIn.waitFor(() -> showsHostPicture(browser.getWindow().getDecorView())); // the host's 160 px picture, fitted to the screen, not the 24 px placeholder
    }

    private static boolean showsHostPicture(View view) {
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap().getWidth() >= 160;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsHostPicture(((ViewGroup) view).getChildAt(i))) return true;
        }
        return false;
    }

    private static ListView firstList(View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = firstList(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        Screens.texts(activity.getWindow().getDecorView(), texts);
        return texts;
    }
}
