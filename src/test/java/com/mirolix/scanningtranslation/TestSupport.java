package com.mirolix.scanningtranslation;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** Shared test helpers: a picture with text, waiting on the main looper, and the stand-in server. */
public final class TestSupport {
    private static String serverUrl;

    private TestSupport() {
    }

    /** Draws the text in black on white with a CJK font and writes it as a PNG. */
    public static File picture(File file, String text) throws Exception {
        BufferedImage image = new BufferedImage(400, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 400, 120);
        try (InputStream in = TestSupport.class.getResourceAsStream("/fonts/DroidSansFallback.ttf")) {
            g.setFont(Font.createFont(Font.TRUETYPE_FONT, in).deriveFont(40f));
        }
        g.setColor(Color.BLACK);
        g.drawString(text, 20, 73);
        g.dispose();
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Runs the main looper until the condition holds, for at most 60 seconds. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1200; i++) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }

    /** Starts stubs/server/StubServer once on a free local port and returns its base address. */
    public static synchronized String stubServer() throws Exception {
        if (serverUrl == null) {
            int port;
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            Class.forName("StubServer").getMethod("main", String[].class)
                    .invoke(null, (Object) new String[]{String.valueOf(port)});
            serverUrl = "http://127.0.0.1:" + port + "/";
        }
        return serverUrl;
    }
}
