/*
 * Plain HTTP GET helper. doGetAsyn runs doGet on a new thread for each call and posts the result
 * to the main looper. paramsConvertUrl builds the query tail that callers append to a URL.
 */
package com.jallafen.gamesdk.common.utils_base.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {
    public interface CallBack {
        /** The body of the answer, or null when the request failed. */
        void onRequestComplete(String result);
    }

    /** Runs the GET on a background thread and delivers the answer on the main thread. */
    public static void doGetAsyn(Context context, final String url, final CallBack callBack) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = doGet(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onRequestComplete(result);
                    }
                });
            }
        }).start();
    }

    private static String doGet(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each give up after 5 seconds; a timeout lands in the catch
            // and returns null.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            // Only status 200 counts; any other status, including other 2xx codes, returns null
            // without reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            in.close();
            // An empty body returns the empty string, not null.
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                // Runs on every path, including the early returns and the catch.
                conn.disconnect();
            }
        }
    }

    /** "&k=v..." with each value URL-encoded, for a URL that already holds "?". */
    public static String paramsConvertUrl(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                // Keys are appended as given and only the values are encoded; a null value becomes
                // the text null. Pairs follow the map's iteration order. Example: {money=600}
                // gives &money=600.
                sb.append('&').append(e.getKey()).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        } catch (Exception e) {
            // If encoding fails, the pairs appended before the failure are kept and returned.
            e.printStackTrace();
        }
        return sb.toString();
    }
}
