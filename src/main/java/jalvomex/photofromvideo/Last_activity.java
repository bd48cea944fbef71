/*
 * Exit screen that asks whether to leave and shows a grid of other apps fetched over the network.
 * loadApps clears three shared lists in MediaUtils. fetchApps then fills them on a worker thread
 * from the JSON reply, and showApps binds them to the grid. The lists are kept parallel, so one
 * index gives a single app's icon, name and link. Yes finishes, No reopens MainActivity, and the
 * system back key needs two presses within five seconds.
 */
package jalvomex.photofromvideo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jalvomex.photofromvideo.adapter.AppStoreAdapter;
import jalvomex.photofromvideo.util.HttpHelper;
import jalvomex.photofromvideo.util.MediaUtils;

public class Last_activity extends Activity {

	TextView yesButton, noButton;

	GridView moreAppsGrid;
	/**
	 * Set by the first back press and cleared 5 s later; a second press while it is true exits.
	 */
	boolean exitPending = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_last);
		bindViews();
		loadApps();



		// Yes only finishes this activity, leaving the task to end or return to what lies below.
		yesButton.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {

                finish();
            }
		});


		noButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                Intent i = new Intent(Last_activity.this,MainActivity.class);
                startActivity(i);
                finish();
            }
        });

	}

    private void loadApps() {

        MediaUtils.appIcons.clear();
        MediaUtils.appNames.clear();
        MediaUtils. appLinks.clear();



        // With the lists cleared just above, this check finds them empty, so each call goes on to
        // fetchApps.
        if (MediaUtils.appIcons.size()>0){
            showApps();
        } else {
            fetchApps();
        }



    }

    private void bindViews() {
        yesButton = (TextView) findViewById(R.id.btnYes);
        noButton = (TextView) findViewById(R.id.btnNo);
        moreAppsGrid = (GridView) findViewById(R.id.grid_More_Apps);
    }


    private void fetchApps() {

        // Cleared again so a fetch always starts from empty lists and entries are not appended
        // twice.
        MediaUtils.appIcons.clear();
        MediaUtils.appNames.clear();
        MediaUtils. appLinks.clear();

        // The network call runs off the main thread, which must not block on I/O.
        new Thread(new Runnable() {

            @Override
            public void run() {

                String query = "";
                String url = "jalvomex_splash/159/2";
                HttpHelper.sendRequest(query,url, false, new HttpHelper.ResponseCallback() {

                    @Override
                    public void onResponse(int code, String response) {
                        System.out.println("Response-" + response);
                        System.out.println("Code-" + code);
                        try {

                            // Expects an object with a data array whose items each carry app_name,
                            // app_link and app_icon strings; a missing key or malformed body
                            // throws JSONException.
                            JSONObject mySplashJson = new JSONObject(response);

                            JSONArray data_array = mySplashJson.getJSONArray("data");
                            for (int i = 0; i < data_array.length(); i++) {

                                JSONObject photo_data = data_array.getJSONObject(i);
                                String app_name = photo_data.getString("app_name");
                                String app_link = photo_data.getString("app_link");
                                String app_icon = photo_data.getString("app_icon");
                                System.out.println("photo_url -" + app_name);
                                System.out.println("photo_url -" + app_link);
                                System.out.println("photo_url -" + app_icon);
                                // Appended in the same order to all three lists, keeping index i
                                // aligned across them for the adapter and the click handler.
                                MediaUtils.appIcons.add(app_icon);
                                MediaUtils.appNames.add(app_name);
                                MediaUtils.appLinks.add(app_link);

                            }


                            // Reached only once the whole array has parsed; on a JSONException the
                            // grid stays unset, though the lists may keep entries added before the
                            // failure.
                            showApps();


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    // Failures are ignored, leaving the grid empty with no message to the user.
                    @Override
                    public void onError(int code, String response) {

                    }
                });
            }
        }).start();

    }
    private void showApps(){

        final AppStoreAdapter adapter = new AppStoreAdapter(Last_activity.this, MediaUtils.appLinks, MediaUtils.appIcons, MediaUtils.appNames);
        // The adapter is posted to the UI thread so the grid is touched on the main thread,
        // whichever thread the response callback runs on.
        Last_activity.this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                moreAppsGrid.setAdapter(
                        adapter
                );

            }
        });

        moreAppsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes appLinks directly, which matches the grid because the adapter
                // was built from the same, equally ordered lists.
                Uri uri = Uri.parse(MediaUtils.appLinks.get(position));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    // Thrown when no installed app can handle the link, for example a market link
                    // with no store app present.
                    Toast.makeText(Last_activity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

    }
    @Override
    public void onBackPressed() {
        if (exitPending) {
            super.onBackPressed();
        } else {
            // First press at t = 0 arms the flag and schedules its reset at 5 * 1000 = 5000 ms; a
            // press at 3 s exits, one at 6 s just arms it again.
            exitPending = true;
            Toast.makeText(Last_activity.this, "Please Click BACK Again to Exit", Toast.LENGTH_SHORT).show();
            // onBackPressed runs on the main thread, so this Handler posts the reset to the main
            // looper, where exitPending is also read.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 5 * 1000);
        }
    }

}
