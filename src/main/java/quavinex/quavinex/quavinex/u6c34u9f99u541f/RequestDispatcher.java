/*
 * Helpers for an HTTP client: readStream drains a response into a UTF-8 string, and
 * deliverResponse and deliverFailure post a ResponseCallback call onto the main looper. Background
 * threads can therefore report results where UI code may run. GameServicesTest checks through
 * HttpGetHelper that both kinds of callback arrive on the main thread.
 */
package quavinex.quavinex.quavinex.u6c34u9f99u541f;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads response bodies and hands results to their callbacks on the main thread.
 */
public class RequestDispatcher
{
    public String readStream(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1)
        {
            out.write(buffer, 0, len);
        }
        in.close();
        // Decoding once after all bytes are read keeps multi-byte UTF-8 characters that were split
        // across 4096-byte reads intact.
        return out.toString(StandardCharsets.UTF_8.name());
    }

    public void deliverResponse(final String url, final String response, final ResponseCallback callback)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            public void run()
            {
                callback.onSuccess(url, response);
            }
        });
    }

    public void deliverFailure(final String url, final Exception e, final ResponseCallback callback)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            public void run()
            {
                callback.onFailure(url, e);
            }
        });
    }
}
