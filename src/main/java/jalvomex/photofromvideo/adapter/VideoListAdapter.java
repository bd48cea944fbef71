/*
 * Shows one row per VideoInfo, with a thumbnail that Glide loads from the video's path, its name,
 * its file size in KB or MB, and its duration. Each row is inflated anew on every call, ignoring
 * convertView, and is stretched to the full screen width.
 */
package jalvomex.photofromvideo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jalvomex.photofromvideo.R;
import jalvomex.photofromvideo.util.MediaUtils;
import jalvomex.photofromvideo.util.VideoInfo;

public class VideoListAdapter extends BaseAdapter {

    public Context context;
    public List<VideoInfo> videos;
    LayoutInflater inflater = null;

    public VideoListAdapter(Context context, ArrayList<VideoInfo> videos) {
        this.context = context;
        this.videos = videos;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike the other adapters here, this returns the VideoInfo itself.
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View vConvView, ViewGroup parent) {

        View grid;
        grid = null;
        // Inflating with no parent drops the layout params from the XML root, so explicit params
        // with the screen width and wrapped height are set below.
        grid = inflater.inflate(R.layout.list_video, null);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        int screenWidth = dm.widthPixels;
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(
                screenWidth, AbsListView.LayoutParams.WRAP_CONTENT);

        grid.setLayoutParams(param);

        ImageView thumb_image = (ImageView) grid.findViewById(R.id.ImageView);
        // asBitmap makes Glide produce a still image from the file at this path.
        Glide.with(context)
                .load(videos.get(position).path)
                .asBitmap()
                .into(thumb_image);
        TextView title = (TextView) grid.findViewById(R.id.TextView);
        TextView ssize = (TextView) grid.findViewById(R.id.txtSize);
        TextView stime = (TextView) grid.findViewById(R.id.txtTime);

        title.setText(videos.get(position).name);
        File f = new File(videos.get(position).getPath());
        // Both divisions truncate. For example, 5,500,000 bytes gives 5371 KB, which is above 1024
        // and so shows as "5MB". Exactly 1,048,576 bytes gives 1024 KB and stays "1024KB". A
        // missing file has length 0 and shows "0KB".
        int file_size = (int) (f.length() / 1024L);
        if (file_size > 1024) {
            file_size = file_size / 1024;
            ssize.setText(file_size + "MB");
        } else {
            ssize.setText(file_size + "KB");
        }
        try {
            // The duration is stored as text. If it is null or not a whole number, parsing throws
            // and the label falls back to "00:00".
            long duration = Long.parseLong(videos.get(position).getDuration());
            stime.setText(MediaUtils.formatDuration(duration));
        } catch (Exception e) {

            stime.setText("00:00");
        }

        return grid;
    }
}
