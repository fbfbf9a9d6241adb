/*
 * Supplies the pages of a club screen to a ViewPager. A fresh fragment is created for each page
 * index, while the page count comes from the size of the passed-in list. msg picks the tab set.
 * With msg 0 the pages are introduction, activities, members, photos and video. With any other
 * value, members are left out and photos and video move up to pages 2 and 3.
 */
package com.obmeria.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obmeria.fragment.ClubActionFragment;
import com.obmeria.fragment.ClubIntroduceFragment;
import com.obmeria.fragment.ClubMemberFragment;
import com.obmeria.fragment.ClubVideoFragment;
import com.obmeria.fragment.Club_Photo_fragment;

import java.util.ArrayList;
import java.util.List;

public class ClubAdatper extends FragmentStatePagerAdapter {
	List<Fragment> list = new ArrayList<Fragment>();
	/**
	 * Zero unless the three-argument constructor sets it. Compared only against 0 in getItem.
	 */
	int msg;

	public ClubAdatper(FragmentManager fm, List<Fragment> li) {
		super(fm);
		list = li;
	}

	public ClubAdatper(FragmentManager fm, List<Fragment> li, int msg) {
		super(fm);
		this.list = li;
		this.msg = msg;
	}

	@Override
	public Fragment getItem(int page) {
		// The fragments in list are never returned. Each call builds a new instance for the
		// requested index.
		Fragment fragment = null;
		switch (page) {
		case 0:
			fragment = new ClubIntroduceFragment();
			break;
		case 1:
			fragment = new ClubActionFragment();
			break;
		case 2:// 成员或相册
			fragment = (msg == 0 ? new ClubMemberFragment()
					: new Club_Photo_fragment());
			break;
		case 3:// 相册或视频
			fragment = (msg == 0 ? new Club_Photo_fragment()
					: new ClubVideoFragment());
			break;
		case 4:// 视频
			if (msg == 0) {
				fragment = new ClubVideoFragment();
			}
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
