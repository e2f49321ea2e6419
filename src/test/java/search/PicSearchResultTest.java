package search;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.britevik.buyers.search.R;
import com.britevik.buyers.search.picsearch.PicSearchActivity;
import com.britevik.buyers.search.picsearch.result.PicSearchResultActivity;
import com.canhub.cropper.CropImageView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import support.AppState;
import support.Screens;
import support.Servers;

/**
 * Picture search: a photo the camera left in the app's pictures folder goes to the API host, which answers with the
 * products whose category pictures are nearest its colour (a mostly green picture: the electronics); the crop window
 * drawn over its orange strip searches that part (the machinery: packaging machines first). A picture picked from the
 * album on the camera screen is searched as a photo is.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicSearchResultTest {
    private static Process server;

    @BeforeClass
    public static void startApiHost() throws Exception {
        server = Servers.start("api-host/ApiHost.java", 8810, "api-host-pic-search-test.log");
    }

    @AfterClass
    public static void stopApiHost() throws InterruptedException {
        Servers.stop(server);
    }

    @Test
    public void aPhotoListsTheProductsOfItsNearestCategoryAndItsCropThoseOfThePart() throws Exception {
        AppState.reset();
        BufferedImage greenOverOrange = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) greenOverOrange.setRGB(x, y, y < 48 ? 0x3C9D5D : 0xD9822B);
        }
        File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "photo.png");
        photo.getParentFile().mkdirs();
        ImageIO.write(greenOverOrange, "png", photo);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), PicSearchResultActivity.class).putExtra("picPath", photo.getPath());
        View root = Robolectric.buildActivity(PicSearchResultActivity.class, open).setup().get().getWindow().getDecorView();
        CropImageView cropWindow = root.findViewById(R.id.pic_preview);
        List<String> texts = new ArrayList<>();
        long until = System.currentTimeMillis() + 20_000;
        while ((!texts.contains("LED Panel Light 600x600 40W") || cropWindow.getWholeImageRect() == null) && System.currentTimeMillis() < until) {
            texts = idleAndRead(root);
        }
        assertTrue(texts.toString(), texts.contains("LED Panel Light 600x600 40W") && !texts.contains("CNC Lathe CK6140"));

        cropWindow.setCropRect(new Rect(0, 48, 64, 64));
        root.findViewById(R.id.btn_research).performClick();
        until = System.currentTimeMillis() + 20_000;
        while (!texts.contains("Automatic Pillow Packaging Machine") && System.currentTimeMillis() < until) {
            texts = idleAndRead(root);
        }
        assertTrue(texts.toString(), texts.contains("Automatic Pillow Packaging Machine") && !texts.contains("LED Panel Light 600x600 40W"));
    }

    @Test
    public void aPictureFromTheAlbumOpensItsSearch() throws Exception {
        AppState.reset();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.jpg");
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        PicSearchActivity camera = Robolectric.buildActivity(PicSearchActivity.class).setup().get();
        camera.findViewById(R.id.btn_album).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent album = shadowOf(camera).getNextStartedActivity(); // the system's picker, which hands the picture back
        shadowOf(camera).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent search = null;
        long until = System.currentTimeMillis() + 10_000;
        while (search == null && System.currentTimeMillis() < until) {
            idleAndRead(camera.getWindow().getDecorView());
            Intent started = shadowOf(camera).getNextStartedActivity(); // the camera's permission request, then the search
            if (started != null && started.getComponent() != null) search = started;
        }
        assertTrue(String.valueOf(search), search != null && PicSearchResultActivity.class.getName().equals(search.getComponent().getClassName())
                && new File(search.getStringExtra("picPath")).isFile());
    }

    private static List<String> idleAndRead(View root) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(50);
        List<String> texts = new ArrayList<>();
        Screens.texts(root, texts);
        return texts;
    }
}
