/*
 * Sends one signed form POST per call to a text translation endpoint and returns the raw reply
 * text. The signature is computed from the app id, the query, a millisecond salt and the key. A
 * status other than 200 returns null without logging, and any exception is logged and also returns
 * null.
 */
package com.mirolix.scanningtranslation.trans;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;

/**
 * Client of the Baidu translation service. The address can be changed with the
 * "trans.api.url" system property.
 */
public class TransApi {
    private static final String TAG = "scanning";
    private static final String TRANS_API_HOST = "http://api.fanyi.baidu.com/api/trans/vip/translate";

    private String appid;
    private String securityKey;

    public TransApi(String appId, String securityKey) {
        this.appid = appId;
        this.securityKey = securityKey;
    }

    /**
     * Posts the query and returns the reply body, or null when the request fails.
     */
    public String getTransResult(String query, String from, String to) {
        HttpURLConnection conn = null;
        try {
            // The current epoch milliseconds serve as the salt, so calls made in different
            // milliseconds get different signatures.
            String salt = String.valueOf(System.currentTimeMillis());
            // 签名: MD5(appid + q + salt + 密钥)
            String sign = md5(appid + query + salt + securityKey);
            // The signature covers the raw query, while the body carries the query URL-encoded.
            // salt and sign hold only digits and hex characters, so they are sent unencoded.
            String body = "q=" + encode(query) + "&from=" + encode(from) + "&to=" + encode(to)
                    + "&appid=" + encode(appid) + "&salt=" + salt + "&sign=" + sign;

            URL url = new URL(System.getProperty("trans.api.url", TRANS_API_HOST));
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // Connecting and reading each time out after 10 seconds; the timeout ends in the catch
            // and returns null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();

            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // The reply is read in 4 KB chunks up to end of stream and decoded only once at the
            // end, so a multibyte UTF-8 character is never split between chunks.
            while ((len = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
            in.close();
            return bytes.toString("UTF-8");
        } catch (Exception e) {
            Log.e(TAG, "translation request failed", e);
            return null;
        } finally {
            // This runs on every path, including the early null returns, so the connection is
            // always released.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String encode(String value) throws Exception {
        return URLEncoder.encode(value, "UTF-8");
    }

    /**
     * Lowercase hex MD5 of the UTF-8 bytes of input.
     */
    private static String md5(String input) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(input.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // Each byte gives two hex digits, high nibble first, and the 0xf mask drops the sign
            // bits. For example, byte -1 gives "ff" and byte 10 gives "0a", so the result always
            // has 32 characters.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16));
            sb.append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
