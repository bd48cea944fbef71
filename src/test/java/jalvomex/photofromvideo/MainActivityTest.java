/*
 * Runs the home screen against the same local apps server. The buttons open their screens, the
 * grid shows the three apps, back opens the exit screen and finishes home, and with the server
 * stopped both grids stay without an adapter. appNames is also used by LastActivityTest.
 */
package jalvomex.photofromvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = UiHelper.startAppsServer();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Waits for the grid to fill from the server and take taps, and gives the names that it shows. */
    static String[] appNames(GridView grid) throws Exception {
        UiHelper.waitFor(() -> grid.getAdapter() != null && grid.getOnItemClickListener() != null);
        String[] names = new String[grid.getAdapter().getCount()];
        for (int i = 0; i < names.length; i++) {
            // Each name is read from the txtname view of a freshly built item view.
            names[i] = ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.txtname)).getText().toString();
        }
        return names;
    }

    private static String opens(MainActivity home, int button) {
        home.findViewById(button).performClick();
        // Returns the class name of the activity the click started, as recorded by the shadow.
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void buttonsOpenTheirScreensAndBackOpensTheExitScreen() throws Exception {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        assertEquals(VideoListActivity.class.getName(), opens(home, R.id.btnStart));
        assertEquals(MyCreation.class.getName(), opens(home, R.id.btnMyCreation));
        assertEquals(WebActivity.class.getName(), opens(home, R.id.btnPrivacyPolicy));
        String[] names = appNames((GridView) home.findViewById(R.id.grid_splash));
        assertEquals("[Video Cutter, Photo Frames, Slideshow Maker]", Arrays.toString(names));

        home.onBackPressed();
        assertEquals(Last_activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Back both starts the exit screen and finishes the home screen.
        assertTrue(home.isFinishing());
    }

    @Test
    public void theGridStaysEmptyWithTheServerDown() throws Exception {
        // Stopped before the activities start, so each fetch fails to connect and goes to onError.
        server.stop(0);
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        Last_activity exit = Robolectric.setupActivity(Last_activity.class);
        // The sleep gives the background fetches time to fail. Idling the looper then runs any
        // posted work, and still no adapter is set.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(((GridView) home.findViewById(R.id.grid_splash)).getAdapter());
        assertNull(((GridView) exit.findViewById(R.id.grid_More_Apps)).getAdapter());
    }
}
