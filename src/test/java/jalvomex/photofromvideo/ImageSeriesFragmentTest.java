/*
 * Drives the image-series page of Photofromvideo_act with a video that Robolectric's media shadows
 * report as 20 seconds long. It checks the trim labels after prepare, the refusal when no interval
 * is set, a five-frame series, that playback stops at the right handle, how drags move and limit
 * the handles, and that destroying the activity mid-series leaves no progress dialog showing. The
 * steps share the page's state, so their order matters.
 */
package jalvomex.photofromvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;

import jalvomex.photofromvideo.view.TrimVideoSeek;

@RunWith(RobolectricTestRunner.class)
public class ImageSeriesFragmentTest {

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void savesAFrameEveryIntervalOverTheTrimmedRange() throws Exception {
        // Empties the images folder so the file counts below see only this run's output.
        PhotofromvideoActTest.clearImages();
        Photofromvideo_act activity = PhotofromvideoActTest.open();
        View page = PhotofromvideoActTest.page(activity, ImageSeriesFragment.class);
        VideoView player = (VideoView) page.findViewById(R.id.vvVideoView);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PhotofromvideoActTest.VIDEO),
                new ShadowMediaPlayer.MediaInfo(20000, 0));
        MediaPlayer prepared = new MediaPlayer();
        prepared.setDataSource(PhotofromvideoActTest.VIDEO);
        prepared.prepare();
        // The page's prepared listener is called by hand with a player whose media info gives
        // 20000 ms, which sets the trim labels.
        shadowOf(player).getOnPreparedListener().onPrepared(prepared);
        assertEquals("00:00", text(page, R.id.tvminduration));
        assertEquals("00:20", text(page, R.id.tvmaxduration));

        // Before any interval is chosen, a click only gives a toast and writes no file.
        page.findViewById(R.id.btntakeserispicnew).performClick();
        assertEquals("Select second..", ShadowToast.getTextOfLatestToast());
        assertEquals(0, PhotofromvideoActTest.IMAGES.list().length);

        for (int second = 0; second <= 20; second += 5) {
            // Frames are keyed in microseconds, the unit in which the snapper asks for them, so
            // each of the five positions has a frame.
            ShadowMediaMetadataRetriever.addFrame(PhotofromvideoActTest.VIDEO, second * 1000000L,
                    Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        }
        ((SeekBar) page.findViewById(R.id.seek_sec)).setProgress(5);
        page.findViewById(R.id.btntakeserispicnew).performClick();
        UiHelper.waitFor(() -> "Done".equals(ShadowToast.getTextOfLatestToast()));
        String[] names = PhotofromvideoActTest.IMAGES.list();
        Arrays.sort(names);
        // 0 to 20 seconds every 5 seconds is five frames, saved as ImageSeries_1 to ImageSeries_5.
        assertEquals(5, names.length);
        for (int n = 1; n <= 5; n++) {
            assertTrue(names[n - 1], names[n - 1].startsWith("ImageSeries_" + n));
        }

        page.findViewById(R.id.btnvideoPlay).performClick();
        player.seekTo(10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(player.isPlaying());
        // Playback runs on at 10 s but has stopped at 20 s, where the right handle stands.
        player.seekTo(20000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(player.isPlaying());

        TrimVideoSeek trim = (TrimVideoSeek) page.findViewById(R.id.seek_bar_trim);
        float y = trim.getHeight() / 2f;
        float handle = 12 * activity.getResources().getDisplayMetrics().density;
        // handle / 2 lies inside the left handle strip, so the left handle is picked and dragged
        // to the middle, 10 s.
        UiHelper.drag(trim, handle / 2, trim.getWidth() / 2f, y);
        assertEquals("00:10", text(page, R.id.tvminduration));
        // Dragged to 0, the right handle stops at 00:12, the smallest gap allowed from the left
        // handle at 00:10.
        UiHelper.drag(trim, trim.getWidth() - handle / 2, 0, y);
        assertEquals("00:12", text(page, R.id.tvmaxduration));
        // The left handle sits exactly at the middle, so this drag picks it. Its move right is
        // capped at right minus the gap, so it stays at 00:10.
        UiHelper.drag(trim, trim.getWidth() / 2f, trim.getWidth(), y);
        assertEquals("00:10", text(page, R.id.tvminduration));

        // Runs the series task's work on the calling thread, so no background thread outlives the
        // test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        page.findViewById(R.id.btntakeserispicnew).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        PhotofromvideoActTest.controller.pause().stop().destroy();
        assertFalse(progress.isShowing());
        PhotofromvideoActTest.checkNothingRuns();
    }
}
