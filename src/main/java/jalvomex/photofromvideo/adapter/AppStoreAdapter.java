/*
 * Fills a list with one row per entry, each showing a name and an image that Glide loads from a
 * URL or path, with the app icon as a placeholder. The row count comes from items, while each
 * row's text and image come from names and imageUrls at the same index, so those two lists must be
 * at least as long as items. Rows are recycled through a view holder stored as the row view's tag.
 */
package jalvomex.photofromvideo.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import jalvomex.photofromvideo.R;

public class AppStoreAdapter extends BaseAdapter {

    /**
     * Static, so every construction overwrites it for all instances. getView inflates through
     * LayoutInflater.from instead.
     */
    private static LayoutInflater inflater = null;
    SparseBooleanArray selectedPositions;
    int screenWidth;
    ArrayList<String> items = new ArrayList<String>();
    ArrayList<String> names = new ArrayList<String>();
    ArrayList<String> imageUrls = new ArrayList<String>();
    private Activity activity;

    public AppStoreAdapter(Activity activity, ArrayList<String> vList, ArrayList<String> vImageUrls, ArrayList<String> vNames) {
        this.activity = activity;
        this.items = vList;
        this.names = vNames;
        this.imageUrls = vImageUrls;
        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selectedPositions = new SparseBooleanArray(this.items.size());
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        // Returns the position itself, not the entry at that position.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;

        AppStoreViewHolder holder = null;

        // A null convertView means a fresh row, which is inflated and given a holder. A recycled
        // row brings its holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_appstore, parent, false);
            holder = new AppStoreViewHolder();
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.imglogo);
            holder.titleText = (TextView) convertView.findViewById(R.id.txtname);

            convertView.setTag(holder);
        } else {
            holder = (AppStoreViewHolder) convertView.getTag();
        }

        // Every bind sets the text again, because a recycled row still shows the text of its
        // previous position.
        holder.titleText.setText(names.get(position));

        // Glide shows the placeholder until the image arrives, and it replaces any earlier request
        // on this recycled ImageView.
        Glide.with(activity).load(imageUrls.get(position))
                .placeholder(R.mipmap.appicon)
                .into(holder.thumbnail);
        System.gc();
        return convertView;
    }

    static class AppStoreViewHolder {
        TextView titleText;
        ImageView thumbnail;
    }

}
