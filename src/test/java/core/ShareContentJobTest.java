package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.britevik.social.model.share.ShareDataContent;
import com.britevik.social.model.share.SharePlatform;
import com.prirator.frame.common.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.share.content.InformationShareContent;
import app.share.content.SupplierShareContent;

/** The text and link of a share are built from its item for each platform. */
@RunWith(RobolectricTestRunner.class)
public class ShareContentJobTest {

    @Test
    public void informationLinkIsTaggedPerPlatformFromTheItemsOwnLink() {
        Application app = RuntimeEnvironment.getApplication();
        InformationShareContent content = new InformationShareContent()
                .withContent(new ShareDataContent().withWebUrl("https://m.example/info/1"))
                .withInformationTitle("Fair news");
        String tail = "&utm_medium=social&utm_campaign=url&utm_content=" + AppUtils.getUtmContent();

        ShareDataContent email = content.createShareData(app, SharePlatform.Email);
        assertEquals("https://m.example/info/1?utm_source=email" + tail, email.getWebUrl());
        assertEquals("View this from Britevik Fair news\n" + email.getWebUrl(), email.getDescription());
        assertEquals(SharePlatform.Email, email.getShareChannel());

        // a second platform starts again from the item's link, and LinkedIn puts title and text before it
        ShareDataContent linkedIn = content.createShareData(app, SharePlatform.LinkedIn);
        assertEquals("View this on the Britevik App\nView this from Britevik Fair news\nhttps://m.example/info/1?utm_source=linkedin" + tail,
                linkedIn.getWebUrl());
    }

    @Test
    public void supplierEmailNamesCompanyAndProducts() {
        Application app = RuntimeEnvironment.getApplication();
        ShareDataContent email = new SupplierShareContent()
                .withShareContent(new ShareDataContent().withWebUrl("https://m.example/company/7"))
                .withCompanyName("Acme Tools").withProductName("Drills")
                .createShareData(app, SharePlatform.Email);
        assertEquals("I have found a good company on the Britevik APP", email.getTitle());
        assertTrue(email.getDescription(), email.getDescription().contains("Acme Tools") && email.getDescription().contains("Drills"));
    }
}
