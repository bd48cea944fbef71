/*
 * Checks the exit screen against a local apps server that UiHelper starts before each test and
 * that is stopped after it. The grid lists the server's three apps and opens their links, Yes
 * exits, No goes home, and back exits only on two presses within five seconds.
 */
package jalvomex.photofromvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LastActivityTest {

    private HttpServer server;
    private Last_activity exit;

    @Before
    public void setUp() throws Exception {
        // Started before the activity is created, so the activity's fetch finds the server.
        server = UiHelper.startAppsServer();
        exit = Robolectric.setupActivity(Last_activity.class);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void listsOtherAppsAndOpensTheirLinks() throws Exception {
        GridView grid = (GridView) exit.findViewById(R.id.grid_More_Apps);
        assertEquals("[Video Cutter, Photo Frames, Slideshow Maker]", Arrays.toString(MainActivityTest.appNames(grid)));

        // Item 1 opens its market link with ACTION_VIEW.
        grid.performItemClick(null, 1, 1);
        Intent view = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("market://details?id=example.photoframes"), view.getData());

        // From here on, intents that resolve to no activity throw ActivityNotFoundException, so
        // tapping an app gives the no-Google-Play toast.
        shadowOf(exit.getApplication()).checkActivities(true);
        grid.performItemClick(null, 2, 2);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void yesExitsAndNoGoesHome() {
        exit.findViewById(R.id.btnNo).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        Last_activity again = Robolectric.setupActivity(Last_activity.class);
        again.findViewById(R.id.btnYes).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void backExitsOnlyWhenPressedTwiceWithinFiveSeconds() {
        exit.onBackPressed();
        assertEquals("Please Click BACK Again to Exit", ShadowToast.getTextOfLatestToast());
        // After six seconds the first press has expired, so the second press only starts a new
        // wait; the third, four seconds later, exits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        exit.onBackPressed();
        assertTrue(exit.isFinishing());
    }
}
