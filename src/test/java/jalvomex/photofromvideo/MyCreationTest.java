/*
 * Tests the saved-photos screen MyCreation against the images folder it shares with
 * PhotofromvideoActTest. setUp empties that folder, writes three 8 by 8 JPEGs into it, starts the
 * activity and keeps its grid and its Select/Delete text. The tests click inside cells that the
 * grid's adapter builds, then check the files left on disk, the adapter count, button texts and
 * toasts. The last test follows one photo into FullScreenViewActivity, which it builds from the
 * intent that MyCreation started, because Robolectric records started activities instead of
 * launching them.
 */
package jalvomex.photofromvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {

    /**
     * The same folder as PhotofromvideoActTest, so both tests expect the app to save and read its
     * photos in one place.
     */
    private static final File IMAGES = PhotofromvideoActTest.IMAGES;
    private MyCreation activity;
    private GridView grid;
    private TextView select;

    @Before
    public void setUp() throws Exception {
        // Emptied first, so that the count of three holds whatever earlier tests left behind.
        PhotofromvideoActTest.clearImages();
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            // ImageIO writes real JPEG data on the host JVM, so the app meets valid image files
            // and not empty ones.
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", new File(IMAGES, name));
        }
        activity = Robolectric.setupActivity(MyCreation.class);
        grid = (GridView) activity.findViewById(R.id.gridSavedGallary);
        select = (TextView) activity.findViewById(R.id.deleteall);
    }

    /** The grid cell's image, or its tick in select mode. */
    private void tapCell(int position, int view) {
        // A null convertView makes the adapter build a new cell for that position, and clicking a
        // child of it works only because the adapter attaches its click listeners in getView.
        grid.getAdapter().getView(position, null, grid).findViewById(view).performClick();
    }

    @Test
    public void deletesTheTickedPhotosOrAll() {
        assertEquals(3, grid.getAdapter().getCount());
        // The first click enters select mode and relabels the text; the second, with nothing
        // ticked, must only toast and delete nothing.
        select.performClick();
        assertEquals("Delete", select.getText().toString());
        select.performClick();
        assertEquals("select photo..", ShadowToast.getTextOfLatestToast());

        // b.jpg is expected to survive, so cells 0 and 2 must be a.jpg and c.jpg, which requires
        // the adapter to list files in name order.
        tapCell(0, R.id.tgb_select_music);
        tapCell(2, R.id.tgb_select_music);
        select.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted after the confirm button, such as the deletion and the refresh,
        // before the checks read the folder and the grid.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, IMAGES.list().length);
        assertEquals("b.jpg", IMAGES.list()[0]);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Select", select.getText().toString());

        // No dialog is handled here, so deletetxtall must remove every photo at once and empty the
        // grid.
        activity.findViewById(R.id.deletetxtall).performClick();
        assertEquals(0, IMAGES.list().length);
        assertEquals(0, grid.getAdapter().getCount());
    }

    @Test
    public void backLeavesSelectModeThenGoesHome() {
        select.performClick();
        activity.onBackPressed();
        assertEquals("Select", select.getText().toString());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsOnePhotoToShareSetAsWallpaperAndDelete() throws Exception {
        // Cell 1 is b.jpg, so its image must open the full view on that file's path.
        tapCell(1, R.id.imgSaved);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenViewActivity.class.getName(), started.getComponent().getClassName());
        String path = new File(IMAGES, "b.jpg").getPath();
        FullScreenViewActivity full = Robolectric.buildActivity(FullScreenViewActivity.class, started).setup().get();

        full.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(full).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The share must carry a content URI rather than a file one, and querying it must give the
        // file's own name and byte length.
        assertEquals("content", stream.getScheme());
        Cursor shared = full.getContentResolver().query(stream, null, null, null, null);
        shared.moveToFirst();
        assertEquals("b.jpg", shared.getString(shared.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(new File(path).length(), shared.getLong(shared.getColumnIndex(OpenableColumns.SIZE)));

        full.findViewById(R.id.btnSetWallpaper).performClick();
        // The shadow WallpaperManager records the bitmap that was set, so a non-null one proves
        // the button reached it.
        assertNotNull(shadowOf(WallpaperManager.getInstance(full)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast());

        full.findViewById(R.id.iv_Home).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(full).getNextStartedActivity().getComponent().getClassName());

        // A fresh instance from the same intent tests delete apart from the earlier clicks, as the
        // previous one has gone home.
        full = Robolectric.buildActivity(FullScreenViewActivity.class, started).setup().get();
        full.findViewById(R.id.btnDelete).performClick();
        assertFalse(new File(path).exists());
        assertEquals(Activity.RESULT_OK, shadowOf(full).getResultCode());
        assertTrue(full.isFinishing());
    }
}
