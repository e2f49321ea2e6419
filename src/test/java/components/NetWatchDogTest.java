package components;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.britevik.components.manager.NetWatchDog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import kotlin.Unit;

/** The network watch-dog tells its screen when the connection comes back and when it moves from mobile data to Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
public class NetWatchDogTest {
    private final int[] reconnected = new int[1];
    private final int[] toWifi = new int[1];
    private final int[] toMobile = new int[1];

    @Test
    public void aConnectivityChangeRunsTheCallbacksOfTheNewNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        connectivity.setActiveNetworkInfo(wifi);

        NetWatchDog watchDog = new NetWatchDog();
        watchDog.register(context, () -> count(reconnected), null, null, () -> count(toWifi), () -> count(toMobile));
        changeConnectivity(context);
        assertEquals(1, reconnected[0]);
        assertEquals(1, toWifi[0]);
        assertEquals(0, toMobile[0]);

        watchDog.unregister();
        changeConnectivity(context);
        assertEquals(1, reconnected[0]);
    }

    private static void changeConnectivity(Context context) {
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Unit count(int[] counter) {
        counter[0]++;
        return Unit.INSTANCE;
    }
}
