/*
 * Sends one blocking HTTP request to the apps server and hands the status and body text to a
 * callback on the calling thread. sendRequest builds the URL from baseUrl, writes a POST body if
 * asked, and sorts the answer into success or error by its status. read drains whichever stream
 * holds the body. The connection is disconnected in every outcome.
 */
package jalvomex.photofromvideo.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Requests to the apps server. Blocking: call it off the UI thread.
 */
public class HttpHelper {

    /** The server's base URL: this machine unless the system property apps.server.url says else. */
    public static String baseUrl = System.getProperty("apps.server.url", "http://localhost:8080/");

    public interface ResponseCallback {
        void onResponse(int code, String body);

        void onError(int code, String body);
    }

    /**
     * Sends a request to baseUrl + path: a POST with the query as its body when post is true,
     * else a GET with the query, if any, after "?". A 2xx answer goes to onResponse; any other,
     * and a server that can't be reached (code -1), to onError.
     */
    public static void sendRequest(String query, String path, boolean post, ResponseCallback callback) {
        HttpURLConnection connection = null;
        try {
            String url = baseUrl + path;
            // With an empty query, a GET goes to baseUrl + path alone, with no trailing "?".
            if (!post && query.length() > 0) {
                url += "?" + query;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each give up after ten seconds with an IOException, which
            // ends in onError with -1.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (post) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(query.getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            boolean ok = code >= 200 && code < 300;
            // The error stream can be null for some failures; read turns a null stream into an
            // empty body.
            String body = read(ok ? connection.getInputStream() : connection.getErrorStream());
            if (ok) {
                callback.onResponse(code, body);
            } else {
                callback.onError(code, body);
            }
        } catch (IOException e) {
            // A null exception message reaches the callback as the text "null".
            callback.onError(-1, String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        in.close();
        // Decoding waits until every chunk is collected, so a multi-byte character split across
        // two reads still decodes whole.
        return body.toString("UTF-8");
    }
}
