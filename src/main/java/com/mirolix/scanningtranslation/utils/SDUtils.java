package com.mirolix.scanningtranslation.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SDUtils {
    private static final String TAG = "scanning";

    /**
     * Copies the asset assetName to path, creating its parent folders. A partly written file is
     * deleted.
     */
    public static void assets2SD(Context context, String path, String assetName) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try {
            copy(context.getAssets().open(assetName), file);
        } catch (IOException e) {
            Log.e(TAG, "copy " + assetName + " failed", e);
            file.delete();
        }
    }

    /**
     * Writes the stream to file and closes both.
     */
    public static void copy(InputStream input, File file) throws IOException {
        try (InputStream in = input; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
    }
}
