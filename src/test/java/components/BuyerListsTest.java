package components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britevik.components.favorite.FavoriteContract;
import com.britevik.components.favorite.ProductFavoritePresenter;
import com.britevik.components.http.ComponentsRequestCenter;
import com.britevik.components.manager.UserManager;
import com.britevik.components.module.user.User;
import com.britevik.components.utils.CompareProductManager;
import com.britevik.components.view.comparetableview.CompareTableActivity;
import com.prirator.britevik.httpclient.callback.DefaultCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.Servers;

/**
 * A signed-in buyer's lists on the API host: a product added to the compare list is counted and shown side by side in
 * the compare table; a product added to favorites and removed again, with the server's answer for one already there.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyerListsTest {
    private static Process server;


    @BeforeClass
    public static void startApiHost() throws Exception {
        server = Servers.start("api-host/ApiHost.java", 8810, "api-host-lists-test.log");
    }

    @AfterClass
    public static void stopApiHost() throws InterruptedException {
        Servers.stop(server);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long until = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("no answer from the API host", done.getAsBoolean());
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    private void signIn() throws InterruptedException {
        AtomicReference<User> signedIn = new AtomicReference<>();
        AtomicReference<String> failed = new AtomicReference<>();
        ComponentsRequestCenter.userLogin("buyer@example.com", "buyer1234", new DefaultCallback<User>() {
            @Override
            public void onMicSuccess(User user) {
                signedIn.set(user);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                failed.set(errorCode + " " + errorMsg);
            }
        });
        waitFor(() -> signedIn.get() != null || failed.get() != null);
        assertEquals(null, failed.get());
        UserManager.INSTANCE.setUser(signedIn.get());
    }

    @Test
    public void favoritesAndTheCompareListKeepWhatTheBuyerAdds() throws Exception {
        signIn();
        List<String> heard = new ArrayList<>();
        ProductFavoritePresenter presenter = new ProductFavoritePresenter();
        presenter.attachView(new FavoriteContract.FavoriteView() {
            public Context getContext() {
                return RuntimeEnvironment.getApplication();
            }

            public void onFavoriteDuplicate(View displayView) {
                heard.add("duplicate");
            }

            public void onFavoriteError(String errorCode, String failedMsg) {
                heard.add("error " + errorCode);
            }

            public void onFavoriteChanged(boolean isFavorite, View displayView) {
                heard.add(isFavorite ? "added" : "removed");
            }
        });
        presenter.addFavorite("9002", "Vertical Granule Filling and Sealing Machine", null);
        waitFor(() -> heard.size() == 1);
        presenter.addFavorite("9002", "Vertical Granule Filling and Sealing Machine", null);
        waitFor(() -> heard.size() == 2);
        presenter.removeFavorite("9002", null);
        waitFor(() -> heard.size() == 3);
        // removing what is no longer there counts as removed
        presenter.removeFavorite("9002", null);
        waitFor(() -> heard.size() == 4);
        presenter.addFavorite("no-such-product", "", null);
        waitFor(() -> heard.size() == 5);
        assertEquals(Arrays.asList("added", "duplicate", "removed", "removed", "error 3001"), heard);

        // the compare list: a product added is counted and shown side by side in the table

        boolean[] changed = new boolean[1];
        CompareProductManager.INSTANCE.addProductToCompare(RuntimeEnvironment.getApplication(), "9001", () -> changed[0] = true);
        waitFor(() -> changed[0]);
        assertEquals(1, CompareProductManager.INSTANCE.getCompareCount());
        assertEquals(0, CompareProductManager.INSTANCE.indexOfProduct("9001"));

        CompareTableActivity table = Robolectric.buildActivity(CompareTableActivity.class).setup().get();
        View root = table.getWindow().getDecorView();
        waitFor(() -> shows(root, "Automatic Pillow Packaging Machine"));
        assertTrue(shows(root, "Basic Information"));
    }
}
