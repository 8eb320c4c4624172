/*
 * Runs the QR detector native module on image files. A PNG of an encoded QR code must answer its
 * text, and a file that is no image must answer a single error map. Native graphics mode makes
 * Bitmap encode and decode real pixels, which decoding needs. TemporaryFolder gives each test its
 * own files.
 */
package com.renritix.qrcodedetector.bridge;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeDecetorModuleTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Object[] detect(File file) {
        // A one-slot holder lets the lambda store the callback's arguments.
        final Object[][] got = new Object[1][];
        // Idled first so the React context has come up before the module is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        ReactContext context = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
        // got[0] is read right after this call, so the callback must run before detectImageAtPath
        // returns, or got[0] stays null.
        context.getNativeModule(QRCodeDecetorModule.class).detectImageAtPath(
                "file://" + file.getPath(), args -> got[0] = args);
        return got[0];
    }

    @Test
    public void qrImageAnswersItsText() throws Exception {
        // The 200 by 200 matrix is drawn pixel for pixel, black where a module is set.
        BitMatrix matrix = new QRCodeWriter().encode("https://example.com/qr?id=42", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File png = tmp.newFile("qr.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // On success the first argument is a null error and the second is the encoded text itself.
        assertArrayEquals(new Object[]{null, "https://example.com/qr?id=42"}, detect(png));
    }

    @Test
    public void fileThatIsNoImageFails() throws Exception {
        File text = tmp.newFile("qr.txt");
        Files.write(text.toPath(), "not an image".getBytes("UTF-8"));

        Object[] answer = detect(text);

        // On failure the error map is the only argument.
        assertEquals(1, answer.length);
        assertEquals("DETECT_FAILED", ((ReadableMap) answer[0]).getString("message"));
    }
}
