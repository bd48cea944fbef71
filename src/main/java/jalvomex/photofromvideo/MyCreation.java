/*
 * Shows the images saved in the app's images folder in a grid, and lets the user delete all of
 * them or a chosen set. Each refresh clears the shared MediaUtils.imagePaths list and refills it
 * through MediaUtils.loadImages. It then wraps every path in an unselected GalleryItem and shows
 * them through a new GalleryAdapter, whose boolean argument is true only while the user is
 * selecting. The selectMode flag and the select button's label change together. onResume rebuilds
 * the grid each time the screen comes back, and the back key leaves selection mode before it
 * leaves the screen.
 */
package jalvomex.photofromvideo;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

import jalvomex.photofromvideo.adapter.GalleryAdapter;
import jalvomex.photofromvideo.util.GalleryItem;
import jalvomex.photofromvideo.util.MediaUtils;

public class MyCreation extends Activity {

	/**
	 * Assigned at the end of onCreate; the click handlers and onResume only use it later, so the
	 * late assignment still comes before every use.
	 */
	GridView gridView;
	GalleryAdapter adapter;
	public static int count;
	TextView selectButton, deleteAllButton;

	/**
	 * Replaced by a new list on every refresh; the delete step reads each item's isSelected flag
	 * from here, so it must be the list given to the current adapter.
	 */
	private ArrayList<GalleryItem> items;
	/**
	 * True while the grid shows a selectable adapter and the button reads Delete.
	 */
	boolean selectMode = false;
	/**
	 * Reset on each click of the select button, then set as soon as one selected item is found.
	 */
	boolean anySelected = false;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_creation);
		// The banner is built and requested only when a network is active or connecting; otherwise
		// its container is set to GONE so it takes no space.
		if (isNetworkAvailable()) {
			AdView adView = new AdView(this);
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId(getResources().getString(R.string.banner_home_footer));
			RelativeLayout bannerAd = (RelativeLayout) findViewById(R.id.adView);
			bannerAd.addView(adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		} else {
			((RelativeLayout) findViewById(R.id.adView)).setVisibility(View.GONE);
		}

		selectButton = (TextView) findViewById(R.id.deleteall);
		// The label starts as Select to match selectMode being false.
		selectButton.setText("Select");
		deleteAllButton = (TextView) findViewById(R.id.deletetxtall);
		deleteAllButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Deletes every entry directly inside the images folder built from the MediaUtils
				// path fields, then empties both the shared path list and items, so the grid goes
				// blank without reloading.
				File folder = new File("" + MediaUtils.storagePath + "/" + MediaUtils.appFolderName + "/"
						+ MediaUtils.imagesFolderName);
				// list() is only called when the path is a directory; if the folder is missing,
				// nothing is deleted but the lists below are still cleared.
				if (folder.isDirectory()) {
					String[] children = folder.list();
					for (int i = 0; i < children.length; i++) {
						new File(folder, children[i]).delete();
					}
				}

				MediaUtils.imagePaths.clear();
				items.clear();
				adapter.notifyDataSetChanged();
			}
		});

		selectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Recomputed on each click so an earlier result doesn't carry over.
				anySelected = false;

				if (selectMode) {

					// Stops at the first selected item, since one is enough to offer deletion.
					for (int i = 0; i < items.size(); i++) {
						Log.i("MyCreation", "" + i);
						if (items.get(i).isSelected()) {
							anySelected = true;
							break;
						}
					}

					if (anySelected) {

						android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(MyCreation.this);
						builder.setMessage("Are you sure to delete ?");
						builder.setCancelable(true);

						builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Selected items are gathered only for the size log below; their
								// files are deleted in the same pass, skipping any path that no
								// longer exists.
								ArrayList<GalleryItem> images = new ArrayList<GalleryItem>();

								for (int i = 0; i < items.size(); i++) {
									Log.i("MyCreation", "" + i);
									if (items.get(i).isSelected()) {
										images.add(items.get(i));
										Log.i("MyCreation", "on Selected item: " + items.get(i).getPath());
										File fileToDelete = new File(items.get(i).getPath());
										if (fileToDelete.exists()) {
											fileToDelete.delete();
										}
									}
								}

								Log.i("size of select", "" + images.size());
								Log.i("size of creat", "" + items.size());

								// After deleting, the grid is rebuilt from what remains on disk
								// rather than by removing entries from items, and then returns to
								// normal mode.
								MediaUtils.imagePaths.clear();
								MediaUtils.loadImages(new File("/mnt/sdcard/Photo from video/Images"));

								items = new ArrayList<GalleryItem>();

								for (int i = 0; i < MediaUtils.imagePaths.size(); i++) {
									items.add(new GalleryItem(MediaUtils.imagePaths.get(i), false));
								}
								adapter = new GalleryAdapter(MyCreation.this, items, false);
								gridView.setAdapter(adapter);
								selectMode = false;
								selectButton.setText("Select");
								if (items.size() == 0) {
									Toast.makeText(MyCreation.this, "No Images Found.",
											Toast.LENGTH_SHORT).show();
								}
							}
						});

						builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
						builder.create().show();

					} else {

						// Pressing Delete with nothing chosen only shows a prompt; selectMode
						// stays true.
						Toast.makeText(MyCreation.this, "select photo..", Toast.LENGTH_SHORT)
								.show();
					}

				} else {

					// Entering selection mode reloads the images and shows them through an adapter
					// created with true, with every item starting unselected.
					selectButton.setText("Delete");
					selectMode = true;
					MediaUtils.imagePaths.clear();
					MediaUtils.loadImages(new File("/mnt/sdcard/Photo from video/Images"));

					items = new ArrayList<GalleryItem>();

					for (int i = 0; i < MediaUtils.imagePaths.size(); i++) {
						items.add(new GalleryItem(MediaUtils.imagePaths.get(i), false));

					}

					adapter = new GalleryAdapter(MyCreation.this, items, true);
					gridView.setAdapter(adapter);
				}
			}
		});

		gridView = (GridView) findViewById(R.id.gridSavedGallary);

	}

	/**
	 * Returns true only when there is an active network that is connected or connecting; no active
	 * network gives false.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager mgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = mgr.getActiveNetworkInfo();
		if (activeNetInfo != null && activeNetInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Reloads on every resume so images saved on other screens appear, and drops any selection
		// in progress.
		MediaUtils.imagePaths.clear();
		MediaUtils.loadImages(new File("/mnt/sdcard/Photo from video/Images"));

		items = new ArrayList<GalleryItem>();

		for (int i = 0; i < MediaUtils.imagePaths.size(); i++) {
			items.add(new GalleryItem(MediaUtils.imagePaths.get(i), false));
		}
		adapter = new GalleryAdapter(MyCreation.this, items, false);
		gridView.setAdapter(adapter);
		selectButton.setText("Select");
		selectMode = false;
	}

	@Override
	public void onBackPressed() {
		// In selection mode, back only rebuilds the grid with an unselected normal adapter and
		// stays on this screen.
		if (selectMode) {
			MediaUtils.imagePaths.clear();
			MediaUtils.loadImages(new File("/mnt/sdcard/Photo from video/Images"));

			items = new ArrayList<GalleryItem>();

			for (int i = 0; i < MediaUtils.imagePaths.size(); i++) {
				items.add(new GalleryItem(MediaUtils.imagePaths.get(i), false));
			}
			adapter = new GalleryAdapter(MyCreation.this, items, false);
			gridView.setAdapter(adapter);
			selectMode = false;
			selectButton.setText("Select");

		} else {
			// Otherwise it opens MainActivity as the root of a new task, clearing the existing
			// one, and finishes this activity.
			Intent movetoNext = new Intent(MyCreation.this, MainActivity.class);
			movetoNext.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(movetoNext);
			finish();
		}
	}

}
