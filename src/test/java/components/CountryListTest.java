package components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.britevik.components.manager.CountryManager;
import com.britevik.future.country.model.GalraVoBean;
import com.britevik.widget.common.manager.MmkvStore;

import java.io.File;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kotlin.Unit;
import support.AppState;

/**
 * The country list comes, through ComponentsRequestCenter and the app.server setting, from the API host; CountryManager
 * keeps it for the app's language, and the country picker's lookups read it back.
 */
@RunWith(RobolectricTestRunner.class)
public class CountryListTest {
    private static Process server;

    @BeforeClass
    public static void startApiHost() throws Exception {
        server = new ProcessBuilder("java", "stubs/servers/api-host/ApiHost.java", "8810")
                .directory(new File(System.getProperty("user.dir"))).redirectErrorStream(true)
                .redirectOutput(new File("target/api-host-components-test.log")).start();
        long until = System.currentTimeMillis() + 30_000;
        while (true) {
            try (Socket probe = new Socket("127.0.0.1", 8810)) {
                break;
            } catch (java.io.IOException notYet) {
                if (System.currentTimeMillis() > until) throw notYet;
                Thread.sleep(200);
            }
        }
        System.setProperty("app.server", "127.0.0.1");
    }

    @AfterClass
    public static void stopApiHost() throws InterruptedException {
        server.destroyForcibly().waitFor();
        System.clearProperty("app.server");
    }

    @Test
    public void theCountryListIsFetchedKeptAndLookedUp() throws Exception {
        AppState.reset(); // a fresh process: no listeners, nobody signed in
        // what the app's start is to do (its Application doesn't yet): open the key-value store the list is kept in
        MmkvStore.init(RuntimeEnvironment.getApplication());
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
    }
}
