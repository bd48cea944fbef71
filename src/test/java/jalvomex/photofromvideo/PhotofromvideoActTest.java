/*
 * Tests Photofromvideo_act, the two-tab screen that opens on a video path, and holds helpers that
 * other tests share: the images folder, opening the screen, finding a tab's fragment view and
 * checking that no main-looper work outlives it. setUp empties the folder and the static
 * VideoSnapFragment.snapshots list before each open, so every test starts with no photos. No video
 * file is created; frames come from ShadowMediaMetadataRetriever.addFrame, registered for the same
 * URI as the path extra. The looper is advanced by hand after setup and at teardown, because the
 * screen posts delayed work.
 */
package jalvomex.photofromvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import jalvomex.photofromvideo.view.HorizontalListView;

@RunWith(RobolectricTestRunner.class)
public class PhotofromvideoActTest {

    /**
     * Passed as the "path" extra and parsed as the URI under which test frames are registered, so
     * both must match.
     */
    static final String VIDEO = "/sdcard/Movies/clip.mp4";
    /**
     * The folder where the app is expected to save snapshots; its listing is what the tests count.
     */
    static final File IMAGES = new File("/mnt/sdcard/Photo from video/Images");

    private Photofromvideo_act activity;

    /** Empties the images folder, so that a test sees only the photos that it takes. */
    static void clearImages() {
        IMAGES.mkdirs();
        File[] files = IMAGES.listFiles();
        // listFiles gives null if the folder cannot be listed, which the loop guards against, and
        // delete removes only plain files and empty folders.
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }

    /**
     * Kept so that a test can pause, stop and destroy the same activity that open made.
     */
    static ActivityController<Photofromvideo_act> controller;

    static Photofromvideo_act open() {
        Intent intent = new Intent().putExtra("path", VIDEO);
        controller = Robolectric.buildActivity(Photofromvideo_act.class, intent).setup();
        // Advances the main looper's clock 100 ms, so tasks the screen posts with short delays
        // during setup have run before a test looks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return controller.get();
    }

    /** After the screen is closed, nothing that it started may go on running. */
    static void checkNothingRuns() {
        // Two seconds run everything due in that span; a task that reschedules itself, or one due
        // later, stays queued and makes the next-task time nonzero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    static View page(Photofromvideo_act activity, Class<? extends Fragment> type) {
        // The fragments present are those the pager has added; a missing type throws rather than
        // returning null.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type + " not shown");
    }

    @Before
    public void setUp() {
        clearImages();
        VideoSnapFragment.snapshots.clear();
        activity = open();
    }

    private static int backgroundOf(View view) {
        // Compares the resource id that the background drawable was created from, so icons are
        // checked by id and not by pixels.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void showsTwoTabsThatOnlyTheTabsChange() {
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_main);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_main);
        assertEquals("Snap at time Interval", tabs.getTabAt(0).getText());
        assertEquals("Snap at time Image", tabs.getTabAt(1).getText());
        assertTrue(tabs.getTabAt(0).isSelected());

        // A leftward swipe across the pager that would normally turn to page 1; the pager must
        // stay on page 0, because only the tabs may change the page.
        UiHelper.drag(pager, pager.getWidth() - 10, 10, pager.getHeight() / 2);
        // One second lets any settling scroll end before the page is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, pager.getCurrentItem());

        View series = page(activity, ImageSeriesFragment.class);
        series.findViewById(R.id.btnvideoPlay).performClick();
        VideoView player = (VideoView) series.findViewById(R.id.vvVideoView);
        // Selecting the other tab must pause the playing video and set its button back to the play
        // icon.
        assertTrue(player.isPlaying());
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.ic_movie_play, backgroundOf(series.findViewById(R.id.btnvideoPlay)));
    }

    @Test
    public void snapsFramesIntoTheStripAndTheImagesFolder() {
        View snap = page(activity, VideoSnapFragment.class);
        View play = snap.findViewById(R.id.btnvideoPlay);
        play.performClick();
        assertEquals(R.drawable.ic_movie_pause, backgroundOf(play));
        play.performClick();
        assertEquals(R.drawable.ic_movie_play, backgroundOf(play));

        Bitmap first = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        Bitmap second = Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888);
        // Frame times are microseconds while seekTo takes milliseconds: 1000000 µs and 4000000 µs
        // meet seekTo(1000) and seekTo(4000), 1 s and 4 s.
        ShadowMediaMetadataRetriever.addFrame(activity, Uri.parse(VIDEO), 1000000L, first);
        ShadowMediaMetadataRetriever.addFrame(activity, Uri.parse(VIDEO), 4000000L, second);
        VideoView player = (VideoView) snap.findViewById(R.id.vvVideoView);
        player.seekTo(1000);
        // Each click on btnMute takes a snapshot at the player's current position.
        snap.findViewById(R.id.btnMute).performClick();
        player.seekTo(4000);
        snap.findViewById(R.id.btnMute).performClick();
        Bitmap late = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // 2400 s is 2400000 ms, which is 2400000000 µs, more than the 2147483647 that an int can
        // hold, so the snapshot works only if the screen turns milliseconds into microseconds as a
        // long.
        ShadowMediaMetadataRetriever.addFrame(activity, Uri.parse(VIDEO), 2400000000L, late);
        player.seekTo(2400000);
        snap.findViewById(R.id.btnMute).performClick();
        player.seekTo(7000);
        snap.findViewById(R.id.btnMute).performClick();
        // No frame exists at 7 s, so that snapshot yields nothing and only shows this toast, which
        // leaves three images.
        assertEquals("Something may be Wrong...", ShadowToast.getTextOfLatestToast());

        HorizontalListView strip = (HorizontalListView) snap.findViewById(R.id.grid_snap);
        assertEquals(3, strip.getAdapter().getCount());
        assertEquals(3, IMAGES.list().length);
        for (String name : IMAGES.list()) {
            assertTrue(name, name.endsWith(".jpg"));
        }

        // Gives the strip's layout pass time to run, so getChildAt returns a child that has a
        // position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View secondItem = strip.getChildAt(1);
        // The child's left edge minus the strip's scroll offset gives its position in the strip's
        // own coordinates; 5 px in lands inside that item.
        UiHelper.tap(strip, secondItem.getLeft() - strip.getScrollX() + 5, 5);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenViewOfListActivity.class.getName(), started.getComponent().getClassName());
        FullScreenViewOfListActivity full = Robolectric.buildActivity(FullScreenViewOfListActivity.class, started).setup().get();
        ImageView shown = (ImageView) full.findViewById(R.id.iv_image);
        Bitmap bitmap = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        // assertSame requires the full view to show the very Bitmap held in the static list, not a
        // decoded copy, and a width of 32 confirms it is the second frame.
        assertSame(VideoSnapFragment.snapshots.get(1), bitmap);
        assertEquals(second.getWidth(), bitmap.getWidth());
        controller.pause().stop().destroy();
        checkNothingRuns();
    }
}
