/*
 * Performs a GET off the main thread and hands the body to a Handler as a Message, so the thread
 * that owns the handler's looper does the parsing. WXEntryActivity uses it with a main-looper
 * handler to exchange a login code for tokens. Each call starts its own thread and shares no state
 * with other calls.
 */
package com.chuanqu.gamedbshj.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkUtil {
    private static final String TAG = "BL-CSKZ";

    /**
     * GETs url on a background thread. On HTTP 200 the handler receives message what, whose data
     * holds the body under "result", decoded as ISO-8859-1 so that SDKCenter can turn it back into
     * the server's UTF-8. A failure is only logged.
     */
    public static void sendWxAPI(final Handler handler, final String url, final int what) {
        // A new thread per call, because getResponseCode blocks on the network and Android rejects
        // network access on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // On a timeout the exception is caught below, so the handler gets no message
                    // at all.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    int status = connection.getResponseCode();
                    // Any status but 200 returns before the body is read, and the finally block
                    // still disconnects.
                    if (status != HttpURLConnection.HTTP_OK) {
                        Log.e(TAG, "sendWxAPI " + url + " response status is " + status);
                        return;
                    }
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    InputStream in = connection.getInputStream();
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        body.write(buffer, 0, len);
                    }
                    in.close();

                    Bundle data = new Bundle();
                    data.putString("result", body.toString("ISO-8859-1"));
                    Message msg = handler.obtainMessage(what);
                    msg.setData(data);
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    Log.e(TAG, "sendWxAPI " + url + " failed", e);
                } finally {
                    if (connection != null) connection.disconnect();
                }
            }
        }).start();
    }
}
