/*
 * Pages through a list of image paths, one page per path, with each page showing a zoomable
 * TouchImageView that Glide fills as a bitmap. instantiateItem inflates a page, adds it to the
 * pager and returns the page's root view as its key. isViewFromObject matches views to keys by
 * identity, and destroyItem removes the page by that same key.
 */
package jalvomex.photofromvideo.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import jalvomex.photofromvideo.R;
import jalvomex.photofromvideo.view.TouchImageView;

public class FullScreenImageAdapter extends PagerAdapter {

    private Activity activity;
    private ArrayList<String> imagePaths;
    private LayoutInflater inflater;

    // constructor
    public FullScreenImageAdapter(Activity activity,
                                  ArrayList<String> imagePaths) {
        this.activity = activity;
        this.imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        return this.imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key is cast to RelativeLayout, so the root of layout_fullscreen_image must be a
        // RelativeLayout or this cast throws.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TouchImageView imgDisplay;

        // The inflater is fetched again for every page, and the page is inflated against the
        // container without being attached to it, since it is added explicitly below.
        inflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image,
                container, false);

        imgDisplay = (TouchImageView) viewLayout.findViewById(R.id.imgDisplay);

        // asBitmap makes Glide decode a still bitmap, so an animated source shows only a single
        // frame.
        Glide
                .with(activity)
                .load(imagePaths.get(position))
                .asBitmap()
                .into(imgDisplay);

        ((ViewPager) container).addView(viewLayout);

        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);

    }

}
