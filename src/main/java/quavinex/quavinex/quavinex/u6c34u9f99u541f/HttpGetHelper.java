/*
 * Sends HTTP GET requests, each on its own new thread. It builds a query string from the map and
 * applies a 10 s connect timeout and a 5 s read timeout. A 200 response body is read through the
 * shared dispatcher and passed to deliverResponse. Any exception, including a non-200 status, goes
 * to deliverFailure, and both receive the full request URL.
 */
package quavinex.quavinex.quavinex.u6c34u9f99u541f;

import android.accounts.NetworkErrorException;
import android.net.Uri;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpGetHelper
{
    /**
     * A single static dispatcher is shared by all requests, across all threads.
     */
    public static RequestDispatcher dispatcher = new RequestDispatcher();

    public static void get(final String url, final Map<String, Object> param, final ResponseCallback callback)
    {
        (new Thread(
            new Runnable()
            {
                public void run()
                {
                    // "?" is always appended, even with no parameters. Keys and values are URL-encoded
                    // and joined in map iteration order; for example {a=1, b=2} gives "url?a=1&b=2".
                    String wholeUrl = url + "?";
                    // A null or empty map leaves the URL ending in "?".
                    if (param != null && param.size() > 0)
                    {
                        StringBuilder sbRequestParam = new StringBuilder();
                        int num = 0;
                        for (String key : param.keySet())
                        {
                            if (num > 0)
                            {
                                sbRequestParam.append("&");
                            }
                            // String.valueOf turns a null value into the text "null" before it is
                            // encoded.
                            sbRequestParam.append(String.format("%s=%s", Uri.encode(key), Uri.encode(String.valueOf(param.get(key)))));
                            ++num;
                        }
                        wholeUrl += (sbRequestParam.toString());
                    }
                    HttpURLConnection urlConnection = null;

                    try
                    {
                        URL u = new URL(wholeUrl);
                        urlConnection = (HttpURLConnection)u.openConnection();
                        urlConnection.setRequestMethod("GET");
                        urlConnection.setConnectTimeout(10000);
                        urlConnection.setReadTimeout(5000);
                        // getResponseCode sends the request and waits for the status line.
                        int status = urlConnection.getResponseCode();
                        // Any status other than 200, even 204, counts as a failure. The URL and
                        // the status text are joined with no space between them, as in
                        // "...?a=1response status is 404".
                        if (status != HttpURLConnection.HTTP_OK) {
                            throw new NetworkErrorException(urlConnection.getURL().toString() + "response status is " + status);
                        }
                        String rsp = dispatcher.readStream(urlConnection.getInputStream());
                        dispatcher.deliverResponse(wholeUrl, rsp, callback);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        // 失败回调投递到主线程
                        dispatcher.deliverFailure(wholeUrl, e, callback);
                    }
                    finally
                    {
                        // urlConnection is still null if building the URL or opening the
                        // connection threw, so it is checked before disconnect.
                        if (urlConnection != null)
                            urlConnection.disconnect();
                    }
                }
            })).start();
    }
}
