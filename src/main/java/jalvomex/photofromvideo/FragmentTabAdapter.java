/*
 * Supplies a view pager with fragments and tab titles held in two private parallel lists.
 * addFragment is the only method that adds to them and it appends to both, so the title at index i
 * always belongs to the fragment at index i, and getCount reports how many pairs were added.
 */
package jalvomex.photofromvideo;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabAdapter extends FragmentStatePagerAdapter {
	private final List<Fragment> fragments = new ArrayList<Fragment>();
	private final List<String> titles = new ArrayList<String>();

	public FragmentTabAdapter(FragmentManager fm) {
		super(fm);
	}

	public Fragment getItem(int position) {
		return this.fragments.get(position);
	}

	public int getCount() {
		return this.fragments.size();
	}

	public void addFragment(Fragment fragment, String title) {
		this.fragments.add(fragment);
		this.titles.add(title);
	}

	public CharSequence getPageTitle(int position) {
		return this.titles.get(position);
	}
}
