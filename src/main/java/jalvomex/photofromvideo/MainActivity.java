/*
 * Builds the home screen: three buttons start other screens, and a grid is filled from the apps
 * server on a background thread. fetchApps empties the three shared MediaUtils lists, and the
 * request's callback appends to them off the UI thread. Only then is the adapter set, on the UI
 * thread, so a tap can only look up appLinks at a position that is already filled. One grid
 * position is one index into all three lists.
 */
package jalvomex.photofromvideo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jalvomex.photofromvideo.adapter.SplashGridAdapter;
import jalvomex.photofromvideo.util.HttpHelper;
import jalvomex.photofromvideo.util.MediaUtils;

/**
 * Home screen: Start opens the video list, My Creation the saved photos, Privacy Policy the web
 * page, and a grid shows other apps from the server. Back opens the exit screen.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	/**
	 * Set in onCreate before fetchApps starts, because the response posts its adapter to this
	 * field.
	 */
	GridView appsGrid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findViewById(R.id.btnStart).setOnClickListener(this);
		findViewById(R.id.btnMyCreation).setOnClickListener(this);
		findViewById(R.id.btnPrivacyPolicy).setOnClickListener(this);
		appsGrid = (GridView) findViewById(R.id.grid_splash);
		appsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// The position doubles as the index into appLinks, because the adapter shows
					// these same shared lists in the same order.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MediaUtils.appLinks.get(position))));
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(MainActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
				}
			}
		});
		fetchApps();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnStart:
			startActivity(new Intent(this, VideoListActivity.class));
			break;
		case R.id.btnMyCreation:
			startActivity(new Intent(this, MyCreation.class));
			break;
		case R.id.btnPrivacyPolicy:
			startActivity(new Intent(this, WebActivity.class));
			break;
		}
	}

	/** Fills the three shared app lists from the server off the UI thread, then shows them. */
	private void fetchApps() {
		// Cleared on the UI thread before the thread starts, so a second onCreate doesn't append
		// every app twice.
		MediaUtils.appIcons.clear();
		MediaUtils.appNames.clear();
		MediaUtils.appLinks.clear();
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpHelper.sendRequest("", "jalvomex_splash/159/1", false, new HttpHelper.ResponseCallback() {
					@Override
					public void onResponse(int code, String response) {
						try {
							// If a later entry lacks a key, the entries read before it stay in the
							// lists and still reach the grid, because the adapter is set after the
							// catch.
							JSONArray apps = new JSONObject(response).getJSONArray("data");
							for (int i = 0; i < apps.length(); i++) {
								JSONObject app = apps.getJSONObject(i);
								MediaUtils.appIcons.add(app.getString("app_icon"));
								MediaUtils.appNames.add(app.getString("app_name"));
								MediaUtils.appLinks.add(app.getString("app_link"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								appsGrid.setAdapter(new SplashGridAdapter(MainActivity.this, MediaUtils.appLinks,
										MediaUtils.appIcons, MediaUtils.appNames));
							}
						});
					}

					// Errors are ignored, and the grid stays empty.
					@Override
					public void onError(int code, String response) {
					}
				});
			}
		}).start();
	}

	@Override
	public void onBackPressed() {
		// finish drops the home screen, so leaving the exit screen doesn't come back here.
		startActivity(new Intent(this, Last_activity.class));
		finish();
	}
}
