package com.tm.support.mic.tmsupmicsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager2.widget.ViewPager2;

import com.tm.support.mic.tmsupmicsdk.activity.ChatMediaPreViewActivity;
import com.tm.support.mic.tmsupmicsdk.bean.ImageMessageBean;
import com.zennoza.tm.tminner.SdkConfig;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.mtcore.MTSDKCore;
import com.zennoza.tm.tminner.utility.RxBus;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A chat's pictures opened full screen at the one tapped; a picture the other side recalls leaves the pages. */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaPreviewJobTest {

    private static ImageMessageBean picture(String svrMsgId) {
        ImageMessageBean bean = new ImageMessageBean();
        bean.setSeverMsgId(svrMsgId);
        bean.setMediaType(0);
        bean.setWidth(640);
        bean.setHeight(480);
        bean.setShowPath("http://127.0.0.1:8810/img/" + svrMsgId + ".png");
        bean.setDownloadPath("http://127.0.0.1:8810/img/" + svrMsgId + ".png");
        return bean;
    }

    @Test
    public void opensAtTheTappedPictureAndDropsARecalledOne() {
        Application app = RuntimeEnvironment.getApplication();
        MTSDKCore.getDefault().startSDK(app, SdkConfig.create());
        ArrayList<ImageMessageBean> pictures = new ArrayList<>();
        pictures.add(picture("m-1"));
        pictures.add(picture("m-2"));
        pictures.add(picture("m-3"));
        Intent intent = new Intent(app, ChatMediaPreViewActivity.class)
                .putExtra("imagePathLists", pictures).putExtra("singleImageIndex", 1);
        ChatMediaPreViewActivity screen = Robolectric.buildActivity(ChatMediaPreViewActivity.class, intent).setup().get();
        ViewPager2 pages = screen.findViewById(R.id.vp2_viewpager);
        assertEquals(1, pages.getCurrentItem());

        RxBus.getDefault().post(new MessageModel(1028, "m-3"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, pages.getAdapter().getItemCount());
        assertEquals(1, pages.getCurrentItem());
    }
}
