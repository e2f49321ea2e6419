package components;

import static org.junit.Assert.assertEquals;

import com.britevik.components.socket.MeetingSocketService;
import com.britevik.components.socket.meeting.MeetingSocketContent;

import java.nio.file.Files;
import java.nio.file.Path;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import support.Servers;
import support.SignIn;

/** The meeting's web socket: the server's current-version message reaches the app's event bus and is answered with a receipt. */
@RunWith(RobolectricTestRunner.class)
public class MeetingSocketTest {
    private static Process peer;
    private volatile MeetingSocketContent received;

    @BeforeClass
    public static void startPeer() throws Exception {
        peer = Servers.start("ws-peer/WsPeer.java", 8840, "ws-peer-test.log");
    }

    @AfterClass
    public static void stopPeer() throws Exception {
        Servers.stop(peer);
    }

    @Subscribe
    public void onMessage(MeetingSocketContent content) {
        received = content;
    }

    @Test
    public void aMessageReachesTheAppAndIsAnsweredWithAReceipt() throws Exception {
        EventBus.getDefault().register(this);
        ServiceController<MeetingSocketService> service = Robolectric.buildService(MeetingSocketService.class).create();
        try {
            SignIn.waitFor(() -> received != null);
            assertEquals("1", received.getHead().getMsgType());
            Path log = Path.of("target/ws-peer-test.log");
            SignIn.waitFor(() -> read(log).contains("/ws got: {\"head\":{\"confirmMsg\":false,\"currentVersion\":true,\"msgType\":\"-1\"}}"));
        } finally {
            service.destroy();
            EventBus.getDefault().unregister(this);
        }
    }

    private static String read(Path file) {
        try {
            return Files.readString(file);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
