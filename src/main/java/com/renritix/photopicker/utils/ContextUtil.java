package com.renritix.photopicker.utils;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ContextUtil {

    /**
     * A new JPEG file in the camera folder (DCIM/Camera) of external storage; the file itself is
     * not created. Null when the folder can't be made.
     */
    public static File getOutputMediaFile() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return new File(dir, "IMG_" + time + ".jpg");
    }
}
