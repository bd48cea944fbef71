/*
 * Shows thumbnails of GalleryItem entries in one of two modes fixed at construction. In select
 * mode, tapping a thumbnail or its icon toggles the item's selection and a tick or blank icon
 * shows the state. In the other mode the icon is hidden, and tapping a thumbnail opens
 * FullScreenViewActivity at that position, which is also stored in MyCreation.count. Selection
 * state lives in the GalleryItem objects rather than in the rows, so it survives recycling and
 * scrolling.
 */
package jalvomex.photofromvideo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import jalvomex.photofromvideo.FullScreenViewActivity;
import jalvomex.photofromvideo.MyCreation;
import jalvomex.photofromvideo.R;
import jalvomex.photofromvideo.util.GalleryItem;

public class GalleryAdapter extends BaseAdapter {

    private static LayoutInflater inflater = null;
    ArrayList<GalleryItem> items = new ArrayList<GalleryItem>();
    SparseBooleanArray selectedPositions;
    boolean selectMode;
    private Activity activity;
    /**
     * Changed only by the select icon's listener. Toggles made by tapping the thumbnail leave it
     * as it is.
     */
    private int selectedCount = 0;

    public GalleryAdapter(Activity activity, ArrayList<GalleryItem> vItems, boolean selectFlag) {
        this.activity = activity;
        this.items = vItems;
        this.selectMode = selectFlag;
        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Sized to the item count but never read or written by the other methods shown.
        selectedPositions = new SparseBooleanArray(this.items.size());
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        GalleryViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_gallary, parent, false);
            holder = new GalleryViewHolder();
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.imgSaved);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.tgb_select_music);
            holder.selectIcon.clearFocus();
            convertView.setTag(holder);
        } else {
            holder = (GalleryViewHolder) convertView.getTag();
        }

        // A new listener is set on every bind, so a recycled row captures its current position and
        // not the one it was first built for.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectMode) {
                    items.get(position).toggleSelected();
                    // Re-binds the visible rows, so the tick icon redraws to match the new state.
                    notifyDataSetChanged();
                } else {
                    Intent intent = new Intent(activity, FullScreenViewActivity.class);
                    // The position is handed over twice: as a static field on MyCreation and as
                    // the "position" extra.
                    MyCreation.count = position;

                    intent.putExtra("position", position);
                    activity.startActivity(intent);
                }
            }
        });

        // The tag carries this bind's position, and the icon listener reads the item index from
        // it.
        holder.selectIcon.setTag(position);
        if (selectMode) {
            holder.selectIcon.setVisibility(View.VISIBLE);
            // If the item is selected, show the tick
            if (items.get(position).isSelected()) {
                holder.selectIcon.setImageResource(R.drawable.right);
            } else {
                holder.selectIcon.setImageResource(R.drawable.blank);
            }
        } else {
            holder.selectIcon.setVisibility(View.GONE);
        }
        holder.selectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (Integer) v.getTag();

                ImageView selectIcon = (ImageView) v;
                // The selection is toggled through the tag's index and checked through the
                // captured position. Both were set in the same bind, so they agree, e.g. both 3
                // for the fourth row.
                items.get(pos).toggleSelected();
                if (items.get(position).isSelected()) {
                    // Only this icon is updated in place. No notifyDataSetChanged is needed,
                    // because the tick is the only visual change.
                    selectIcon.setImageResource(R.drawable.right);
                    selectedCount = selectedCount + 1;
                    Log.i("jordan a", selectedCount + "");
                } else {
                    selectedCount = selectedCount - 1;
                    selectIcon.setImageResource(R.drawable.blank);
                    Log.i("jordan b", selectedCount + "");
                }
            }
        });

        // centerCrop fills the cell and crossFade fades the image in. Glide also drops any earlier
        // request on the recycled thumbnail.
        Glide.with(activity).load(items.get(position).getPath())
                .centerCrop().crossFade()
                .into(holder.thumbnail);
        System.gc();

        return convertView;
    }

    static class GalleryViewHolder {
        ImageView thumbnail;
        ImageView selectIcon;

    }

}
