/*
 * Hosts a WebView page with a back button, title bar, progress bar and a reload screen for
 * main-frame load failures. The two web clients share the hasLoadError and pageLoaded flags to
 * choose between the page and the reload screen. Page script reaches a bridge named "sc". A photo
 * returned in onActivityResult is scaled down, JPEG-encoded and passed to the page's
 * takePhotoCallback as a base64 data URL.
 */
package com.pingan.smt.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.smt.R;
import com.wildma.idcardcamera.camera.c;

import java.io.ByteArrayOutputStream;

public class BrowseActivity extends AppCompatActivity {

    WebView webView;
    ImageView imageView;
    ImageView backButton;
    ProgressBar progressBar;
    ImageView frontImage;
    ImageView backImage;
    TextView webTitle;
    LinearLayout webLayout;
    RelativeLayout reloadLayout;
    TextView reloadTextFirst, reloadTextSecond;
    /**
     * Loaded at start and again on each reload tap.
     */
    String url = "http://webapp.example:8121/pages/txt";


    long startTime;

    /**
     * NewApi is suppressed for the onReceivedError overload taking WebResourceRequest, which needs
     * API 23.
     */
    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        frontImage = findViewById(R.id.image_front);
        backImage = findViewById(R.id.image_back);
        webLayout = findViewById(R.id.web_layout);
        reloadLayout = findViewById(R.id.reload_layout);
        reloadTextFirst = findViewById(R.id.reload_tv1);
        reloadTextSecond = findViewById(R.id.reload_tv2);
        startTime = System.currentTimeMillis();
        webView = findViewById(R.id.webView);
        imageView = findViewById(R.id.imageView);
        backButton = findViewById(R.id.back);
        progressBar = findViewById(R.id.progress);
        webTitle = findViewById(R.id.web_title);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back steps through page history first and closes the activity only when none is
                // left.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    BrowseActivity.this.finish();
                }

            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.supportMultipleWindows();
        webSettings.setAllowContentAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // onPageFinished still fires after a failed load, so the flag set in
                // onReceivedError keeps the page hidden; it is then cleared for the next load.
                if (!hasLoadError) {
                    pageLoaded = true;
                    webLayout.setVisibility(View.VISIBLE);
                }
                hasLoadError = false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                return super.shouldOverrideUrlLoading(webView, s);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(webView, request, error);
                // Only main-frame failures show the reload screen; failing images or scripts are
                // ignored.
                if (request.isForMainFrame()) {
                    hasLoadError = true;
                    pageLoaded = false;
                    setReloadState(false);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // At 100 the bar hides; a lower value such as 40 shows it 40% full against the
                // default max of 100.
                if (i == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(i);
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // Titles containing "#" or ":" leave the header unchanged, so a URL-like title is
                // never shown.
                if (s.contains("#") || s.contains(":")) {
                } else {
                    webTitle.setText(s);
                }
            }
        });

        reloadTextSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the reload screen before retrying; the page layout returns only when
                // onPageFinished sees no error.
                setReloadState(true);
                webView.loadUrl(url);
            }
        });

        webView.addJavascriptInterface(new JsBridge(), "sc");
        webView.loadUrl(url);

    }

    /**
     * hasLoadError carries a main-frame failure from onReceivedError to the onPageFinished call
     * that follows it.
     */
    private boolean hasLoadError = false;
    private boolean pageLoaded = false;

    private void setReloadState(boolean state) {
        // true does not reveal webLayout; onPageFinished does that after a clean load.
        if (state) {
            reloadLayout.setVisibility(View.GONE);
        } else {
            webLayout.setVisibility(View.GONE);
            reloadLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // result code delivered by the ID card camera
        if (resultCode == 17) {
            // The catch covers decoding and scaling a full-size photo; on failure the user sees a
            // toast and the page gets no callback.
            try {
                String imagePath = c.p(data);
                if (!TextUtils.isEmpty(imagePath)) {
                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                    String encodeStr = encodeImage(bitmap);
                    if (requestCode == 1) {
                        // Base64 output and its prefix contain no quotes, so the data URL stays a
                        // valid single-quoted string argument.
                        webView.loadUrl("javascript:takePhotoCallback('" + encodeStr + "')");
                    } else if (requestCode == 2) {
                        webView.loadUrl("javascript:takePhotoCallback('" + encodeStr + "')");
                    }
                }
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
                Toast.makeText(this, "out of memory error！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The bitmap is first scaled by imageZoom, then compressed as JPEG at quality 100 and
     * base64-encoded without line breaks.
     */
    public String encodeImage(Bitmap bitmap) {
        Log.i("BrowseActivity", "压缩前:" + bitmap.getByteCount() / 1024 + "kb");
        Bitmap bitmap1 = imageZoom(bitmap);

        Log.i("BrowseActivity", "压缩后:" + bitmap1.getByteCount() / 1024 + "kb");

        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, byteOut);
        byte[] b = byteOut.toByteArray();
        Log.i("BrowseActivity", "压缩后:" + bitmap1.getByteCount() / 1024 + "kb");

        String encodedImage;
        encodedImage = "data:image/jpg;base64," + Base64.encodeToString(b, Base64.NO_WRAP);
        return encodedImage;
    }

    private Bitmap imageZoom(Bitmap bitmap) {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        // The WEBP bytes serve only to measure size and are then discarded.
        bitmap.compress(Bitmap.CompressFormat.WEBP, 100, byteOut);
        int sizeLimit = 300;
        int sizeNow = byteOut.toByteArray().length / 1024;
        if (sizeNow > sizeLimit) {
            // Dividing each side by sqrt(i) divides the pixel count by i. Example: 1200 KB against
            // the 300 KB limit gives i = 4 and sqrt 2, so 4000x3000 becomes 2000x1500.
            double i = sizeNow / (double) sizeLimit;
            Log.i("BrowseActivity", "imageZoom: i= " + i + " Math.sqrt(i) = " + Math.sqrt(i));
            bitmap = zoomImage(bitmap, (double) bitmap.getWidth() / Math.sqrt(i), (double) bitmap.getHeight() / Math.sqrt(i));
            Log.i("BrowseActivity", "压缩后:" + bitmap.getByteCount() / 1024 + "kb");
        }
        return bitmap;
    }

    /**
     * Scale factors are target over current size, e.g. 2000 / 4000 = 0.5; createBitmap applies
     * them with filtering on.
     */
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back walks page history like the on-screen button; otherwise the default
        // handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    class JsBridge {

        @JavascriptInterface
        public void chooseImage(boolean isFront, int index) {
            Toast.makeText(BrowseActivity.this, isFront + " " + index, Toast.LENGTH_SHORT).show();
        }
    }
}
