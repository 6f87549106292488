/*
 * Serves one 40 x 30 PNG from a MockWebServer and loads it with GlideRequest while listening for
 * download progress. The check is that the final report carries the full body size as both bytes
 * read and total. The listener adds a [bytesRead, totalBytes, done] triple per report. The test
 * moves on once StandIn.waitFor sees a last triple marked done.
 */
package com.garneren.lib.imageloader.glide.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.garneren.lib.imageloader.glide.GlideRequest;
import com.bumptech.glide.request.RequestOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import server.StandIn;

/**
 * Glide starts with the app's module, so a picture downloaded over HTTP reports its progress
 * through ProgressManager to the request's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgressAppGlideModuleTest {

    @Test
    public void downloadedPictureReportsItsProgress() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        MockWebServer pictures = new MockWebServer();
        pictures.enqueue(new MockResponse().setHeader("Content-Type", "image/png")
                .setBody(new Buffer().write(png.toByteArray())));
        pictures.start();
        try {
            String url = pictures.url("/banner.png").toString();
            ImageView view = new ImageView(RuntimeEnvironment.getApplication());
            // Giving the view a size lets Glide start the load instead of waiting for layout.
            view.layout(0, 0, 100, 100);
            List<long[]> reports = new ArrayList<>();
            GlideRequest request = GlideRequest.with(view);
            // Each report becomes a long triple, with isDone stored as 1 or 0 so the wait
            // condition and the asserts can read it from index 2.
            request.loadUrlWithProgress(url, (u, bytesRead, totalBytes, isDone, e) ->
                    reports.add(new long[]{bytesRead, totalBytes, isDone ? 1 : 0}));
            // loadUrl is called on the same GlideRequest, after the listener for this url was
            // passed in, with default RequestOptions.
            request.loadUrl(url, new RequestOptions());
            StandIn.waitFor("download done", () -> !reports.isEmpty() && reports.get(reports.size() - 1)[2] == 1);

            long[] done = reports.get(reports.size() - 1);
            assertTrue("no byte counts reported", done[1] > 0);
            // The total must equal the PNG bytes the server sent, and the bytes read in the last
            // report must have reached that total.
            assertEquals(png.size(), done[1]);
            assertEquals(done[1], done[0]);
        } finally {
            pictures.shutdown();
        }
    }
}
