/*
 * Feeds the four main home pages to a ViewPager. getItem builds a new fragment for each index from
 * 0 to 3. getCount returns the size of the list given to the constructor, so that list decides how
 * many of these pages are shown, while its fragments themselves are not used.
 */
package com.obmeria.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obmeria.fragment.China_Fragment;
import com.obmeria.fragment.HomeFragment;
import com.obmeria.fragment.MyFragment;
import com.obmeria.fragment.SituationFragment;

import java.util.ArrayList;
import java.util.List;

public class ClubHomeAdapter extends FragmentStatePagerAdapter {
	List<Fragment> list = new ArrayList<Fragment>();

	public ClubHomeAdapter(FragmentManager fm, List<Fragment> li) {
		super(fm);
		list = li;
	}

	@Override
	public Fragment getItem(int page) {
		// Stays null for any page index outside 0 to 3.
		Fragment fragment = null;
		switch (page) {
			case 0:
				fragment = new HomeFragment();
				break;
			case 1:
				fragment = new SituationFragment();
				break;
			case 2:
				fragment = new China_Fragment();
				break;
			case 3:
				fragment = new MyFragment();
				break;

		}
		return fragment;
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
