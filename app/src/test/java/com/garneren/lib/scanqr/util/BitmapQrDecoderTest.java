/*
 * Checks BitmapQrDecoder.decodeFile by drawing a QR code with ZXing's QRCodeWriter, saving it as a
 * PNG in the cache dir and reading it back from that path. GraphicsMode NATIVE gives Robolectric
 * real bitmap pixels and PNG encoding, which this round trip needs. A file that is not an image
 * must give null rather than throw.
 */
package com.garneren.lib.scanqr.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/**
 * A QR code saved as an image file is read back from the file; a file that is no image gives null.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapQrDecoderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private File qrImage(String text, int size) throws Exception {
        // The UTF-8 character-set hint lets the non-ASCII text of the second test be encoded; size
        // serves as both width and height.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Each matrix cell becomes one black or white pixel.
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // Every call writes the same qr.png, so each test's image replaces the one before.
        File file = new File(context.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void readsTheCodeOfAnImageFile() throws Exception {
        // A 300 by 300 image: the Result carries both the encoded text and the QR_CODE format.
        Result result = BitmapQrDecoder.decodeFile(context, qrImage("https://app.example/pay?id=42", 300).getPath());

        assertEquals("https://app.example/pay?id=42", result.getText());
        assertEquals(BarcodeFormat.QR_CODE, result.getBarcodeFormat());
    }

    @Test
    public void readsAnImageAboveTheSizeLimit() throws Exception {
        // 1200 x 1200 x 4 bytes is above the 4,000,000-byte limit
        Result result = BitmapQrDecoder.decodeFile(context, qrImage("城市服务", 1200).getPath());

        assertEquals("城市服务", result.getText());
    }

    @Test
    public void aFileThatIsNoImageGivesNull() throws Exception {
        File file = new File(context.getCacheDir(), "note.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("not an image".getBytes("UTF-8"));
        }

        // Bytes that cannot be decoded as an image give null instead of an exception.
        assertNull(BitmapQrDecoder.decodeFile(context, file.getPath()));
    }
}
