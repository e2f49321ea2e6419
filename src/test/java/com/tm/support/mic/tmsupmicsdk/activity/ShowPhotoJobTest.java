package com.tm.support.mic.tmsupmicsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.bean.ShowPhotoBean;
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager;
import com.tm.support.mic.tmsupmicsdk.utils.LanguageConfig;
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
import org.robolectric.shadows.ShadowDialog;

/** A chat's image messages opened full screen at the tapped one (its thumbnail's id); its recall closes the viewer. */
@RunWith(RobolectricTestRunner.class)
public class ShowPhotoJobTest {

    private static ShowPhotoBean photo(String svrMsgId) {
        ShowPhotoBean bean = new ShowPhotoBean();
        bean.setSeverMsgId(svrMsgId);
        bean.setFileId("file-" + svrMsgId);
        bean.setLocalFilePath("");
        return bean;
    }

    @Test
    public void opensAtTheTappedImageAndItsRecallClosesTheViewer() {
        Application app = RuntimeEnvironment.getApplication();
        MTSDKCore.getDefault().startSDK(app, SdkConfig.create());
        // The language config the app hands the chat at start (TMConfigurator); the viewer colours its status bar by it.
        AppConfigManager.getInstance().setLanguageConfig(new LanguageConfig());
        ArrayList<ShowPhotoBean> photos = new ArrayList<>();
        photos.add(photo("m-1"));
        photos.add(photo("m-2"));
        photos.add(photo("m-3"));
        Intent intent = new Intent(app, ShowPhotoActivity.class).putParcelableArrayListExtra("imagePathLists", photos)
                .putExtra("singleImagePath", "file-m-2_t").putExtra("singleImageMsgId", "m-2");
        ShowPhotoActivity screen = Robolectric.buildActivity(ShowPhotoActivity.class, intent).setup().get();
        ViewPager pages = screen.findViewById(R.id.vp_show);
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());

        RxBus.getDefault().post(new MessageModel(1028, "m-2"));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        ArrayList<View> ok = new ArrayList<>();
        notice.getWindow().getDecorView().findViewsWithText(ok, screen.getString(R.string.tm_sure), View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        assertTrue(screen.isFinishing());
    }
}
