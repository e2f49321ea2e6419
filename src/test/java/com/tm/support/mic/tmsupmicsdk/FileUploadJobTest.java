package com.tm.support.mic.tmsupmicsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import app.upload.UploadTaskManager;

import com.tm.support.mic.tmsupmicsdk.utils.ConversationManager;
import com.zennoza.tm.tminner.SdkConfig;
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.mtcore.MTSDKCore;
import com.zennoza.tm.tminner.mtcore.MTSDKService;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.Servers;

/** A chat file whose upload failed, sent again through UploadTaskManager: the IM file service keeps it under the id it answers. */
@RunWith(RobolectricTestRunner.class)
public class FileUploadJobTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Servers.start("api-host/ApiHost.java", 8810, "api-host-immsg-upload-test.log");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        Servers.stop(server);
    }

    @Test
    public void resentFileReachesTheFileService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MTSDKService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, MTSDKService.class), Robolectric.setupService(MTSDKService.class).onBind(intent));
        assertTrue(MTSDKCore.getDefault().startSDK(app, SdkConfig.create()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the SDK's service is bound", MTSDKCore.getDefault().checkServiceStatus());
        File file = File.createTempFile("offer", ".pdf");
        byte[] content = "%PDF-1.4 offer for 200 LED panels".getBytes("UTF-8");
        Files.write(file.toPath(), content);
        MessageInfo message = new MessageInfo();
        message.setToUserId("tm-sup-2");
        message.setContactType(0);
        message.setMediaUrl(file.getPath());
        message.resetMediaAsFile(0, "offer.pdf", "1", content.length);
        MessageMeta.MultiMediaDescriptor media = message.getMsgMeta().getCustomMeta().getMultiMedias().get(0);
        media.setFileId("temp-1");

        UploadTaskManager.getInstance().resendFileMessage(message);

        String userId = ConversationManager.getInstance().getUserId();
        long until = System.currentTimeMillis() + 20_000;
        while (MTCoreData.getDefault().findFileInfoByFildId(userId, media.getFileId()) == null && System.currentTimeMillis() < until) {
            Thread.sleep(100);
        }
        String fileId = media.getFileId();
        assertNotNull("the sent file is stored under the id the file service answered",
                MTCoreData.getDefault().findFileInfoByFildId(userId, fileId));
        try (InputStream in = new URL("http://127.0.0.1:8810/tm/file/download?fileid=" + fileId).openStream()) {
            assertArrayEquals(content, in.readAllBytes());
        }
    }
}
