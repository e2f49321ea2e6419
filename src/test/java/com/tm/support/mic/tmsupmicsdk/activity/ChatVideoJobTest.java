package com.tm.support.mic.tmsupmicsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import support.ImPeer;
import support.ImSession;
import support.Servers;

/**
 * A video the chat's camera (ImageVideoActivity) hands back goes out as a short-video message: its first frame and the
 * file are uploaded to the file service, and the other user gets the message with the size the video is shown at.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatVideoJobTest {
    private static Process imServer;
    private static Process apiHost;

    @BeforeClass
    public static void startServers() throws Exception {
        imServer = Servers.start("im-server/ImServer.java", 8820, "im-server-chat-video-test.log");
        apiHost = Servers.start("api-host/ApiHost.java", 8810, "api-host-chat-video-test.log");
    }

    @AfterClass
    public static void stopServers() throws InterruptedException {
        Servers.stop(imServer);
        Servers.stop(apiHost);
    }

    private static byte[] box(String type, byte[]... parts) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            body.write(part);
        }
        return ByteBuffer.allocate(8 + body.size()).putInt(8 + body.size()).put(type.getBytes()).put(body.toByteArray()).array();
    }

    /** An MP4 of 3.5 s, 640x360 turned by 90 degrees (held upright), as a phone records it. */
    private static File portraitVideo() throws IOException {
        byte[] mvhd = box("mvhd", ByteBuffer.allocate(100).putInt(12, 1000).putInt(16, 3500).array());
        ByteBuffer tkhd = ByteBuffer.allocate(84).putInt(20, 3500);
        tkhd.putInt(44, 0x10000).putInt(52, -0x10000).putInt(72, 0x40000000).putInt(76, 640 << 16).putInt(80, 360 << 16);
        File video = File.createTempFile("clip", ".mp4");
        Files.write(video.toPath(), box("moov", mvhd, box("trak", box("tkhd", tkhd.array()))));
        return video;
    }

    @Test
    public void theCamerasVideoReachesTheOtherUserShownUpright() throws Exception {
        String alice;
        try (Socket first = new Socket("127.0.0.1", 8820)) {
            alice = ImPeer.signIn(first, "alice");
        }
        try (Socket bob = new Socket("127.0.0.1", 8820)) {
            String bobId = ImPeer.signIn(bob, "bob");
            ImSession.signIn("alice", "alice-pw");
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            MessageUtils.openChatList(host, bobId, "bob");
            ChatListActivity chat = Robolectric.buildActivity(ChatListActivity.class, shadowOf(host).getNextStartedActivity())
                    .setup().get();

            chat.openMediaPicker(); // the panel's Camera
            Intent camera = shadowOf(chat).getNextStartedActivity();
            shadowOf(chat).receiveResult(camera, 2, new Intent().putExtra("path", portraitVideo().getPath()));

            bob.setSoTimeout(30_000);
            Messages.Message received = Messages.Message.parseFrom(ImPeer.send(bob, null, null, "Message"));
            assertEquals(Messages.MessageType.SHORT_VIDEO, received.getMsgType());
            assertEquals(alice, received.getUserId());
            assertTrue(received.getMsgMeta(), received.getMsgMeta().contains("\"width\":360")
                    && received.getMsgMeta().contains("\"height\":640"));
        }
    }
}
