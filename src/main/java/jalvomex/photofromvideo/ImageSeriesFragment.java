/*
 * Lets the user play the video named by the hosting activity's intent extra "path", choose a trim
 * range and an interval in seconds, and then extract frames from that range at that interval into
 * image files. onCreateView runs initViews, which wires the listeners, loads the video and,
 * through setupVideo, sets up the trim bar once the player is prepared. While the video plays,
 * progressUpdater runs every 100 ms on the Handler to move the seek bar and pause at the trim end,
 * and trimUpdater reposts itself on the trim bar every second. The capture button copies the trim
 * labels and interval text into fields, and SaveImageSeriesTask parses them and calls
 * VideoSnapper.extractFrames off the main thread behind a progress dialog.
 */
package jalvomex.photofromvideo;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import jalvomex.photofromvideo.util.MediaUtils;
import jalvomex.photofromvideo.util.VideoSnapper;
import jalvomex.photofromvideo.view.TrimVideoSeek;

public class ImageSeriesFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private View rootView;
    private String videoPath;
    private ImageView playButton;
    private ImageView snapButton;
    private SeekBar videoSeekBar;
    private TextView durationText;
    private VideoView videoView;
    private SeekBar secondsSeekBar;
    private TextView secondsValue;
    private TextView intervalText;
    private TrimVideoSeek trimSeekBar;
    private TextView minDurationText;
    private TextView maxDurationText;
    /**
     * Copied from the trim labels when the capture button is pressed and parsed as mm:ss by the
     * background task.
     */
    private String startTimeText;
    private String endTimeText;
    /**
     * Interval text as shown in the seconds label, later turned into an int with Integer.parseInt.
     */
    private String interval;
    /**
     * Whole seconds from the start of the video, set by the background task from the parsed trim
     * labels.
     */
    private long startSeconds;
    private long endSeconds;
    private String progressMessage;
    /**
     * Kept so that onDestroyView can dismiss the task's progress dialog.
     */
    private SaveImageSeriesTask saveTask;
    /**
     * Created without a looper argument, so it posts to the looper of the thread that builds the
     * fragment.
     */
    private final Handler handler = new Handler();
    // Updates the seek bar and elapsed time, and pauses once the trim end is reached.
    private Runnable progressUpdater = new Runnable() {
        public void run() {
            videoSeekBar.setProgress(videoView.getCurrentPosition());
            // The max is set from the player's duration on every tick.
            videoSeekBar.setMax(videoView.getDuration());
            // Re-posts itself every 100 ms. handler.removeCallbacks in the seek bar touch handlers
            // and in onDestroyView cancels it.
            handler.postDelayed(this, 100);
            durationText.setText("" + MediaUtils.formatDuration(videoView.getCurrentPosition()));
            // maxDurationText holds the right trim handle's time as written by formatTime, e.g.
            // "01:23".
            String trim_end = maxDurationText.getText().toString();
            Log.e("Log same trim_end", trim_end);
            String current_pos = "" + MediaUtils.formatDuration(videoView.getCurrentPosition());
            Log.e("Log same current_pos", current_pos);
            // Only text is compared, not milliseconds, so the pause fires on a tick whose
            // formatted position equals the end label, ignoring case.
            if (current_pos.equalsIgnoreCase(trim_end)) {
                videoView.pause();
                Log.e("Log same value", current_pos + trim_end);
            } else {
                Log.e("Log same else value", current_pos + trim_end);
            }
        }
    };
    /**
     * Re-posts itself every 1000 ms in both branches, so once started it stops only in
     * onDestroyView.
     */
    private Runnable trimUpdater = new Runnable() {
        public void run() {
            if (trimSeekBar != null) {
            }

            if (videoView.isPlaying()) {
                trimSeekBar.postDelayed(trimUpdater, 1000);
            } else {
                // While paused, the player is sent to the position it already holds.
                videoView.seekTo(videoView.getCurrentPosition());

                trimSeekBar.postDelayed(trimUpdater, 1000);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_image_series,
                container, false);
        // rootView must already be set, because initViews looks up every view through it.
        initViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(progressUpdater);
        // The runnable was posted on the trim bar's own queue, so it has to be removed from that
        // view and not from handler.
        trimSeekBar.removeCallbacks(trimUpdater);
        // A dialog left showing would outlive its activity.
        if (saveTask != null) {
            saveTask.pd.dismiss();
        }
    }

    public void initViews() {
        videoView = (VideoView) rootView.findViewById(R.id.vvVideoView);
        playButton = (ImageView) rootView.findViewById(R.id.btnvideoPlay);
        secondsSeekBar = (SeekBar) rootView.findViewById(R.id.seek_sec);
        secondsValue = (TextView) rootView.findViewById(R.id.sec);
        // The interval can be chosen from 0 to 10 seconds. A value of 0 is turned away when the
        // capture button is pressed.
        secondsSeekBar.setMax(10);
        durationText = (TextView) rootView.findViewById(R.id.txtDuration);
        videoSeekBar = (SeekBar) rootView.findViewById(R.id.seekVideo);
        snapButton = (ImageView) rootView
                .findViewById(R.id.btntakeserispicnew);
        // This is the same R.id.sec view as secondsValue, so the interval read on capture is the
        // number the seconds seek bar last wrote there.
        intervalText = (TextView) rootView.findViewById(R.id.sec);
        trimSeekBar = (TrimVideoSeek) rootView.findViewById(R.id.seek_bar_trim);
        minDurationText = (TextView) rootView.findViewById(R.id.tvminduration);
        maxDurationText = (TextView) rootView.findViewById(R.id.tvmaxduration);
        videoSeekBar.setOnSeekBarChangeListener(this);
        snapButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        // This must run before the Uri is built, because it sets videoPath.
        readVideoPath();
        // Loading the video.
        Uri vidUri = Uri.parse(videoPath);
        videoView.setVideoURI(vidUri);
        setupVideo();
        secondsSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // The interval is written as plain digits, e.g. "4", so the capture handler can
                // compare it with "0" and the task can parse it.
                secondsValue.setText(String.valueOf(progress));

            }
        });
    }

    public void setupVideo() {
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.getMeasuredHeight();
                videoView.getMeasuredWidth();
                // The first trimUpdater run happens one second after preparation. After that it
                // reposts itself.
                trimSeekBar.postDelayed(trimUpdater, 1000);
                trimSeekBar.setSeekBarChangeListener(new TrimVideoSeek.TrimRangeListener() {
                    @Override
                    public void onRangeChanged(int minPos, int maxPos) {

                        // Both labels use mm:ss with a leading zero, e.g. maxPos 83500 gives
                        // "01:23". This is the format the background task parses and the format
                        // progressUpdater compares against.
                        minDurationText.setText(formatTime(minPos, true));
                        maxDurationText.setText(formatTime(maxPos, true));
                    }
                });
                // The range covers the whole video in milliseconds. The handles must stay at least
                // a tenth of the duration apart, e.g. 5000 ms for a 50000 ms video.
                trimSeekBar.setMaxValue(mp.getDuration());
                trimSeekBar.setLeftProgress(0);
                trimSeekBar.setRightProgress(mp.getDuration());
                trimSeekBar.setProgressMinDiff(mp.getDuration() / 10);


            }
        });
        // The path is set after the prepared listener is registered, so this load's prepared
        // callback reaches it.
        videoView.setVideoPath(videoPath);
    }

    /**
     * Switches between playing and paused. The pause branch writes the raw position in
     * milliseconds, e.g. "12345", to durationText, not the formatted text that progressUpdater
     * writes.
     */
    public void togglePlayback() {
        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.pause();

                durationText.setText("" + videoView.getCurrentPosition());

                playButton.setBackgroundResource(R.drawable.ic_movie_play);
                trimSeekBar.postDelayed(trimUpdater, 1000);
                trimSeekBar.setSliceBlocked(false);
                trimSeekBar.onPlaybackPaused();
            } else {
                playButton.setBackgroundResource(R.drawable.ic_movie_pause);
                videoView.start();
                scheduleProgressUpdate();
                // Playback starts, the progress ticker is scheduled, and then the player jumps to
                // the left trim handle, so playback runs from the trim start.
                videoView.seekTo(trimSeekBar.getLeftProgress());
                trimSeekBar.postDelayed(trimUpdater, 1000);
                trimSeekBar.setSliceBlocked(false);
                trimSeekBar.onPlaybackStarted(trimSeekBar.getLeftProgress());
            }
        }
    }

    /**
     * Runs the same steps as the pause branch of togglePlayback, but does nothing when the video
     * is not playing instead of starting it.
     */
    public void pausePlayback() {

        if (videoView != null && videoView.isPlaying()) {

            videoView.pause();
            durationText.setText("" + videoView.getCurrentPosition());
            playButton.setBackgroundResource(R.drawable.ic_movie_play);
            trimSeekBar.postDelayed(trimUpdater, 1000);
            trimSeekBar.setSliceBlocked(false);
            trimSeekBar.onPlaybackPaused();
        }

    }

    private void scheduleProgressUpdate() {
        // The first progress tick runs 100 ms from now. Each tick schedules the next one.
        handler.postDelayed(progressUpdater, 100);
    }

    public void readVideoPath() {
        // The activity's intent must carry extras with a string under "path".
        videoPath = getActivity().getIntent().getExtras().getString("path");
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the ticker while the thumb is dragged, so the playback position does not overwrite
        // it.
        handler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        handler.removeCallbacks(progressUpdater);
        // The seek bar's max is the duration, so its progress is a position in milliseconds that
        // can go straight to seekTo. The ticker restarts even if the video is paused.
        videoView.seekTo(videoSeekBar.getProgress());
        scheduleProgressUpdate();

    }

    /**
     * Splits milliseconds into whole minutes and leftover seconds, dropping the remaining
     * milliseconds. For example, 83500 gives "01:23", or "1:23" without the leading zero. Minutes
     * are not wrapped into hours, so 3725000 gives "62:05".
     */
    public static String formatTime(int milliseconds, boolean hasLeadingZero) {
        String retValue = "";
        int minutes = milliseconds / (60 * 1000);
        int seconds = (milliseconds - (minutes * 60 * 1000)) / 1000;

        String prefix = hasLeadingZero && minutes < 10 ? "0" : "";
        retValue = prefix + minutes + ":";

        prefix = seconds < 10 ? "0" : "";
        retValue += (prefix + seconds);

        return retValue;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btntakeserispicnew: {
                startTimeText = minDurationText.getText().toString();
                endTimeText = maxDurationText.getText().toString();
                Log.e("start", "" + startTimeText);
                Log.e("end", "" + endTimeText);
                interval = intervalText.getText().toString();
                // When the label reads "0", only a toast is shown and no frames are extracted.
                if (intervalText.getText().equals("0")) {
                    Toast.makeText(getActivity(), "Select second..", Toast.LENGTH_LONG).show();

                } else {
                    // A new task is built on each press, because an AsyncTask instance can be
                    // executed only once.
                    saveTask = new SaveImageSeriesTask();
                    saveTask.execute();
                }

                break;
            }

            case R.id.btnvideoPlay: {
                togglePlayback();

                break;

            }
        }

    }

    /**
     * Reads and writes the enclosing fragment's fields: it reads the trim texts, interval and
     * path, and writes startSeconds and endSeconds.
     */
    private class SaveImageSeriesTask extends
            AsyncTask<Void, Void, Void> {
        private String outputPath;
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(getActivity());
            pd.setIndeterminate(true);
            // The dialog cannot be cancelled, so it stays up until onPostExecute or onDestroyView
            // dismisses it.
            pd.setCancelable(false);
            progressMessage = "Plaease wait..snapping image every " + secondsValue.getText().toString() + " sec..";
            pd.setMessage(progressMessage);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            Log.e("Log start", "" + startTimeText);
            Log.e("Log start", "" + endTimeText);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    "mm:ss");
            // The labels are parsed in UTC, so the Date's epoch milliseconds equal the elapsed
            // time. For example, "01:23" gives 83000 ms, which is 83 seconds. In another zone the
            // local offset would be added.
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date dStart = null;
            Date dEnd = null;
            try {
                dStart = simpleDateFormat.parse(startTimeText);
                Log.e("Log date 1 try", String.valueOf(dStart));
                dEnd = simpleDateFormat.parse(endTimeText);
                Log.e("Log date1 1 try", String.valueOf(dEnd));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            startSeconds = dStart.getTime() / 1000L;
            Log.e("Log start 1", String.valueOf(startSeconds));
            endSeconds = dEnd.getTime() / 1000L;
            Log.e("Log end 1", String.valueOf(endSeconds));
            String timestamp = DateFormat.format("hh_mm_ss_dd_MM_yyyy", new Date()).toString();
            // The file name keeps a literal "%d" right before the timestamp, and the whole path
            // goes to extractFrames unchanged.
            outputPath = MediaUtils.storagePath + "/" + MediaUtils.appFolderName + "/" + MediaUtils.imagesFolderName + "/ImageSeries_%d" + timestamp + ".jpg";
            // The interval goes in as an int, and the trim bounds go in as decimal strings of
            // whole seconds, e.g. "83".
            VideoSnapper.extractFrames(videoPath, Integer.parseInt(interval), outputPath, startSeconds + "", endSeconds + "");
            System.out.println("input = " + videoPath);
            System.out.println("output = " + outputPath);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            pd.dismiss();
            // The fragment may have left its activity while the frames were extracted.
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "Done", Toast.LENGTH_LONG).show();
            }

        }
    }
}
