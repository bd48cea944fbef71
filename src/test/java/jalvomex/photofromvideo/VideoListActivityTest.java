/*
 * Tests VideoListActivity, which lists videos from MediaStore and opens the tapped one in
 * Photofromvideo_act. addVideo inserts a row into Robolectric's MediaStore provider and makes a
 * file of the stated size at the DATA path that the row was given. One test checks row texts and
 * the started intent with the permission granted up front; the other answers the permission
 * request by hand and checks that the list fills only once it is granted.
 */
package jalvomex.photofromvideo;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

    /** Adds a video to MediaStore and makes its file, of the given size, where MediaStore says. */
    private static String addVideo(String name, long duration, long size) throws Exception {
        ContentValues video = new ContentValues();
        video.put(MediaStore.Video.Media.DISPLAY_NAME, name + ".mp4");
        video.put(MediaStore.Video.Media.TITLE, name);
        video.put(MediaStore.Video.Media.DURATION, duration);
        video.put(MediaStore.Video.Media.SIZE, size);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Reads back the DATA column of the new row, because that is where the provider says the
        // file lives.
        Cursor cursor = resolver.query(resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video),
                new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        cursor.moveToFirst();
        File file = new File(cursor.getString(0));
        file.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            // setLength makes the file exactly that size without writing any content.
            raf.setLength(size);
        }
        return file.getPath();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsVideosAndOpensTheTappedOne() throws Exception {
        // Durations are milliseconds and sizes are bytes: 65000 ms shows as 01:05, and 3000 bytes
        // shows as 2KB, because 3000 / 1024 is truncated to 2.
        addVideo("Small", 65000, 3000);
        // 605000 ms shows as 10:05, and 3 * 1024 * 1024 + 10 bytes shows as 3MB, with the extra 10
        // bytes truncated away.
        String large = addVideo("Large", 605000, 3 * 1024 * 1024 + 10);
        // Granted before setup, so the list loads while the activity is created and no request is
        // made.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        VideoListActivity activity = Robolectric.setupActivity(VideoListActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.ListView);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("Small", text(first, R.id.TextView));
        assertEquals("2KB", text(first, R.id.txtSize));
        assertEquals("01:05", text(first, R.id.txtTime));
        assertEquals("Large", text(second, R.id.TextView));
        assertEquals("3MB", text(second, R.id.txtSize));
        assertEquals("10:05", text(second, R.id.txtTime));

        // A leftover snapshot in the static list checks that opening a video empties it.
        VideoSnapFragment.snapshots.add(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        list.performItemClick(second, 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Photofromvideo_act.class.getName(), started.getComponent().getClassName());
        assertEquals(large, started.getStringExtra("path"));
        assertTrue(VideoSnapFragment.snapshots.isEmpty());
    }

    @Test
    public void asksForThePermissionThenLists() throws Exception {
        addVideo("Small", 65000, 3000);
        VideoListActivity activity = Robolectric.setupActivity(VideoListActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The code that the activity asks with; the test answers with the same value.
        assertEquals(5, request.requestCode);
        assertEquals(READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        ListView list = (ListView) activity.findViewById(R.id.ListView);
        assertNull(list.getAdapter());
        // An empty result, as when a request is cancelled, and a denial must both leave the list
        // unset; assertSame then shows that no new request was made.
        activity.onRequestPermissionsResult(5, request.requestedPermissions, new int[0]);
        activity.onRequestPermissionsResult(5, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(request, shadowOf(activity).getLastRequestedPermission());

        // The permission is also granted in the shadow application, in case the activity checks it
        // again on a grant.
        shadowOf(activity.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(5, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, list.getAdapter().getCount());
    }
}
