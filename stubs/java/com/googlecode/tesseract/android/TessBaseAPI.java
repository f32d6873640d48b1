// Stand-in for tess-two's TessBaseAPI (its Android native libs can't load on a JVM): runs Debian's tesseract.
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

public class TessBaseAPI {
    public static class PageSegMode {
        public static final int PSM_AUTO = 3;
    }

    private String datapath;
    private String language;
    private int pageSegMode = PageSegMode.PSM_AUTO;
    private File image;

    /** datapath is the parent of the "tessdata" folder; true when the language file is there. */
    public boolean init(String datapath, String language) {
        this.datapath = datapath;
        this.language = language;
        return new File(new File(datapath, "tessdata"), language + ".traineddata").exists();
    }

    public void setPageSegMode(int mode) {
        pageSegMode = mode;
    }

    /** Writes the bitmap to a temporary PNG file for tesseract. */
    public void setImage(Bitmap bmp) {
        try {
            end();
            image = File.createTempFile("tess", ".png");
            FileOutputStream out = new FileOutputStream(image);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            image = null;
        }
    }

    /** The recognised text, trimmed; null on failure. */
    public String getUTF8Text() {
        if (image == null || datapath == null) {
            return null;
        }
        try {
            ProcessBuilder pb = new ProcessBuilder("tesseract", image.getAbsolutePath(), "stdout",
                    "--tessdata-dir", new File(datapath, "tessdata").getAbsolutePath(),
                    "-l", language, "--psm", String.valueOf(pageSegMode));
            pb.redirectError(ProcessBuilder.Redirect.DISCARD);
            Process p = pb.start();
            String text = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            return p.waitFor() == 0 ? text.trim() : null;
        } catch (Exception e) {
            return null;
        }
    }

    public void end() {
        if (image != null) {
            image.delete();
            image = null;
        }
    }
}
