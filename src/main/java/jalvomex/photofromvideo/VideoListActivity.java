/*
 * Lists every video the media store reports on external storage and opens the snapshot screen for
 * the one tapped. Videos load at once when the storage read permission is held, or below API 23
 * without a runtime check. Otherwise a request with code 5 is made, and onRequestPermissionsResult
 * loads the videos once it is granted. loadVideos keeps the query cursor in a field, and
 * onItemClick reads the tapped row's path from that same cursor. This works because the list is
 * built in cursor order. A banner from the com.facebook.ads library is added only when a network
 * is available.
 */
package jalvomex.photofromvideo;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.ArrayList;

import jalvomex.photofromvideo.adapter.VideoListAdapter;
import jalvomex.photofromvideo.util.VideoInfo;

public class VideoListActivity extends Activity implements AdapterView.OnItemClickListener {

	ListView listView;
	Cursor cursor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_list);
		findViews();
		RelativeLayout fbAd = (RelativeLayout) findViewById(R.id.adView);
		if(isNetworkAvailable()){
			fbAd.setVisibility(View.VISIBLE);
			 AdView adView = new AdView(this, getResources().getString(R.string.fb_Banner), AdSize.BANNER_320_50);
			 fbAd.addView(adView);
			 adView.loadAd();
		}else{
			fbAd.setVisibility(View.GONE);
		}
		// From API 23 the permission is checked at runtime; below it, loading goes ahead directly.
		if (Build.VERSION.SDK_INT >= 23) {
		    if (checkSelfPermission(READ_EXTERNAL_STORAGE) == PERMISSION_GRANTED) {
		      loadVideos();
		    } else if (checkSelfPermission(READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[]{READ_EXTERNAL_STORAGE}, 5);
			}
		} else {
			loadVideos();
		}
	}

	public void findViews() {
		listView = (ListView) findViewById(R.id.ListView);
	}

	public void loadVideos() {
		String[] projection = { MediaStore.Video.Media._ID,
				MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE,
				MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE };

		// No selection or sort order is passed, so rows come in the provider's order and the list
		// built below matches the cursor row for row.
		cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				projection, null, null, null);
		ArrayList<VideoInfo> videos = new ArrayList<VideoInfo>();

		// An empty result skips the loop and still sets an empty adapter.
		if (cursor.moveToFirst()) {
			do {
				VideoInfo video = new VideoInfo();
				cursor.getInt(cursor
						.getColumnIndex(MediaStore.Video.Media._ID));
				video.setPath(cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
				video.setTitle(cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)));
				video.setDuration(cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
				video.setSize(cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));
				videos.add(video);

			} while (cursor.moveToNext());
		}
		// The click listener is attached only after loading, so onItemClick cannot run before the
		// cursor field is set.
		listView.setAdapter(new VideoListAdapter(this, videos));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clears the shared snapshot list so the next video starts with none of the previous
		// video's snaps.
		VideoSnapFragment.snapshots.clear();

		// The list position is used directly as a cursor row; the path goes to the next screen
		// under the key path, which VideoSnapFragment reads back.
		if (cursor.moveToPosition(position)) {
			int columnIndex = cursor
					.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
			String videoPath = cursor.getString(columnIndex);

			Bundle bundle = new Bundle();
			bundle.putString("path", videoPath);
			Intent intent = new Intent(this, Photofromvideo_act.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
	/**
	 * Any exception while querying connectivity is printed and treated as no network.
	 */
	public boolean isNetworkAvailable() {
        try {
            ConnectivityManager mgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = mgr.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isConnectedOrConnecting()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
	
	/**
	 * Handles only request code 5, the code used in onCreate and when asking again.
	 */
	@TargetApi(23)
	  @Override
	  public void onRequestPermissionsResult(int requestCode, String[] permissions,
	  int[] grantResults) {
	    // A denial triggers a new request with the same code 5, unless the user chose not to be
	    // asked again. An interrupted request has no results.
	    if (requestCode == 5) {

		  if (grantResults.length > 0 && grantResults[0] == PERMISSION_GRANTED) {
			  loadVideos();
		  } else if (checkSelfPermission(READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
				  && shouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE)) {
				requestPermissions(new String[]{READ_EXTERNAL_STORAGE}, 5);
		  }
		   
	    }	
	  }


}
