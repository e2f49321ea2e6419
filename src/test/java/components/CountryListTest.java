package components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.britevik.components.manager.CountryManager;
import com.britevik.future.country.model.GalraVoBean;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kotlin.Unit;
import support.AppState;
import support.Servers;

/**
 * The country list comes, through ComponentsRequestCenter and the app.server setting, from the API host; CountryManager
 * keeps it for the app's language, and the country picker's lookups read it back.
 */
@RunWith(RobolectricTestRunner.class)
public class CountryListTest {
    private static Process server;

    @BeforeClass
    public static void startApiHost() throws Exception {
        server = Servers.start("api-host/ApiHost.java", 8810, "api-host-components-test.log");
    }

    @AfterClass
    public static void stopApiHost() throws InterruptedException {
        Servers.stop(server);
    }

    @Test
    public void theCountryListIsFetchedKeptAndLookedUp() throws Exception {
        AppState.reset(); // a fresh process: nobody signed in
        AtomicReference<List<? extends GalraVoBean>> fetched = new AtomicReference<>();
        CountryManager.getCountryFetcher().invoke(list -> {
            fetched.set(list);
            return Unit.INSTANCE;
        });
        long until = System.currentTimeMillis() + 20_000;
        while (fetched.get() == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull("no country list arrived", fetched.get());
        assertFalse(fetched.get().isEmpty());

        // the picker's list: the popular countries first, then every country
        List<GalraVoBean> kept = CountryManager.getAllCountries();
        int popular = CountryManager.getPopularCountries().size();
        assertFalse(kept.isEmpty());
        assertEquals(popular + kept.size(), fetched.get().size());
        assertEquals(kept.get(0).getName(), fetched.get().get(popular).getName());
        GalraVoBean first = kept.get(0);
        assertEquals(first.getName(), CountryManager.findCountryByValue(first.getValue()).getName());
        assertEquals(first.getFlagUrl(), CountryManager.getFlagUrlByValue(first.getValue()));
        assertEquals("86", first.getTelCountryCode()); // China's calling code, which the picker hands back
    }
}
