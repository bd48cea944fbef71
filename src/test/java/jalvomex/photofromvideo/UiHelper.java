/*
 * Helpers for the Robolectric tests. startAppsServer sets HttpHelper's static baseUrl to a newly
 * started local server, so the caller must stop the server it returns. tap and drag send a whole
 * touch sequence straight to a view. waitFor repeatedly runs the main looper until work finished
 * on other threads has shown up.
 */
package jalvomex.photofromvideo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import appserver.AppsServer;
import jalvomex.photofromvideo.util.HttpHelper;

/** The apps server, touches as a finger makes them, and waiting for work off the UI thread. */
public final class UiHelper {

    private UiHelper() {
    }

    /** Starts the apps server stand-in over its catalogue and points the app at it. */
    public static HttpServer startAppsServer() throws IOException {
        HttpServer server = AppsServer.start(0, new File("stubs/server"));
        // baseUrl is static, so it keeps pointing at this port even after the server is stopped.
        HttpHelper.baseUrl = "http://localhost:" + server.getAddress().getPort() + "/";
        return server;
    }

    static void tap(View view, float x, float y) {
        // Equal start and end points send no move events, only down and up.
        drag(view, x, x, y);
    }

    /** Down at fromX, moves in steps to toX, then up, all at height y. */
    static void drag(View view, float fromX, float toX, float y) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int step = 1; step <= 10 && fromX != toX; step++) {
            // Ten evenly spaced moves 10 ms apart: dragging from 100 to 0, step 3 gives x = 70;
            // the up event follows 120 ms after down.
            float x = fromX + (toX - fromX) * step / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int tries = 0; tries < 500; tries++) {
            // Running the looper delivers callbacks that background threads have posted; the 20 ms
            // sleep gives those threads time, so 500 tries last at least ten seconds.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
