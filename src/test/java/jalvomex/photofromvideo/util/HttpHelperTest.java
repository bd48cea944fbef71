/*
 * Plain JUnit with no Robolectric: it starts the local apps server, asks for a path the server
 * does not have and expects the 404 to reach onError while onResponse is never called.
 */
package jalvomex.photofromvideo.util;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import jalvomex.photofromvideo.UiHelper;

public class HttpHelperTest {

    @Test
    public void anAnswerThatIsNotOkGoesToOnError() throws Exception {
        HttpServer server = UiHelper.startAppsServer();
        // An array, because the anonymous callback can only capture final locals; slot 0 is for
        // onResponse, slot 1 for onError, and 0 means never called.
        final int[] codes = new int[2];
        try {
            // The asserts come after this call returns, so the test relies on sendRequest calling
            // back before it returns.
            HttpHelper.sendRequest("", "no_such_page", false, new HttpHelper.ResponseCallback() {
                @Override
                public void onResponse(int code, String body) {
                    codes[0] = code;
                }

                @Override
                public void onError(int code, String body) {
                    codes[1] = code;
                }
            });
        } finally {
            // Stopping in finally frees the port even when the request throws.
            server.stop(0);
        }
        assertEquals(0, codes[0]);
        assertEquals(404, codes[1]);
    }
}
