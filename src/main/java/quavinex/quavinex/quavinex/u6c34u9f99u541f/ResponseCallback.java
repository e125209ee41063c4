/*
 * Receives a request's outcome: the URL with either its body or its exception.
 */
package quavinex.quavinex.quavinex.u6c34u9f99u541f;

public interface ResponseCallback
{
    void onSuccess(String url, String response);

    void onFailure(String url, Exception e);
}
