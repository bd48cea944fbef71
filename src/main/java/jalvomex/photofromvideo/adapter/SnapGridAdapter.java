/*
 * Shows a list of in-memory bitmaps in a grid, one cell per bitmap, and recycles cells through a
 * holder kept in each view's tag. The adapter keeps a reference to the caller's list rather than a
 * copy, so the owner's later changes show once the grid is refreshed.
 */
package jalvomex.photofromvideo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import jalvomex.photofromvideo.R;

public class SnapGridAdapter extends BaseAdapter {

    LayoutInflater inflater = null;
    Context context;
    private int screenWidth;
    ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();

    public SnapGridAdapter(Context vContext, ArrayList<Bitmap> bitmapList) {
        this.inflater = (LayoutInflater) vContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = vContext;
        this.bitmaps = bitmapList;
    }

    public int getCount() {
        return this.bitmaps.size();
    }

    public Object getItem(int position) {
        // Returns the position, not the bitmap.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        SnapViewHolder holder = null;

        // A null convertView means a new cell is inflated and given a holder. Otherwise the holder
        // comes back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_grid_snap_item, parent, false);
            holder = new SnapViewHolder();
            holder.gridImage = (ImageView) convertView.findViewById(R.id.grid_item);

            convertView.setTag(holder);
        } else {
            holder = (SnapViewHolder) convertView.getTag();
        }

        // The bitmap is set on every bind, so a recycled cell always shows the bitmap for its new
        // position.
        holder.gridImage.setImageBitmap(bitmaps.get(position));
        holder.gridImage.invalidate();
        System.gc();
        return convertView;
    }

    static class SnapViewHolder {
        ImageView gridImage;
    }

}
