/*
 * Plays the video whose path the host activity's intent carries under path, and grabs the frame at
 * the current playback position as a bitmap. Each grab is appended to the static snapshots list,
 * shown in a horizontal strip and saved through MediaUtils.saveBitmap. Tapping a strip entry
 * stores its index in the static selectedIndex and opens FullScreenViewOfListActivity. While it
 * runs, a Handler re-posts progressUpdater every 100 ms to keep the seek bar and time label in
 * step with playback. Dragging the seek bar stops the updater, seeks on release and restarts it.
 * Because the two fields are static, other screens share them, and VideoListActivity clears
 * snapshots before each video.
 */
package jalvomex.photofromvideo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.IOException;
import java.util.ArrayList;

import jalvomex.photofromvideo.adapter.SnapGridAdapter;
import jalvomex.photofromvideo.util.MediaUtils;
import jalvomex.photofromvideo.view.HorizontalListView;

public class VideoSnapFragment extends Fragment implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {

	private String videoPath;
	private VideoView videoView;
	private ImageView playButton, snapButton;
	private TextView durationText;
	private SeekBar seekBar;
	private View rootView;
	HorizontalListView snapList;
	private int currentPosition;
	/**
	 * Static, so the list outlives this fragment and is shared; the strip's adapter wraps this
	 * same list, so adding to it and then notifying refreshes the strip.
	 */
	public static ArrayList<Bitmap> snapshots = new ArrayList<Bitmap>();
	/**
	 * Set to the tapped strip position just before the full-screen activity starts.
	 */
	public static int selectedIndex;
	SnapGridAdapter snapAdapter;
	public static int lastSeekPosition = 0;

	private final Handler handler = new Handler();
	/**
	 * Re-posts itself every 100 ms, so once started it keeps running until removeCallbacks; both
	 * progress and max come from the VideoView in milliseconds.
	 */
	private Runnable progressUpdater = new Runnable() {
		public void run() {
			seekBar.setProgress(videoView.getCurrentPosition());
			seekBar.setMax(videoView.getDuration());
			handler.postDelayed(this, 100);
			durationText.setText(""
					+ MediaUtils.formatDuration(videoView.getCurrentPosition()));

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle saveInstanceState) {
		rootView = inflater.inflate(R.layout.activity_image, container, false);
		initViews();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the updater, which would otherwise keep re-posting itself after the views are gone.
		handler.removeCallbacks(progressUpdater);
	}

	public void initViews() {
		videoView = (VideoView) rootView.findViewById(R.id.vvVideoView);
		playButton = (ImageView) rootView.findViewById(R.id.btnvideoPlay);
		seekBar = (SeekBar) rootView.findViewById(R.id.seekVideo);
		durationText = (TextView) rootView.findViewById(R.id.txtDuration);
		snapButton = (ImageView) rootView.findViewById(R.id.btnMute);
		snapList = (HorizontalListView) rootView.findViewById(R.id.grid_snap);
		seekBar.setOnSeekBarChangeListener(this);
		snapButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		// Must run before the URI is parsed, since videoPath stays null until it does.
		readVideoPath();
		Uri videoUri = Uri.parse(videoPath);
		videoView.setVideoURI(videoUri);
		snapAdapter = new SnapGridAdapter(getActivity(), snapshots);
		snapList.setAdapter(snapAdapter);
	}

	public void togglePlayback() {
		// Does nothing until initViews has set both views.
		if (videoView != null && playButton != null) {
			if (videoView.isPlaying()) {
				videoView.pause();
				playButton.setBackgroundResource(R.drawable.ic_movie_play);
			} else {
				playButton.setBackgroundResource(R.drawable.ic_movie_pause);
				// Starting playback also schedules the progress updater.
				startPlayback();
			}
		}
	}

	public void pausePlayback() {
		if (videoView != null) {
			if (videoView.isPlaying()) {
				videoView.pause();
				playButton.setBackgroundResource(R.drawable.ic_movie_play);
			}
		}
	}

	private void startPlayback() {
		videoView.start();
		scheduleProgressUpdates();
	}

	private void scheduleProgressUpdates() {
		handler.postDelayed(progressUpdater, 100);
	}

	public void readVideoPath() {
		videoPath = getActivity().getIntent().getExtras().getString("path");
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Stops updates while dragging so the updater doesn't overwrite the thumb position the
		// user is moving.
		handler.removeCallbacks(progressUpdater);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Seeks to the released position in milliseconds, then restarts updates, which also starts
		// them if playback never began.
		handler.removeCallbacks(progressUpdater);
		videoView.seekTo(this.seekBar.getProgress());
		scheduleProgressUpdates();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnvideoPlay:
			togglePlayback();
			break;
		case R.id.btnMute:
			// The position is captured at tap time; snapFrame reads it from this field.
			currentPosition = videoView.getCurrentPosition();
			snapFrame();
			break;
		}

	}

	public void snapFrame() {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		retriever.setDataSource(getActivity(), Uri.parse(videoPath));
		

		// VideoView positions are in milliseconds but getFrameAtTime takes microseconds, so 2,500
		// ms becomes 2,500,000; the long literal keeps the product from overflowing int past about
		// 2,147,483 ms, roughly 35 minutes.
		Bitmap bitmap = retriever.getFrameAtTime(currentPosition * 1000L); // unit
                                                  // in
                                                  // microsecond
		try {
			// Released before the bitmap is checked, so the retriever is freed whether or not a
			// frame was found.
			retriever.release();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bitmap == null) {
			Toast.makeText(getActivity(), "Something may be Wrong...",
					Toast.LENGTH_LONG).show();
		} else {

			snapshots.add(bitmap);
			snapAdapter.notifyDataSetChanged();
			snapList.scrollForward(80);
			MediaUtils.saveBitmap(bitmap);

			// The item listener is set again after every successful snap; until the first one, the
			// strip has no click handling.
			snapList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(getActivity(),
							FullScreenViewOfListActivity.class);
					selectedIndex = position;
					startActivity(intent);

				}
			});
		}

	}

}
