/*
 * Loads an image file into a bitmap, converts its pixels into a luminance source, binarizes it and
 * runs a ZXing QR code reader over it, returning the result or null. An unreadable file and a
 * decode exception both end in a null return with a log line, not a thrown error.
 */
package com.renritix.qrcodedetector;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Hashtable;

public class QRCodeUtil {

    private static final String TAG = "QRCodeUtil";

    public static Result decode(String path) {
        Log.i(TAG, "decode path " + path);

        Result result = null;
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        Uri imgUri = Uri.parse(path);
        String imgPath = imgUri.getPath();
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
        if (bitmap == null) {
            Log.i(TAG, "decode bitmap is null");
            return result;
        }

        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        QRCodeReader reader = new QRCodeReader();
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        // Any decode failure, including no QR code being found, is swallowed here and leaves
        // result null.
        try {
            result = reader.decode(binaryBitmap, hints);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result == null) {
            Log.i(TAG, "decode result is null");
        } else {
            Log.i(TAG, "decode result :" + result.getText());
        }
        return result;
    }
}
