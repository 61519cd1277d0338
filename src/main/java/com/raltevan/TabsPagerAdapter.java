/*
 * Feeds a view pager the fragments of a caller's list, one page per entry in list order, with
 * titles taken from the activity's tabTitles by index.
 */
package com.raltevan;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TabsPagerAdapter extends FragmentPagerAdapter {

	private List pages;

	
	final MainActivity activity;
	
	public TabsPagerAdapter( MainActivity activity, FragmentManager fm, List pages) {
		super(fm);
		this.activity = activity;
		this.pages = pages;
	}
	 
	@Override
	public Fragment getItem(int index) {
		return (Fragment) pages.get( index );
	}
 
	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public CharSequence getPageTitle( int position )
	{
		// A position past the end of tabTitles gets a null title instead of an exception.
		return position < activity.tabTitles.size() ? activity.tabTitles.get( position ).toString() : null;
	}
}
