/*
 * Checks the app's ImageLoader singleton against three sources: a PNG written to the app's files
 * directory, a PNG served by a MockWebServer, and a path with no file behind it. Each test goes
 * through load, which starts the request on a laid-out view. It then pumps the Robolectric main
 * looper until Glide's Request, read back from the view's tag, completes or fails. The tests then
 * read the view's drawable.
 */
package com.garneren.lib.imageloader.glide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.request.Request;
import com.garneren.lib.imageloader.ImageLoader;
import com.pingan.smt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/**
 * Images through the app's loader (Glide, set up by the Application with its placeholder): a
 * local picture and one from the network are shown in the view; a picture that cannot be read leaves the placeholder.
 */
@RunWith(RobolectricTestRunner.class)
public class GlideImageLoaderTest {

    /**
     * Returns once the request reports complete or failed, or after about 20 seconds. A timeout
     * does not throw, so the callers' isComplete/isFailed asserts are what catch it.
     */
    private static ImageView load(String path) throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // Glide waits for a view to have a size before it starts a load, so the view is given 100
        // x 100 px up front.
        view.layout(0, 0, 100, 100);
        ImageLoader.getInstance().loadInto(path, view);
        // Glide keeps its request in the view's tag, which is how this helper and the tests reach
        // it.
        Request request = (Request) view.getTag();
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && !request.isComplete() && !request.isFailed()) {
            Thread.sleep(20);
            // Glide posts its results to the main thread, and under Robolectric those posts run
            // only when the main looper is idled. Each pass therefore sleeps briefly for the
            // background work and then idles.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle delivers anything posted after the last check, such as the drawable being
        // set on the view.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    @Test
    public void localPictureIsShown() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shown.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        ImageView view = load(file.getAbsolutePath());

        assertTrue(((Request) view.getTag()).isComplete());
        Drawable shown = view.getDrawable();
        assertNotNull(shown);
        // fitted into the 100 px wide view, in the picture's 4:3 shape
        assertEquals(100, shown.getIntrinsicWidth());
        // The 40 x 30 picture scaled to 100 px wide gives 30 x 100 / 40 = 75 px high.
        assertEquals(75, shown.getIntrinsicHeight());
    }

    @Test
    public void pictureFromTheNetworkIsShown() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        MockWebServer pictures = new MockWebServer();
        pictures.enqueue(new MockResponse().setHeader("Content-Type", "image/png")
                .setBody(new Buffer().write(png.toByteArray())));
        pictures.start();
        try {
            ImageView view = load(pictures.url("/banner.png").toString());

            assertTrue(((Request) view.getTag()).isComplete());
            // The 40 x 20 picture scaled to the 100 px width gives 20 x 100 / 40 = 50 px high.
            assertEquals(50, view.getDrawable().getIntrinsicHeight());
        } finally {
            // Shutting down in finally means a failed assert does not leave the server's port
            // open.
            pictures.shutdown();
        }
    }

    @Test
    public void unreadablePictureLeavesThePlaceholder() throws Exception {
        // No file is ever written at this path, so the load fails and the view is left with the
        // error drawable.
        ImageView view = load(new File(RuntimeEnvironment.getApplication().getFilesDir(), "missing.png").getAbsolutePath());

        assertTrue(((Request) view.getTag()).isFailed());
        // the Application's placeholder, shown as the error picture
        assertEquals(R.drawable.ic_img_error_36, shadowOf(view.getDrawable()).getCreatedFromResId());
    }
}
