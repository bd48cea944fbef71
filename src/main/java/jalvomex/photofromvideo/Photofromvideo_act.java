/*
 * Hosts two video fragments as tabs in a pager that ignores touch, so pages change only when a tab
 * is chosen. The ImageSeriesFragment is added first and the VideoSnapFragment second, which is
 * also their tab order. Selecting any tab pauses playback in both fragments, so video on the page
 * being left stops playing.
 */
package jalvomex.photofromvideo;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import jalvomex.photofromvideo.view.NonSwipeableViewPager;

public class Photofromvideo_act extends android.support.v7.app.AppCompatActivity implements
		TabLayout.OnTabSelectedListener {

	private TabLayout tabLayout;
	private NonSwipeableViewPager viewPager;
	private VideoSnapFragment snapImageFragment;
	private ImageSeriesFragment intervalFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photofromvideo_act);
		initViews();
	}

	private void initViews() {

		tabLayout = (TabLayout) findViewById(R.id.tab_main);
		tabLayout.addOnTabSelectedListener(this);
		viewPager = (NonSwipeableViewPager) findViewById(R.id.vp_main);
		// Returning true consumes every touch, so swipes never move the pager.
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent m) {
				return true;
			}
		});
		setupViewPager(viewPager);
		// Runs after the adapter is set, so the tabs are built from the two fragments added in
		// setupViewPager.
		tabLayout.setupWithViewPager(viewPager);

	}

	private void setupViewPager(ViewPager viewPager) {

		FragmentTabAdapter adapter = new FragmentTabAdapter(
				getSupportFragmentManager());
		intervalFragment = new ImageSeriesFragment();
		snapImageFragment = new VideoSnapFragment();
		adapter.addFragment(intervalFragment, "Snap at time Interval");
		adapter.addFragment(snapImageFragment, "Snap at time Image");
		viewPager.setAdapter(adapter);
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		// Both fragments exist once setupViewPager has run; VideoSnapFragment's pausePlayback does
		// nothing while its video view is still null.
		snapImageFragment.pausePlayback();
		intervalFragment.pausePlayback();
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {

	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {

	}

}
